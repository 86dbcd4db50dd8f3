package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PolyphaseQuadratureFilterTest {

	private static double[] tone(double cyclesPerSample,int n) {
		double[] x=new double[n];
		for(int i=0;i<n;i++)
			x[i]=0.5*Math.sin(2*Math.PI*cyclesPerSample*i);
		return x;
	}

	private static double energy(double[] x,int from) {
		double e=0;
		for(int i=from;i<x.length;i++)
			e+=x[i]*x[i];
		return e;
	}

	/** A tone in the middle of subband k comes out in subband k only, at its own amplitude. */
	@Test
	public void toneLandsInItsSubband() {
		for(int k : new int[] { 0, 5, 17, 31 }) {
			double[][] out=new PolyphaseQuadratureFilter().filter(tone((k+0.5)/64.0,32*36),0,36);
			// skip the first 18 granules, the filter's start-up
			double inBand=energy(out[k],18);
			// 18 samples of a sinusoid of amplitude 0.5 sum to 18 * 0.5^2 / 2 in energy
			assertEquals(18*0.125,inBand,0.01);
			for(int sb=0;sb<32;sb++)
				if(sb!=k)
					assertTrue("subband "+sb+" for tone in "+k,energy(out[sb],18)<1e-6*inBand);
		}
	}

	/** The input history carries over from one call to the next. */
	@Test
	public void keepsStateBetweenCalls() {
		double[] x=tone(0.013,32*24);
		double[][] whole=new PolyphaseQuadratureFilter().filter(x,0,24);
		PolyphaseQuadratureFilter pqf=new PolyphaseQuadratureFilter();
		pqf.filter(x,0,12);
		double[][] second=pqf.filter(x,32*12,12);
		for(int sb=0;sb<32;sb++)
			for(int g=0;g<12;g++)
				assertEquals(whole[sb][12+g],second[sb][g],1e-12);
	}
}
