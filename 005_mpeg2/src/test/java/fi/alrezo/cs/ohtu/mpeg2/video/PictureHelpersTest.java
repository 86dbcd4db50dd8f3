/*
 * Round-trips colour conversion, the 8x8 DCT and intra quantisation through their inverses within
 * a tolerance, and checks a few exact values on the way.
 */
package fi.alrezo.cs.ohtu.mpeg2.video;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PictureHelpersTest {

	@Test
	public void convertingToYCbCrAndBackReturnsTheColour() {
		int[][] colours={ { 255, 255, 255 }, { 0, 0, 0 }, { 200, 30, 90 }, { 16, 180, 240 } };
		RGBToYCbCrConverter toYCbCr=new RGBToYCbCrConverter();
		YCbCrToRGBConverter toRGB=new YCbCrToRGBConverter();
		for(int[] rgb : colours) {
			int[] ycc=toYCbCr.convert(rgb[0],rgb[1],rgb[2]);
			int[] back=toRGB.convert(ycc[0],ycc[1],ycc[2]);
			// Integer rounding in both conversions may leave each channel off by up to 3.
			for(int i=0;i<3;i++)
				assertEquals(rgb[i],back[i],3);
		}
		// white is Y 235, Cb and Cr 128
		assertEquals(235,toYCbCr.convert(255,255,255)[0]);
	}

	@Test
	public void inverseDCTReturnsTheBlock() {
		int[] block=new int[64];
		// Values span 0 to 255 without a smooth pattern, for example 0, 37, 74, 111.
		for(int i=0;i<64;i++)
			block[i]=(i*37)%256;
		SimpleDiscreteCosineTransform dct=new SimpleDiscreteCosineTransform();
		double[] freq=dct.transformToFrequencySpace(block,8);
		int[] rounded=new int[64];
		double sum=0;
		for(int i=0;i<64;i++) {
			// Coefficients are rounded to int for the inverse transform, so the rebuilt block is
			// only compared within 1.
			rounded[i]=(int)Math.round(freq[i]);
			sum+=block[i];
		}
		// F(0,0) = 1/8 of the sum of the samples
		assertEquals(sum/8,freq[0],1e-9);
		double[] back=dct.transformFromFrequencySpace(rounded,8);
		for(int i=0;i<64;i++)
			assertEquals(block[i],back[i],1.0);
	}

	@Test
	public void quantiserFollowsTheIntraFormulas() {
		Quantizer quantizer=new Quantizer(Quantizer.ScaleType.LINEAR,8);
		int[] coefficients=new int[64];
		coefficients[0]=1024;
		coefficients[1]=160;
		// scale code 1 is quantiser_scale 2; weight 16: (32 * 160 + 16 * 2) / (2 * 16 * 2) = 80
		int[] q=quantizer.quantize(coefficients,true,1);
		// The DC value 1024 becomes 128, one eighth. Both coefficients are then restored exactly
		// by the inverse.
		assertEquals(128,q[0]);
		assertEquals(80,q[1]);
		int[] back=quantizer.inverseQuantize(q,true,1);
		assertEquals(1024,back[0]);
		assertEquals(160,back[1]);
	}
}
