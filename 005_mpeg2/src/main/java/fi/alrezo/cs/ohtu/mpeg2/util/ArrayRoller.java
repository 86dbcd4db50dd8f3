package fi.alrezo.cs.ohtu.mpeg2.util;

/**
 * A class for helper functions to convert between one dimensional arrays
 * where the image data tends to come from and two dimensional arrays which
 * the operations in DiscreteCosineTransform use.
 */
public class ArrayRoller {
    
    private ArrayRoller() {
    }
    
    /**
     * Row-major: element (i, j) comes from values[i * width + j], so a 2x3 image takes row 1 from
     * indices 3..5.
     */
    public static int[][] as2D(int[] values, int height, int width) {
        int[][] as2D = new int[height][width];
        
        // Checked after allocating, so a negative height or width fails on the allocation before
        // this message is reached.
        if (values.length != height * width) {
            throw new IllegalArgumentException("The given image data array is not height * width in length!");
        }
        
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                as2D[i][j] = values[i * width + j];
            }
        }
        
        return as2D;
    }
    
    /**
     * Inverse of as2D; rows must all be the same length, and an empty outer array gives an empty
     * result.
     */
    public static int[] as1D(int[][] values) {
        int height = values.length;
        if (height == 0) {
            return new int[0];
        }
        
        // The first row fixes the width the other rows are checked against.
        int width = values[0].length;
        
        for (int i = 0; i < height; i++) {
            if (values[i].length != width) {
                throw new IllegalArgumentException("Not all rows in the input array are of the same length!");
            }
        }
        
        // Row-major again: values[1][2] of a 3-wide array lands at index 5.
        int[] as1D = new int[height * width];
        
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                as1D[i * width + j] = values[i][j];
            }
        }
        
        return as1D;
    }
}
