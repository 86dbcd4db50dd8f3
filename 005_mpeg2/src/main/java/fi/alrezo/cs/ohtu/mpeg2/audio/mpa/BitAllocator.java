package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

/**
 * Dynamic bit allocator. Bits are repeatedly given to the sub-band with the lowest
 * mask-to-noise ratio until no more bits fit.
 */
public class BitAllocator {
        /**
     * Computed bit allocation. Simply stores the quantization levels and the number of
     * used bits.
     */
    public static class Allocation {
        
        /**
         * Array holding the used quantization levels. A level of zero means that
         * no bits are present after quantization.
         */
        private final int[][] qlevels;
        
        /**
         * The number of bits needed by this allocation.
         */
        private final int bitsUsed;
        
        /**
         * Creates a new bit allocation with the given quantization levels.
         */
        public Allocation(int[][] qlevels, int bitsUsed) {
            this.qlevels  = qlevels;
            this.bitsUsed = bitsUsed;
        }
        
        /**
         * Returns the allocated quantization levels.
         * @return the allocated quantization levels
         */
        public int[][] getQLevels() {
            return qlevels;
        }
        
        /**
         * Returns the number of bits used by this allocation.
         * @return the number of used bits
         */
        public int getBitsUsed() {
            return bitsUsed;
        }
    }
    
    /**
     * State of a sub-band is either HAS_BITS, NO_BITS or FULL. A sub-band in state
     * FULL is not assigned any more bits. 
     */
    private enum SBS {
        /**
         * Sub-band has no assigned bits.
         */
        NO_BITS,
        
        /**
         * Sub-band has assigned bits.
         */
        HAS_BITS,
        
        /**
         * Sub-band can not be assigned any more bits.
         */
        FULL
    }
    
    /**
     * Computes a bit allocation for the given parameters. SCFSI is used for computing
     * the actual number of scale factors per channel.
     */
    public static Allocation allocate(QuantizationTables.QuantizationTable qt, int bitsAvail,
            int[][] scfsi, double[][] smr)
    {
        // number of scale factors based on scfsi codes
        final int[] scfisPerScfsi = { 3, 2, 1, 2 };
        
        // One row per channel and 32 sub-bands per row, so smr must have at least 32 values per
        // channel. All channels share one bit budget.
        SBS[][] state  = new SBS[smr.length][32];
        double[][] mnr = new double[smr.length][32];
        int[][] qlevel = new int[smr.length][32];
        
        // Counts every bit the allocation needs, starting with the fixed allocation fields, so the
        // returned total can be compared directly with bitsAvail.
        int total = 0;
        
        // initialize allocation table
        for (int ch = 0; ch < smr.length; ch++)
            for (int i = 0; i < 32; i++) {
                // qlevel = 0 also means that no scale factors are used
                qlevel[ch][i] = 0;
                state[ch][i]  = SBS.NO_BITS;
                mnr[ch][i] = qt.getSNR(i, qlevel[ch][i]) - smr[ch][i];
                // allocation field bits are always written for every sub-band
                total += qt.getLevelBits(i);
            }
        
        // Greedy loop. Each pass either raises one sub-band by one level or marks it FULL, so it
        // ends after a finite number of passes.
        for (;;) {
            // Starting at MAX_VALUE means a sub-band whose MNR is MAX_VALUE or NaN is never
            // chosen. If no sub-band is chosen, minsb stays -1.
            double minmnr = Double.MAX_VALUE;
            int minch = -1;
            int minsb = -1;
            // The strict less-than keeps the first minimum found. Ties go to the lower sub-band,
            // and within one sub-band to the lower channel.
            for (int i = 0; i < 32; i++)
                for (int ch = 0; ch < smr.length; ch++)
                    if (state[ch][i] != SBS.FULL && mnr[ch][i] < minmnr) {
                        // A sub-band reaches FULL in one of two ways: its level hits 2^levelBits -
                        // 1, or the next step would exceed bitsAvail.
                        minmnr = mnr[ch][i];
                        minch  = ch;
                        minsb = i;
                    }
            
            // all sub-bands are full
            if (minsb < 0)
                return new Allocation(qlevel, total);
            
            // highest quantization level already reached
            else if (qlevel[minch][minsb] >= (1 << qt.getLevelBits(minsb)) - 1)
                state[minch][minsb] = SBS.FULL;
            
            else {
                // scale factor selection information bits (only for a new sub-band)
                int bseli = 0;
                
                // scale factor bits (only for a new sub-band)
                int bscfi = 0;
                
                // The first bits given to a sub-band also pay for its two-bit selection info and
                // its 6-bit scale factors. For example, scfsi 0 means 3 factors, which is 18 bits.
                if (state[minch][minsb] == SBS.NO_BITS) {
                    bseli = 2;
                    // scfsi values must be 0 to 3 to index this table; any other value throws
                    // ArrayIndexOutOfBoundsException.
                    bscfi = 6 * scfisPerScfsi[scfsi[minch][minsb]];
                }
                
                // additional sample bits for the next quantization level
                int bspli = 12 * qt.getGranuleBits(minsb, qlevel[minch][minsb] + 1);
                // For a sub-band that already has bits, only the difference in sample bits between
                // the old and new level is charged. 12 is the multiplier applied to the per-level
                // granule bits.
                if (state[minch][minsb] != SBS.NO_BITS)
                    bspli -= 12 * qt.getGranuleBits(minsb, qlevel[minch][minsb]);
                
                // Allocation never exceeds bitsAvail. If the fixed allocation fields alone already
                // exceed it, nothing is added and the returned total is still larger than
                // bitsAvail.
                if (bitsAvail >= (total + bseli + bscfi + bspli)) {
                    state[minch][minsb] = SBS.HAS_BITS;
                    qlevel[minch][minsb]++;
                    total += (bseli + bscfi + bspli);
                    // The MNR is recomputed so the next pass ranks this sub-band by its new noise
                    // level.
                    mnr[minch][minsb] = qt.getSNR(minsb, qlevel[minch][minsb]) - smr[minch][minsb];
                }
                else
                    state[minch][minsb] = SBS.FULL;
            }
        }
    }
}
