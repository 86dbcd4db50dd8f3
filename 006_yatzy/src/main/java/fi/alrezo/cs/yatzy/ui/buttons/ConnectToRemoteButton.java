/*
 * Menu button that opens the remote-connection dialog when executed.
 */
package fi.alrezo.cs.yatzy.ui.buttons;

import fi.alrezo.cs.yatzy.ui.ImageProxy;
import fi.alrezo.cs.yatzy.ui.dialogs.ConnectDialog;

import java.awt.Image;

import javax.swing.JPanel;

public class ConnectToRemoteButton extends SuperYatzyButton {

    // Button container JPanel
    private JPanel parent;

    /**
     * Constructor for ConnectToRemoteButton 
     * @param parent The button container object
     */
    public ConnectToRemoteButton(JPanel parent){
        this.parent = parent;
    }
	
    
	/**
	 * Replaces the base bounds with an enlarged hit area: (100, 20, 60, 40) is stored as x 70, y
	 * 20, width 110, height 140.
	 */
	public void setBounds(int posX, int posY, int w, int h){
		this.x = posX - 30;
		this.y = posY;
		this.heigh = h + 100;
		this.width = w + 50;		
	}

	
	/**
	 * A new dialog object is created on every press.
	 */
	public void execute() {
	    ConnectDialog cd = new ConnectDialog();
	    cd.showDialog();
	}
	
	public Image getRollOverImage() {
		return ImageProxy.getInstance().getImage("images/net-game_korostettu.png");
	}
}
