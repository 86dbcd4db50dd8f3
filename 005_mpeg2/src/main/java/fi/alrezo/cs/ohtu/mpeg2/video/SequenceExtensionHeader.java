/*
 * Builds and serialises the H.262 sequence_extension() header. Enums hold the fixed bit codes for
 * profile, level, special profile-level combinations and chroma format, and fixed-width unsigned
 * fields hold the numeric extensions. Both constructors send the shared parameters through
 * commonInit and then choose one of the two profile-level forms, which hasSpecialProfileAndLevel
 * records. That flag decides which getters may be called without an exception and which branch
 * writeTo takes. writeTo emits the start code, the sequence identifier and then every field in the
 * standard's order.
 */
package fi.alrezo.cs.ohtu.mpeg2.video;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.StartCode;
import fi.alrezo.cs.ohtu.mpeg2.util.UnsignedIntegerField;

import java.io.IOException;

/**
 * Represents a sequence_extension() syntax element of 
 * the H.262 standard.
 * 
 */
public class SequenceExtensionHeader {
    /**
     * Three-bit profile codes; in H.262 a smaller code denotes a more capable profile, so HIGH is
     * 001 and SIMPLE is 101. Each constant builds its field once, when the enum is initialised,
     * and writeTo emits it.
     */
    public static enum Profile {
        SIMPLE(0b101),
        MAIN(0b100),
        SNR_SCALABLE(0b011),
        SNR_AND_SPATIALLY_SCALABLE(0b010),
        HIGH(0b001);
        
        private UnsignedIntegerField field;
        public void writeTo(BitOutputStream stream) throws IOException {
            field.writeTo(stream);
        }
        
        private Profile(int value) {
            field = new UnsignedIntegerField(3, value);
        }
    }

    /**
     * Four-bit level codes, written right after the profile. Together with the 3-bit profile and
     * the escape bit, they fill the 8-bit profile_and_level_indication.
     */
    public static enum Level {
        LOW(0b1010),
        MAIN(0b1000),
        HIGH_1440(0b0110),
        HIGH(0b0100);

        private UnsignedIntegerField field;
        public void writeTo(BitOutputStream stream) throws IOException {
            field.writeTo(stream);
        }
        
        private Level(int value) {
            field = new UnsignedIntegerField(4, value);
        }
    }

    /**
     * Seven-bit codes used when the escape bit is set. Each names a profile and a level together,
     * so no separate Profile or Level is written, and 1 + 7 bits again fill 8 bits.
     */
    public static enum SpecialProfileAndLevel {
        MULTI_VIEW_LOW         (0b0001110),
        MULTI_VIEW_MAIN        (0b0001101),
        MULTI_VIEW_HIGH_1440   (0b0001011),
        MULTI_VIEW_HIGH        (0b0001010),
        /**
         * The 4:2:2 profile at Main level, written as the 7-bit code 0b0000101.
         */
        YCBCR_422_MAIN         (0b0000101),
        YCBCR_422_HIGH         (0b0000010);

        private UnsignedIntegerField field;
        public void writeTo(BitOutputStream stream) throws IOException {
            field.writeTo(stream);
        }
        
        private SpecialProfileAndLevel(int value) {
            field = new UnsignedIntegerField(7, value);
        }
    }

    /**
     * Represents the <code>chroma_format</code> field of the 
     * sequence_extension() syntax element.
     */
    public static enum ChromaFormat {
        /**
         * Two-bit codes; no constant here maps to 00.
         */
        YCBCR_420(0b01),
        YCBCR_422(0b10),
        YCBCR_444(0b11);

        private UnsignedIntegerField field;
        public void writeTo(BitOutputStream stream) throws IOException {
            field.writeTo(stream);
        }

        private ChromaFormat(int value) {
            field = new UnsignedIntegerField(2, value);
        }
    }
    
