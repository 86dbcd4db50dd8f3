/*
 * Builds small MPEG-2 video elementary streams through VideoStream and checks the bits it writes
 * and the PES packets its packetizers cut from them. writeHeaders, writeMacroblock and
 * writeSecondPicture write a 16x16, 25 frame/s main profile sequence in the order: sequence
 * headers, picture headers, slice, macroblock header, then six blocks. Each test follows that
 * order before writeEnd, close and packetize. Other tests write header fields and a motion vector
 * straight into a BitOutputStream and read bits at fixed offsets. The rest check that VideoStream
 * refuses a block written before its macroblock header and accepts a macroblock with no coded
 * blocks.
 */
package fi.alrezo.cs.ohtu.mpeg2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.video.IntraBlock;
import fi.alrezo.cs.ohtu.mpeg2.video.MacroblockHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.MotionVector;
import fi.alrezo.cs.ohtu.mpeg2.video.PictureCodingExtensionHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.PictureHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.SequenceExtensionHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.SequenceHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.SliceHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.VLC;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.EnumSet;

import org.junit.Test;

public class VideoStreamTest {

	private static void writeHeaders(VideoStream video) {
		video.write(new SequenceHeader(16,16,SequenceHeader.AspectRatioInformation.SAMPLE_SQUARE,
				SequenceHeader.FrameRateCode.RATE_25,2500,23),
				new SequenceExtensionHeader(SequenceExtensionHeader.Profile.MAIN,SequenceExtensionHeader.Level.MAIN,
						true,SequenceExtensionHeader.ChromaFormat.YCBCR_420,0,0,0,0,false,0,0));
		video.write(new PictureHeader(0,PictureHeader.CodingType.INTRA,0xffff),
				new PictureCodingExtensionHeader(new int[] { 15, 15, 15, 15 },8,
						PictureCodingExtensionHeader.FrameStructure.FRAME_TOP_FIRST_NO_REPEAT_PROGRESSIVE,
						EnumSet.of(PictureCodingExtensionHeader.Flag.FRAME_PREDICTION_AND_DCT)));
	}

	/**
	 * Renders the bytes from index from onward as a string of 0 and 1, most significant bit first,
	 * so tests can compare fields by bit position.
	 */
	private static String bits(byte[] data,int from) {
		StringBuilder sb=new StringBuilder();
		for(int i=from;i<data.length;i++)
			for(int b=7;b>=0;b--)
				sb.append((data[i]>>b)&1);
		return sb.toString();
	}

