package fi.alrezo.cs.ohtu.mpeg2.audio;

/**
 * Interface for psychoacoustic ("psycho") models used by the encoders. Psychoacoustic
 * model is used by encoders to discard features of the input signal which are not
 * auditory important.
 */
public interface PsychoacousticModel {
    
    /**
     * Computes signal-to-masking ratios from sub-band samples and scale factors.
     */
    public double[] computeSMRs(double[] samples, int[][] scalefactor);
}
