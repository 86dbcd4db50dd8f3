package fi.alrezo.cs.ohtu.mpeg2.video;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;

/**
 * A base class for motion vectors which keeps track of some 
 * information valid for frame encoding only. The meaning of 
 * the horizontal and vertical values is context-dependent and 
 * needs to be set as part of the contents of macroblocks.
 * <p>
 * 
 * The entropy coding of the motion vectors employs a
 * combination of variable-length codes and fixed-length
 * fields, see MPEG-2 sect. 6.2.5.2, 7.6.3.
 */
public class MotionVector {
    private int fCode;
    private int[] values;

    private Boolean isBottomField;
    private int[] differentials;


    public MotionVector(int fCode) {
        this(fCode, 0, 0);
    }
    
    public MotionVector(int fCode, int horizontalValue, int verticalValue) {
        // Together with the shift below, this bounds fCode so that f stays between 1 and 256.
        if (1 > fCode || fCode > 9)
            throw new IllegalArgumentException("The F code must be in range [1..9]");

        this.fCode = fCode;
        this.values = new int[2];
        setValues(horizontalValue, verticalValue);
    }
    

    /**
     * Returns the F code, an integer in range [1..9] which specifies the
     * range of the motion vector values.
     */
    public int getFCode() {
        return fCode;
    }
    

    /**
     * Returns the horizontal motion vector value.
     */
    public int getHorizontalValue() {
        return values[0];
    }
    
    /**
     * Sets the horizontal motion vector value. The actual value must be in range 
     * [-16*(2^(fCode - 1))..16*(2^(fCode - 1))-1].
     */
    public void setHorizontalValue(int horizontalValue) {
        // f equals 2^(fCode-1), so fCode 3 gives f = 4 and a range of -64..63.
        int f = (1 << (fCode - 1));

        if (!(- 16 * f <= horizontalValue && horizontalValue <= 16 * f - 1))
            throw new IllegalArgumentException("The value must be in range [-(2^(fCode+3))..2^(fCode+3)-1]");

        this.values[0] = horizontalValue;
    }

    /**
     * Returns the vertical motion vector value.
     */
    public int getVerticalValue() {
        return values[1];
    }

    /**
     * Sets the vertical motion vector value. The actual value must be in range 
     * [-16*(2^(fCode - 1))..16*(2^(fCode - 1))-1].
     */
    public void setVerticalValue(int verticalValue) {
        int f = (1 << (fCode - 1));

        if (!(- 16 * f <= verticalValue && verticalValue <= 16 * f - 1))
            throw new IllegalArgumentException("The value must be in range [-(2^(fCode+3))..2^(fCode+3)-1]");

        this.values[1] = verticalValue;
    }
    
    /**
     * Sets the values of the motion vector.
     */
    public void setValues(int horizontalValue, int verticalValue) {
        setHorizontalValue(horizontalValue);
        setVerticalValue(verticalValue);
    }

    /**
     * Tells to use data from top field as the reference for field 
     * motion vectors.
     */
    public void setFromTopField() {
        // A field select and dual-prime differentials rule each other out. Setting either one
        // clears the other.
        isBottomField = new Boolean(false);
        differentials = null;
    }

    /**
     * Tells to use data from bottom field as the reference for field 
     * motion vectors.
     */
    public void setFromBottomField() {
        isBottomField = new Boolean(true);
        differentials = null;
    }

    /**
     * Tells whether this motion vector specifies whether top or bottom 
     * field should be used as a reference.
     */
    public boolean hasFieldSelect() {
        return (isBottomField != null);
    }

    /**
     * Tells whether top field has been specified as reference. If hasFieldSelect()
     * returns false, an IllegalStateException is thrown.
     */
    public boolean isFromTopField() {
        return ! isFromBottomField();
    }

    /**
     * Tells whether bottom field has been specified as reference. If hasFieldSelect()
     * returns false, an IllegalStateException is thrown.
     */
    public boolean isFromBottomField() {
        if (!hasFieldSelect())
            throw new IllegalStateException("The motion vector doesn't specify the reference field");

        return isBottomField.booleanValue();
    }