	/** One 16x16 intra picture through VideoStream and its packetizer, down to the block codes. */
	@Test
	public void writesAnIntraPictureAsOnePesPacket() throws Exception {
		VideoStream video=new VideoStream();
		AVPacketizer packetizer=video.getPacketizer(0);
		writeHeaders(video);
		video.write(new SliceHeader(1,false,1));
		IntraBlock.Predictors predictors=new IntraBlock.Predictors(0);
		video.write(new MacroblockHeader(),new int[] { 1 });
		for(int b=0;b<6;b++) {
			int[] coefficients=new int[64];
			// Luma DC 130 against a predictor starting at 128 gives a difference of +2 in the
			// first block and 0 in the next three. Chroma 128 gives 0. These differences set the
			// DC sizes in the expected bits.
			coefficients[0]=b<4 ? 130 : 128;
			if(b==0)
				coefficients[1]=-1;
			// Blocks 0 to 3 are luminance and blocks 4 and 5 the two chrominance blocks, the 4:2:0
			// order.
			IntraBlock.ColourComponent cc=b<4 ? IntraBlock.ColourComponent.LUMINANCE
					: b==4 ? IntraBlock.ColourComponent.CHROMINANCE_1 : IntraBlock.ColourComponent.CHROMINANCE_2;
			video.write(new IntraBlock(cc,predictors,coefficients,VLC.IntraVLCFormat.ZERO));
		}
		video.writeEnd();
		video.close();

		// 65000 bytes is more than this one-macroblock stream holds, so a single packet carries
		// all of it. Its timestamp is read in seconds.
		AudioVideoPESPacket pes=packetizer.packetize(65000);
		assertEquals(0.0,pes.getPresentationTimestamp(),0.0);
		ByteArrayOutputStream bytes=new ByteArrayOutputStream();
		BitOutputStream out=new BitOutputStream(bytes,BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST);
		pes.writeTo(out);
		out.close();
		// PSReader parses the lone PES packet with no pack around it, since it only needs a start
		// code at each step.
		byte[] es=new PSReader(bytes.toByteArray()).payload(0xe0);

		// After the sequence header start code, 0x01 0x00 0x10 splits into two 12-bit sizes, 0x010
		// and 0x010, the 16 by 16 picture.
		assertArrayEquals(new byte[] { 0, 0, 1, (byte)0xb3, 0x01, 0x00, 0x10 },Arrays.copyOf(es,7));
		int slice=-1;
		// Searches for the start code of slice 1; slice then indexes the first byte after it.
		for(int i=0;i+3<es.length && slice<0;i++)
			if(es[i]==0 && es[i+1]==0 && es[i+2]==1 && es[i+3]==1)
				slice=i+4;
		assertTrue(slice>0);
		String expected="00001"+"0" // quantiser_scale_code 1, no extra information
				+"1"+"1" // address increment 1, intra macroblock type
				+"01"+"10"+"11"+"1"+"10" // DC size 2, +2, run 0 level 1 (table B-14), minus, EOB
				+"100"+"10"+"100"+"10"+"100"+"10" // luma DC size 0, EOB
				+"00"+"10"+"00"+"10"; // chroma DC size 0, EOB
		assertTrue(bits(es,slice).startsWith(expected+"00000000"+"00000000"+"00000001"+"10110111"));
		// The expected bits total 40, exactly five bytes with no stuffing, and the 4-byte sequence
		// end code closes the stream, so nothing may follow it.
		assertEquals(slice+5+4,es.length);
	}

	/**
	 * Writes one intra macroblock of six all-zero blocks into slice 1, which is enough to fill a
	 * picture of this size.
	 */
	private static void writeMacroblock(VideoStream video) {
		video.write(new SliceHeader(1,false,1));
		IntraBlock.Predictors predictors=new IntraBlock.Predictors(0);
		video.write(new MacroblockHeader(),new int[] { 1 });
		for(int b=0;b<6;b++)
			video.write(new IntraBlock(b<4 ? IntraBlock.ColourComponent.LUMINANCE : b==4 ? IntraBlock.ColourComponent.CHROMINANCE_1
					: IntraBlock.ColourComponent.CHROMINANCE_2,predictors,new int[64],VLC.IntraVLCFormat.ZERO));
	}

	/** The header of picture 1, presented and decoded at 3600 ticks. */
	private static void writeSecondPicture(VideoStream video,PictureHeader.CodingType type) {
		// 3600 ticks are 1/25 s, one frame after picture 0 at the 25 frame/s rate set in
		// writeHeaders.
		video.write(new PictureHeader(1,type,0xffff),
				new PictureCodingExtensionHeader(new int[] { 15, 15, 15, 15 },8,
						PictureCodingExtensionHeader.FrameStructure.FRAME_TOP_FIRST_NO_REPEAT_PROGRESSIVE,
						EnumSet.of(PictureCodingExtensionHeader.Flag.FRAME_PREDICTION_AND_DCT)),3600,3600);
	}

