/*
 * Maps one 8-bit RGB triple to Y, Cb and Cr codes by a 3x3 matrix product over normalised
 * components, followed by studio-range scaling. The coefficients are a flat nine-entry array read
 * row by row. Each row weights green, blue and red in that order, and the three rows give Y, Cb
 * and Cr. Either constructor or setCoefficients replaces the array that convert reads.
 */
package fi.alrezo.cs.ohtu.mpeg2.video;

/**
 * Converts 8-bit RGB values (0..255) to Y, Cb and Cr values.
 *
 */
public class RGBToYCbCrConverter {

    /**
     * ITU-R BT.709 coefficients
     */
    public static final double[] ITU_R_BT_709_COEFFICIENTS = new double[]{
            0.7154,  0.0721, 0.2125,
           -0.3860,  0.5000, -0.1150,
           -0.4540, -0.0460, 0.5000
    };

    /**
     * ITU-R BT.470-2 coefficients
     */
    public static final double[] ITU_R_BT_470_2_COEFFICIENTS = new double[]{
            0.587,  0.114, 0.299,
           -0.331,  0.500, -0.169,
           -0.419, -0.081, 0.500
    };

    private double[] coefficients = ITU_R_BT_709_COEFFICIENTS;

    public RGBToYCbCrConverter() {}

    public RGBToYCbCrConverter(double[] c) {
        coefficients = c;
    }

    public void setCoefficients(double[] coefficients) {
        this.coefficients = coefficients;
    }

    public int[] convert(int red, int green, int blue) {
        // Masking keeps only the low 8 bits, so 256 reads as 0. Dividing by 255 then maps 0..255
        // onto 0..1.
        double redD = (red & 0xff) / 255.0;
        double greenD = (green & 0xff) / 255.0;
        double blueD = (blue & 0xff) / 255.0;

        int[] result = new int[3];
        double[] Eaccent = new double[3];

        Eaccent[0] = (greenD * coefficients[0]) + (blueD * coefficients[1]) + (redD * coefficients[2]);
        Eaccent[1] = (greenD * coefficients[3]) + (blueD * coefficients[4]) + (redD * coefficients[5]);
        Eaccent[2] = (greenD * coefficients[6]) + (blueD * coefficients[7]) + (redD * coefficients[8]);

        // Y spans 219 steps above 16, and Cb and Cr span 224 steps around 128; the cast truncates
        // toward zero, so black (0, 0, 0) gives 16, 128, 128.
        result[0] = (int)((219.0 * Eaccent[0]) + 16.0);
        result[1] = (int)((224.0 * Eaccent[1]) + 128.0);
        result[2] = (int)((224.0 * Eaccent[2]) + 128.0);

        return result;
    }
}
