package fi.alrezo.cs.ohtu.mpeg2.video;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;

/** A utility class for writing variable-length codes. */
public class VLC {
	/** Represents an intra VLC format. */
	public enum IntraVLCFormat {
		ZERO, ONE
	}

	/** Represents an DCT coefficient table. */
	public enum DCTCoefficientTable {
		ZERO, ONE
	}

	private BitOutputStream output;

	public VLC(BitOutputStream bitStream) {
		this.output = bitStream;
	}

	public BitOutputStream getStream() {
		return output;
	}

	public void setStream(BitOutputStream stream) {
		this.output = stream;
	}

	/**
	 * The increment must be at least 1; values above 33 are split into escapes, so 70 writes two
	 * escapes and then the code for 4.
	 */
	public void writeMacroblockAddressIncrement(int address) throws IOException {
		if (address < 1)
			throw new IllegalArgumentException(
					"Parameter address must be greater than zero");

		// Each MACROBLOCK_ADDRESS_INCREMENT_ESCAPE code adds 33 to the
		// increment, write as many as necessary in a loop.
		for (; address > 33; address -= 33) {
			output.writeBits(VLCTables.MACROBLOCK_ADDRESS_INCREMENT_ESCAPE);
		}

		// The table is indexed from 0, so an increment of 1 uses entry 0.
		output.writeBits(VLCTables.MACROBLOCK_ADDRESS_INCREMENT[address - 1]);
	}

	public void writeCodedBlockPattern(boolean[] coded)
			throws IOException {
		if (coded.length != 6)
			throw new IllegalArgumentException(
					"Argument coded must be 6 elements long as only the 4:2:0 chrominance format is currently supported.");

		// Block 0 becomes the highest of six bits; blocks 0 and 5 coded give 0b100001 = 33.
		int cbp = 0;
		for (int i = 0; i < 6; ++i) {
			if (coded[i])
				cbp ^= 1 << (5 - i);
		}

		output.writeBits(VLCTables.CODED_BLOCK_PATTERN[cbp]);
	}

	public void writeDCTDcSizeLuminance(int dcSize) throws IOException {
		if (dcSize < 0 || dcSize > 11)
			throw new IllegalArgumentException(
					"Argument dcSize must be in range [0,11]");

		output.writeBits(VLCTables.DCT_DC_SIZE_LUMINANCE[dcSize]);
	}

	public void writeDCTDcSizeChrominance(int dcSize) throws IOException {
		if (dcSize < 0 || dcSize > 11)
			throw new IllegalArgumentException(
					"Argument dcSize must be in range [0,11]");

		output.writeBits(VLCTables.DCT_DC_SIZE_CHROMINANCE[dcSize]);
	}

	/** Convenience method for retrieving the correct coefficient table. */
	public DCTCoefficientTable getIntraTable(IntraVLCFormat intraVLCFormat) {
		// Only format ONE selects table ONE; any other value, including null, gives table ZERO.
		if (intraVLCFormat == IntraVLCFormat.ONE) {
			return DCTCoefficientTable.ONE;
		} else {
			return DCTCoefficientTable.ZERO;
		}
	}
	
	/** Convenience method for retrieving the correct coefficient table. */
	public DCTCoefficientTable getNonIntraTable() {
		return DCTCoefficientTable.ZERO;
	}

	/**
	 * Writes a DCT coefficient according to given parameters.
	 * 
	 * @param run
	 *            The run index of the coefficient.
	 * @param level
	 *            The level index of the coefficient.
	 * @param tableToUse
	 *            The DCTCoefficientTable to use.
	 * @param isFirstCoefficient
	 *            Whether this is the first coefficient of the block.
	 * @throws IOException
	 */
	public void writeDCTCoefficient(int run, int level, DCTCoefficientTable tableToUse, boolean isFirstCoefficient) throws IOException {
		switch (tableToUse) {
		case ZERO:
			writeDCTCoefficientTableZero(run, level, isFirstCoefficient);
			break;

		case ONE:
			writeDCTCoefficientTableOne(run, level);
			break;
		}
	}

	/**
	 * Writes End Of Block to the DCT coefficient stream. Should be used in
	 * conjunction with writeDCTCoefficient when all coefficients have been
	 * written to end EOB.
	 * 
	 * Block must not be empty.
	 */
	public void writeDCTEndOfBlock(DCTCoefficientTable tableToUse)
			throws IOException {
		if (tableToUse == DCTCoefficientTable.ONE)
			output.writeBits(VLCTables.DCT_COEFFICIENTS_TABLE_ONE_EOB);
		else
			output.writeBits(VLCTables.DCT_COEFFICIENTS_TABLE_ZERO_EOB);
	}

