package fi.alrezo.cs.ohtu.mpeg2.audio;

/**
 * Abstract base class for audio encoders.
 */
public abstract class AudioEncoder {

    /**
     * Channel mode of the encoded stream. Each mode requires a fixed number of
     * input channels, see {@link #getChannels()}.
     */
    public enum Mode {        
        /**
         * Single channel (mono) stream. 
         */
        SINGLE_CHANNEL(1),
        
         /**
         * Stereo stream. 
         */
        STEREO(2),
        
        /**
         * Dual channel stream with two independent channels. 
         */
        DUAL_CHANNEL(2),
        
        /**
         * Joint stereo.
         */
        JOINT_STEREO(2),
        
        /**
         * M-S stereo.
         */
        MS_STEREO(2);
        
        /**
         * Number of channels required by this mode.
         */
        private final int channels;
        
        /**
         * Creates a new mode.
         */
        Mode(final int channels) {
            // The channel count is fixed per mode; the four two-channel modes differ only in how
            // the header and encoder treat the pair.
            this.channels = channels;
        }
        
        /**
         * Returns the number of channels required by this mode
         * @return number of channels
         */
        public int getChannels() {
            return this.channels;
        }
    }
    
    /**
     * Frequently used sample rates.
     */
    public enum SampleRate {
        /** 16,000 samples per second */
        SRATE_16000(16000),
        /** 22,050 samples per second */
        SRATE_22050(22050),
        /** 24,000 samples per second */
        SRATE_24000(24000),
        /** 32,000 samples per second */
        SRATE_32000(32000),
        /** 44,100 samples per second */
        SRATE_44100(44100),
        /** 48,000 samples per second */
        SRATE_48000(48000);
        
        /**
         * Sample rate in Hz.
         */
        private final int srate;
        
        /**
         * Creates a new sample rate.
         */
        SampleRate(final int srate) {
            // Stored in Hz, e.g. 44100 for SRATE_44100; MP123Header compares this value against
            // 32000 to pick MPEG 1 or 2.
            this.srate = srate;
        }
        
        /**
         * Returns the sample rate in Hz.
         * @return sample rate in Hz.
         */
        public int getRate() {
            return this.srate;
        }
    }
    
    /**
     * Encodes the given input samples into one frame.
     * @param input array of input samples; for each channel separately
     */
    public abstract AudioFrame encode(double[][] input);
    
    /**
     * Encodes the given input samples into one frame.
     * This is a convenience method which automatically wraps the input array into another array,
     * if the input is known to be mono.
     * @param input input array of audio samples
     */
    public AudioFrame encode(double[] input) {
        // Wraps the single array as channel 0, so this overload only suits encoders configured for
        // one channel.
        return encode(new double[][]{ input });
    }
    
    /**
     * Returns the number of input samples for each channel that is required for encoding
     * one frame with the configured settings.
     * @return the number of input samples for each channel
     */
    public abstract int getSampleFrameSize();
}
