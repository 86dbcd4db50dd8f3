/*
 * Button that starts a new game through the shared UI action delegate and supplies its highlight
 * image for mouse-over.
 */
package fi.alrezo.cs.yatzy.ui.buttons;

import fi.alrezo.cs.yatzy.ui.ImageProxy;
import fi.alrezo.cs.yatzy.ui.control.UIActionDelegate;

import java.awt.Image;

public class StartButton extends SuperYatzyButton {
    
    public StartButton() {

    }

    public void execute() {
        UIActionDelegate.getInstance().startGame();
    }
    
    public Image getRollOverImage() {
        return ImageProxy.getInstance().getImage("images/start_korostettu.png");
    }

}
