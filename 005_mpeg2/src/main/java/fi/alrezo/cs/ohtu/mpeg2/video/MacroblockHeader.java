package fi.alrezo.cs.ohtu.mpeg2.video;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.UnsignedIntegerField;

import java.io.IOException;

/**
 * A macroblock header as described by the MPEG-2 video standard.
 */
public class MacroblockHeader {
    
    // Mandatory fields
    private int addressIncrement = 1;

    // Optional fields
    private Integer motionType;
    private Boolean dctType;
    
    private UnsignedIntegerField quantizerScaleCode;
    
    
    /**
     * Returns the macro block address increment field.
     */
    public int getAddressIncrement() {
        return this.addressIncrement;
    }
    
    /**
     * Sets the macro block address increment field.
     * @param   addressIncrement    the new value
     */
    public void setAddressIncrement(int addressIncrement) {
        // Zero and negative values are rejected because writeTo subtracts one and indexes a table
        // with the result. A value below one would produce a negative index.
        if (0 >= addressIncrement)
            throw new IllegalArgumentException("addressIncrement must be positive");
        
        this.addressIncrement = addressIncrement;
    }

    //// Motion type
    
    /**
     * Tells whether the header explicitly contains motion type.
     */
    public boolean hasMotionType() {
        return (this.motionType != null);
    }
    
    /**
     * Returns the motion type.
     * @return  the motion type
     * @throws  IllegalStateException   if no motion type is present
     */
    public int getMotionType() {
        if (!hasMotionType())
            throw new IllegalStateException("No motion type present!");

        return motionType.intValue();
    }
    /**
     * Sets the motion type.
     * 
     * @param   motionType  the motion type in {1, 2, 3}
     * @throws  IllegalArgumentException  if an invalid motionType is used
     */
    public void setMotionType(int motionType) {
        if (1 > motionType || motionType > 3) throw
            new IllegalArgumentException("motionType must be in {1, 2, 3}");
        
        // A null motion type means the field is absent, and writeTo then leaves it out of the
        // stream.
        this.motionType = new Integer(motionType);
    }
    
    /**
     * Removes the motion type from the header.
     */
    public void unsetMotionType() {
        this.motionType = null;
    }

    
    //// DCT type
    
    /**
     * Tells whether the header explicitly contains DCT type.
     */
    public boolean hasDCTType() {
        return (this.dctType != null);
    }

    /**
     * Tells whether the DCT type is field. Same as !isDCTTypeFrame().
     */
    public boolean isDCTTypeField() {
        if (!hasDCTType())
            throw new IllegalStateException("No DCT type present!");
        
        // True means field DCT and false means frame DCT. A null value means the bit is not
        // written at all.
        return dctType.booleanValue();
    }
    
    /**
     * Tells whether the DCT type is frame. Same as !isDCTTypeField().
     */
    public boolean isDCTTypeFrame() {
        return !isDCTTypeField();
    }
    
    /**
     * Sets the DCT type to field.
     */
    public void setDCTTypeField() {
        this.dctType = new Boolean(true);
    }
    
    /**
     * Sets the DCT type to frame.
     */
    public void setDCTTypeFrame() {
        this.dctType = new Boolean(false);
    }
    
    /**
     * Removes the DCT type from the header.
     */
    public void unsetDCTType() {
        this.dctType = null;
    }

    
    //// Quantizer Scale Code (override)
    
    /**
     * Tells whether the header explicitly contains a 
     * quantizerScaleCode.
     */
    public boolean hasQuantizerScaleCode() {
        return  (quantizerScaleCode != null);
    }
    
    /**
     * Gets the quantizerScaleCode value.
     */
    public int getQuantizerScaleCode() {
        if (!hasQuantizerScaleCode())
            throw new IllegalStateException("No override quantizer scale code present!");
        
        return (int)quantizerScaleCode.getValue();
    }

    /**
     * Sets the quantizerScaleCode value.
     * @param   quantizerScaleCode  the new value
     */
    public void setQuantizerScaleCode(int quantizerScaleCode) {
        // The value is stored as a 5-bit unsigned field and takes up exactly five bits when
        // written.
        this.quantizerScaleCode = new UnsignedIntegerField(5, quantizerScaleCode);
    }
    
    /**
     * Removes the quantizerScaleCode (and thus overriding
     * of the default value) from the header.
     */
    public void unsetQuantizerScaleCode() {
        this.quantizerScaleCode = null;
    }
    

    /**
     * Prints the macro block header to the bit stream. The 
     * macro block type is passed on as the second parameter.
     * 
     * @param   stream  the bit stream where printing is done
     * @param   macroblockType  the code for the macro block type
     * @throws  IOException if an I/O error is encountered
     */
    public void writeTo(BitOutputStream stream, int[] macroblockType) throws IOException {
        // Each escape code covers 33 of the increment, and (addressIncrement - 1) / 33 counts
        // them. For example, an increment of 70 gives two escapes, since 69 / 33 = 2.
        for (int i = 0; i < (addressIncrement - 1) / 33; ++i)
            stream.writeBits(VLCTables.MACROBLOCK_ADDRESS_INCREMENT_ESCAPE);

        // The remainder picks the final code, so 70 uses index 69 % 33 = 3. Together with the
        // escapes above, this means any positive increment can be encoded.
        stream.writeBits(VLCTables.MACROBLOCK_ADDRESS_INCREMENT[((addressIncrement - 1) % 33)]);
        
        // The caller supplies the macroblock type code, and it must come right after the address
        // increment and before the optional fields.
        stream.writeBits(macroblockType);
        
        // The optional fields go out in the fixed order motion type, DCT type, quantizer scale
        // code. Each one is written only when it has been set, so leaving one unset drops its bits
        // from the stream altogether.
        if (hasMotionType())
            stream.writeLowBits(motionType, 2);
        
        if (hasDCTType())
            stream.writeBit(isDCTTypeField() ? 1 : 0);
        
        if (hasQuantizerScaleCode())
            this.quantizerScaleCode.writeTo(stream);
    }
    
}
