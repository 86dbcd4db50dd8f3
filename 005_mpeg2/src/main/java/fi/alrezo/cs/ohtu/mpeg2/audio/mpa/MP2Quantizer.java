/*
 * Maps scaled subband samples of one channel to unsigned quantizer codes, with the output shaped
 * like the input array.
 */
package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

public class MP2Quantizer {
	private MP2Quantizer() {}
	
	public static int[][][] quantize(QuantizationTables.QuantizationTable qtable,
			double[][][] sbsamples, int[][] scales, int[] bitAllocs) {
		int[][][] qsamples=new int[sbsamples.length][sbsamples[0].length][sbsamples[0][0].length];
		
		for(int sb=0;sb<qsamples.length;sb++) {
			for(int sbs=0;sbs<qsamples[sb].length;sbs++) {
				for(int i=0;i<qsamples[sb][sbs].length;i++) {
					double s=ScaleFactors.scale(sbsamples[sb][sbs][i], scales[sb][sbs]);
					
					assert s>=-1.0;
					assert s< 1.0;
											
					// Scaled values in [-1,1) map to [0,steps). For example, with steps 3, s = 0
					// gives 1.5, truncated to 1, and s = -1 gives 0.
					qsamples[sb][sbs][i] = (int)((s+1.0)*0.5*qtable.getSteps(sb, bitAllocs[sb]));
					assert qsamples[sb][sbs][i] >= 0;
					assert qsamples[sb][sbs][i]==0 || qsamples[sb][sbs][i] < qtable.getSteps(sb, bitAllocs[sb]);
				}
			}
		}
		
		return qsamples;
	}
}
