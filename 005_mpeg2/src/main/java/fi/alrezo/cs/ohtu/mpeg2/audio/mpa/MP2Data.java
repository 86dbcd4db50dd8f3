/*
 * Holds one MPEG audio Layer II frame's quantized payload for one or two channels and writes it as
 * bit allocations, scale factor selection info (scfsi), scale factors, then sample codes, in that
 * order. writeTo drives the three private encoders in sequence on the same BitOutputStream. When a
 * CRC16 is given, only the allocation and scfsi fields are fed into it. Subbands from jsbound
 * upward have their allocation and samples written once, from channel 0.
 */
package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.CRC16;

import java.io.IOException;

public class MP2Data {
	/**
	 * Per-channel payload indexed by subband, so every array must have exactly 32 entries.
	 * scaleFactors[sb] holds three indices, and samples[sb][part] holds the 12 codes of one of the
	 * three parts.
	 */
	public static class Channel {
		public Channel(int[] bitAllocation,int[] scfsi,int[][] scaleFactors,int[][][] samples) {
			if(bitAllocation.length!=32 || scfsi.length!=32 || scaleFactors.length!=32 || samples.length!=32)
				throw new IllegalArgumentException("array is not of 32 elements");
			this.bitAllocation=bitAllocation;
			this.scfsi=scfsi;
			this.scaleFactors=scaleFactors;
			this.samples=samples;
		}

		protected final int[] bitAllocation;
		protected final int[] scfsi;
		protected final int[][] scaleFactors;
		protected final int[][][] samples;
	}

	/**
	 * jsbound is the first subband whose allocation and samples are shared. 32 means none are
	 * shared, and any lower value is accepted only with exactly two channels.
	 */
	public MP2Data(Channel[] channels,QuantizationTables.QuantizationTable qTable,int jsbound) {
		if(jsbound<32 && channels.length!=2)
			throw new IllegalArgumentException("exactly two channels are needed for joint stereo");
		if(channels.length>2)
			throw new IllegalArgumentException("at most two channels supported");
		if(channels.length==0)
			throw new IllegalArgumentException("at least one channel is needed");
		
		this.channels=channels;
		this.qTable=qTable;
		this.jsbound=jsbound;
	}
	
	public MP2Data(Channel[] channels,QuantizationTables.QuantizationTable qTable) {
		this(channels,qTable,32);
	}
	
	public MP2Data(Channel channel,QuantizationTables.QuantizationTable qTable) {
		this(new Channel[]{channel},qTable,32);
	}
	

	private void encodeBitAllocation(BitOutputStream stream,CRC16 crc16) throws IOException {
		for(int sb=0;sb<MP2Encoder.SBLIMIT;sb++) {
			// At or above jsbound only channel 0's allocation is written. The field width depends
			// on the subband, not the channel.
			int chbound = (sb<jsbound ? channels.length : 1);
			for(int ch=0;ch<chbound;ch++) {
				stream.writeLowBits(channels[ch].bitAllocation[sb],qTable.getLevelBits(sb));
				if(crc16!=null)
					crc16.updateBits(channels[ch].bitAllocation[sb],qTable.getLevelBits(sb));
			}
		}
	}
	
	private void encodeScaleFactors(BitOutputStream stream, CRC16 crc16) throws IOException {
		for(int sb=0;sb<MP2Encoder.SBLIMIT;sb++) {
			int chbound=channels.length;
			for(int ch=0;ch<chbound;ch++) {
				// scfsi is sent only for subbands that received bits, and a zero allocation also
				// suppresses their scale factors in the next loop.
				if(channels[ch].bitAllocation[sb]!=0) {
					stream.writeLowBits(channels[ch].scfsi[sb],2);
					if(crc16!=null)
						crc16.updateBits(channels[ch].scfsi[sb],2);
				}
			}
		}
		for(int sb=0;sb<MP2Encoder.SBLIMIT;sb++) {
			if(sb>=jsbound)
				assert channels[0].bitAllocation[sb]==channels[1].bitAllocation[sb];
			for(int ch=0;ch<channels.length;ch++) {
				if(channels[ch].bitAllocation[sb]!=0) {
					// The scfsi value chooses which of the three scale factors are sent: 0 sends
					// all three, 1 and 3 send two, and 2 sends only the first. Each is a 6-bit
					// index.
					switch(channels[ch].scfsi[sb]) {
					case 0:
						stream.writeLowBits(channels[ch].scaleFactors[sb][0],6);
						stream.writeLowBits(channels[ch].scaleFactors[sb][1],6);
						stream.writeLowBits(channels[ch].scaleFactors[sb][2],6);
						break;
					case 1:
					case 3:
						stream.writeLowBits(channels[ch].scaleFactors[sb][0],6);
						stream.writeLowBits(channels[ch].scaleFactors[sb][2],6);
						break;
					case 2:
						stream.writeLowBits(channels[ch].scaleFactors[sb][0],6);
						break;
					default:
						throw new IllegalArgumentException("bad scfsi: "+channels[ch].scfsi[sb]);
					}
				}
			}
		}
	}
	
	private void encodeSamples(BitOutputStream stream) throws IOException {
		// Samples are interleaved. For each of the three parts and each of its four granules of
		// three samples, every subband and channel is written before the next granule.
		for(int sbs=0;sbs<MP2Encoder.SBSLIMIT;sbs++) {
			for(int gr=0;gr<MP2Encoder.SBSSAMPLES/3;gr++) {
				for(int sb=0;sb<MP2Encoder.SBLIMIT;sb++) {
					int chbound=(sb<jsbound ? channels.length : 1);
					for(int ch=0;ch<chbound;ch++) {
						int[] sbSamples=channels[ch].samples[sb][sbs];
						int bitAlloc=channels[ch].bitAllocation[sb];
						int bits=qTable.getBits(sb,bitAlloc);
						int steps=qTable.getSteps(sb,bitAlloc);
						if(bitAlloc>0) {
							if(!qTable.isGrouped(sb,bitAlloc)) {
								for(int s=0;s<3;s++) {
									stream.writeLowBits(sbSamples[3*gr+s],bits);
								}
							} else {
								// Grouped codes pack three samples into one base-steps number. For
								// example, with steps 3 and samples 2,1,0 the value is 2+1*3+0*9 =
								// 5, written in the table's bit width.
								long x=sbSamples[3*gr];
								x += sbSamples[3*gr+1]*steps;
								x += sbSamples[3*gr+2]*steps*steps;
								stream.writeLowBits(x,bits);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The order of these calls is the bitstream order. Scale factors and samples are written
	 * without updating the CRC.
	 */
	public void writeTo(BitOutputStream stream,CRC16 crc16) throws IOException {
		encodeBitAllocation(stream,crc16);
		encodeScaleFactors(stream,crc16);
		encodeSamples(stream);
	}
	public void writeTo(BitOutputStream stream) throws IOException {
		writeTo(stream,null);
	}
		
	final private Channel[] channels;
	final private QuantizationTables.QuantizationTable qTable;

	final private int jsbound;
}