    /**
     * Sets the horizontal and vertical differential values which are used with
     * dual-prime motion vectors. 
     */
    public void setDPDifferentials(int horizontalDifferential, int verticalDifferential) {
        if (!(-1 <= horizontalDifferential && horizontalDifferential <= 1))
            throw new IllegalArgumentException("The horizontal differential must be in range [-1..1]");
        if (!(-1 <= verticalDifferential && verticalDifferential <= 1))
            throw new IllegalArgumentException("The vertical differential must be in range [-1..1]");

        // Each differential must be -1, 0 or 1 to match the three entries of the differential code
        // table.
        this.differentials = new int[] {
            horizontalDifferential,
            verticalDifferential,
        };
        this.isBottomField = null;
    }

    /**
     * Tells whether this motion vector specifies dual-prime differentials.
     */
    public boolean hasDPDifferentials() {
        return (differentials != null);
    }
    
    /**
     * Returns the horizontal differential for the motion vector.
     */
    public int getHorizontalDPDifferential() {
        if (!hasDPDifferentials())
            throw new IllegalStateException("The motion vector doesn't specify dual-prime differentials!");
        
        return differentials[0];
    }
    
    /**
     * Returns the vertical differential for the motion vector.
     */
    public int getVerticalDPDifferential() {
        if (!hasDPDifferentials())
            throw new IllegalStateException("The motion vector doesn't specify dual-prime differentials!");
        
        return differentials[1];
    }

    /**
     * Removes the field select and the dual-prime differentials.
     */
    public void unsetFieldReferenceExtras() {
        isBottomField = null;
        differentials = null;
    }



    /**
     * Keeps track of predictor motion vector values.
     */
    public static class Predictors {
        private int[] predictors;
        
        public Predictors() {
            reset();
        }
        
        /**
         * Initializes the predictor array.
         */
        public void reset() {
            // Resetting puts both predictors back to zero by making a new array.
            this.predictors = new int[2];
        }
        
        /**
         * Gets a predictor.
         */
        int get(int index) {
            return predictors[index];
        }
        
