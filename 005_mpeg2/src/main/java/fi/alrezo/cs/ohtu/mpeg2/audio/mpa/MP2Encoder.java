/*
 * Encodes one frame of 1152 PCM samples per channel into an MPEG audio Layer II frame. Each
 * channel is split into 32 subbands by its own polyphase filter, and scale factors and their
 * selection info are derived per subband. At 32 kHz and above, a psychoacoustic model yields
 * signal-to-mask ratios from a delayed copy of the input. The bit allocator then divides the
 * frame's bit budget, the quantizer turns subband samples into codes, and the result is wrapped
 * with a header into an MP2Frame. Filter and delay state carry over between calls, so frames must
 * be passed in stream order.
 */
package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

import fi.alrezo.cs.ohtu.mpeg2.audio.AudioEncoder;
import fi.alrezo.cs.ohtu.mpeg2.audio.AudioFrame;
import fi.alrezo.cs.ohtu.mpeg2.audio.PsychoacousticModel;

public class MP2Encoder extends AudioEncoder {
	public static final int SBLIMIT=32; 
	public static final int SBSLIMIT=3;
	public static final int SBSSAMPLES=12;
	/**
	 * 32 subbands times 3 parts times 12 samples: the input one frame consumes per channel.
	 */
	public static final int MP2_FRAME=SBLIMIT*SBSLIMIT*SBSSAMPLES; // = 1152;
	
	private static final int DEFAULT_BITRATE=128000;
	
	private static final int PQF_DELAY=256;
	
	/**
	 * One filter per channel, each keeping its own history between frames.
	 */
	private final PolyphaseQuadratureFilter[] pqf;
	private final PsychoacousticModel pam;
	
	private final Mode mode;
	private final SampleRate fs;
	
	private QuantizationTables.QuantizationTable quantizationTable;	
	private int bitrate;
	private boolean crcProtected=false;
	
	/**
	 * Per channel, the last 256 samples of the previous frame followed by the current frame.
	 */
	private double[][] delayBuf;
	
	public MP2Encoder(Mode mode,SampleRate fs) {
		this.mode=mode;
		this.fs=fs;
		
		setBitrate(DEFAULT_BITRATE);
		delayBuf=new double[mode.getChannels()][PQF_DELAY+MP2_FRAME];
		
		if(mode!=Mode.SINGLE_CHANNEL && mode!=Mode.STEREO && mode!=Mode.DUAL_CHANNEL) 
			throw new IllegalArgumentException("Unsupported mode "+mode+".");
		
		if(fs!=SampleRate.SRATE_48000 && fs!=SampleRate.SRATE_44100 && fs!=SampleRate.SRATE_32000
				&& fs!=SampleRate.SRATE_24000 && fs!=SampleRate.SRATE_22050 && fs!=SampleRate.SRATE_16000)
			throw new IllegalArgumentException("Unsupported sample rate "+fs+".");
		
		pqf=new PolyphaseQuadratureFilter[mode.getChannels()];
		for(int i=0;i<pqf.length;i++)
			pqf[i]=new PolyphaseQuadratureFilter();
		
		if(fs.getRate()>=32000)
			pam=new StandardPAModel1(bitrate,fs);
		else
			pam=null; // no psychoacoustic model below 32 kHz
	}

	public boolean isCRCProtected() { return crcProtected; }
	public int getBitrate() { return bitrate; }
	
	@Override
	public final int getSampleFrameSize() {
		return MP2_FRAME; 
	}

	/**
	 * Picks the quantization table from the sample rate and the per-channel bitrate. For example,
	 * 128000 in stereo selects by 64000.
	 */
	public void setBitrate(int bitrate) {
		this.bitrate=bitrate;
		
		quantizationTable=QuantizationTables.getTable(this.fs.getRate(),this.bitrate/mode.getChannels());
	}
	
	public void setCRCProtection(boolean enabled) {
		crcProtected=enabled;
	}
	
