package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

/**
 * Layer II bit allocation tables: ISO/IEC 11172-3 Tables 3-B.2a to 3-B.2d and the lower sampling
 * frequency table of ISO/IEC 13818-3 (Table B.1), with the quantization classes of Table 3-B.4
 * and the signal-to-noise ratios of Table 3-C.5.
 */
public class QuantizationTables {
	private QuantizationTables() {}

	/**
	 * One allocation table. An allocation index (the value written in the nbal-bit field) selects
	 * the number of quantization steps of a subband; index 0 means no samples.
	 */
	public static class QuantizationTable {
		/** steps[sb][alloc]; subbands at and above sblimit have no entries. */
		private final int[][] steps;

		private QuantizationTable(int[][] steps) {
			this.steps=steps;
		}

		/** Number of bits of the allocation field of the subband, 0 above sblimit. */
		public int getLevelBits(int sb) {
			if(sb>=steps.length)
				return 0;
			return Integer.numberOfTrailingZeros(steps[sb].length);
		}

		/** Number of quantization steps, 0 for allocation 0 and for subbands above sblimit. */
		public int getSteps(int sb,int alloc) {
			if(sb>=steps.length && alloc==0)
				return 0;
			return steps[sb][alloc];
		}

		/** Bits of one codeword: of a group of three samples if grouped, else of one sample. */
		public int getBits(int sb,int alloc) {
			return BITS[classOf(getSteps(sb,alloc))];
		}

		public boolean isGrouped(int sb,int alloc) {
			return GROUPED[classOf(getSteps(sb,alloc))];
		}

		/** Bits of one granule of three samples. */
		public int getGranuleBits(int sb,int alloc) {
			return isGrouped(sb,alloc) ? getBits(sb,alloc) : 3*getBits(sb,alloc);
		}

		/** Signal-to-noise ratio of the quantizer in dB (Table 3-C.5), 0 for allocation 0. */
		public double getSNR(int sb,int alloc) {
			return SNR[classOf(getSteps(sb,alloc))];
		}
	}

	/** Quantization classes of Table 3-B.4 by number of steps; class 0 is no allocation. */
	private static final int[] STEPS={ 0, 3, 5, 7, 9, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095,
			8191, 16383, 32767, 65535 };
	private static final int[] BITS={ 0, 5, 7, 3, 10, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };
	private static final boolean[] GROUPED={ false, true, true, false, true, false, false, false,
			false, false, false, false, false, false, false, false, false, false };
	private static final double[] SNR={ 0.00, 7.00, 11.00, 16.00, 20.84, 25.28, 31.59, 37.75,
			43.84, 49.89, 55.93, 61.96, 67.98, 74.01, 80.03, 86.05, 92.01, 98.01 };

	private static int classOf(int steps) {
		for(int i=0;i<STEPS.length;i++)
			if(STEPS[i]==steps)
				return i;
		throw new IllegalArgumentException("no quantization class with "+steps+" steps");
	}

	private static int[][] rows(int[] row,int count) {
		int[][] r=new int[count][];
		for(int i=0;i<count;i++)
			r[i]=row;
		return r;
	}

	private static int[][] concat(int[][]... parts) {
		int n=0;
		for(int[][] p : parts)
			n+=p.length;
		int[][] r=new int[n][];
		int i=0;
		for(int[][] p : parts)
			for(int[] row : p)
				r[i++]=row;
		return r;
	}

	// Rows of steps by allocation index.
	private static final int[] A_LOW={ 0, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191,
			16383, 32767, 65535 };
	private static final int[] A_MID={ 0, 3, 5, 7, 9, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095,
			8191, 65535 };
	private static final int[] A_HIGH={ 0, 3, 5, 7, 9, 15, 31, 65535 };
	private static final int[] A_TOP={ 0, 3, 5, 65535 };
	private static final int[] C_LOW={ 0, 3, 5, 9, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095,
			8191, 16383, 32767 };
	private static final int[] C_HIGH={ 0, 3, 5, 9, 15, 31, 63, 127 };
	private static final int[] LSF_LOW={ 0, 3, 5, 7, 9, 15, 31, 63, 127, 255, 511, 1023, 2047,
			4095, 8191, 16383 };
	private static final int[] LSF_TOP={ 0, 3, 5, 9 };

	/** Table 3-B.2a, sblimit 27. */
	public static final QuantizationTable TABLE_A=new QuantizationTable(concat(rows(A_LOW,3),
			rows(A_MID,8),rows(A_HIGH,12),rows(A_TOP,4)));
	/** Table 3-B.2b, sblimit 30. */
	public static final QuantizationTable TABLE_B=new QuantizationTable(concat(rows(A_LOW,3),
			rows(A_MID,8),rows(A_HIGH,12),rows(A_TOP,7)));
	/** Table 3-B.2c, sblimit 8. */
	public static final QuantizationTable TABLE_C=new QuantizationTable(concat(rows(C_LOW,2),
			rows(C_HIGH,6)));
	/** Table 3-B.2d, sblimit 12. */
	public static final QuantizationTable TABLE_D=new QuantizationTable(concat(rows(C_LOW,2),
			rows(C_HIGH,10)));
	/** ISO/IEC 13818-3 Table B.1 for 16, 22.05 and 24 kHz, sblimit 30. */
	public static final QuantizationTable TABLE_LSF=new QuantizationTable(concat(rows(LSF_LOW,4),
			rows(C_HIGH,7),rows(LSF_TOP,19)));

	/**
	 * Chooses the allocation table for a sampling frequency and a bitrate per channel as the
	 * headings of the tables in ISO/IEC 11172-3 Annex B and ISO/IEC 13818-3 give them.
	 */
	public static QuantizationTable getTable(int sampleRateHz,int bitratePerChannelBps) {
		if(sampleRateHz<32000)
			return TABLE_LSF;
		if(bitratePerChannelBps<=48000)
			return sampleRateHz==32000 ? TABLE_D : TABLE_C;
		if(bitratePerChannelBps<=80000 || sampleRateHz==48000)
			return TABLE_A;
		return TABLE_B;
	}
}