    /**
     * Selects which profile-level form is live: true means specialProfileAndLevel is used, and
     * false means profile and level are. The unused fields keep whatever was last assigned to
     * them, and the getters check this flag before reading them.
     */
    boolean hasSpecialProfileAndLevel;
    
    Profile profile;
    Level level;
    SpecialProfileAndLevel specialProfileAndLevel;
    
    boolean progressiveSequence;
    ChromaFormat chromaFormat;
    /**
     * Widths fixed in commonInit are 2, 2, 12 and 8 bits; in H.262 these supply the high-order
     * bits above the corresponding sequence_header() values.
     */
    UnsignedIntegerField horizontalSizeExtension;
    UnsignedIntegerField verticalSizeExtension;
    UnsignedIntegerField bitRateExtension;
    UnsignedIntegerField vbvBufferSizeExtension;
    boolean lowDelay;
    /**
     * The 2-bit numerator and 5-bit denominator; per H.262 the base frame rate is scaled by
     * (n+1)/(d+1), so 0 and 0 leave it unchanged.
     */
    UnsignedIntegerField frameRateExtensionNumerator;
    UnsignedIntegerField frameRateExtensionDenominator;

    
    /**
     * Creates a new sequence_extension() header with the given parameters.
     * 
     * It is assumed by this constructor that the <code>profile_level_escape_bit</code>
     * field is not set.
     * 
     * @param profile The profile to declare
     * @param level The level to declare
     * @param progressiveSequence Whether the sequence is progressive
     * @param chromaFormat The chroma format of the sequence
     * @param horizontalSizeExtension Horizontal size extension declaration
     * @param verticalSizeExtension Vertical size extension declaration
     * @param bitRateExtension Bitrate extension declaration
     * @param vbvBufferSizeExtension VBV buffer size extension declaration
     * @param lowDelay Whether the sequence is low delay
     * @param frameRateExtensionNumerator Numerator of the frame rate extension
     * @param frameRateExtensionDenominator Denominator of the frame rate extension
     */
    public SequenceExtensionHeader(Profile profile,
                                   Level level,
                                   boolean progressiveSequence,
                                   ChromaFormat chromaFormat,
                                   int horizontalSizeExtension,
                                   int verticalSizeExtension,
                                   int bitRateExtension,
                                   int vbvBufferSizeExtension,
                                   boolean lowDelay,
                                   int frameRateExtensionNumerator,
                                   int frameRateExtensionDenominator) {

        // Shared fields are set first; the profile-level choice comes last and sets
        // hasSpecialProfileAndLevel to false.
        commonInit(progressiveSequence,
                   chromaFormat,
                   horizontalSizeExtension,
                   verticalSizeExtension,
                   bitRateExtension,
                   vbvBufferSizeExtension,
                   lowDelay,
                   frameRateExtensionNumerator,
                   frameRateExtensionDenominator);

        setProfileAndLevel(profile, level);
    }
    
    /**
     * Creates a new sequence_extension() header with the given parameters.
     * 
     * It is assumed by this constructor that the <code>profile_level_escape_bit</code>
     * field is set.
     * 
     * @param profileAndLevel The special profile-level combination to declare
     * @param progressiveSequence Whether the sequence is progressive
     * @param chromaFormat The chroma format of the sequence
     * @param horizontalSizeExtension Horizontal size extension declaration
     * @param verticalSizeExtension Vertical size extension declaration
     * @param bitRateExtension Bitrate extension declaration
     * @param vbvBufferSizeExtension VBV buffer size extension declaration
     * @param lowDelay Whether the sequence is low delay
     * @param frameRateExtensionNumerator Numerator of the frame rate extension
     * @param frameRateExtensionDenominator Denominator of the frame rate extension
     */
    public SequenceExtensionHeader(SpecialProfileAndLevel profileAndLevel,
                                   boolean progressiveSequence,
                                   ChromaFormat chromaFormat,
                                   int horizontalSizeExtension,
                                   int verticalSizeExtension,
                                   int bitRateExtension,
                                   int vbvBufferSizeExtension,
                                   boolean lowDelay,
                                   int frameRateExtensionNumerator,
                                   int frameRateExtensionDenominator) {

        commonInit(progressiveSequence,
                   chromaFormat,
                   horizontalSizeExtension,
                   verticalSizeExtension,
                   bitRateExtension,
                   vbvBufferSizeExtension,
                   lowDelay,
                   frameRateExtensionNumerator,
                   frameRateExtensionDenominator);

        // Stores the combination and sets hasSpecialProfileAndLevel to true; profile and level
        // stay null.
        setProfileAndLevel(profileAndLevel);
    }
    
