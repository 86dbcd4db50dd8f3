/*
 * Checks which layer II allocation table is chosen for a sampling rate and bitrate, and how
 * ScaleFactors picks scale factor indices and selection information. The helper sblimit infers a
 * table's subband limit from the first subband that has no allocation bits.
 */
package fi.alrezo.cs.ohtu.mpeg2.audio.mpa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuantizationTablesTest {

	private static int sblimit(QuantizationTables.QuantizationTable t) {
		int n=0;
		// Capped at 32, so a table with allocation in every subband gives 32 instead of reading
		// past the end.
		while(n<32 && t.getLevelBits(n)>0)
			n++;
		return n;
	}

	/** The table follows the sampling frequency and the bitrate per channel. */
	@Test
	public void choosesTableBySampleRateAndBitrate() {
		assertEquals(27,sblimit(QuantizationTables.getTable(48000,64000)));
		assertEquals(27,sblimit(QuantizationTables.getTable(48000,192000)));
		assertEquals(27,sblimit(QuantizationTables.getTable(44100,80000)));
		assertEquals(30,sblimit(QuantizationTables.getTable(44100,96000)));
		assertEquals(30,sblimit(QuantizationTables.getTable(32000,192000)));
		// The same 44.1 kHz rate at 48 kbit/s gets a table of only 8 subbands.
		assertEquals(8,sblimit(QuantizationTables.getTable(44100,48000)));
		assertEquals(12,sblimit(QuantizationTables.getTable(32000,32000)));
		assertEquals(30,sblimit(QuantizationTables.getTable(24000,32000)));
	}

	@Test
	public void codesThreeFiveAndNineStepsInGroups() {
		QuantizationTables.QuantizationTable t=QuantizationTables.getTable(48000,64000);
		// subband 3 of Table 3-B.2a: 0, 3, 5, 7, 9, 15, ...
		assertEquals(4,t.getLevelBits(3));
		assertEquals(0,t.getSteps(3,0));
		assertEquals(0,t.getGranuleBits(3,0));
		int[] steps=new int[5];
		int[] granuleBits=new int[5];
		boolean[] grouped=new boolean[5];
		// Collects allocation codes 1 to 5 of subband 3.
		for(int alloc=1;alloc<=5;alloc++) {
			steps[alloc-1]=t.getSteps(3,alloc);
			granuleBits[alloc-1]=t.getGranuleBits(3,alloc);
			grouped[alloc-1]=t.isGrouped(3,alloc);
		}
		assertArrayEquals(new int[] { 3, 5, 7, 9, 15 },steps);
		// A grouped code packs three samples into one: 3^3 = 27 fits in 5 bits, 5^3 = 125 in 7 and
		// 9^3 = 729 in 10. Ungrouped 7 and 15 steps take 3 and 4 bits per sample, which is 9 and
		// 12 per granule.
		assertArrayEquals(new int[] { 5, 7, 9, 10, 12 },granuleBits);
		assertTrue(grouped[0] && grouped[1] && grouped[3]);
		assertFalse(grouped[2] || grouped[4]);
		assertEquals(16,t.getBits(3,15));
		assertEquals(98.01,t.getSNR(3,15),1e-9);
		// above sblimit nothing is allocated
		assertEquals(0,t.getLevelBits(27));
		assertEquals(0,t.getSteps(31,0));
	}

	@Test
	public void scaleFactorIsTheSmallestAboveTheSamples() {
		double[][] parts={ { 0.5, -1.0 }, { 0.0, 0.0 }, { 1.9, 0.2 } };
		// factors 2.0 * 2^(-i/3): 1.0 is index 3, so 1.0 takes index 2 (1.26); 0.0 takes 62
		assertArrayEquals(new int[] { 2, 62, 0 },ScaleFactors.calcScale(parts));
		// -1.0 scaled with index 2's factor, about 1.26, must come out below 1 in magnitude. Index
		// 3's factor of 1.0 leaves 0.5 unchanged.
		assertTrue(Math.abs(ScaleFactors.scale(-1.0,2))<1.0);
		assertEquals(0.5,ScaleFactors.scale(0.5,3),1e-12);
	}

	/** The selection information matches which factors MP2Data writes. */
	@Test
	public void scfsiSendsOnlyTheFactorsThatDiffer() {
		// All three equal gives code 2, one factor sent. The first two equal gives 1, the last two
		// equal gives 3. When the neighbours differ the code is 0 and all three factors are sent.
		assertEquals(2,ScaleFactors.calcScfsi(new int[] { 7, 7, 7 }));
		assertEquals(1,ScaleFactors.calcScfsi(new int[] { 7, 7, 9 }));
		assertEquals(3,ScaleFactors.calcScfsi(new int[] { 5, 7, 7 }));
		assertEquals(0,ScaleFactors.calcScfsi(new int[] { 7, 9, 7 }));
	}
}
