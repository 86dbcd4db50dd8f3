package fi.alrezo.cs.ohtu.mpeg2.util;

import java.io.IOException;

/**
 *      Start codes for which there are symbolic names. They are listed here
 * together with the names that are used to refer to them in the standard.
 */
public class StartCode {

    /**
     * picture_start_code
     * Appears immediately before the start of the coded  representation of each
     * picture in coding  order.
     */
    public static final StartCode PICTURE = new StartCode(0x00);
    
    /**
     * The range of values [0x01..0xaf] refer to the slice vertical position.
     * Call this method to get the slice start codes between different vertical
     * positions.
     */
    public static StartCode slice(int verticalPosition) {
        // Value 0 is the picture start code and 0xb0 upward are other codes, so slice positions
        // are limited to 1..175.
        if (1 <= verticalPosition && verticalPosition <= 0xaf) {
            return new StartCode(verticalPosition);
        } else {
            throw new IllegalArgumentException("Argument verticalPosition must"
                    + " be in range [1,175]");
        }
    }

    /**
     * user_data_start_code
     * Permitted to appear before the first slice header in a group of pictures header,
     * or in a picture header, or in a picture coding extension.  It shall not appear
     * anywhere else.
     */
    public static final StartCode USER_DATA = new StartCode(0xb2);

    /**
     * sequence_header_code
     */
    public static final StartCode SEQUENCE_HEADER = new StartCode(0xb3);

    /**
     * sequence_error_code
     * Shall not appear at the end of a group of pictures or at the end of a video sequence.
     * If they encounter a sequence_error_code, decoders should use the next sequence header
     * to re-connect video. Only the first will be followed by a sequence_header().
     */
    public static final StartCode SEQUENCE_ERROR = new StartCode(0xb4);

    /**
     * extension_start_code
     * Shall appear only where this specification allows.
     */
    public static final StartCode EXTENSION = new StartCode(0xb5);

    /**
     * sequence_end_code
     * Terminates  the video sequence (note that a sequence_end_code could be followed
     * by another sequence header and sequence extension, which would imply a repeat
     * sequence with different parameters).
     */
    public static final StartCode SEQUENCE_END = new StartCode(0xb7);

    /**
     * group_start_code
     */
    public static final StartCode GROUP_HEADER = new StartCode(0xb8);

    public static final StartCode PS_END = new StartCode(0xb9);

    public static final StartCode PACK = new StartCode(0xba);

    public static final StartCode PS_SYSTEM_HEADER = new StartCode(0xbb);
    
    private int encodedValue;
    
    /**
     * Aligns to a byte, then writes the 24-bit prefix 0x000001 followed by the 8-bit code, so
     * every start code is 32 bits on a byte boundary.
     */
    public void writeTo(BitOutputStream stream) throws IOException {
        stream.byteAlign();
        for (int i = 0; i < 23; i++) stream.writeBit(0);
        stream.writeBit(1);
        stream.writeLowBits(encodedValue, 8);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StartCode) {
            StartCode another = (StartCode) obj;
            if (this.encodedValue == another.encodedValue) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // The code value is unique per start code, so it serves directly as the hash and agrees
        // with equals.
        return encodedValue;
    }

    private StartCode(int encodedValue) {
        this.encodedValue = encodedValue;
    }

}
