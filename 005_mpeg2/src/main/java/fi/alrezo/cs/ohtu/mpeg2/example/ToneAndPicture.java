/*
 * Writes a generated tone and picture as one MPEG-2 program stream. Both streams are registered
 * with the muxer before anything is written. The single intra picture is coded and its stream
 * closed, then the stereo tone frames are encoded and the audio stream closed, and only then is
 * the end code written. Each 8x8 block is transformed, rounded, quantized and zig-zag reordered
 * before it becomes an intra block.
 */
package fi.alrezo.cs.ohtu.mpeg2.example;

import fi.alrezo.cs.ohtu.mpeg2.AudioStream;
import fi.alrezo.cs.ohtu.mpeg2.ProgramStreamMuxer;
import fi.alrezo.cs.ohtu.mpeg2.VideoStream;
import fi.alrezo.cs.ohtu.mpeg2.audio.AudioEncoder;
import fi.alrezo.cs.ohtu.mpeg2.audio.mpa.MP2Encoder;
import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.StartCode;
import fi.alrezo.cs.ohtu.mpeg2.video.IntraBlock;
import fi.alrezo.cs.ohtu.mpeg2.video.MacroblockHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.PictureCodingExtensionHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.PictureHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.Quantizer;
import fi.alrezo.cs.ohtu.mpeg2.video.RGBToYCbCrConverter;
import fi.alrezo.cs.ohtu.mpeg2.video.SequenceExtensionHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.SequenceHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.SimpleDiscreteCosineTransform;
import fi.alrezo.cs.ohtu.mpeg2.video.SliceHeader;
import fi.alrezo.cs.ohtu.mpeg2.video.VLC;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumSet;

/**
 * Example use of the library: encodes about a second of a generated 440 Hz tone as MPEG audio
 * layer II and one generated intra picture as MPEG-2 video, and multiplexes them into a program
 * stream file.
 */
public class ToneAndPicture {
	/**
	 * 176 by 144 is 11 by 9 macroblocks. Both must be multiples of 16 for writePicture to cover
	 * every pixel, and the chroma planes then become 88 by 72.
	 */
	public static final int WIDTH=176;
	public static final int HEIGHT=144;
	public static final double TONE_HZ=440.0;
	/**
	 * Passed both to each slice header and to the quantizer, so the scale code the decoder reads
	 * is the one the blocks were quantized with.
	 */
	private static final int QUANTIZER_SCALE_CODE=4;

	/** Zig-zag scan: ZIGZAG[i] is the row-major index of the i-th coefficient sent. */
	private static final int[] ZIGZAG=new int[64];
	static {
		// Walks the anti-diagonals, going up-right when x+y is even and down-left when it is odd,
		// and turning along the border at the edges; the first entries come out as 0, 1, 8, 16, 9,
		// 2.
		int x=0,y=0;
		for(int i=0;i<64;i++) {
			ZIGZAG[i]=x+8*y;
			if((x+y)%2==0) {
				// x==7 is tested before y==0, so at the corner (7,0) the walk steps down rather
				// than past the right edge.
				if(x==7) y++; else if(y==0) x++; else { x++; y--; }
			} else {
				if(y==7) x++; else if(x==0) y++; else { x--; y++; }
			}
		}
	}

	public static void main(String[] args) throws IOException {
		String fileName=args.length>0 ? args[0] : "tone-and-picture.mpg";
		BitOutputStream out=new BitOutputStream(new FileOutputStream(fileName),
				BitOutputStream.BitOrder.MOST_SIGNIFICANT_FIRST);
		// write does not close out, so main closes it afterwards.
		write(out);
		out.close();
		System.out.println("Wrote "+fileName);
	}

	/** Writes the program stream, ending with its end code. */
	public static void write(BitOutputStream out) throws IOException {
		ProgramStreamMuxer muxer=new ProgramStreamMuxer(out,1000000);
		AudioStream audio=new AudioStream();
		VideoStream video=new VideoStream();
		muxer.addStream(audio.getPacketizer(0));
		muxer.addStream(video.getPacketizer(0));

		// All video is written and its stream closed before any audio is encoded.
		writePicture(video,picture());
		video.writeEnd();
		video.close();

		MP2Encoder encoder=new MP2Encoder(AudioEncoder.Mode.STEREO,AudioEncoder.SampleRate.SRATE_48000);
		int n=encoder.getSampleFrameSize();
		// Frames are added until at least 48000 samples are covered; with frames of 1152 samples
		// that is 42 frames, or 48384 samples.
		for(int frame=0;frame*n<48000;frame++) {
			double[][] samples=new double[2][n];
			for(int i=0;i<n;i++) {
				// Taking time from the absolute sample index keeps the sine continuous across
				// frame boundaries.
				double t=(frame*n+i)/48000.0;
				samples[0][i]=0.5*Math.sin(2*Math.PI*TONE_HZ*t);
				samples[1][i]=samples[0][i];
			}
			audio.write(encoder.encode(samples));
		}
		audio.close();
		if(muxer.pollIOException()!=null)
			throw muxer.pollIOException();
		// Written directly to out once both streams are closed.
		StartCode.PS_END.writeTo(out);
	}

