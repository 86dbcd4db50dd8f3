/*
 * Treats each MPEG-2 video VLC table as a set of codes. Each set must be prefix free. A Kraft sum
 * of 2^-length, counted in units of 2^-17, shows how much of the code space the set leaves unused.
 * A few single codes are compared with the strings the standard prints.
 */
package fi.alrezo.cs.ohtu.mpeg2.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VLCTablesTest {

	/**
	 * Turns a code held as an array of 0 and 1 into a string; for example {1,0,0} becomes "100".
	 */
	private static String str(int[] code) {
		StringBuilder sb=new StringBuilder();
		for(int bit : code)
			sb.append(bit);
		return sb.toString();
	}

	/** Checks that no code is a prefix of another and returns the Kraft sum in units of 2^-17. */
	private static long check(List<String> codes) {
		long kraft=0;
		for(String a : codes) {
			// Every pair of codes is compared, so the cost grows with the square of the set size.
			for(String b : codes)
				assertFalse(a+" is a prefix of "+b,a!=b && b.startsWith(a));
			// A code of length L adds 2^(17-L) units. A complete set of codes no longer than 17
			// bits adds up to 131072 = 2^17.
			kraft+=1L<<(17-a.length());
		}
		return kraft;
	}

	private static List<String> coefficients(int[][][] table,int[] eob,int[] escape) {
		List<String> codes=new ArrayList<String>();
		for(int[][] run : table)
			for(int[] code : run) {
				// Coefficient codes are stored without their sign bit. Each is therefore checked
				// twice, one bit longer, once with sign 0 and once with sign 1.
				codes.add(str(code)+"0");
				codes.add(str(code)+"1");
			}
		codes.add(str(eob));
		codes.add(str(escape));
		return codes;
	}

	/**
	 * Each table decodes unambiguously and leaves unused only what the standard leaves unused:
	 * codes starting with twelve zeros (and in B-15 the eight sixteenths freed by its shorter codes).
	 */
	@Test
	public void coefficientTablesArePrefixFreeAndComplete() {
		// 32 units are 2^-12 of the space, the share taken by codes beginning with twelve zeros.
		assertEquals(131072-32,check(coefficients(VLCTables.DCT_COEFFICIENTS_TABLE_ZERO,
				VLCTables.DCT_COEFFICIENTS_TABLE_ZERO_EOB,VLCTables.DCT_COEFFICIENTS_TABLE_ZERO_ESCAPE)));
		// Table one leaves a further 256 units, 2^-9, unused.
		assertEquals(131072-32-256,check(coefficients(VLCTables.DCT_COEFFICIENTS_TABLE_ONE,
				VLCTables.DCT_COEFFICIENTS_TABLE_ONE_EOB,VLCTables.DCT_COEFFICIENTS_TABLE_ONE_ESCAPE)));
		int pairs=0;
		for(int[][] run : VLCTables.DCT_COEFFICIENTS_TABLE_ONE)
			pairs+=run.length;
		// Counted over all runs, table one holds 111 run/level pairs.
		assertEquals(111,pairs);
	}

	@Test
	public void otherTablesArePrefixFree() {
		List<String> codes=new ArrayList<String>();
		for(int[] code : VLCTables.CODED_BLOCK_PATTERN)
			codes.add(str(code));
		// The coded block pattern table leaves 256 units unused, the share of one nine-bit code.
		assertEquals(131072-256,check(codes));
		codes.clear();
		for(int[] code : VLCTables.DCT_DC_SIZE_LUMINANCE)
			codes.add(str(code));
		// The luminance and chrominance DC size tables each fill the code space completely.
		assertEquals(131072,check(codes));
		codes.clear();
		for(int[] code : VLCTables.DCT_DC_SIZE_CHROMINANCE)
			codes.add(str(code));
		assertEquals(131072,check(codes));
		codes.clear();
		for(int[] code : VLCTables.MACROBLOCK_ADDRESS_INCREMENT)
			codes.add(str(code));
		codes.add(str(VLCTables.MACROBLOCK_ADDRESS_INCREMENT_ESCAPE));
		assertEquals(33,VLCTables.MACROBLOCK_ADDRESS_INCREMENT.length);
		// With its escape, the address increment table is only checked for prefixes; its Kraft sum
		// is not asserted.
		check(codes);
	}

	/** Codes of Tables B-1, B-9, B-12 to B-15 as the standard prints them. */
	@Test
	public void codesMatchTheStandard() {
		assertEquals("00000011000",str(VLCTables.MACROBLOCK_ADDRESS_INCREMENT[32]));
		assertEquals("111",str(VLCTables.CODED_BLOCK_PATTERN[60]));
		assertEquals("000000001",str(VLCTables.CODED_BLOCK_PATTERN[0]));
		assertEquals("100",str(VLCTables.DCT_DC_SIZE_LUMINANCE[0]));
		assertEquals("1111111111",str(VLCTables.DCT_DC_SIZE_CHROMINANCE[11]));
		assertEquals("11",str(VLCTables.DCT_COEFFICIENTS_TABLE_ZERO[0][0]));
		assertEquals("0000000000010000",str(VLCTables.DCT_COEFFICIENTS_TABLE_ZERO[1][17]));
		assertEquals("000000000010000",str(VLCTables.DCT_COEFFICIENTS_TABLE_ZERO[0][39]));
		assertEquals("0000000000011011",str(VLCTables.DCT_COEFFICIENTS_TABLE_ZERO[31][0]));
		assertEquals("10",str(VLCTables.DCT_COEFFICIENTS_TABLE_ONE[0][0]));
		assertEquals("1111011",str(VLCTables.DCT_COEFFICIENTS_TABLE_ONE[0][7]));
		assertEquals("0000001100",str(VLCTables.DCT_COEFFICIENTS_TABLE_ONE[2][3]));
		assertArrayEquals(new int[] { 1 },VLCTables.DCT_COEFFICIETNS_TABLE_ZERO_ALTERNATE_R0L1);
	}
}
