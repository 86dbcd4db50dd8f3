/*
 * Button that asks the shared UI action delegate to reroll the dice; its bounds come unchanged
 * from the base class setBounds.
 */
package fi.alrezo.cs.yatzy.ui.buttons;

import fi.alrezo.cs.yatzy.ui.ImageProxy;
import fi.alrezo.cs.yatzy.ui.control.UIActionDelegate;

import java.awt.Image;

import javax.swing.JPanel;

public class RollDicesButton extends SuperYatzyButton {

    // Button container object
    private JPanel parent;

    public RollDicesButton(JPanel parent){
        this.parent = parent;
    }

    /**
     * The delegate ignores presses while a roll is already running.
     */
    public void execute() {
        UIActionDelegate.getInstance().rerollDices();
    }
    
    public Image getRollOverImage() {
        return ImageProxy.getInstance().getImage("images/muki_korostettu.png");
    }

}
