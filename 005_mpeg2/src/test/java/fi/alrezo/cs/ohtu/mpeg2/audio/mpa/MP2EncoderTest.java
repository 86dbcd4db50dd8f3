package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

import static org.junit.Assert.assertEquals;

import fi.alrezo.cs.ohtu.mpeg2.audio.AudioEncoder.Mode;
import fi.alrezo.cs.ohtu.mpeg2.audio.AudioEncoder.SampleRate;
import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class MP2EncoderTest {

	/**
	 * Each frame takes getSampleFrameSize samples per channel, and every channel gets the same
	 * signal. The sample index f*n+i keeps the sine's phase continuous across frame boundaries.
	 */
	private static byte[] encode(Mode mode,SampleRate fs,int bitrate,boolean crc,int frames) throws Exception {
		MP2Encoder encoder=new MP2Encoder(mode,fs);
		encoder.setBitrate(bitrate);
		encoder.setCRCProtection(crc);
		ByteArrayOutputStream bytes=new ByteArrayOutputStream();
		BitOutputStream out=new BitOutputStream(bytes,BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST);
		int n=encoder.getSampleFrameSize();
		for(int f=0;f<frames;f++) {
			double[][] samples=new double[mode.getChannels()][n];
			for(int ch=0;ch<samples.length;ch++)
				for(int i=0;i<n;i++)
					samples[ch][i]=0.5*Math.sin(2*Math.PI*440*(f*n+i)/fs.getRate());
			encoder.encode(samples).writeTo(out);
		}
		out.close();
		return bytes.toByteArray();
	}

	/** Reads bits most significant first. */
	private static class Bits {
		final byte[] data;
		int pos;

		/**
		 * The cursor counts bits, so a byte offset is multiplied by 8. Reading past the end of the
		 * array throws.
		 */
		Bits(byte[] data,int bytePos) {
			this.data=data;
			this.pos=bytePos*8;
		}

		int read(int n) {
			int v=0;
			for(int i=0;i<n;i++,pos++)
				v=(v<<1)|((data[pos/8]>>(7-pos%8))&1);
			return v;
		}
	}

	/** MPEG audio CRC-16: polynomial 0x8005, initial value 0xffff, most significant bit first. */
	private static int crc(byte[] data,int fromBit,int toBit,int crc) {
		// Bits run from fromBit up to, but not including, toBit. Passing an earlier result as crc
		// continues that checksum over a further range; the test uses this to step over the stored
		// CRC field.
		for(int pos=fromBit;pos<toBit;pos++) {
			int bit=(data[pos/8]>>(7-pos%8))&1;
			// Feedback is set when the register's top bit differs from the input bit. The
			// polynomial is folded in after the shift, and the mask keeps the register at 16 bits.
			boolean feedback=((crc>>15)&1)!=bit;
			crc=(crc<<1)&0xffff;
			if(feedback)
				crc^=0x8005;
		}
		return crc;
	}

	/** Stereo 48 kHz 128 kbit/s frames with CRC: headers, sizes and checksums as a decoder reads them. */
	@Test
	public void writesLayerIIFramesWithHeaderAndCRC() throws Exception {
		byte[] stream=encode(Mode.STEREO,SampleRate.SRATE_48000,128000,true,3);
		// 144 * 128000 / 48000 = 384 bytes exactly, so three frames make 1152 bytes with no
		// padding.
		assertEquals(3*384,stream.length);
		// Allocation field widths of Table 3-B.2a (64 kbit/s per channel at 48 kHz).
		int[] nbal=new int[27];
		for(int sb=0;sb<27;sb++)
			nbal[sb]=sb<11 ? 4 : sb<23 ? 3 : 2;
		for(int frame=0;frame<3;frame++) {
			int start=frame*384;
			Bits bits=new Bits(stream,start);
			assertEquals(0xfff,bits.read(12));
			assertEquals(1,bits.read(1)); // MPEG-1
			assertEquals(2,bits.read(2)); // layer II
			assertEquals(0,bits.read(1)); // protected
			assertEquals(8,bits.read(4)); // 128 kbit/s
			assertEquals(1,bits.read(2)); // 48 kHz
			// Padding and private bits.
			bits.read(2);
			assertEquals(0,bits.read(2)); // stereo
			bits.read(6);
			int storedCrc=bits.read(16);
			int[][] alloc=new int[27][2];
			for(int sb=0;sb<27;sb++)
				for(int ch=0;ch<2;ch++)
					alloc[sb][ch]=bits.read(nbal[sb]);
			// Selection information is 2 bits for each subband and channel with a nonzero
			// allocation. Reading it moves bits.pos to the end of the protected range.
			for(int sb=0;sb<27;sb++)
				for(int ch=0;ch<2;ch++)
					if(alloc[sb][ch]!=0)
						bits.read(2);
			// The checksum covers the header's last 16 bits (bits 16 to 31 of the frame). It then
			// continues from bit 48, just after the stored CRC, to the end of the selection
			// information.
			int expected=crc(stream,start*8+16,start*8+32,0xffff);
			expected=crc(stream,start*8+48,bits.pos,expected);
			assertEquals(expected,storedCrc);
		}
	}

	@Test
	public void headersFollowModeAndSampleRate() throws Exception {
		// mono 44.1 kHz: 144 * 64000 / 44100 = 208.98, frames are 208 bytes without padding
		byte[] mono=encode(Mode.SINGLE_CHANNEL,SampleRate.SRATE_44100,64000,false,2);
		// Neither frame is padded, so the second header starts at byte 208.
		assertEquals(2*208,mono.length);
		Bits bits=new Bits(mono,208);
		// Sync word, ID 1, layer code 10 and protection bit 1, meaning no CRC.
		assertEquals(0xfffd,bits.read(16));
		// 64 kbit/s is expected as index 4 and 44.1 kHz as code 0. Mode 3 is single channel.
		assertEquals(4,bits.read(4));
		assertEquals(0,bits.read(2));
		bits.read(2);
		assertEquals(3,bits.read(2));

		// dual channel 32 kHz, 192 kbit/s: 864 bytes
		byte[] dual=encode(Mode.DUAL_CHANNEL,SampleRate.SRATE_32000,192000,false,1);
		assertEquals(864,dual.length);
		bits=new Bits(dual,0);
		bits.read(16);
		// 192 kbit/s as index 10, 32 kHz as code 2, dual channel as mode 2.
		assertEquals(10,bits.read(4));
		assertEquals(2,bits.read(2));
		bits.read(2);
		assertEquals(2,bits.read(2));

		// lower sampling frequency, 24 kHz: MPEG-2 header (ID bit 0), 144 * 64000 / 24000 = 384 bytes
		byte[] lsf=encode(Mode.SINGLE_CHANNEL,SampleRate.SRATE_24000,64000,false,1);
		assertEquals(384,lsf.length);
		bits=new Bits(lsf,0);
		// The same fields as the 44.1 kHz case, but with ID bit 0.
		assertEquals(0xfff5,bits.read(16));
		assertEquals(8,bits.read(4));
		assertEquals(1,bits.read(2));

		// layer I and layer III headers carry the layer codes 11 and 01
		ByteArrayOutputStream headers=new ByteArrayOutputStream();
		BitOutputStream out=new BitOutputStream(headers,BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST);
		new MP123Header(MP123Header.Layer.LAYER_1,Mode.STEREO,SampleRate.SRATE_48000,128000).writeTo(out);
		new MP123Header(MP123Header.Layer.LAYER_3,Mode.STEREO,SampleRate.SRATE_48000,128000).writeTo(out);
		out.close();
		assertEquals(0xffff,new Bits(headers.toByteArray(),0).read(16));
		// Each header is 4 bytes, so the second one starts at byte 4.
		assertEquals(0xfffb,new Bits(headers.toByteArray(),4).read(16));
	}

	@Test(expected=IllegalArgumentException.class)
	public void refusesJointStereo() {
		// The constructor is expected to throw for joint stereo.
		new MP2Encoder(Mode.JOINT_STEREO,SampleRate.SRATE_48000);
	}
}
