package fi.alrezo.cs.ohtu.mpeg2.video;

/**
 * Forward transform producing frequency coefficients, row-major like ArrayRoller.
 */
public interface DiscreteCosineTransform {
    
    /**
     * Apply the discrete cosine transform to the first nxn elements in the
     * square input array.
     * Result array length is n*n.
     */
    public double[] transformToFrequencySpace(int[] input, int n);
}
