package fi.alrezo.cs.ohtu.mpeg2.video;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.StartCode;
import fi.alrezo.cs.ohtu.mpeg2.util.UnsignedIntegerField;

import java.io.IOException;

/**
 * The header used to store data on pictures in the stream.
 * The format is documented in MPEG-2 video standard 
 * sect. 6.2.1, 6.3.9.
 */
public class PictureHeader {
    UnsignedIntegerField temporalReference;
    CodingType codingType;
    UnsignedIntegerField vbvDelay;
    
    
    /**
     * The coding types of pictures.
     */
    public static enum CodingType {
        INTRA(1),
        PREDICTIVE(2),
        BIDIRECTIONALLY_PREDICTIVE(3),
        ;
        
        private UnsignedIntegerField field;
        
        public void writeTo(BitOutputStream stream) throws IOException {
            field.writeTo(stream);
        }
        
        CodingType(int value) {
            // The coding type is written as a 3-bit field holding 1, 2 or 3.
            this.field = new UnsignedIntegerField(3, value);
        }
    }
    
    /**
     * Creates a new picture header with the given values.
     * 
     * @param   temporalReference   the temporal reference of the picture
     *                              in range [0..1023]
     * @param   codingType  the coding type of the picture
     * @param   vbvDelay    the VBV delay in range [0..65535]
     */
    public PictureHeader(int temporalReference, CodingType codingType, int vbvDelay) {
        // A 10-bit field holds 0..1023, and a 16-bit field holds 0..65535.
        this.temporalReference = new UnsignedIntegerField(10, temporalReference);
        this.codingType = codingType;
        this.vbvDelay = new UnsignedIntegerField(16, vbvDelay);
    }
    
    // ## GETTERS and SETTERS ## //
    
    public long getTemporalReference() {
        return this.temporalReference.getValue();
    }
    
    public void setTemporalReference(int temporalReference) {
        this.temporalReference.setValue(temporalReference);
    }
    
    public CodingType getCodingType() {
        return this.codingType;
    }
    
    public void setCodingType(CodingType codingType) {
        this.codingType = codingType;
    }
    
    
    public long getVBVDelay() {
        return this.vbvDelay.getValue();
    }
    
    public void setVBVDelay(int vbvDelay) {
        this.vbvDelay.setValue(vbvDelay);
    }

    
    // ## Stream writer ## //
    
    /**
     * Used to print a picture header to a bit stream.
     */
    public void writeTo(BitOutputStream stream) throws IOException {
        StartCode.PICTURE.writeTo(stream);
        this.temporalReference.writeTo(stream);
        this.codingType.writeTo(stream);
        this.vbvDelay.writeTo(stream);
        
        // Intra pictures leave out the vector fields. P pictures write the forward fields, and B
        // pictures also write the backward fields.
        if (this.codingType != CodingType.INTRA) {
            stream.writeBit(0); // full_pel_forward_vector
            // These three ones follow full_pel_forward_vector, and the same pattern is written
            // after full_pel_backward_vector for B pictures.
            stream.writeBits(new int[] { 1, 1, 1 });
            
            if (this.codingType == CodingType.BIDIRECTIONALLY_PREDICTIVE) {
                stream.writeBit(0); // full_pel_backward_vector
                stream.writeBits(new int[] { 1, 1, 1 });
            }
        }
        
        // This bit closes the header and is always 0.
        stream.writeBit(0); // extra_bit_picture
    }
}
