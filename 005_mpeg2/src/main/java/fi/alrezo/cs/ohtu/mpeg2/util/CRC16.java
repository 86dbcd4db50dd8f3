package fi.alrezo.cs.ohtu.mpeg2.util;

import java.util.zip.Checksum;

/**
 * A class implementing a Cyclic Redundancy Check (CRC) with 16-bit remainder
 * with the standard polynomial (X**16 + X**15 + X**2 + 1) needed in the MPEG-2
 * audio layer-II format.
 */
public class CRC16 implements Checksum {
    
    /**
     * 0xa001 is 0x8005 bit-reversed, matching the right-shifting, low-bit-first register below.
     */
    private static final int CRC16_POLY = 0xa001;
    
    private int reg;
    
    public CRC16() {
        reset();
    }
    
    @Override
    public long getValue() {
        // Masks to 16 bits, since reg is an int.
        return reg & 0xffff;
    }
    
    @Override
    public void reset() {
        reg = 0;
    }
    
    @Override
    public void update(byte[] b, int off, int len) {
        for (int i = off; i < off + len; i++) {
            update(b[i]);
        }
    }

    /**
     * Updates the checksum with the given byte array bytes.
     */
    public void update(byte[] b) {
        update(b, 0, b.length);
    }
    
    /**
     * Updates the checksum with the given int value as a byte.
     * All eight bits of the b are used, unlike in other methods
     * included in the InputStream contract!
     */
    @Override
    public void update(int b) {
        updateBits(b, Byte.SIZE);
    }
    
    /**
     * Updates a single bit to the checksum.
     * Any non-zero b is treated as a single '1' bit.
     */
    public void updateBit(int b) {
        // The incoming bit is XORed into the low end of the register before the shift.
        reg ^= (b != 0) ? 0x0001 : 0x0000;
        
        reg = ((reg & 0x0001) != 0) ?
                ((reg >>> 1) ^ CRC16_POLY) : (reg >>> 1);
    }
    
    /**
     * Updates bits number of bits of word to the checksum.
     * Bits up to and including bits-1st bits of the word are used and the
     * lower order bits are used first.
     */
    public void updateBits(int word, int bits) {
        // Low bit first: word 0b10 with bits 2 feeds 0 and then 1.
        for (int i = 0; i < bits; i++) {
            updateBit(word & 0x01);
            word = word >>> 1;
        }
    }
}
