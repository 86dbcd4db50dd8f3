package fi.alrezo.cs.ohtu.mpeg2.video;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;
import fi.alrezo.cs.ohtu.mpeg2.util.UnsignedIntegerField;

import java.io.IOException;

public class IntraBlock implements Block {
    public static enum ColourComponent {
        LUMINANCE,
        CHROMINANCE_1,
        CHROMINANCE_2
    }
    
    /**
     * DC predictors shared by consecutive intra blocks; each written block replaces the predictor
     * for its component, so blocks must be written in stream order.
     */
    public static class Predictors {
        private int luminance;
        private int chrominance1;
        private int chrominance2;
        private int intraDCPrecision;
        
        public Predictors(int intraDCPrecision) {
            setIntraDCPrecision(intraDCPrecision);
            reset();
        }
        
        public void setIntraDCPrecision(int intraDCPrecision) {
            // Precision 0..3 means 8..11 bits of DC precision, which gives reset values 128, 256,
            // 512 or 1024.
            if (intraDCPrecision < 0 || intraDCPrecision > 3) {
                throw new IllegalArgumentException("Argument intraDCPrecision "
                        + "must be in range [0..3]");
            } else {
                this.intraDCPrecision = intraDCPrecision;
            }
        }
        
        public int getIntraDCPrecision() {
            return intraDCPrecision;
        }
        
        public void reset() {
            // Resets to the midpoint of the DC range: precision 0 gives 1 << 7 = 128.
            luminance = 1 << (7 + intraDCPrecision);
            chrominance1 = luminance;
            chrominance2 = luminance;
        }
        
        protected int getPredictor(ColourComponent cc) {
            switch (cc) {
            case LUMINANCE:
                return luminance;
            case CHROMINANCE_1:
                return chrominance1;
            case CHROMINANCE_2:
                return chrominance2;
            default:
                // Unreachable while the switch covers every component; Error marks a newly added
                // enum member.
                throw new Error("Switch of all members of an enum defaulted.");
            }
        }
        
        protected void setPredictor(ColourComponent cc, int value) {
            switch (cc) {
            case LUMINANCE:
                luminance = value;
                break;
            case CHROMINANCE_1:
                chrominance1 = value;
                break;
            case CHROMINANCE_2:
                chrominance2 = value;
                break;
            default:
                throw new Error("Switch of all members of an enum defaulted.");
            }
        }
    }
    
    private ColourComponent cc;
    private Predictors predictors;
    private int[] coefficients;
    private VLC.IntraVLCFormat vlcFormat;
    
    /**
     * In the case of DC coefficients in intra blocks, the differential DC
     * coefficients are transmitted.  These are the difference between the DC
     * coefficient of the block and a predicted value for the DC coefficient.
     */
    public IntraBlock(ColourComponent cc, Predictors predictors, int[] coefficients, VLC.IntraVLCFormat vlcFormat) {
        setColourComponent(cc);
        setPredictors(predictors);
        setCoefficients(coefficients);
        setVLCFormat(vlcFormat);
    }
    
    public ColourComponent getColourComponent() {
        return cc;
    }
    
    public void setColourComponent(ColourComponent cc) {
        this.cc = cc;
    }

    public Predictors getPredictors() {
        return predictors;
    }
    
    public void setPredictors(Predictors predictors) {
        this.predictors = predictors;
    }

    public int[] getCoefficients() {
        return coefficients;
    }
    
    public void setCoefficients(int[] coefficients) {
        // An 8x8 block: index 0 is the DC coefficient and 1..63 are AC coefficients in
        // transmission order.
        if (coefficients.length != 64) {
            throw new IllegalArgumentException("Coefficients array must be 64"
                    + " elements long.");
        }
        this.coefficients = coefficients;
    }

    public VLC.IntraVLCFormat getVLCFormat() {
        return vlcFormat;
    }

    public void setVLCFormat(VLC.IntraVLCFormat vlcFormat) {
        this.vlcFormat = vlcFormat;
    }
    
    @Override
    public void writeTo(BitOutputStream stream) throws IOException {
        // The predictor is updated while the block is written, so writing the same block twice
        // codes a different differential the second time.
        VLC vlc = new VLC(stream);
        VLC.DCTCoefficientTable tableToUse = vlc.getIntraTable(vlcFormat);
        
        // Compute the differential and set the predictor.
        int differential = coefficients[0] - predictors.getPredictor(cc);
        predictors.setPredictor(cc, coefficients[0]);

        // Select the size of the differential and write it out.
        int dcSize = selectDCSize(differential);
        if (cc == ColourComponent.LUMINANCE) {
            vlc.writeDCTDcSizeLuminance(dcSize);
        } else {
            vlc.writeDCTDcSizeChrominance(dcSize);
        }
        
        if (dcSize != 0) {
            // Convert to differential dct dc size magnitude as is given in the
            // table in section 6.3.17.1.
            int positiveDiff;
            if (differential < 0) {
                int range = 1 << dcSize;
                // Negative differentials are written as differential + 2^size - 1: size 3 and -5
                // give 2.
                positiveDiff = (differential - 1 + range);
            } else {
                positiveDiff = differential;
            }
            
            // Width is fixed at dcSize, so the value always fits: positive values are below
            // 2^size, and adjusted negative ones are below 2^(size-1).
            new UnsignedIntegerField(dcSize, positiveDiff).writeTo(vlc.getStream());
        }
        
        // Write out the AC coefficients, which are the rest.
        int run = 0;
        // Zeros are counted as the run before the next nonzero coefficient; trailing zeros are
        // left to the end-of-block code.
        for (int i = 1; i < coefficients.length; i++) {
            if (coefficients[i] == 0) {
                run++;
            } else {
                vlc.writeDCTCoefficient(run, coefficients[i], tableToUse, false);
                run = 0;
            }
        }

        // Finally end the block.
        vlc.writeDCTEndOfBlock(tableToUse);
    }

    /**
     * This method finds out the size in bits of the differential DC coefficient
     * for the given differential value.  It is needed in some stages of writing
     * out an IntraBlock.
     */
    private int selectDCSize(int differential) {
        // Size is the bit length of |differential|, up to 11: 0 gives 0, 1 gives 1, 5 gives 3, and
        // 1024 or more gives 11.
        int absDiff = Math.abs(differential);

        int dcSize = 0;
        for(int i = 1; i <= 11; i++) {
            if (absDiff >= (1 << (i-1))) dcSize = i;
        }
        return dcSize;
    }
}
