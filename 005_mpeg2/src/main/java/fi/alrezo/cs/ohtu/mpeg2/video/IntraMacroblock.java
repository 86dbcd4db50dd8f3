/*
 * Groups one macroblock header with six intra-coded blocks in 4:2:0 order, four luminance blocks
 * then one block of each chrominance component, and writes them to a bit stream. Blocks are placed
 * by slot number or by colour component and coordinates, and both routes check that the component
 * fits the slot. Quantizer scale code and DCT type settings pass straight through to the header.
 * Writing needs all six slots filled; the header goes first, then the blocks in slot order.
 */
package fi.alrezo.cs.ohtu.mpeg2.video;

import fi.alrezo.cs.ohtu.mpeg2.util.BitOutputStream;

import java.io.IOException;

public class IntraMacroblock {
    private MacroblockHeader header;
    private IntraBlock[] blocks;
    
    public IntraMacroblock() {
        header = new MacroblockHeader();
        // Slots 0-3 hold luminance, 4 the first chrominance and 5 the second; every slot starts
        // null.
        blocks = new IntraBlock[6];
    }
    
    /**
     * Accepts a block only in a slot whose component it matches; a luminance block given slot 4,
     * or a chroma block given slot 2, is refused with the order message.
     */
    public void setBlock(int blockNumber, IntraBlock block) {
        if(blockNumber < 0 || blockNumber >= blocks.length) {
            throw new IllegalArgumentException("INTRA-macroblock can only "
                    + "contain 6 blocks!");
        } else if(blockNumber < 4 && block.getColourComponent() == IntraBlock.ColourComponent.LUMINANCE) {
            blocks[blockNumber] = block;
        } else if(blockNumber == 4 && block.getColourComponent() == IntraBlock.ColourComponent.CHROMINANCE_1) {
            blocks[blockNumber] = block;
        } else if(blockNumber == 5 && block.getColourComponent() == IntraBlock.ColourComponent.CHROMINANCE_2) {
            blocks[blockNumber] = block;
        } else {
            throw new IllegalArgumentException("Proper block order for "
                    + "chromaformat 4:2:0 is: Y Y Y Y Cb Cr");
        }
    }
    
    /**
     * A null block passes the component check and empties the slot, which removeBlock relies on;
     * getBlockIndex validates the coordinates.
     */
    public void setBlock(IntraBlock.ColourComponent c, int x, int y, IntraBlock block) {
        if(block != null && block.getColourComponent() != c) {
            throw new IllegalArgumentException("The block colour component "
                    + "doesn't match the colour component to set!");
        }
        blocks[getBlockIndex(c, x, y)] = block;
    }
    
    public IntraBlock getBlock(IntraBlock.ColourComponent c, int x, int y) {
        return blocks[getBlockIndex(c, x, y)];
    }
    
    public void removeBlock(IntraBlock.ColourComponent c, int x, int y) {
        this.setBlock(c, x, y, null);
    }
    
    public IntraBlock getBlock(int blockNumber) {
        if(blockNumber < 0 || blockNumber >= blocks.length) {
            throw new IllegalArgumentException("block number must be greater than 0 and smaller than 6");
        }
        return blocks[blockNumber];
    }
    
    public void removeBlock(int blockNumber) {
        if(blockNumber < 0 || blockNumber >= blocks.length) {
            throw new IllegalArgumentException("block number must be greater than 0 and smaller than 6");
        }
        blocks[blockNumber] = null;
    }
    
    /**
     * Replaces the array rather than nulling entries, leaving all six slots empty.
     */
    public void removeAllBlocks() {
        blocks = new IntraBlock[6];
    }
    
    public void setAddressIncrement(int addressIncrement) {
        header.setAddressIncrement(addressIncrement);
    }

    public int getAddressIncrement() {
        return header.getAddressIncrement();
    }
    
    public void setQuantizerScaleCode(int quantizerScaleCode) {
        header.setQuantizerScaleCode(quantizerScaleCode);
    }
    
    public int getQuantizerScaleCode() {
        return header.getQuantizerScaleCode();
    }
    
    public void unsetQuantizerScaleCode() {
        header.unsetQuantizerScaleCode();
    }
    
    public boolean hasQuantizerScaleCode() {
        return header.hasQuantizerScaleCode();
    }
    
    public boolean hasDCTType() {
        return header.hasDCTType();
    }

    public void setDCTTypeField() {
        header.setDCTTypeField();
    }

    public void setDCTTypeFrame() {
        header.setDCTTypeFrame();
    }

    public void unsetDCTType() {
        header.unsetDCTType();
    }

    public boolean isDCTTypeField() {
        return header.isDCTTypeField();
    }

    public boolean isDCTTypeFrame() {
        return header.isDCTTypeFrame();
    }
    
    /**
     * The returned bits go to header.writeTo: {1} without a quantizer scale code, {0, 1} with one.
     */
    private int[] getMacroblockType() {
        // Only intra-coded macroblock types are handled: intra without a
        // quantizer scale code and intra with one.
        
        if(!header.hasQuantizerScaleCode()) {
            int[] macroblockType = {1};
            return macroblockType;
        } else {
            int[] macroblockType = {0, 1};
            return macroblockType;
        }
    }
    
    /**
     * Luminance maps to y * 2 + x, so (0,0) is 0, (1,0) is 1, (0,1) is 2 and (1,1) is 3; chroma
     * accepts only (0,0).
     */
    private static int getBlockIndex(IntraBlock.ColourComponent c, int x, int y) {
        if(c == IntraBlock.ColourComponent.LUMINANCE) {
            if(x < 0 || x > 1 || y < 0 || y > 1) {
                throw new IllegalArgumentException("The luma block coordinates must be in range [0..1]");
            }
            return y * 2 + x;
        }
        if(x != 0 || y != 0) {
            throw new IllegalArgumentException("The chroma block coordinates must be 0");
        }
        // Any non-luminance component other than CHROMINANCE_1 lands in slot 5.
        return (c == IntraBlock.ColourComponent.CHROMINANCE_1 ? 4 : 5);
    }
    
    public void writeTo(BitOutputStream stream) throws IOException {
        // Every slot is checked before the header is written, so a missing block throws with
        // nothing yet sent to the stream.
        for(int blockNumber = 0; blockNumber < 6; blockNumber++) {
            if(blocks[blockNumber] == null) {
                throw new IllegalStateException("Proper block order for "
                        + "chromaformat 4:2:0 is: Y Y Y Y Cb Cr");
            }
        }
        
        header.writeTo(stream, getMacroblockType());
        
        // Slot order matters: each IntraBlock.writeTo stores its DC coefficient as its component's
        // predictor, so blocks sharing one Predictors code their DC difference against the
        // previous block of that component.
        for(int blockNumber = 0; blockNumber < 6; blockNumber++) {
            blocks[blockNumber].writeTo(stream);
        }
    }
}
