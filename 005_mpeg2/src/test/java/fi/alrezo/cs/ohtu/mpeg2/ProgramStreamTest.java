/*
 * Writes raw bytes through a PES packetizing stream into a program stream with one active pack,
 * then reads them back with PSReader. It also checks that the audio and video packetizers accept
 * ids only up to their highest allowed value.
 */
package fi.alrezo.cs.ohtu.mpeg2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ProgramStreamTest {

	@Test
	public void packetizesBytesIntoAProgramStreamWithEndCode() throws Exception {
		ByteArrayOutputStream bytes=new ByteArrayOutputStream();
		ProgramStream ps=new ProgramStream(new BitOutputStream(bytes,BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST));
		ps.setActivePack(new Pack(0.0,2500));
		PESPacketizingOutputStream out=new PESPacketizingOutputStream(ps,StreamID.PRIVATE_1);
		// With at most 2000 payload bytes per packet, 5000 bytes split into 2000, 2000 and 1000,
		// hence three packets.
		out.setMaxPacketLength(2000);
		byte[] data=new byte[5000];
		for(int i=0;i<data.length;i++)
			data[i]=(byte)(i*7);
		out.write(data);
		out.close();

		PSReader reader=new PSReader(bytes.toByteArray());
		assertEquals(1,reader.packs);
		assertEquals(3,reader.packets.size());
		assertEquals(2000,reader.packets.get(0).payload.length);
		// 0xbd is the id the PRIVATE_1 packets carry, so joining them must give back the input
		// exactly.
		assertArrayEquals(data,reader.payload(0xbd));
		assertTrue(reader.endCode);
	}

	@Test
	public void packetizersTakeOnlyTheIdsStreamIDHas() {
		// 31 and 15 are the highest audio and video ids and must pass. 32 and 16 must be refused
		// with the allowed range in the message.
		new AudioStream().getPacketizer(31);
		new VideoStream().getPacketizer(15);
		try {
			new AudioStream().getPacketizer(32);
			throw new AssertionError("audio id 32 accepted");
		} catch(IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("0 to 31"));
		}
		try {
			new VideoStream().getPacketizer(16);
			throw new AssertionError("video id 16 accepted");
		} catch(IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("0 to 15"));
		}
	}
}
