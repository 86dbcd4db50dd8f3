package fi.alrezo.cs.ohtu.mpeg2.video;

/**
 * Inverse of DiscreteCosineTransform; it takes frequency coefficients and returns n*n spatial
 * values.
 */
public interface InverseDiscreteCosineTransform {
    
    /**
     * Apply the inverse discrete cosine transform to the first nxn elements in
     * the square input array which are in frequency domain.
     * Result array length is n*n.
     */
    public double[] transformFromFrequencySpace(int[] values, int n);
}