	/** Writes a DCT coefficient using the zero DCT coefficient table. */
	private void writeDCTCoefficientTableZero(int run, int level,
			boolean isFirstCoefficient) throws IOException {
		// Run fits 6 bits and magnitude fits 11 bits, matching the escape layout; zero is refused
		// because a level of 0 is not coded.
		if (run < 0 || run > 63)
			throw new IllegalArgumentException(
					"Argument run must be in range [0,63]");
		else if (level < -2047 || level > 2047 || level == 0)
			throw new IllegalArgumentException(
					"Argument level must be in range [-2047,2047] and shall not be zero.");

		// Table columns start at magnitude 1, so level 1 or -1 is column 0.
		int tableLevel = abs(level) - 1;

		// Handle alternative coding for first coefficients in an intra block.
		if (isFirstCoefficient && run == 0 && Math.abs(level) == 1) {
			output
					.writeBits(VLCTables.DCT_COEFFICIETNS_TABLE_ZERO_ALTERNATE_R0L1);
		}
		// If the code is not in the main table for zero, we have to use the
		// escaped coding.
		else if (run >= VLCTables.DCT_COEFFICIENTS_TABLE_ZERO.length
				|| tableLevel >= VLCTables.DCT_COEFFICIENTS_TABLE_ZERO[run].length) {
			// The escape path writes its own sign in the fixed-length field, so it returns before
			// the trailing sign bit.
			output.writeBits(VLCTables.DCT_COEFFICIENTS_TABLE_ZERO_ESCAPE);
			writeEscapedDCTCoefficient(run, level);

			return; // Nothing left to do.
		} else {
			// Non-escaped coefficient. Save to stream.
			output.writeBits(VLCTables.DCT_COEFFICIENTS_TABLE_ZERO[run][tableLevel]);
		}

		// Table codes carry only the magnitude; a final bit gives the sign, 1 for negative.
		if (level < 0)
			output.writeBit(1);
		else
			output.writeBit(0);
	}

	/** Writes a DCT coefficient using the one DCT coefficient table. */
	private void writeDCTCoefficientTableOne(int run, int level)
			throws IOException {
		if (run < 0 || run > 63)
			throw new IllegalArgumentException(
					"Argument run must be in range [0,63]");
		else if (level < -2047 || level > 2047 || level == 0)
			throw new IllegalArgumentException(
					"Argument level must be in range [-2047,2047] and shall not be zero.");

		int tableLevel = abs(level) - 1;

		// If the code is not in the main table for one, we have to use the
		// escaped coding.
		if (run >= VLCTables.DCT_COEFFICIENTS_TABLE_ONE.length
				|| tableLevel >= VLCTables.DCT_COEFFICIENTS_TABLE_ONE[run].length) {
			output.writeBits(VLCTables.DCT_COEFFICIENTS_TABLE_ONE_ESCAPE);
			writeEscapedDCTCoefficient(run, level);

			return; // Nothing left to do.
		} else {
			// Non-escaped coefficient. Save to stream.
			output.writeBits(VLCTables.DCT_COEFFICIENTS_TABLE_ONE[run][tableLevel]);
		}

		if (level < 0)
			output.writeBit(1);
		else
			output.writeBit(0);
	}

	/** Returns the absolute value of the given integer. */
	private int abs(int x) {
		return x < 0 ? -x : x;
	}

	/** Convenience method for writing an escaped DCT coefficient. */
	private void writeEscapedDCTCoefficient(int run, int level)
			throws IOException {
		// First we have to write the run using 6 bits.
		for (int i = 0; i < 6; ++i) {
			// Run is written most significant bit first.
			if ((run & 1 << (5 - i)) != 0)
				output.writeBit(1);
			else
				output.writeBit(0);
		}

		// Then write the level using 12 bits.
		// Sign first.
		if (level < 0)
			output.writeBit(1);
		else
			output.writeBit(0);

		// The 11-bit level itself.
		for (int i = 0; i < 11; ++i) {
			// Negative levels are written as the low 11 bits of their two's complement after a 1
			// sign bit; -1 gives 1 followed by eleven 1s.
			if ((level & 1 << (10 - i)) != 0)
				output.writeBit(1);
			else
				output.writeBit(0);
		}
	}
}