        /**
         * Sets a predictor.
         */
        void set(int index, int value) {
            this.predictors[index] = value;
        }
    }
    
    
    /**
     * Writes the motion vector in MPEG-2 format using the given predictors
     * and updating them to hold the written values.
     */
    public void writeTo(BitOutputStream stream, Predictors predictors) throws IOException {
        for (int vectorNumber = 0; vectorNumber <= 1; ++vectorNumber) {
            // The field select bit is written once, before the first of the two components,
            // whenever it has been set.
            if (vectorNumber == 0 && isBottomField != null)
                stream.writeBit(isBottomField.booleanValue() ? 1 : 0);
            
            // The stream carries the difference from the predictor rather than the vector itself.
            // After this, the predictor is set to the raw value, not to the wrapped delta.
            int delta = values[vectorNumber] - predictors.get(vectorNumber);
            int f = (1 << (fCode - 1));
            
            // Wrap the delta into the valid range using modulo
            // arithmetic (see MPEG-2 sect. 7.6.3.1)
            
            int fiHigh =  16 * f - 1;
            int fiLow  = -16 * f;
            int fi     =  32 * f;
            
            // With f = 2, the legal range is -32..31 and the wrap is 64, so a delta of 40 becomes
            // -24. Any delta between two in-range values always falls within one wrap of the
            // range.
            if (delta < fiLow) {
                delta += fi;
            } else if (delta > fiHigh) {
                delta -= fi;
            }
            
            int residual;
            int printedValue;
            
            if (delta >= 0) {
                // This splits the delta into a coarse value and a residual. With f = 4 and delta
                // 10, the coarse value is (10 + 3) / 4 = 4 and the residual is 10 - 3*4 - 1 = 1.
                printedValue = (delta + f - 1) / f;
                residual = delta - (printedValue - 1) * f - 1;
                
            } else {
                // The negative branch mirrors the positive one. With f = 4 and delta -10, the
                // coarse value is -4 and the residual is 10 + (-3)*4 - 1 = ... that gives -3, so
                // the assert on the residual catches inputs that do not fit.
                printedValue = -((-delta +f - 1) / f);
                residual = -delta + (printedValue + 1) * f - 1;
            }
            
            assert( -16 <= printedValue);
            assert( printedValue <= 16);
            assert( residual >= 0);
            assert( residual <= f - 1);
            
            // Index 0 of the table stands for a coarse value of -16, so the value is shifted by
            // 16.
            stream.writeBits(COARSE_VALUE_CODES[printedValue + 16]);
            
            // No residual bits are written when f is 1 or the coarse value is 0. The residual then
            // has fCode - 1 bits.
            if ((f > 1) && (printedValue != 0)) {
                stream.writeLowBits(residual, fCode - 1);
            }
            
            // The predictor is updated before the next component is handled, so a Predictors
            // object has to be shared, in order, by all the vectors that use it.
            predictors.set(vectorNumber, this.values[vectorNumber]);
            
            // Differential values lie in -1..1, and adding 1 turns them into table indices 0..2.
            if (differentials != null)
                stream.writeBits(DIFFERENTIAL_CODES[differentials[vectorNumber] + 1]);
        }
    }
    
    
    /**
     * Variable-length codes for the coarse adjustments of motion vectors,
     * ordered by the values they denote from -16 to 16. See MPEG-2 Table B-10.
     */
    private static final int[][] COARSE_VALUE_CODES = {
            // -16
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1 },
            // -15
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1 },
            // -14
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1 },
            // -13
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
            // -12
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 },
            // -11
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 1 },
            // -10
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 1, 1 },
            // -9
            new int[] { 0, 0, 0, 0, 0, 1, 0, 1, 0, 1 },
            // -8
            new int[] { 0, 0, 0, 0, 0, 1, 0, 1, 1, 1 },
            // -7
            new int[] { 0, 0, 0, 0, 0, 1, 1, 1 },
            // -6
            new int[] { 0, 0, 0, 0, 1, 0, 0, 1 },
            // -5
            new int[] { 0, 0, 0, 0, 1, 0, 1, 1 },
            // -4
            new int[] { 0, 0, 0, 0, 1, 1, 1 },
            // -3
            new int[] { 0, 0, 0, 1, 1 },
            // -2
            new int[] { 0, 0, 1, 1 },
            // -1
            new int[] { 0, 1, 1 },
            // 0
            new int[] { 1 },
            // 1
            new int[] { 0, 1, 0 },
            // 2
            new int[] { 0, 0, 1, 0 },
            // 3
            new int[] { 0, 0, 0, 1, 0 },
            // 4
            new int[] { 0, 0, 0, 0, 1, 1, 0 },
            // 5
            new int[] { 0, 0, 0, 0, 1, 0, 1, 0 },
            // 6
            new int[] { 0, 0, 0, 0, 1, 0, 0, 0 },
            // 7
            new int[] { 0, 0, 0, 0, 0, 1, 1, 0 },
            // 8
            new int[] { 0, 0, 0, 0, 0, 1, 0, 1, 1, 0 },
            // 9
            new int[] { 0, 0, 0, 0, 0, 1, 0, 1, 0, 0 },
            // 10
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 1, 0 },
            // 11
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0 },
            // 12
            new int[] { 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0 },
            // 13
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0 },
            // 14
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0 },
            // 15
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0 },
            // 16
            new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0 },
    };
    
    /**
     * Variable-length codes for dual-prime differentials. See MPEG-2 Table B-11.
     */
    private static final int[][] DIFFERENTIAL_CODES = {
            // -1
            new int[] { 1, 1 },
            // 0
            new int[] { 0 },
            // 1
            new int[] { 1, 0 },
    };

}
