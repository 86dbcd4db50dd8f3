package fi.alrezo.cs.ohtu.mpeg2.video;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.StartCode;
import fi.alrezo.cs.ohtu.mpeg2.util.UnsignedIntegerField;

import java.io.IOException;
import java.util.EnumSet;

/**
 * Keeps track of picture coding extension headers.
 * The details on the fields are documented in MPEG-2 sect. 6.3.11.
 */
public class PictureCodingExtensionHeader {

    UnsignedIntegerField[] fCodes;
    UnsignedIntegerField intraDCPrecision;
    FrameStructure frameStructure;
    EnumSet<Flag> flags;
    boolean composite;


    /**
     * Each constant packs the 2-bit picture structure value together with the top-field-first,
     * repeat-first-field and progressive flags.
     */
    public enum FrameStructure {
        // Value, TFF, RFF, Progressive
        TOP(0x1, false, false, false),
        BOTTOM(0x2, false, false, false),
        FRAME_BOTTOM_FIRST_NO_REPEAT(0x3, false, false, false),
        FRAME_TOP_FIRST_NO_REPEAT(0x3, true, false, false),
        FRAME_BOTTOM_FIRST_NO_REPEAT_PROGRESSIVE(0x3, false, false, true),
        FRAME_TOP_FIRST_NO_REPEAT_PROGRESSIVE(0x3, true, false, true),
        FRAME_BOTTOM_FIRST_REPEAT(0x3, false, true, true),
        FRAME_TOP_FIRST_REPEAT(0x3, true, true, true),
        ;

        private UnsignedIntegerField pictureStructure;
        private boolean topFieldFirst;
        private boolean repeatFirstField;
        private boolean progressive;

        public void writePictureStructureTo(BitOutputStream stream) throws IOException {
            pictureStructure.writeTo(stream);
        }

        public void writeTFFTo(BitOutputStream stream) throws IOException {
            stream.writeBit(topFieldFirst ? 1 : 0);
        }

        public void writeProgressiveTo(BitOutputStream stream) throws IOException {
            stream.writeBit(progressive ? 1 : 0);
        }

        public void writeRFFTo(BitOutputStream stream) throws IOException {
            stream.writeBit(repeatFirstField ? 1 : 0);
        }

        /**
         * Tells whether the frame prediction and DCT bit can be set
         * with this frame structure.
         */
        boolean canSpecifyFramePredictionAndDCT() {
            // This depends on declaration order. Only FRAME_BOTTOM_FIRST_NO_REPEAT and the
            // constants declared after it return true, so reordering or inserting constants
            // changes the result.
            if (this.ordinal() >= FRAME_BOTTOM_FIRST_NO_REPEAT.ordinal())
                return true;
            else
                return false;
        }

        /**
         * Tells whether the Chroma format can be specified as 
         * progressive 4:2:0 with this frame structure (only possible
         * with progressive frames).
         */
        boolean canSpecifyChromaFormat420() {
            return this.progressive;
        }

        FrameStructure(int structureValue, boolean topFieldFirst, boolean repeatFirstField, boolean progressive) {
            this.pictureStructure = new UnsignedIntegerField(2, structureValue);
            this.topFieldFirst    = topFieldFirst;
            this.repeatFirstField = repeatFirstField;
            this.progressive      = progressive;
        }
    }

    public enum Flag {
        FRAME_PREDICTION_AND_DCT,
        CONCEALMENT_MOTION_VECTORS,
        NON_LINEAR_QUANTISER_SCALE,
        ALTERNATE_INTRA_VLC,
        ALTERNATE_SCAN_PATTERN,
        CHROMA_FORMAT_420,
    }


    /**
     * Creates a new header with the given properties.
     * @param   fCodes  the F codes to use (always four) with values in [1..9] or 15
     * @param   intraDCPrecision    the precision of intra DC coefficients in range [8..11]
     * @param   frameStructure  the field interlacing and display properties
     * @param   flags   the flags to set
     */
    public PictureCodingExtensionHeader(int[] fCodes, int intraDCPrecision, FrameStructure frameStructure, EnumSet<Flag> flags) {
        // The four fields are made before setFCodes runs, because setFCodes writes into them and
        // does not create them.
        this.fCodes = new UnsignedIntegerField[4];
        
        for (int i = 0; i < this.fCodes.length; ++i)
            this.fCodes[i] = new UnsignedIntegerField(4);

        setFCodes(fCodes);
        
        this.intraDCPrecision = new UnsignedIntegerField(2);
        setIntraDCPrecision(intraDCPrecision);

        this.frameStructure = frameStructure;
        this.flags = flags;
        this.composite = false;
    }


