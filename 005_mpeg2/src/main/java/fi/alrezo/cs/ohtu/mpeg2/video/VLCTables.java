/*
 * Holds the Annex B codewords as constant bit arrays, with one row per coded value. The
 * coefficient tables are ragged: run 0 lists 40 levels, run 1 lists 18, run 2 five, run 3 four,
 * runs 4 to 6 three, runs 7 to 16 two and runs 17 to 31 one. A writer must therefore check both
 * run and level-1 against the array lengths and use the escape when either is out of range; run 2
 * with level 6 is such a case. Increments above 33 are preceded by escapes: 40 is one escape
 * followed by the entry at index 6.
 */
package fi.alrezo.cs.ohtu.mpeg2.video;

/**
 * Variable-length code tables of ISO/IEC 13818-2 Annex B used by {@link VLC} and
 * {@link MacroblockHeader}. Each code is an array of bits, most significant first, as written by
 * {@code BitOutputStream.writeBits(int[])}; the sign bit of DCT coefficients is not included.
 */
public class VLCTables {
    /**
     * The class is never instantiated; it only holds static tables.
     */
    private VLCTables() {}

    /** Macroblock escape, adds 33 to the increment. See MPEG-2 Table B-1. */
    public static final int[] MACROBLOCK_ADDRESS_INCREMENT_ESCAPE = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0 };

    /** Codes for macroblock address increments 1 to 33, indexed by increment - 1. See MPEG-2 Table B-1. */
    public static final int[][] MACROBLOCK_ADDRESS_INCREMENT = {
            // 1
            new int[] { 1 },
            // 2
            new int[] { 0, 1, 1 },
            // 3
            new int[] { 0, 1, 0 },
            // 4
            new int[] { 0, 0, 1, 1 },
            // 5
            new int[] { 0, 0, 1, 0 },
            // 6
            new int[] { 0, 0, 0, 1, 1 },
            // 7
            new int[] { 0, 0, 0, 1, 0 },
            // 8
            new int[] { 0, 0, 0, 0, 1, 1, 1 },
            // 9
            new int[] { 0, 0, 0, 0, 1, 1, 0 },
            // 10
            new int[] { 0, 0, 0, 0, 1, 0, 1, 1 },
            // 11
            new int[] { 0, 0, 0, 0, 1, 0, 1, 0 },
            // 12
            new int[] { 0, 0, 0, 0, 1, 0, 0, 1 },
            // 13
            new int[] { 0, 0, 0, 0, 1, 0, 0, 0 },
            // 14
            new int[] { 0, 0, 0, 0, 0, 1, 1, 1 },
            // 15
            new int[] { 0, 0, 0, 0, 0, 1, 1, 0 },
            // 16
            new int[] { 0, 0, 0, 0, 0, 1, 0, 1, 1, 1 },
            // 17
            new int[] { 0, 0, 0, 0, 0, 1, 0, 1, 1, 0 },
            // 18
            new int[] { 0, 0, 0, 0, 0, 1, 0, 1, 0, 1 },
            // 19
            new int[] { 0, 0, 0, 0, 0, 1, 0, 1, 0, 0 },
            // 20
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 1, 1 },
            // 21
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 1, 0 },
            // 22
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 1 },
            // 23
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0 },
            // 24
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 },
            // 25
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0 },
            // 26
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
            // 27
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0 },
            // 28
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1 },
            // 29
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0 },
            // 30
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1 },
            // 31
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0 },
            // 32
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1 },
            // 33
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0 },
    };

    /** Codes for coded_block_pattern_420 values 0 to 63. See MPEG-2 Table B-9. */
    public static final int[][] CODED_BLOCK_PATTERN = {
            // 0
            new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1 },
            // 1
            new int[] { 0, 1, 0, 1, 1 },
            // 2
            new int[] { 0, 1, 0, 0, 1 },
            // 3
            new int[] { 0, 0, 1, 1, 0, 1 },
            // 4
            new int[] { 1, 1, 0, 1 },
            // 5
            new int[] { 0, 0, 1, 0, 1, 1, 1 },
            // 6
            new int[] { 0, 0, 1, 0, 0, 1, 1 },
            // 7
            new int[] { 0, 0, 0, 1, 1, 1, 1, 1 },
            // 8
            new int[] { 1, 1, 0, 0 },
            // 9
            new int[] { 0, 0, 1, 0, 1, 1, 0 },
            // 10
            new int[] { 0, 0, 1, 0, 0, 1, 0 },
            // 11
            new int[] { 0, 0, 0, 1, 1, 1, 1, 0 },
            // 12
            new int[] { 1, 0, 0, 1, 1 },
            // 13
            new int[] { 0, 0, 0, 1, 1, 0, 1, 1 },
            // 14
            new int[] { 0, 0, 0, 1, 0, 1, 1, 1 },
            // 15
            new int[] { 0, 0, 0, 1, 0, 0, 1, 1 },
            // 16
            new int[] { 1, 0, 1, 1 },
            // 17
            new int[] { 0, 0, 1, 0, 1, 0, 1 },
            // 18
            new int[] { 0, 0, 1, 0, 0, 0, 1 },
            // 19
            new int[] { 0, 0, 0, 1, 1, 1, 0, 1 },
            // 20
            new int[] { 1, 0, 0, 0, 1 },
            // 21
            new int[] { 0, 0, 0, 1, 1, 0, 0, 1 },
            // 22
            new int[] { 0, 0, 0, 1, 0, 1, 0, 1 },
            // 23
            new int[] { 0, 0, 0, 1, 0, 0, 0, 1 },
            // 24
            new int[] { 0, 0, 1, 1, 1, 1 },
            // 25
            new int[] { 0, 0, 0, 0, 1, 1, 1, 1 },
            // 26
            new int[] { 0, 0, 0, 0, 1, 1, 0, 1 },
            // 27
            new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1 },
            // 28
            new int[] { 0, 1, 1, 1, 1 },
            // 29
            new int[] { 0, 0, 0, 0, 1, 0, 1, 1 },
            // 30
            new int[] { 0, 0, 0, 0, 0, 1, 1, 1 },
            // 31
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1 },
            // 32
            new int[] { 1, 0, 1, 0 },
            // 33
            new int[] { 0, 0, 1, 0, 1, 0, 0 },
            // 34
            new int[] { 0, 0, 1, 0, 0, 0, 0 },
            // 35
            new int[] { 0, 0, 0, 1, 1, 1, 0, 0 },
            // 36
            new int[] { 0, 0, 1, 1, 1, 0 },
            // 37
            new int[] { 0, 0, 0, 0, 1, 1, 1, 0 },
            // 38
            new int[] { 0, 0, 0, 0, 1, 1, 0, 0 },
            // 39
            new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0 },
            // 40
            new int[] { 1, 0, 0, 0, 0 },
            // 41
            new int[] { 0, 0, 0, 1, 1, 0, 0, 0 },
            // 42
            new int[] { 0, 0, 0, 1, 0, 1, 0, 0 },
            // 43
            new int[] { 0, 0, 0, 1, 0, 0, 0, 0 },
            // 44
            new int[] { 0, 1, 1, 1, 0 },
            // 45
            new int[] { 0, 0, 0, 0, 1, 0, 1, 0 },
            // 46
            new int[] { 0, 0, 0, 0, 0, 1, 1, 0 },
            // 47
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0 },
            // 48
            new int[] { 1, 0, 0, 1, 0 },
            // 49
            new int[] { 0, 0, 0, 1, 1, 0, 1, 0 },
            // 50
            new int[] { 0, 0, 0, 1, 0, 1, 1, 0 },
            // 51
            new int[] { 0, 0, 0, 1, 0, 0, 1, 0 },
            // 52
            new int[] { 0, 1, 1, 0, 1 },
            // 53
            new int[] { 0, 0, 0, 0, 1, 0, 0, 1 },
            // 54
            new int[] { 0, 0, 0, 0, 0, 1, 0, 1 },
            // 55
            new int[] { 0, 0, 0, 0, 0, 0, 1, 0, 1 },
            // 56
            new int[] { 0, 1, 1, 0, 0 },
            // 57
            new int[] { 0, 0, 0, 0, 1, 0, 0, 0 },
            // 58
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0 },
            // 59
            new int[] { 0, 0, 0, 0, 0, 0, 1, 0, 0 },
            // 60
            new int[] { 1, 1, 1 },
            // 61
            new int[] { 0, 1, 0, 1, 0 },
            // 62
            new int[] { 0, 1, 0, 0, 0 },
            // 63
            new int[] { 0, 0, 1, 1, 0, 0 },
    };

    /** Codes for dct_dc_size_luminance 0 to 11. See MPEG-2 Table B-12. */
    public static final int[][] DCT_DC_SIZE_LUMINANCE = {
            // 0
            new int[] { 1, 0, 0 },
            // 1
            new int[] { 0, 0 },
            // 2
            new int[] { 0, 1 },
            // 3
            new int[] { 1, 0, 1 },
            // 4
            new int[] { 1, 1, 0 },
            // 5
            new int[] { 1, 1, 1, 0 },
            // 6
            new int[] { 1, 1, 1, 1, 0 },
            // 7
            new int[] { 1, 1, 1, 1, 1, 0 },
            // 8
            new int[] { 1, 1, 1, 1, 1, 1, 0 },
            // 9
            new int[] { 1, 1, 1, 1, 1, 1, 1, 0 },
            // 10
            new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 0 },
            // 11
            new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1 },
    };

    /** Codes for dct_dc_size_chrominance 0 to 11. See MPEG-2 Table B-13. */
    public static final int[][] DCT_DC_SIZE_CHROMINANCE = {
            // 0
            new int[] { 0, 0 },
            // 1
            new int[] { 0, 1 },
            // 2
            new int[] { 1, 0 },
            // 3
            new int[] { 1, 1, 0 },
            // 4
            new int[] { 1, 1, 1, 0 },
            // 5
            new int[] { 1, 1, 1, 1, 0 },
            // 6
            new int[] { 1, 1, 1, 1, 1, 0 },
            // 7
            new int[] { 1, 1, 1, 1, 1, 1, 0 },
            // 8
            new int[] { 1, 1, 1, 1, 1, 1, 1, 0 },
            // 9
            new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 0 },
            // 10
            new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 0 },
            // 11
            new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
    };

    /**
     * DCT coefficient codes indexed by [run][level - 1], without the sign bit. Pairs not
     * listed are coded with the escape. See MPEG-2 Table B-14.
     */
    public static final int[][][] DCT_COEFFICIENTS_TABLE_ZERO = {
            // run 0
            {
                new int[] { 1, 1 }, // level 1
                new int[] { 0, 1, 0, 0 }, // level 2
                new int[] { 0, 0, 1, 0, 1 }, // level 3
                new int[] { 0, 0, 0, 0, 1, 1, 0 }, // level 4
                new int[] { 0, 0, 1, 0, 0, 1, 1, 0 }, // level 5
                new int[] { 0, 0, 1, 0, 0, 0, 0, 1 }, // level 6
                new int[] { 0, 0, 0, 0, 0, 0, 1, 0, 1, 0 }, // level 7
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1 }, // level 8
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0 }, // level 9
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1 }, // level 10
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 }, // level 11
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0 }, // level 12
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1 }, // level 13
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0 }, // level 14
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1 }, // level 15
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, // level 16
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0 }, // level 17
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1 }, // level 18
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0 }, // level 19
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1 }, // level 20
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0 }, // level 21
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1 }, // level 22
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0 }, // level 23
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1 }, // level 24
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0 }, // level 25
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1 }, // level 26
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0 }, // level 27
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1 }, // level 28
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0 }, // level 29
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 }, // level 30
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 }, // level 31
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0 }, // level 32
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1 }, // level 33
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0 }, // level 34
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1 }, // level 35
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0 }, // level 36
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1 }, // level 37
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0 }, // level 38
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 }, // level 39
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 }, // level 40
            },
            // run 1
            {
                new int[] { 0, 1, 1 }, // level 1
                new int[] { 0, 0, 0, 1, 1, 0 }, // level 2
                new int[] { 0, 0, 1, 0, 0, 1, 0, 1 }, // level 3
                new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0, 0 }, // level 4
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1 }, // level 5
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0 }, // level 6
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1 }, // level 7
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, // level 8
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0 }, // level 9
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1 }, // level 10
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0 }, // level 11
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1 }, // level 12
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0 }, // level 13
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1 }, // level 14
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1 }, // level 15
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0 }, // level 16
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 }, // level 17
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 }, // level 18
            },
            // run 2
            {
                new int[] { 0, 1, 0, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 1, 0, 0 }, // level 2
                new int[] { 0, 0, 0, 0, 0, 0, 1, 0, 1, 1 }, // level 3
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0 }, // level 4
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0 }, // level 5
            },
            // run 3
            {
                new int[] { 0, 0, 1, 1, 1 }, // level 1
                new int[] { 0, 0, 1, 0, 0, 1, 0, 0 }, // level 2
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0 }, // level 3
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1 }, // level 4
            },
            // run 4
            {
                new int[] { 0, 0, 1, 1, 0 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1 }, // level 2
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0 }, // level 3
            },
            // run 5
            {
                new int[] { 0, 0, 0, 1, 1, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 1, 0, 0, 1 }, // level 2
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0 }, // level 3
            },
            // run 6
            {
                new int[] { 0, 0, 0, 1, 0, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0 }, // level 2
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0 }, // level 3
            },
            // run 7
            {
                new int[] { 0, 0, 0, 1, 0, 0 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1 }, // level 2
            },
            // run 8
            {
                new int[] { 0, 0, 0, 0, 1, 1, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 }, // level 2
            },
            // run 9
            {
                new int[] { 0, 0, 0, 0, 1, 0, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 }, // level 2
            },
            // run 10
            {
                new int[] { 0, 0, 1, 0, 0, 1, 1, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 }, // level 2
            },
            // run 11
            {
                new int[] { 0, 0, 1, 0, 0, 0, 1, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0 }, // level 2
            },
            // run 12
            {
                new int[] { 0, 0, 1, 0, 0, 0, 1, 0 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1 }, // level 2
            },
            // run 13
            {
                new int[] { 0, 0, 1, 0, 0, 0, 0, 0 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0 }, // level 2
            },
            // run 14
            {
                new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 0 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1 }, // level 2
            },
            // run 15
            {
                new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0 }, // level 2
            },
            // run 16
            {
                new int[] { 0, 0, 0, 0, 0, 0, 1, 0, 0, 0 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1 }, // level 2
            },
            // run 17
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, // level 1
            },
            // run 18
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0 }, // level 1
            },
            // run 19
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1 }, // level 1
            },
            // run 20
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1 }, // level 1
            },
            // run 21
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0 }, // level 1
            },
            // run 22
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, // level 1
            },
            // run 23
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0 }, // level 1
            },
            // run 24
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1 }, // level 1
            },
            // run 25
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0 }, // level 1
            },
            // run 26
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1 }, // level 1
            },
            // run 27
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, // level 1
            },
            // run 28
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0 }, // level 1
            },
            // run 29
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1 }, // level 1
            },
            // run 30
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0 }, // level 1
            },
            // run 31
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1 }, // level 1
            },
    };

    /** Run 0, level 1 as the first coefficient of a non-intra block. See MPEG-2 Table B-14. */
    public static final int[] DCT_COEFFICIETNS_TABLE_ZERO_ALTERNATE_R0L1 = new int[] { 1 };

    /** End of block in DCT coefficient table zero. See MPEG-2 Table B-14. */
    public static final int[] DCT_COEFFICIENTS_TABLE_ZERO_EOB = new int[] { 1, 0 };

    /** Escape in DCT coefficient table zero; 6-bit run and 12-bit level follow. See MPEG-2 Table B-14. */
    public static final int[] DCT_COEFFICIENTS_TABLE_ZERO_ESCAPE = new int[] { 0, 0, 0, 0, 0, 1 };

    /**
     * DCT coefficient codes indexed by [run][level - 1], without the sign bit. Pairs not
     * listed are coded with the escape. See MPEG-2 Table B-15.
     */
    public static final int[][][] DCT_COEFFICIENTS_TABLE_ONE = {
            // run 0
            {
                new int[] { 1, 0 }, // level 1
                new int[] { 1, 1, 0 }, // level 2
                new int[] { 0, 1, 1, 1 }, // level 3
                new int[] { 1, 1, 1, 0, 0 }, // level 4
                new int[] { 1, 1, 1, 0, 1 }, // level 5
                new int[] { 0, 0, 0, 1, 0, 1 }, // level 6
                new int[] { 0, 0, 0, 1, 0, 0 }, // level 7
                new int[] { 1, 1, 1, 1, 0, 1, 1 }, // level 8
                new int[] { 1, 1, 1, 1, 1, 0, 0 }, // level 9
                new int[] { 0, 0, 1, 0, 0, 0, 1, 1 }, // level 10
                new int[] { 0, 0, 1, 0, 0, 0, 1, 0 }, // level 11
                new int[] { 1, 1, 1, 1, 1, 0, 1, 0 }, // level 12
                new int[] { 1, 1, 1, 1, 1, 0, 1, 1 }, // level 13
                new int[] { 1, 1, 1, 1, 1, 1, 1, 0 }, // level 14
                new int[] { 1, 1, 1, 1, 1, 1, 1, 1 }, // level 15
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, // level 16
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0 }, // level 17
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1 }, // level 18
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0 }, // level 19
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1 }, // level 20
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0 }, // level 21
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1 }, // level 22
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0 }, // level 23
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1 }, // level 24
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0 }, // level 25
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1 }, // level 26
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0 }, // level 27
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1 }, // level 28
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0 }, // level 29
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 }, // level 30
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 }, // level 31
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0 }, // level 32
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1 }, // level 33
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0 }, // level 34
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1 }, // level 35
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0 }, // level 36
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1 }, // level 37
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0 }, // level 38
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 }, // level 39
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 }, // level 40
            },
            // run 1
            {
                new int[] { 0, 1, 0 }, // level 1
                new int[] { 0, 0, 1, 1, 0 }, // level 2
                new int[] { 1, 1, 1, 1, 0, 0, 1 }, // level 3
                new int[] { 0, 0, 1, 0, 0, 1, 1, 1 }, // level 4
                new int[] { 0, 0, 1, 0, 0, 0, 0, 0 }, // level 5
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0 }, // level 6
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1 }, // level 7
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, // level 8
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0 }, // level 9
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1 }, // level 10
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0 }, // level 11
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1 }, // level 12
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0 }, // level 13
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1 }, // level 14
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1 }, // level 15
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0 }, // level 16
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 }, // level 17
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 }, // level 18
            },
            // run 2
            {
                new int[] { 0, 0, 1, 0, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 1, 1, 1 }, // level 2
                new int[] { 1, 1, 1, 1, 1, 1, 0, 0 }, // level 3
                new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0, 0 }, // level 4
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0 }, // level 5
            },
            // run 3
            {
                new int[] { 0, 0, 1, 1, 1 }, // level 1
                new int[] { 0, 0, 1, 0, 0, 1, 1, 0 }, // level 2
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0 }, // level 3
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1 }, // level 4
            },
            // run 4
            {
                new int[] { 0, 0, 0, 1, 1, 0 }, // level 1
                new int[] { 1, 1, 1, 1, 1, 1, 0, 1 }, // level 2
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0 }, // level 3
            },
            // run 5
            {
                new int[] { 0, 0, 0, 1, 1, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 1, 0, 0 }, // level 2
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0 }, // level 3
            },
            // run 6
            {
                new int[] { 0, 0, 0, 0, 1, 1, 0 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0 }, // level 2
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0 }, // level 3
            },
            // run 7
            {
                new int[] { 0, 0, 0, 0, 1, 0, 0 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1 }, // level 2
            },
            // run 8
            {
                new int[] { 0, 0, 0, 0, 1, 0, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 }, // level 2
            },
            // run 9
            {
                new int[] { 1, 1, 1, 1, 0, 0, 0 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 }, // level 2
            },
            // run 10
            {
                new int[] { 1, 1, 1, 1, 0, 1, 0 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 }, // level 2
            },
            // run 11
            {
                new int[] { 0, 0, 1, 0, 0, 0, 0, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0 }, // level 2
            },
            // run 12
            {
                new int[] { 0, 0, 1, 0, 0, 1, 0, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1 }, // level 2
            },
            // run 13
            {
                new int[] { 0, 0, 1, 0, 0, 1, 0, 0 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0 }, // level 2
            },
            // run 14
            {
                new int[] { 0, 0, 0, 0, 0, 0, 1, 0, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1 }, // level 2
            },
            // run 15
            {
                new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0 }, // level 2
            },
            // run 16
            {
                new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0, 1 }, // level 1
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1 }, // level 2
            },
            // run 17
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, // level 1
            },
            // run 18
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0 }, // level 1
            },
            // run 19
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1 }, // level 1
            },
            // run 20
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1 }, // level 1
            },
            // run 21
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0 }, // level 1
            },
            // run 22
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, // level 1
            },
            // run 23
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0 }, // level 1
            },
            // run 24
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1 }, // level 1
            },
            // run 25
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0 }, // level 1
            },
            // run 26
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1 }, // level 1
            },
            // run 27
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, // level 1
            },
            // run 28
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0 }, // level 1
            },
            // run 29
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1 }, // level 1
            },
            // run 30
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0 }, // level 1
            },
            // run 31
            {
                new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1 }, // level 1
            },
    };

    /** End of block in DCT coefficient table one. See MPEG-2 Table B-15. */
    public static final int[] DCT_COEFFICIENTS_TABLE_ONE_EOB = new int[] { 0, 1, 1, 0 };

    /** Escape in DCT coefficient table one; 6-bit run and 12-bit level follow. See MPEG-2 Table B-15. */
    public static final int[] DCT_COEFFICIENTS_TABLE_ONE_ESCAPE = new int[] { 0, 0, 0, 0, 0, 1 };
}
