/*
 * Checks CRC16 against the standard check string. It also shows that updateBits feeds fields most
 * significant bit first, so fields split at any point give the same result as whole bytes.
 */
package fi.alrezo.cs.ohtu.mpeg2.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CRC16Test {

	/** MPEG audio's CRC (polynomial 0x8005, start 0xffff, high bit first): check value 0xaee7. */
	@Test
	public void computesTheMpegAudioChecksum() {
		CRC16 crc=new CRC16();
		crc.update("123456789".getBytes(StandardCharsets.US_ASCII));
		assertEquals(0xaee7,crc.getValue());
	}

	@Test
	public void feedsFieldsHighBitFirst() {
		CRC16 bytes=new CRC16();
		bytes.update(0xa5);
		CRC16 fields=new CRC16();
		// 101 followed by 00101 gives the bits 10100101, which is 0xa5.
		fields.updateBits(0b101,3);
		fields.updateBits(0b00101,5);
		assertEquals(bytes.getValue(),fields.getValue());
		// reset returns the register to its start value 0xffff.
		fields.reset();
		assertEquals(0xffff,fields.getValue());
	}
}
