package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

import fi.alrezo.cs.ohtu.mpeg2.audio.AudioEncoder.Mode;
import fi.alrezo.cs.ohtu.mpeg2.audio.AudioEncoder.SampleRate;
import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;

/**
 * MPEG 1, 2 header.
 */
public class MP123Header {
    
    /**
     * Layer of the MPEG stream.
     */
    public enum Layer {
        /** MPEG layer 1 (as defined in ISO/IEC 11172-3). */
        LAYER_1(1),
        
        /** MPEG layer 2 (as defined in ISO/IEC 11172-3). */
        LAYER_2(2),
        
        /** MPEG layer 3 (as defined in ISO/IEC 11172-3). */
        LAYER_3(3);
        
        /** Layer of this type. */
        private final int layer;
        
        /**
         * Creates a new layer.
         */
        Layer(final int layer) {
            this.layer = layer;
        }
        
        /**
         * Writes this layer as two low bits into the stream.
         */
        public void writeTo(BitOutputStream output) throws IOException {
            // Writes the layer code, 3 for layer I down to 1 for layer III, into the two-bit layer field.
            output.writeLowBits(4 - layer, 2);
        }
    }
    
    /**
     * Mode extension of the MPEG stream.
     */
    public enum ModeExtension {
        /** Layers I & II: bands 4-31, layer III: off. */
        ME_00(0,  4, false, false),
        /** Layers I & II: bands 8-31, layer III: IStereo. */
        ME_01(1,  8,  true, false),
        /** Layers I & II: bands 12-31, layer III: MSStereo. */
        ME_10(2, 12, false, true),
        /** Layers I & II: bands 16-31, layer III: IStereo + MSStereo. */
        ME_11(3, 16,  true, true);
        
        /** Mode extension. */
        private final int modeExt;
        
        /** Bound value for joint stereo. */
        private final int jsbound;
        
        /** Is intensity stereo used? */
        private final boolean iStereo;
        
        /** Is MS stereo used? */
        private final boolean msStereo;
        
        /**
         * Creates a new mode extension.
         */
        ModeExtension(final int modeExt, final int jsbound, final boolean iStereo, final boolean msStereo) {
            this.modeExt = modeExt;
            this.jsbound = jsbound;
            this.iStereo = iStereo;
            this.msStereo = msStereo;
        }
        
        /**
         * Returns the bound value for joint stereo.
         */
        public int getJSBound() {
            return this.jsbound;
        }
        
        /**
         * Returns true if intensity stereo is used.
         */
        public boolean isIntensityStereo() {
            return this.iStereo;
        }
        
        /**
         * Returns true if MS stereo is used.
         */
        public boolean isMSStereo() {
            return this.msStereo;
        }
        
        /**
         * Writes this mode extension as two low bits into the stream.
         */
        public void writeTo(BitOutputStream output) throws IOException {
            // Only the two low bits are written, so values 0 to 3 fit exactly.
            output.writeLowBits(modeExt, 2);
        }
    }
    
    
    /**
     * Layer used by this stream.
     */
    private Layer layer = Layer.LAYER_1;
    
    /**
     * Is the stream CRC protected?
     */
    private boolean crcProtected = false;
    
    /**
     * Is the stream padded?
     */
    private boolean padding = false;
    
    /**
     * Is the stream copyrighted?
     */
    private boolean copyrighted = false;

    /**
     * Is that original data i.e. not a copy?
     */
    private boolean original = false;
    
    /**
     * Is this a MPEG 2 stream?
     */
    private boolean isMpeg2 = false;
    
    /**
     * Sample rate used by the stream.
     */
    private SampleRate srate = SampleRate.SRATE_48000;
    
    /**
     * Mode of the stream.
     */
    private Mode mode = Mode.SINGLE_CHANNEL;
    
    /**
     * Mode extensions used by the stream. These are only meaningful if the mode is
     * {@link Mode#JOINT_STEREO}.
     */
    private ModeExtension modeExt = ModeExtension.ME_00;
    
    /**
     * Bitrate of the stream in bits per second.
     */
    private int bitrate = 128000;
    
    /**
     * Creates a default empty MP1 / MP2 header.
     */
    public MP123Header() {
        // NOP
    }
    
    /**
     * Creates a new MP1 / MP2 header with a specific layer, mode, sample rate and bitrate.
     * @param layer the layer of the created header
     * @param mode the mode of the header
     * @param srate the sample rate of the created header
     * @param bitrate the bitrate of the binary stream
     */
    public MP123Header(Layer layer, Mode mode, SampleRate srate, int bitrate) {
        this.layer   = layer;
        this.mode    = mode;
        this.bitrate = bitrate;
        // Set through the setter so that isMpeg2 stays consistent with the chosen rate.
        setSampleRate(srate);
    }
    
    /**
     * True if this stream is CRC protected.
     */
    public boolean isCRCProtected() { return crcProtected; }
    
    /**
     * True if this stream is padded.
     */
    public boolean isPadded() { return padding; }
    
    /**
     * True if this frame has original data.
     */
    public boolean isOriginal() { return original; }
    