	/** A generated RGB picture, [y][x][r,g,b]: colour bars over a grey ramp. */
	static int[][][] picture() {
		int[][][] rgb=new int[HEIGHT][WIDTH][];
		int[][] bars={ {255,255,255}, {255,255,0}, {0,255,255}, {0,255,0}, {255,0,255}, {255,0,0},
				{0,0,255}, {0,0,0} };
		for(int y=0;y<HEIGHT;y++)
			for(int x=0;x<WIDTH;x++) {
				// With HEIGHT 144, rows 0 to 95 hold the bars and rows 96 to 143 hold the ramp.
				if(y<HEIGHT*2/3) {
					// x*8/176 gives eight bars, each 22 pixels wide; x=175 gives 1400/176 = 7, the
					// last bar.
					rgb[y][x]=bars[x*bars.length/WIDTH];
				} else {
					// Runs from 0 at x=0 to 255 at x=175.
					int g=x*255/(WIDTH-1);
					rgb[y][x]=new int[] { g, g, g };
				}
			}
		return rgb;
	}

	/** Codes the picture as one intra frame of 4:2:0 macroblocks, one slice per row. */
	static void writePicture(VideoStream video,int[][][] rgb) {
		// Y, Cb and Cr planes; chroma is averaged over 2x2 pixels.
		int[][] luma=new int[HEIGHT][WIDTH];
		int[][] cb=new int[HEIGHT/2][WIDTH/2];
		int[][] cr=new int[HEIGHT/2][WIDTH/2];
		RGBToYCbCrConverter converter=new RGBToYCbCrConverter();
		for(int y=0;y<HEIGHT;y++)
			for(int x=0;x<WIDTH;x++) {
				int[] ycc=converter.convert(rgb[y][x][0],rgb[y][x][1],rgb[y][x][2]);
				luma[y][x]=ycc[0];
				// Each chroma cell collects the sum of its four pixels; the mean is taken below.
				cb[y/2][x/2]+=ycc[1];
				cr[y/2][x/2]+=ycc[2];
			}
		for(int y=0;y<HEIGHT/2;y++)
			for(int x=0;x<WIDTH/2;x++) {
				// Adding 2 rounds the mean to the nearest integer: a sum of 509 gives 511/4 = 127,
				// and a sum of 510 gives 128.
				cb[y][x]=(cb[y][x]+2)/4;
				cr[y][x]=(cr[y][x]+2)/4;
			}

		video.write(new SequenceHeader(WIDTH,HEIGHT,SequenceHeader.AspectRatioInformation.SAMPLE_SQUARE,
				SequenceHeader.FrameRateCode.RATE_25,2500,23),
				new SequenceExtensionHeader(SequenceExtensionHeader.Profile.MAIN,
						SequenceExtensionHeader.Level.MAIN,true,
						SequenceExtensionHeader.ChromaFormat.YCBCR_420,0,0,0,0,false,0,0));
		video.write(new PictureHeader(0,PictureHeader.CodingType.INTRA,0xffff),
				new PictureCodingExtensionHeader(new int[] { 15, 15, 15, 15 },8,
						PictureCodingExtensionHeader.FrameStructure.FRAME_TOP_FIRST_NO_REPEAT_PROGRESSIVE,
						EnumSet.of(PictureCodingExtensionHeader.Flag.FRAME_PREDICTION_AND_DCT,
								PictureCodingExtensionHeader.Flag.CHROMA_FORMAT_420)));

		Quantizer quantizer=new Quantizer(Quantizer.ScaleType.LINEAR,8);
		IntraBlock.Predictors predictors=new IntraBlock.Predictors(0);
		for(int my=0;my<HEIGHT/16;my++) {
			// Slice vertical positions count from 1, so macroblock row my is slice my+1.
			video.write(new SliceHeader(my+1,false,QUANTIZER_SCALE_CODE));
			// DC predictors restart at the beginning of each slice, as MPEG-2 requires.
			predictors.reset();
			for(int mx=0;mx<WIDTH/16;mx++) {
				video.write(new MacroblockHeader(),new int[] { 1 });
				// b gives offsets (0,0), (8,0), (0,8) and (8,8), so the four luma blocks go in
				// raster order, followed by Cb and then Cr, which is the 4:2:0 block order.
				for(int b=0;b<4;b++)
					video.write(block(luma,16*mx+8*(b%2),16*my+8*(b/2),IntraBlock.ColourComponent.LUMINANCE,
							quantizer,predictors));
				video.write(block(cb,8*mx,8*my,IntraBlock.ColourComponent.CHROMINANCE_1,quantizer,predictors));
				video.write(block(cr,8*mx,8*my,IntraBlock.ColourComponent.CHROMINANCE_2,quantizer,predictors));
			}
		}
	}

	private static IntraBlock block(int[][] plane,int x0,int y0,IntraBlock.ColourComponent cc,
			Quantizer quantizer,IntraBlock.Predictors predictors) {
		// Copies the 8x8 block at (x0,y0) in row-major order, the layout that ZIGZAG indexes.
		int[] pixels=new int[64];
		for(int i=0;i<64;i++)
			pixels[i]=plane[y0+i/8][x0+i%8];
		double[] dct=new SimpleDiscreteCosineTransform().transformToFrequencySpace(pixels,8);
		int[] coeffs=new int[64];
		for(int i=0;i<64;i++)
			coeffs[i]=(int)Math.round(dct[i]);
		int[] quantized=quantizer.quantize(coeffs,true,QUANTIZER_SCALE_CODE);
		int[] scanned=new int[64];
		for(int i=0;i<64;i++)
			scanned[i]=quantized[ZIGZAG[i]];
		return new IntraBlock(cc,predictors,scanned,VLC.IntraVLCFormat.ZERO);
	}
}
