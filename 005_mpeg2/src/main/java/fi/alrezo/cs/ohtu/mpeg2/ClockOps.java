package fi.alrezo.cs.ohtu.mpeg2;

/**
 * MPEG-2 system clock operations.
 * 
 * All method parameters and return values must represent values within
 * the valid 33-bit system clock limits, expressed in either seconds
 * or system clock ticks. Provided parameter values that are invalid
 * are silently normalized.
 */
class ClockOps {

    /* ISO/IEC 13818-1 Section 2.2 Jitter in Timing Descriptors:
     * "Usage of the high precision system_clock_frequency (27 MHz)
     * is anticipated for the purposes of correct decoding and
     * presentation, while 90 kHz resolution is likely to suffice
     * for correct management and coordination of end-to-end delay.
     */
    public static final int TICK_RATE = 90000;

    private ClockOps() {
    }

    /**
     * Seconds are rounded to the nearest tick before wrapping.
     */
    public static long toTicks(double s) {
        return normalize(Math.round(s * TICK_RATE));
    }

    public static double toSeconds(long t) {
        return (double) normalize(t) / TICK_RATE;
    }

    public static long add(long a, long b) {
        return normalize(a + b);
    }

    public static long add(long t, double s) {
        return normalize(add(t, toTicks(s)));
    }

    public static long normalize(long t) {
        // Keeps the low 33 bits; negative input wraps, so -1 becomes 2^33 - 1.
        return t & ((1L << 33L) - 1);
    }

    /**
     * Compare two timestamps on the 33-bit clock, allowing
     * rollover detection.
     *
     * @param a
     * @param b
     * @return true if a is less than b
     */
    public static boolean isLessThan(long a, long b) {
        // Differences of at least 2^32 are read as a wrap, so the larger raw value counts as
        // earlier.
        if (Math.abs(a - b) < (1L << 32L)) {
            return a < b;
        } else {
            return b < a;
        }
    }
}