	@Override
	public AudioFrame encode(double[][] samples) {
		MP123Header header=new MP123Header(MP123Header.Layer.LAYER_2,mode,fs,bitrate);
		final int nChannels=mode.getChannels();
		
		if(samples.length != nChannels) {
			throw new IllegalArgumentException("bad number of input nChannels");
		}
		if(samples[0].length != MP2_FRAME) {
			throw new IllegalArgumentException("bad number of samples per frame");
		}
		
		double[][][][] subbandSamples=new double[nChannels][SBLIMIT][SBSLIMIT][];
		int[][][][] quantizedSamples=new int[nChannels][][][];
		int[][][] scfIndices=new int[nChannels][32][];
		int[][] scfsi=new int[nChannels][32];
		double[][] smrs=new double[nChannels][32];
		double[] delayedSamples=new double[MP2_FRAME];
		int[][] quantizationLevels=new int[nChannels][];
		MP2Data.Channel[] channels=new MP2Data.Channel[nChannels];
		
		int offs;
		
		for(int ch=0;ch<nChannels;ch++) {
			offs=0;
			for(int sbs=0;sbs<SBSLIMIT;sbs++) {
				// Each call yields 12 samples per subband from 12*32 = 384 input samples, so the
				// three calls cover the whole 1152-sample frame.
				double[][] filtered=pqf[ch].filter(samples[ch],offs,SBSSAMPLES);
				for(int sb=0;sb<SBLIMIT;sb++) {
					subbandSamples[ch][sb][sbs] = filtered[sb];
				}
				offs+=SBSSAMPLES*SBLIMIT;
			}
			
			for(int sb=0;sb<SBLIMIT;sb++) {
				scfIndices[ch][sb]=ScaleFactors.calcScale(subbandSamples[ch][sb]);
				scfsi[ch][sb]=ScaleFactors.calcScfsi(scfIndices[ch][sb]);
			}
		
			// Pre-delay the samples to compensate for the latency of the
			// polyphase quadrature filter when calculating SMR	
			System.arraycopy(delayBuf[ch],MP2_FRAME, delayBuf[ch],    0, PQF_DELAY);
			System.arraycopy( samples[ch],        0, delayBuf[ch],  PQF_DELAY, MP2_FRAME);
			// delayedSamples now holds the previous frame's last 256 samples followed by the first
			// 896 of this frame.
			System.arraycopy(delayBuf[ch],        0, delayedSamples,         0, MP2_FRAME);
			
			// Below 32 kHz smrs stays all zeros, so allocation runs without masking data.
			if(pam!=null)
				smrs[ch]=pam.computeSMRs(delayedSamples,scfIndices[ch]);
		}
		
		// Frame length in bytes is 144*bitrate/rate, truncated. For example, 128000 at 48000 Hz
		// gives 384 bytes, so 3072-32 = 3040 bits, or 3024 with CRC. At 44100 Hz, 417.96 truncates
		// to 417.
		double nSlots=144*(double)bitrate/fs.getRate();
		int availableBits=(int)nSlots*8-32 - (crcProtected?16:0); // 32 bits for header
		
		// One call allocates for all channels at once, so they share a single bit budget.
		BitAllocator.Allocation allocation=BitAllocator.allocate(quantizationTable,availableBits,scfsi,smrs);
		
		for(int ch=0;ch<nChannels;ch++) {
			quantizedSamples[ch]=MP2Quantizer.quantize(quantizationTable,subbandSamples[ch],
					scfIndices[ch],allocation.getQLevels()[ch]);
		}
		
		for(int ch=0;ch<nChannels;ch++) {
			channels[ch]=new MP2Data.Channel(allocation.getQLevels()[ch],scfsi[ch],scfIndices[ch],quantizedSamples[ch]);
		}
		
		header.setCRCProtection(crcProtected);
		// Bits the allocator left unused become padding, so the frame fills its slot length.
		return new MP2Frame(header,new MP2Data(channels,quantizationTable),availableBits-allocation.getBitsUsed());
	}
}
