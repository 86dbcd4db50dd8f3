package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fi.alrezo.cs.ohtu.mpeg2.audio.AudioEncoder.SampleRate;

import org.junit.Test;

public class StandardPAModel1Test {

	/** SMRs of the second frame of a steady tone at 48 kHz. */
	private static double[] smrs(double frequency,double amplitude) {
		double[] x=new double[2*1152];
		for(int i=0;i<x.length;i++)
			x[i]=amplitude*Math.sin(2*Math.PI*frequency*i/48000);
		PolyphaseQuadratureFilter pqf=new PolyphaseQuadratureFilter();
		double[][][] sub=new double[6][][];
		for(int p=0;p<6;p++)
			sub[p]=pqf.filter(x,384*p,12);
		int[][] scf=new int[32][];
		for(int sb=0;sb<32;sb++)
			scf[sb]=ScaleFactors.calcScale(new double[][] { sub[3][sb], sub[4][sb], sub[5][sb] });
		double[] frame=new double[1152];
		System.arraycopy(x,1152,frame,0,1152);
		return new StandardPAModel1(128000,SampleRate.SRATE_48000).computeSMRs(frame,scf);
	}

	/** The tone's subband needs the most bits; a tone near the threshold of hearing needs few. */
	@Test
	public void ratiosFollowTheSignal() {
		// 3375 Hz is the middle of subband 4 at 48 kHz (750 Hz per subband), 9375 Hz of subband 12
		double[] loud=smrs(3375,0.5);
		for(int sb=0;sb<32;sb++)
			if(sb!=4)
				assertTrue("subband "+sb,loud[4]>loud[sb]);
		assertTrue(loud[4]>smrs(3375,0.00001)[4]+20);
		assertTrue(smrs(9375,0.5)[12]>loud[12]+20);
	}

	/** A 440 Hz tone does not reach 3-5 kHz, so the global threshold there is the threshold in quiet. */
	@Test
	public void toneLeavesTheThresholdInQuietFarAboveIt() {
		final double[][] global=new double[1][];
		StandardPAModel1 model=new StandardPAModel1(128000,SampleRate.SRATE_48000) {
			@Override
			protected double[] computeMMTs(double[] LTg,int[] indexMapping) {
				global[0]=LTg;
				return super.computeMMTs(LTg,indexMapping);
			}
		};
		double[] frame=new double[1152];
		for(int i=0;i<frame.length;i++)
			frame[i]=0.5*Math.sin(2*Math.PI*440*i/48000);
		model.computeSMRs(frame,new int[32][3]);
		double[] quiet=model.getAbsoluteThresholds(128000);
		for(int i=0;i<quiet.length;i++)
			if(model.FREQ_L_II[i]>=3000 && model.FREQ_L_II[i]<=5000)
				assertEquals("at "+model.FREQ_L_II[i]+" Hz",quiet[i],global[0][i],0.01);
	}

	/** A 32 kHz model gives the same ratios after a 48 kHz model has been made. */
	@Test
	public void modelKeepsTheTablesOfItsRate() {
		double[] frame=new double[1152];
		for(int i=0;i<frame.length;i++)
			frame[i]=0.5*Math.sin(2*Math.PI*440*i/32000);
		StandardPAModel1 model=new StandardPAModel1(128000,SampleRate.SRATE_32000);
		double[] before=model.computeSMRs(frame,new int[32][3]);
		new StandardPAModel1(128000,SampleRate.SRATE_48000);
		assertArrayEquals(before,model.computeSMRs(frame,new int[32][3]),0);
	}
}