    /**
     * True if this frame is a copyright protected audio frame.
     */
    public boolean isCopyrighted() { return copyrighted; }
    
    /**
     * Returns the mode of this header.
     */
    public Mode getMode() { return mode; }
    
    /**
     * Gets the mode extension of this header. The mode extensions are only meaningful
     * if the mode type is joint stereo.
     */
    public ModeExtension getModeExtension() { return modeExt; }
    
    /**
     * Returns the bitrate of this header in bits per second.
     */
    public int getBitrate() { return bitrate; }
    
    /**
     * Returns the layer of this header.
     */
    public Layer getLayer() { return layer; }
    
    /**
     * Returns the sample rate of this header.
     */
    public SampleRate getSampleRate() { return srate; }
    
    /**
     * Sets the mode of this header.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }
    
    /**
     * Sets the mode extension of this header.
     */
    public void setModeExtension(ModeExtension modeExt) {
        this.modeExt = modeExt;
    }
    
    /**
     * Sets the layer of this header.
     */
    public void setLayer(Layer layer) {
        this.layer = layer;
    }
    
    /**
     * Sets the sample rate of this header. Rates below 32 kHz make this an MPEG 2 header.
     */
    public void setSampleRate(SampleRate srate) {
        this.srate = srate;
        // Only 16000, 22050 and 24000 count as MPEG 2; 32000 and above count as MPEG 1. Changing
        // the rate can therefore change which bitrate table writeTo uses.
        isMpeg2 = srate.getRate() < 32000;
    }
    
    /**
     * Sets the padding status of this header.
     */
    public void setPadding(boolean padding) {
        this.padding = padding;
    }

    /**
     * Sets the CRC protection status of this header.
     */
    public void setCRCProtection(boolean crcProtected) {
        this.crcProtected = crcProtected;
    }
    
    /**
     * Sets the 'original' status of this header.
     */
    public void setOriginal(boolean original) {
        this.original = original;
    }
    
    /**
     * Sets the copyright status of this header.
     */
    public void setCopyrighted(boolean copyrighted) {
        this.copyrighted = copyrighted;
    }
    
