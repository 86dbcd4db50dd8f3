/*
 * Menu button that passes an exit request to the shared UI action delegate.
 */
package fi.alrezo.cs.yatzy.ui.buttons;

import fi.alrezo.cs.yatzy.ui.ImageProxy;
import fi.alrezo.cs.yatzy.ui.control.UIActionDelegate;

import java.awt.Image;

import javax.swing.JPanel;

public class ExitGameButton extends SuperYatzyButton {

    // Button container object
    private JPanel parent;

    /**
     * Constructor for ExitGameButton
     * @param parent ButtonConteiner object for specified button
     */
    public ExitGameButton(JPanel parent){
        this.parent = parent;
    }
	
	/**
	 * Moves the hit area 40 left and grows it by 80 in width and 50 in height: (200, 10, 100, 30)
	 * becomes x 160, y 10, width 180, height 80.
	 */
	public void setBounds(int posX, int posY, int w, int h){
		this.x = posX - 40;
		this.y = posY;
		this.heigh = h + 50;
		this.width = w + 80;		
	}
	
	public void execute() {
		UIActionDelegate.getInstance().exitGameSelected();
	}
	
	public Image getRollOverImage() {
		return ImageProxy.getInstance().getImage("images/exit_korostettu.png");
	}

}
