/*
 * Checks the program stream muxer end to end by parsing its output with PSReader. It covers the
 * bundled example's packs, system header, video and MP2 audio payloads and their timestamps, plus
 * a variable rate stream built by hand from a delayed audio stream. exampleStream renders the
 * example into memory, and each test that needs it calls it again.
 */
package fi.alrezo.cs.ohtu.mpeg2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fi.alrezo.cs.ohtu.mpeg2.audio.AudioEncoder;
import fi.alrezo.cs.ohtu.mpeg2.audio.mpa.MP2Encoder;
import fi.alrezo.cs.ohtu.mpeg2.example.ToneAndPicture;
import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.StartCode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class ProgramStreamMuxerTest {

	private static byte[] exampleStream() throws Exception {
		ByteArrayOutputStream bytes=new ByteArrayOutputStream();
		BitOutputStream out=new BitOutputStream(bytes,BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST);
		ToneAndPicture.write(out);
		out.close();
		return bytes.toByteArray();
	}

	/** The example muxes one picture and a second of audio into 2048-byte chunks and ends. */
	@Test(timeout=20000)
	public void muxesAudioAndVideoIntoPacks() throws Exception {
		byte[] ps=exampleStream();
		// Every pack is 2048 bytes and the 4-byte end code follows them, so n packs make a stream
		// 2048n+4 bytes long.
		assertEquals(0,(ps.length-4)%2048);

		PSReader reader=new PSReader(ps);
		assertTrue(reader.endCode);
		assertTrue(reader.packs>0);
		assertEquals(1,reader.systemHeaders);

		byte[] video=reader.payload(0xe0);
		// The video opens with a sequence header start code. Its next three bytes hold the 12-bit
		// width and height, 0x0b0 and 0x090, so 176 by 144.
		assertArrayEquals(new byte[] { 0, 0, 1, (byte)0xb3, 0x0b, 0x00, (byte)0x90 },Arrays.copyOf(video,7));
		// The video must end with the sequence end code, so the last video packet carries the tail
		// of the stream.
		assertArrayEquals(new byte[] { 0, 0, 1, (byte)0xb7 },Arrays.copyOfRange(video,video.length-4,video.length));

		// 42 frames of 1152 samples, 384 bytes each at 128 kbit/s and 48 kHz.
		byte[] audio=reader.payload(0xc0);
		assertEquals(42*384,audio.length);
		// Each 384-byte step must begin a frame: 0xff 0xfd is the 12-bit sync word followed by ID
		// bit 1, layer bits 10 and protection bit 1. Any padding or misplaced byte breaks the run.
		for(int i=0;i<audio.length;i+=384) {
			assertEquals((byte)0xff,audio[i]);
			assertEquals((byte)0xfd,audio[i+1]);
		}
	}

	/** A variable rate stream whose first unit is due after 2 s still opens with a pack and system header. */
	@Test(timeout=20000)
	public void variableRateStreamStartsWithPackAndSystemHeader() throws Exception {
		ByteArrayOutputStream bytes=new ByteArrayOutputStream();
		BitOutputStream out=new BitOutputStream(bytes,BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST);
		ProgramStreamMuxer muxer=new ProgramStreamMuxer(out,1000000);
		muxer.setFixedRate(false);
		// 2*90000 ticks of the 90 kHz clock put the first audio unit 2 s into the stream.
		AudioStream audio=new AudioStream(2*90000);
		muxer.addStream(audio.getPacketizer(0));
		MP2Encoder encoder=new MP2Encoder(AudioEncoder.Mode.STEREO,AudioEncoder.SampleRate.SRATE_48000);
		int n=encoder.getSampleFrameSize();
		for(int frame=0;frame<10;frame++) {
			double[][] samples=new double[2][n];
			for(int i=0;i<n;i++)
				samples[0][i]=samples[1][i]=0.5*Math.sin(2*Math.PI*440*(frame*n+i)/48000.0);
			audio.write(encoder.encode(samples));
		}
		audio.close();
		// The test appends the end code itself after closing the audio stream, so the last bytes
		// PSReader sees are 0xb9.
		StartCode.PS_END.writeTo(out);
		out.close();

		byte[] ps=bytes.toByteArray();
		// Even with the 2 s delay, the output must start with a pack start code and not with audio
		// data.
		assertArrayEquals(new byte[] { 0, 0, 1, (byte)0xba },Arrays.copyOf(ps,4));
		PSReader reader=new PSReader(ps);
		assertEquals(1,reader.systemHeaders);
		// Ten frames of 384 bytes each, so no audio is lost or duplicated.
		assertEquals(10*384,reader.payload(0xc0).length);
	}

	/** Each stream's first packet carries its PTS; both start at the same muxer delay. */
	@Test(timeout=20000)
	public void stampsPacketsWithPresentationTimes() throws Exception {
		PSReader reader=new PSReader(exampleStream());
		long audioPts=reader.first(0xc0).pts;
		// PSReader gives -1 when a packet has no PTS, so a positive value shows that the first
		// audio packet was stamped.
		assertTrue(audioPts>0);
		assertEquals(audioPts,reader.first(0xe0).pts);
		long last=-1;
		for(PSReader.Packet p : reader.packets)
			if(p.id==0xc0 && p.pts>=0) {
				assertTrue(p.pts>last);
				// 1152 samples at 48 kHz are 2160 ticks.
				assertEquals(0,(p.pts-audioPts)%2160);
				last=p.pts;
			}
		// Fails a stream in which only the first audio packet carries a PTS.
		assertTrue(last>audioPts);
	}
}