    /**
     * Sets the binary rate of this header.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
    
    /**
     * Writes this header as a sequence of four bytes.
     * @param output output stream used for writing this header
     * @throws IOException if I/O exceptions happen or the underlying stream can not accept
     *   the data
     * @throws IllegalArgumentException if the layer, bitrate, sample rate or mode is not supported
     */
    public void writeTo(BitOutputStream output) throws IOException {
        // write preamble i.e. all ones
        output.writeLowBits(0x00000fff, 12);
        
        // write version
        output.writeBit(isMpeg2? 0: 1);
        
        // write layer
        layer.writeTo(output);
        
        // write protection status
        output.writeBit(crcProtected? 0: 1);
        
        // write bit rate
        if (layer == Layer.LAYER_1) {
            if (isMpeg2) {
                // Index 0 and index 15 are never written. Any bitrate not listed here throws after
                // the sync, version, layer and protection bits are already in the stream.
                switch (bitrate) {
                case  32000: output.writeLowBits( 1, 4); break;
                case  48000: output.writeLowBits( 2, 4); break;
                case  56000: output.writeLowBits( 3, 4); break;
                case  64000: output.writeLowBits( 4, 4); break;
                case  80000: output.writeLowBits( 5, 4); break;
                case  96000: output.writeLowBits( 6, 4); break;
                case 112000: output.writeLowBits( 7, 4); break;
                case 128000: output.writeLowBits( 8, 4); break;
                case 144000: output.writeLowBits( 9, 4); break;
                case 160000: output.writeLowBits(10, 4); break;
                case 176000: output.writeLowBits(11, 4); break;
                case 192000: output.writeLowBits(12, 4); break;
                case 224000: output.writeLowBits(13, 4); break;
                case 256000: output.writeLowBits(14, 4); break;
                default: throw new IllegalArgumentException("bad bitrate for layer I");
                }}
            else {
                switch (bitrate) {
                case  32000: output.writeLowBits( 1, 4); break;
                case  64000: output.writeLowBits( 2, 4); break;
                case  96000: output.writeLowBits( 3, 4); break;
                case 128000: output.writeLowBits( 4, 4); break;
                case 160000: output.writeLowBits( 5, 4); break;
                case 192000: output.writeLowBits( 6, 4); break;
                case 224000: output.writeLowBits( 7, 4); break;
                case 256000: output.writeLowBits( 8, 4); break;
                case 288000: output.writeLowBits( 9, 4); break;
                case 320000: output.writeLowBits(10, 4); break;
                case 352000: output.writeLowBits(11, 4); break;
                case 384000: output.writeLowBits(12, 4); break;
                case 416000: output.writeLowBits(13, 4); break;
                case 448000: output.writeLowBits(14, 4); break;
                default: throw new IllegalArgumentException("bad bitrate for layer I");
                }}}
        else if (layer == Layer.LAYER_2  &&  !isMpeg2) {
            // MPEG 1 layer II table. Its values differ from layer III, e.g. 160000 is index 9 here
            // but index 10 for layer III.
            switch (bitrate) {
            case  32000: output.writeLowBits( 1, 4); break;
            case  48000: output.writeLowBits( 2, 4); break;
            case  56000: output.writeLowBits( 3, 4); break;
            case  64000: output.writeLowBits( 4, 4); break;
            case  80000: output.writeLowBits( 5, 4); break;
            case  96000: output.writeLowBits( 6, 4); break;
            case 112000: output.writeLowBits( 7, 4); break;
            case 128000: output.writeLowBits( 8, 4); break;
            case 160000: output.writeLowBits( 9, 4); break;
            case 192000: output.writeLowBits(10, 4); break;
            case 224000: output.writeLowBits(11, 4); break;
            case 256000: output.writeLowBits(12, 4); break;
            case 320000: output.writeLowBits(13, 4); break;
            case 384000: output.writeLowBits(14, 4); break;
            default: throw new IllegalArgumentException("bad bitrate for layer II");
            }}
        else if (layer == Layer.LAYER_3  &&  !isMpeg2) {
            // MPEG 1 layer III table. It includes 40000, which layer II does not.
            switch (bitrate) {
            case  32000: output.writeLowBits( 1, 4); break;
            case  40000: output.writeLowBits( 2, 4); break;
            case  48000: output.writeLowBits( 3, 4); break;
            case  56000: output.writeLowBits( 4, 4); break;
            case  64000: output.writeLowBits( 5, 4); break;
            case  80000: output.writeLowBits( 6, 4); break;
            case  96000: output.writeLowBits( 7, 4); break;
            case 112000: output.writeLowBits( 8, 4); break;
            case 128000: output.writeLowBits( 9, 4); break;
            case 160000: output.writeLowBits(10, 4); break;
            case 192000: output.writeLowBits(11, 4); break;
            case 224000: output.writeLowBits(12, 4); break;
            case 256000: output.writeLowBits(13, 4); break;
            case 320000: output.writeLowBits(14, 4); break;
            default: throw new IllegalArgumentException("bad bitrate for layer III");
            }}
        else if (isMpeg2  &&  (layer == Layer.LAYER_2 || layer == Layer.LAYER_3)) {
            // MPEG 2 layers II and III share one table, from 8000 to 160000. 128000 becomes index
            // 12.
            switch (bitrate) {
            case  8000: output.writeLowBits( 1, 4); break;
            case 16000: output.writeLowBits( 2, 4); break;
            case 24000: output.writeLowBits( 3, 4); break;
            case 32000: output.writeLowBits( 4, 4); break;
            case 40000: output.writeLowBits( 5, 4); break;
            case 48000: output.writeLowBits( 6, 4); break;
            case 56000: output.writeLowBits( 7, 4); break;
            case 64000: output.writeLowBits( 8, 4); break;
            case 80000: output.writeLowBits( 9, 4); break;
            case 96000: output.writeLowBits(10, 4); break;
            case 112000: output.writeLowBits(11, 4); break;
            case 128000: output.writeLowBits(12, 4); break;
            case 144000: output.writeLowBits(13, 4); break;
            case 160000: output.writeLowBits(14, 4); break;
            default: throw new IllegalArgumentException("bad bitrate for " +
                    ((layer == Layer.LAYER_2)? "layer II": "layer III"));
            }}
        else throw new IllegalArgumentException("unsupported layer");
        
        // write sample rate
        if (isMpeg2)
            switch (srate) {
            // MPEG 2 sample rate codes. 22050 is code 0 here, in the same position that 44100
            // takes for MPEG 1.
            case SRATE_22050: output.writeLowBits(0, 2); break;
            case SRATE_24000: output.writeLowBits(1, 2); break;
            case SRATE_16000: output.writeLowBits(2, 2); break;
            default: throw new IllegalArgumentException("bad sample rate");
            }
        else
            switch (srate) {
            // MPEG 1 codes. A rate that belongs to the other version cannot occur here, because
            // isMpeg2 is derived from the rate; the default case only catches rates not listed.
            case SRATE_44100: output.writeLowBits(0, 2); break;
            case SRATE_48000: output.writeLowBits(1, 2); break;
            case SRATE_32000: output.writeLowBits(2, 2); break;
            default: throw new IllegalArgumentException("bad sample rate");
            }
        
        // write padding bit
        output.writeBit(padding? 1: 0);
        
        // write private bit (not used)
        output.writeBit(0);
        
        // write mode
        switch (mode) {
        // MS_STEREO has no case and reaches the default, so writing a header in that mode throws
        // after most of the header has already been written.
        case SINGLE_CHANNEL: output.writeLowBits(3, 2); break;
        case STEREO:         output.writeLowBits(0, 2); break;
        case DUAL_CHANNEL:   output.writeLowBits(2, 2); break;
        case JOINT_STEREO:   output.writeLowBits(1, 2); break;
        default: throw new IllegalArgumentException("bad mode");
        }
        
        // write mode extensions
        modeExt.writeTo(output);
        
        // write copyright status
        output.writeBit(copyrighted? 1: 0);
        
        // write original status
        output.writeBit(original? 1: 0);
        
        // write emphasis (not used)        
        output.writeLowBits(0, 2);
    }
}
