package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

import fi.alrezo.cs.ohtu.mpeg2.audio.PsychoacousticModel;

/**
 * Dummy psychoacoustic model used as flat 80dB SMR for development purposes.
 */
public class DummyPAModel implements PsychoacousticModel {

    /**
     * The returned array always has 32 entries, one per sub-band. This matches the 32 sub-bands
     * per channel that BitAllocator expects.
     */
    public final int SBLIMIT = 32;
    
    @Override
    public double[] computeSMRs(double[] samples, int[][] scalefactor) {
        double[] dummySMRs = new double[SBLIMIT];
        for (int i = 0; i < SBLIMIT ; ++i) {
            // Every sub-band gets the same value, 80, whatever the samples or scale factors are.
            // The inputs are ignored and may be null.
            dummySMRs[i] = 80.0;
        }
        return dummySMRs;
    }
    
}