    /**
     * Allocates the field objects and assigns their values through the public setters, so
     * constructor input takes the same path as later changes.
     */
    private void commonInit(boolean progressiveSequence,
                            ChromaFormat chromaFormat,
                            int horizontalSizeExtension,
                            int verticalSizeExtension,
                            int bitRateExtension,
                            int vbvBufferSizeExtension,
                            boolean lowDelay,
                            int frameRateExtensionNumerator,
                            int frameRateExtensionDenominator) {
        
        setProgressiveSequence(progressiveSequence);
        setChromaFormat(chromaFormat);
        
        // The field objects must exist before the setters below run, because each setter calls
        // setValue on them; the widths match the H.262 field sizes.
        this.horizontalSizeExtension = new UnsignedIntegerField(2);
        this.verticalSizeExtension = new UnsignedIntegerField(2);
        this.bitRateExtension = new UnsignedIntegerField(12);
        this.vbvBufferSizeExtension = new UnsignedIntegerField(8);
        
        setHorizontalSizeExtension  (horizontalSizeExtension);
        setVerticalSizeExtension    (verticalSizeExtension);
        setBitRateExtension         (bitRateExtension);
        setVBVBufferSizeExtension   (vbvBufferSizeExtension);
        setLowDelay                 (lowDelay);
        
        // The frame-rate fields follow the same order: allocate with widths 2 and 5, then assign.
        this.frameRateExtensionNumerator = new UnsignedIntegerField(2);
        this.frameRateExtensionDenominator = new UnsignedIntegerField(5);
        
        setFrameRateExtensionNumerator  (frameRateExtensionNumerator);
        setFrameRateExtensionDenominator(frameRateExtensionDenominator);
    }
    
    public boolean hasSpecialProfileAndLevel() {
        return hasSpecialProfileAndLevel;
    }
    
    /**
     * Profile and level only apply without the escape bit, so reading them after a special
     * combination was chosen throws IllegalStateException rather than returning a stale or null
     * value.
     */
    public Profile getProfile() {
        if (hasSpecialProfileAndLevel) {
            throw new IllegalStateException("Header specifies a special profile-level combination");
        }

        return profile;
    }
    
    public Level getLevel() {
        if (hasSpecialProfileAndLevel) {
            throw new IllegalStateException("Header specifies a special profile-level combination");
        }
        
        return level;
    }
    
    /**
     * The mirror check: throws unless the special form is active.
     */
    public SpecialProfileAndLevel getSpecialProfileAndLevel() {
        if (!hasSpecialProfileAndLevel) {
            throw new IllegalStateException("Header doesn't specify a special profile-level combination");
        }
        
        return specialProfileAndLevel;
    }
    
    /**
     * Switching form only flips the flag and does not clear the stored special combination; the
     * getters and writeTo consult the flag first.
     */
    public void setProfileAndLevel(Profile profile, Level level) {
        this.profile = profile;
        this.level = level;
        this.hasSpecialProfileAndLevel = false;
    }
    
    /**
     * Setting the flag makes writeTo emit the escape bit and the 7-bit code; profile and level are
     * left as they were.
     */
    public void setProfileAndLevel(SpecialProfileAndLevel specialProfileAndLevel) {
        this.specialProfileAndLevel = specialProfileAndLevel;
        this.hasSpecialProfileAndLevel = true;
    }
    