	/** Two pictures with their own timestamps: each packet's PTS is that of the picture starting in it. */
	@Test
	public void stampsEachPictureWithItsOwnTimestamps() throws Exception {
		VideoStream video=new VideoStream();
		// Both packetizers are taken before anything is written, and each delivers the stream from
		// its first byte.
		AVPacketizer aligned=video.getPacketizer(0,47104,true);
		AVPacketizer small=video.getPacketizer(1);
		writeHeaders(video);
		writeMacroblock(video);
		writeSecondPicture(video,PictureHeader.CodingType.INTRA);
		writeMacroblock(video);
		video.writeEnd();
		video.close();

		AudioVideoPESPacket first=aligned.packetize(65000);
		assertEquals(0.0,first.getPresentationTimestamp(),0.0);
		// Subtracting the 14 header bytes of a stamped packet leaves the first packet's payload
		// length. That packet ends where picture 1 starts, as the next packet's PTS of 3600 shows.
		int firstLength=first.getTotalLength()-14;
		assertEquals(3600/90000.0,aligned.packetize(65000).getPresentationTimestamp(),0.0);

		ByteArrayOutputStream bytes=new ByteArrayOutputStream();
		BitOutputStream out=new BitOutputStream(bytes,BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST);
		// Packets of at most 30 bytes are drawn until packetize returns null, so picture 1 starts
		// inside some later small packet.
		for(AudioVideoPESPacket p=small.packetize(30);p!=null;p=small.packetize(30))
			p.writeTo(out);
		out.close();
		int offset=0;
		for(PSReader.Packet p : new PSReader(bytes.toByteArray()).packets) {
			if(p.pts>=0) {
				// A stamped packet must be either the first or the one holding byte firstLength,
				// where picture 1 begins. For example, with firstLength 70, a packet covering
				// offsets 64 to 79 gets 3600.
				assertTrue(offset==0 || offset<=firstLength && firstLength<offset+p.payload.length);
				// PSReader reports PTS in 90 kHz ticks, not in seconds.
				assertEquals(offset==0 ? 0 : 3600,p.pts);
			}
			offset+=p.payload.length;
		}
	}

	/** Header and vector bits for a bottom-first frame, the 4:2:2 main profile and a field vector. */
	@Test
	public void writesSyntaxElementsAsTheStandardDefines() throws Exception {
		ByteArrayOutputStream bytes=new ByteArrayOutputStream();
		BitOutputStream out=new BitOutputStream(bytes,BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST);
		// Bottom first leaves the top_field_first bit 56 at zero, so the checked bit 57 reflects
		// only frame_pred_frame_dct.
		new PictureCodingExtensionHeader(new int[] { 15, 15, 15, 15 },8,
				PictureCodingExtensionHeader.FrameStructure.FRAME_BOTTOM_FIRST_NO_REPEAT,
				EnumSet.of(PictureCodingExtensionHeader.Flag.FRAME_PREDICTION_AND_DCT)).writeTo(out);
		new SequenceExtensionHeader(SequenceExtensionHeader.SpecialProfileAndLevel.YCBCR_422_MAIN,false,
				SequenceExtensionHeader.ChromaFormat.YCBCR_422,0,0,0,0,false,0,0).writeTo(out);
		MotionVector vector=new MotionVector(1,0,0);
		vector.setFromTopField();
		vector.writeTo(out,new MotionVector.Predictors());
		out.close();
		// Each header is padded to whole bytes: the picture coding extension takes 72 bits and the
		// sequence extension 80. The profile field therefore starts at 72+36, after the start code
		// and extension identifier, and the vector starts at 72+80.
		String bits=bits(bytes.toByteArray(),0);
		assertEquals("1",bits.substring(57,58)); // frame_pred_frame_dct
		assertEquals("10000101",bits.substring(72+36,72+44)); // profile_and_level_indication
		assertEquals("011",bits.substring(72+80,72+83)); // field select, two zero motion codes
	}

	/** A predicted macroblock whose pattern codes no block is complete, so the sequence may end. */
	@Test
	public void anEmptyPatternCompletesItsMacroblock() {
		VideoStream video=new VideoStream();
		writeHeaders(video);
		writeMacroblock(video);
		writeSecondPicture(video,PictureHeader.CodingType.PREDICTIVE);
		video.write(new SliceHeader(1,false,1));
		// A predictive picture allows a macroblock that carries only a coded block pattern. With
		// all six entries false no block is owed, so writeEnd must not throw.
		video.write(new MacroblockHeader(),new int[] { 0, 1 }); // pattern only
		video.writeCodedBlockPattern(new boolean[6]);
		video.writeEnd();
	}

	/**
	 * Writing a block after the slice header but before any macroblock header must raise
	 * IllegalStateException.
	 */
	@Test(expected=IllegalStateException.class)
	public void refusesABlockBeforeItsMacroblockHeader() {
		VideoStream video=new VideoStream();
		writeHeaders(video);
		video.write(new SliceHeader(1,false,1));
		video.write(new IntraBlock(IntraBlock.ColourComponent.LUMINANCE,new IntraBlock.Predictors(0),new int[64],
				VLC.IntraVLCFormat.ZERO));
	}
}
