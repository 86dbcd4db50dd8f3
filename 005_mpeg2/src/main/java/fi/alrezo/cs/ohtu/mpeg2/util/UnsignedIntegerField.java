package fi.alrezo.cs.ohtu.mpeg2.util;

import java.io.IOException;

/**
 * A class representing an unsigned integer with any width from 1 to
 * Long.SIZE - 1, which is apparently 63. The value of the unsigned integer
 * can be set through the constructor and setter method through a long value.
 */
public class UnsignedIntegerField {
    
    private final int minWidth;
    private final int maxWidth;
    
    private int width;
    private long value;

    /**
     * Creates a new unsigned integer with the value of zero and given bit
     * length.
     */
    public UnsignedIntegerField(int width) {
        this(width, 0l);
    }
    
    /**
     * Creates a new unsigned integer with the given bit length and value.
     * If the given value takes more bits than the given length, a
     * TooWideValueException is thrown.
     * A width of Long.SIZE bits is not supported, but Long.SIZE - 1 is.
     */
    public UnsignedIntegerField(int width, long value) {
        // With equal min and max widths the field always writes exactly width bits.
        this(width, width, value);
    }
    
    /**
     * Constructor where minimum number of bits is given.
     * The actual amount of bits is determined by the actual value, but this
     * class abstracts the caller from knowledge of it.
     */
    public UnsignedIntegerField(int minWidth, int maxWidth, long value) {
        // The widest field is 63 bits, so (1 << maxWidth) - 1 in setValue stays a valid positive
        // mask.
        if (maxWidth > (Long.SIZE - 1)) {
            throw new IllegalArgumentException("Only fields up to Long.SIZE - 1"
                    + " wide are supported");
        }
        if (maxWidth < minWidth) {
            throw new IllegalArgumentException("minWidth must be less or equal"
                    + " to maxWidth");
        }
        // Checked after the maxWidth checks, so a zero or negative maxWidth reports the min/max
        // ordering error first.
        if (minWidth < 1) {
            throw new IllegalArgumentException("Width must be longer than"
                    + " zero.");
        }
        this.maxWidth = maxWidth;
        this.minWidth = minWidth;
        setValue(value);
    }
    
    public int getMaxWidth() {
        return maxWidth;
    }
    
    public int getMinWidth() {
        return minWidth;
    }
    
    public long getValue() {
        return value;
    }

    /**
     * Sets the value to the number given.
     * The value must be representable as a field of the same bit length as
     * the UnsignedIntegerField currently has, or else a TooWideValueException
     * is thrown.
     */
    public void setValue(long newValue) {
        // maxWidth can never equal Long.SIZE here because the constructor rejects it, so the mask
        // is always computed.
        if (maxWidth != Long.SIZE) {
            long allowedMask = (1l << maxWidth) - 1;
        
            // Rejects bits above maxWidth, including a negative value whose sign bit is set.
            if ((newValue & ~allowedMask) != 0l) {
                throw new TooWideValueException();
            }
        }
        
        // The width is the position of the highest set bit, kept between minWidth and maxWidth.
        // With min 2, max 8 and value 5, the width is 3; with value 1 it stays 2.
        width = minWidth;
        for (int i = maxWidth; i >= minWidth; i--) {
            long bit = 1l << (i - 1);
            if ((bit & newValue) != 0l) {
                width = i;
                break;
            }
        }
        
        value = newValue;
    }
    
    /**
     * Writes the value to the stream bit by bit with the most significant
     * bit first.
     */
    public void writeTo(BitOutputStream stream) throws IOException {
        // Writes the current width, which for a variable-width field depends on the last value
        // set.
        stream.writeLowBits(value, width);
    }
}
