package fi.alrezo.cs.ohtu.mpeg2.util;

import java.util.zip.Checksum;

/**
 * A class implementing a Cyclic Redundancy Check (CRC) with 16-bit remainder
 * with the standard polynomial (X**16 + X**15 + X**2 + 1) needed in the MPEG-2
 * audio layer-II format.
 */
public class CRC16 implements Checksum {
    
    /**
     * 0x8005 for the left-shifting, high-bit-first register below; it starts from 0xffff as MPEG
     * audio requires.
     */
    private static final int CRC16_POLY = 0x8005;
    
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
        reg = 0xffff;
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
        // The incoming bit is compared with the top bit of the register before the shift.
        boolean feedback = ((reg & 0x8000) != 0) != (b != 0);
        reg = (reg << 1) & 0xffff;
        if (feedback)
            reg ^= CRC16_POLY;
    }
    
    /**
     * Updates bits number of bits of word to the checksum.
     * Bits up to and including bits-1st bits of the word are used and the
     * higher order bits are used first, as they are written to the stream.
     */
    public void updateBits(int word, int bits) {
        // High bit first: word 0b10 with bits 2 feeds 1 and then 0.
        for (int i = bits - 1; i >= 0; i--) {
            updateBit((word >>> i) & 0x01);
        }
    }
}
