package fi.alrezo.cs.yatzy.ui.buttons;

import fi.alrezo.cs.yatzy.ui.ImageProxy;
import fi.alrezo.cs.yatzy.ui.control.UIActionDelegate;

import java.awt.Image;

import javax.swing.JPanel;

/**
 * Button for one dice; index selects which dice lock is toggled.
 */
public class ChangeDiceStateButton extends SuperYatzyButton{

    // Parent button container
    private JPanel parent;

    // Dice index
    private int index;
    
    /**
     * Constructor for ChangeDiceStateButton
     * @param index The index of the dice in the container
     * @param parent Parent button container JPanel
     */
    public ChangeDiceStateButton(int index, JPanel parent){
        this.index = index;
        this.parent = parent;
    }
    
    public void execute() {
        UIActionDelegate.getInstance().changeDiceState(index);
    }

    /**
     * @param value The actual Dice value
     * @return rolled over image for certain dice and value in table position
     */
    public Image getRollOverImageHand(int value){
        // The image number is index+1, so dice index 0 loads noppa1 images; index must be 0-based.
        return ImageProxy.getInstance().getImage("images/nopat/noppa" + (index+1) + "-luku" + value + "-table_korostet.png");
    }
    
    /**
     * 
     * @param value The actual Dice value
     * @return rolled over image for certain dice and value in hand position
     */
    public Image getRollOverImageTable(int value){
        return ImageProxy.getInstance().getImage("images/nopat/noppa" + (index+1) + "-luku" + value + "-hand_korostett.png");
    }
    
    /**
     * Returns null; callers use the value-specific getters for this button instead.
     */
    public Image getRollOverImage() {
        return null;
    }

}
