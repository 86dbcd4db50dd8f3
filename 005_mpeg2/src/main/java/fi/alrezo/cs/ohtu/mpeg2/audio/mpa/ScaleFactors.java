package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

/**
 * Layer II scale factors (ISO/IEC 11172-3 Table 3-B.1) and the scale factor selection
 * information written by {@link MP2Data}.
 */
public class ScaleFactors {
	private ScaleFactors() {}

	/** Scale factor of index i, 2.0 * 2^(-i/3), for i = 0..62. */
	private static final double[] SCALEFACTOR=new double[63];
	static {
		for(int i=0;i<SCALEFACTOR.length;i++)
			SCALEFACTOR[i]=2.0*Math.pow(2.0,-i/3.0);
	}

	/**
	 * Returns for each of the three parts of a subband the index of the smallest scale factor
	 * greater than the largest magnitude of the part's samples.
	 */
	public static int[] calcScale(double[][] partSamples) {
		int[] idx=new int[partSamples.length];
		for(int part=0;part<partSamples.length;part++) {
			double max=0;
			for(double s : partSamples[part])
				max=Math.max(max,Math.abs(s));
			int i=SCALEFACTOR.length-1;
			while(i>0 && SCALEFACTOR[i]<=max)
				i--;
			idx[part]=i;
		}
		return idx;
	}

	/**
	 * Returns the scale factor selection information of three scale factor indices: 2 when all
	 * three are equal (one is sent), 1 when the first two are equal, 3 when the last two are
	 * equal (two are sent), else 0 (three are sent).
	 */
	public static int calcScfsi(int[] idx) {
		if(idx[0]==idx[1] && idx[1]==idx[2])
			return 2;
		if(idx[0]==idx[1])
			return 1;
		if(idx[1]==idx[2])
			return 3;
		return 0;
	}

	/** Divides the sample by the scale factor of the index. */
	public static double scale(double sample,int idx) {
		return sample/SCALEFACTOR[idx];
	}
}