    /**
     * Gets the F codes.
     * @return F codes (always four in len)
     */
    public int[] getFCodes() {
        int[] result = new int[this.fCodes.length];

        for (int i = 0; i < this.fCodes.length; ++i)
            result[i] = (int)this.fCodes[i].getValue();

        return result;
    }

    /**
     * Sets the F codes of the header.
     * @param   newFCodes   the new F codes (always four)
     */
    public void setFCodes(int[] newFCodes) {
        // The length check comes before any field is updated. A bad value partway through the loop
        // still leaves the earlier codes changed.
        if (newFCodes.length != 4)
            throw new IllegalArgumentException("There must be 4 F codes");

        for (int i = 0; i < this.fCodes.length; ++i) {
            if ( !(0 < newFCodes[i] && newFCodes[i] < 10) &&
                    newFCodes[i] != 15)
                throw new IllegalArgumentException("F code number" +
                        i + "is not in range [1..9] and is not 15");

            this.fCodes[i].setValue(newFCodes[i]);
        }

    }


    public int getIntraDCPrecision() {
        // Precision is stored as an offset from 8 in two bits, so a stored value of 0..3 means
        // 8..11.
        return (int)intraDCPrecision.getValue() + 8;
    }

    /**
     * Sets the precision of intra DC coefficients.
     * @param   precision   the size in bits (range [8..11])
     */
    public void setIntraDCPrecision(int precision) {
        if (!(8 <= precision && precision <= 11))
            throw new IllegalArgumentException("precision must be in range [8..11]");

        // For example, a precision of 10 is stored as 2.
        intraDCPrecision.setValue(precision - 8);
    }


    public FrameStructure getFrameStructure() {
        return this.frameStructure;
    }

    public void setFrameStructure(FrameStructure frameStructure) {
        this.frameStructure = frameStructure;
    }

    /**
     * Gets the set of active flags for the header.
     * @return  the active flags
     */
    public EnumSet<Flag> getFlags() {
        // The set itself is returned and stored without a copy, so changes made by the caller are
        // seen when writing.
        return this.flags;
    }

    /**
     * Sets the set of active flags.
     * @param   flags   the new flags
     */
    public void setFlags(EnumSet<Flag> flags) {
        this.flags = flags;
    }


    /**
     * Prints the picture coding extension header to a bit stream.
     */
    public void writeTo(BitOutputStream stream) throws IOException {
        StartCode.EXTENSION.writeTo(stream);
        ExtensionHeaderIdentifier.PICTURE_CODING.writeTo(stream);
        
        for (UnsignedIntegerField field: fCodes)
            field.writeTo(stream);

        intraDCPrecision.writeTo(stream);

        this.frameStructure.writePictureStructureTo(stream);
        this.frameStructure.writeTFFTo(stream);

        // The frame-prediction-and-DCT flag is written as 0 when the frame structure does not
        // allow it, even if the flag is set.
        stream.writeBit((this.frameStructure.canSpecifyFramePredictionAndDCT() &&
                this.flags.contains(Flag.FRAME_PREDICTION_AND_DCT)) ? 1 : 0);

        stream.writeBit(this.flags.contains(Flag.CONCEALMENT_MOTION_VECTORS) ? 1 : 0);
        stream.writeBit(this.flags.contains(Flag.NON_LINEAR_QUANTISER_SCALE) ? 1 : 0);
        stream.writeBit(this.flags.contains(Flag.ALTERNATE_INTRA_VLC) ? 1 : 0);
        stream.writeBit(this.flags.contains(Flag.ALTERNATE_SCAN_PATTERN) ? 1 : 0);

        // The order of these bits is fixed by the stream format. The repeat-first-field bit goes
        // between the alternate scan bit and the chroma bit.
        this.frameStructure.writeRFFTo(stream);
        // The chroma 4:2:0 bit is forced to 0 unless the frame structure is progressive.
        stream.writeBit((this.frameStructure.canSpecifyChromaFormat420() &&
                this.flags.contains(Flag.CHROMA_FORMAT_420)) ? 1 : 0);
        this.frameStructure.writeProgressiveTo(stream);

        // composite is always false here, so this bit is always written as 0.
        if (this.composite)
            stream.writeBit(1);
        else stream.writeBit(0);
    }

}