    public boolean isProgressiveSequence() {
        return progressiveSequence;
    }

    public void setProgressiveSequence(boolean progressiveSequence) {
        this.progressiveSequence = progressiveSequence;
    }

    public ChromaFormat getChromaFormat() {
        return chromaFormat;
    }

    public void setChromaFormat(ChromaFormat chromaFormat) {
        this.chromaFormat = chromaFormat;
    }

    /**
     * Getters return the field's long value; setters pass the int straight to setValue on the
     * matching field.
     */
    public long getHorizontalSizeExtension() {
        return horizontalSizeExtension.getValue();
    }

    public void setHorizontalSizeExtension(int horizontalSizeExtension) {
        this.horizontalSizeExtension.setValue(horizontalSizeExtension);
    }

    public long getVerticalSizeExtension() {
        return verticalSizeExtension.getValue();
    }

    public void setVerticalSizeExtension(int verticalSizeExtension) {
        this.verticalSizeExtension.setValue(verticalSizeExtension);
    }

    public long getBitRateExtension() {
        return bitRateExtension.getValue();
    }

    public void setBitRateExtension(int bitRateExtension) {
        this.bitRateExtension.setValue(bitRateExtension);
    }

    public long getVBVBufferSizeExtension() {
        return vbvBufferSizeExtension.getValue();
    }

    public void setVBVBufferSizeExtension(int vbvBufferSizeExtension) {
        this.vbvBufferSizeExtension.setValue(vbvBufferSizeExtension);
    }

    public boolean isLowDelay() {
        return lowDelay;
    }

    public void setLowDelay(boolean lowDelay) {
        this.lowDelay = lowDelay;
    }

    public long getFrameRateExtensionNumerator() {
        return frameRateExtensionNumerator.getValue();
    }

    public void setFrameRateExtensionNumerator(int frameRateExtensionNumerator) {
        this.frameRateExtensionNumerator.setValue(frameRateExtensionNumerator);
    }

    public long getFrameRateExtensionDenominator() {
        return frameRateExtensionDenominator.getValue();
    }

    public void setFrameRateExtensionDenominator(int frameRateExtensionDenominator) {
        this.frameRateExtensionDenominator.setValue(frameRateExtensionDenominator);
    }

    /**
     * Emits the header in H.262 bit order. After the identifier come 44 bits, using the widths set
     * in commonInit: the escape bit and 7 profile-level bits, then the progressive flag, 2 chroma,
     * 2+2 size, 12 bit rate, the marker, 8 VBV, low delay and 2+5 frame rate. Reordering these
     * writes breaks any parser that reads fixed positions.
     */
    public void writeTo(BitOutputStream stream) throws IOException {
        StartCode.EXTENSION.writeTo(stream);
        ExtensionHeaderIdentifier.SEQUENCE.writeTo(stream);
        
        // The escape bit comes first: either 1 followed by the 7-bit combined code, or 0 followed
        // by the 3-bit profile and 4-bit level. Both branches therefore write 8 bits.
        if (hasSpecialProfileAndLevel) {
            stream.writeBit(1);
            specialProfileAndLevel.writeTo(stream);
        } else {
            stream.writeBit(0);
            profile.writeTo(stream);
            level.writeTo(stream);
        }
        
        // Booleans become single bits, 1 for true.
        stream.writeBit(progressiveSequence ? 1 : 0);
        chromaFormat.writeTo(stream);
        horizontalSizeExtension.writeTo(stream);
        verticalSizeExtension.writeTo(stream);
        bitRateExtension.writeTo(stream);
        // H.262 requires a 1 between the bit-rate and VBV extensions, which stops a long run of
        // zeros from imitating a start code prefix.
        stream.writeBit(1); // marker bit
        vbvBufferSizeExtension.writeTo(stream);
        stream.writeBit(lowDelay ? 1 : 0);
        frameRateExtensionNumerator.writeTo(stream);
        frameRateExtensionDenominator.writeTo(stream);
    }

}
