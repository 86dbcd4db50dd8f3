package fi.alrezo.cs.ohtu.mpeg2.video;

/** Converts YCbCr colour space to RGB colour space. */
public class YCbCrToRGBConverter {
	
	/** Coefficients from ITU-R BT.709 standard (ATSC). */
	public static final double[] ITU_R_BT_709_COEFFICIENTS = new double[]{ 0.9998, -0.1872, -0.4680, 1.0019, 1.8556, 0.0010, 1.0, 0.0007, 1.5752 };
	/** Coefficients from ITU-R BT.470-2 standard (PAL, NTSC). */
	public static final double[] ITU_R_BT_470_2_COEFFICIENTS = new double[]{ 1.0, -0.3437, -0.7142, 1.0, 1.7722, 0.0010, 1.0, -0.0009, 1.4017 };
	
	/** 
	 * The coefficients array is a slight rearrangement of the following coefficient matrix:
	 * 
	 * R = Y + 0.000 * (Cb - 128) + 1.402 * (Cr - 128)
	 * G = Y - 0.344 * (Cb - 128) - 0.714 * (Cr - 128)
	 * B = Y + 1.772 * (Cb - 128) + 0.000 * (Cr - 128)
	 * 
	 * From:
	 * c[0] c[1] c[2]
	 * c[3] c[4] c[5]
	 * c[6] c[7] c[8]
	 */
	private double[] coefficients = ITU_R_BT_709_COEFFICIENTS;
	
	/** Creates a new YCbCrToRGBConverter using ITU-R BT.709 standard (ATSC) coefficients. */
	public YCbCrToRGBConverter() {
	}
	
	/** Creates a new YCbCrToRGBConverter using specified coefficients. See field coefficients. */
	public YCbCrToRGBConverter(double[] coefficients) {
		this.coefficients = coefficients;
	}
	
	/** Sets the currently used coefficients. See field coefficients. */
	public void setCoefficients(double[] newCoefficients) {
		this.coefficients = newCoefficients;
	}
	
	/**
	 * Converts the given YCbCr colour space value to RGB colour space.
	 * 
	 * @param y The luminance (Y) component of the colour.
	 * @param cb The first chrominance (Cb) component of the colour.
	 * @param cr The second chrominance (Cr) component of the colour.
	 * 
	 * @return An int array where indices 0, 1 and 2 contain the red, green and blue components of the colour respectively.
	 */
	public int[] convert(int y, int cb, int cr) {
		// Inputs are masked to 0..255, so signed byte values are accepted.
		int[] rgb = new int[3];
		
		// Originally in range [0,255], conversion should be done at range [0,1].
		double yn = ((y & 0xFF) - 16) / 219.0;
		double cbn = ((cb & 0xFF) - 128) / 224.0;
		double crn = ((cr & 0xFF) - 128) / 224.0;

		// Obvious matrix multiplications follow.
		double gval = (yn * coefficients[0]) + (cbn * coefficients[1]) + (crn * coefficients[2]);
		double bval = (yn * coefficients[3]) + (cbn * coefficients[4]) + (crn * coefficients[5]);
		double rval = (yn * coefficients[6]) + (cbn * coefficients[7]) + (crn * coefficients[8]);
		
		// Scaled back to 0..255, rounded and clamped to that range.
		rgb[1] = toByteRange(gval);
		rgb[2] = toByteRange(bval);
		rgb[0] = toByteRange(rval);
		return rgb;
	}

	private static int toByteRange(double value) {
		return (int)Math.round(Math.max(0.0, Math.min(255.0, value * 255.0)));
	}
}
