package fi.alrezo.cs.ohtu.mpeg2.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A class writing bits to an OutputStream.
 * Can write high bit first or low bit first.
 */
public class BitOutputStream {

    /**
     * Two possible bit orders to write bits into an OutputStream.
     */
    public static enum BitOrder {
        /**
         * Most significant bit (ie the bit with the largest value) is written
         * first.
         */
        MOST_SIGNIFICANT_FIRST    (1 << (Byte.SIZE - 1),     -1),
        /**
         * Least significant bit (ie the bit with the smallest value) is
         * written first.
         */
        LEAST_SIGNIFICANT_FIRST   (1,                       1);
        
        /**
         * Used internally to know initial positioning.
         */
        private final int initial;
        /**
         * Used internally to know how to shift the current bit.
         */
        private final int shift;
        
        /**
         * Used internally to get the initial positioning.
         */
        int getInitial() {
            return initial;
        }
        /**
         * Used internally to get the shift direction and multiplication.
         */
        int getShift() {
            return shift;
        }
        
        BitOrder(int initial, int shift) {
            this.initial = initial;
            this.shift = shift;
        }
    }
    
    private OutputStream os;
    private BitOrder order;
    private int bitLocation;
    private int bitNumber;
    private byte currentByte;
    private boolean closed;
    
    /**
     * Construct a new BitOutputStream to write bits into the given OutputStream
     * in the given bit order.
     */
    public BitOutputStream(OutputStream os, BitOrder order) {
        this.os = os;
        this.order = order;
        // bitLocation is the mask of the next bit inside currentByte: 0x80 moving right, or 0x01
        // moving left.
        this.bitLocation = order.getInitial();
        this.bitNumber = 0;
        this.currentByte = 0;
        closed = false;
    }
    
    /**
     * Write a single bit.
     * The bit must be a 0 or 1, but this is not checked for by this method!
     * This method has no default error correction either, but can throw
     * an IOException if the underlying OutputStream is throwing when written
     * to as is told in the OutputStream contract that it should in those
     * cases.
     */
    public void writeBit(int bitToWrite) throws IOException {
        if (closed) {
            throw new IOException("Tried to write data to a closed bit stream");
        }
        
        if (bitToWrite != 0) {
            // A bit set in position 0x80 makes currentByte negative, but OutputStream.write keeps
            // only the low eight bits, so the byte comes out as intended.
            currentByte |= bitLocation;
        }
        
        // The sign of shift selects the direction; an unsigned right shift keeps 0x80 from
        // sign-extending.
        if (order.getShift() >= 0) {
            bitLocation = bitLocation << order.getShift();
        } else {
            bitLocation = bitLocation >>> (-order.getShift());
        }
        
        bitNumber++;
        // After eight bits the byte is emitted and the mask restarts, so a partial byte stays
        // buffered until enough bits or byteAlign fill it.
        if (bitNumber >= 8) {
            bitLocation = order.getInitial();
            bitNumber = 0;
            os.write(currentByte);
            currentByte = 0;
        }
    }
    
    /**
     * Write an array of bits.
     * @see BitOutputStream.writeBit
     */
    public void writeBits(int[] bits) throws IOException {
        for (int bit : bits) {
            writeBit(bit);
        }
    }
    
    /**
     * Write the lowest bits of a number.
     * Requests writeRangeBits(value, bitCount, 0)
     * @see BitOutputStream.writeRangeBits
     */
    public void writeLowBits(long value, int bitCount) throws IOException {
        writeRangeBits(value, bitCount, 0);
    }
    
    /**
     * Write a range of bits of a number to the stream.
     */
    public void writeRangeBits(long value, int oneHigherBit, int lowBit) throws IOException {
        // Out-of-range bounds are clamped rather than rejected; a low bound above the high one
        // writes nothing.
        if (lowBit < 0) {
            lowBit = 0;
        }
        if (oneHigherBit > 64) {
            oneHigherBit = 64;
        }
        if (lowBit > oneHigherBit) {
            oneHigherBit = lowBit;
        }
        for (int i = oneHigherBit - 1; i >= lowBit; i--) {
            long bitLocation = 1l << i;
            if ((value & bitLocation) != 0l) {
                writeBit(1);
            } else {
                writeBit(0);
            }
        }
    }
    
    /**
     * Note: This is not byte aligned!
     * Simply calls writeLowBits(byteToWrite, Byte.SIZE)
     * @see BitOutputStream.writeLowBits
     */
    public void writeByte(byte byteToWrite) throws IOException {
        // The byte is widened to a long with sign extension, but only the low eight bits are
        // written, so negative bytes come out correctly.
        writeLowBits(byteToWrite, Byte.SIZE);
    }
    
    /**
     * Byte align the stream by writing bit 0 until we are byte aligned.
     */
    public void byteAlign() throws IOException {
        // Pads the partial byte with zeros; with nothing pending it writes nothing.
        while (bitNumber != 0) {
            writeBit(0);
        }
    }
    
    /**
     * Calls flush method of the underlying OutputStream.
     */
    public void flush() throws IOException {
        os.flush();
    }
    
    /**
     * Close the stream.
     * Writes the last bits to the underlying OutputStream, closes the
     * underlying OutputStream and sets the BitOutputStream to closed state
     * wherein the writing methods throw an IOException alerting about writing
     * to a closed stream.
     */
    public void close() throws IOException {
        // Padding first flushes the buffered partial byte; without it up to seven trailing bits
        // would be lost.
        byteAlign();
        os.close();
        closed = true;
    }
}
