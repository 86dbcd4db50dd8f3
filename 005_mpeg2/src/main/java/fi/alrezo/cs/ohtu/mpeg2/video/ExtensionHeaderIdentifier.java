/*
 * Maps each extension kind to a fixed numeric identifier and writes it as a four-bit field, most
 * significant bit first, through BitOutputStream.writeLowBits.
 */
package fi.alrezo.cs.ohtu.mpeg2.video;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;

public enum ExtensionHeaderIdentifier {
    SEQUENCE                                (0x01),
    SEQUENCE_DISPLAY                        (0x02),
    QUANTIZATION_MATRIX                     (0x03),
    COPYRIGHT                               (0x04),
    SEQUENCE_SCALABILITY                    (0x05),
    PICTURE_DISPLAY                         (0x07),
    PICTURE_CODING                          (0x08),
    PICTURE_SPATIAL_SCALABILITY             (0x09),
    PICTURE_TEMPORAL_SCALABILITY            (0x0a),
    CAMERA_PARAMETERS                       (0x0b),
    ITU_T                                   (0x0c);
    
    private int encodedValue;
    
    public void writeTo(BitOutputStream stream) throws IOException {
        // Four bits hold every listed value, the largest being 0x0c, so ITU_T is written as 1100
        // and no value is cut short.
        stream.writeLowBits(encodedValue, 4);
    }

    private ExtensionHeaderIdentifier(int encodedValue) {
        this.encodedValue = encodedValue;
    }
}
