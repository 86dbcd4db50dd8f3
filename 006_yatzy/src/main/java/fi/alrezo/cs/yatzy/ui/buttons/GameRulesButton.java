/*
 * Menu button that asks the shared UI action delegate to show the rules, with a slightly enlarged
 * hit area.
 */
package fi.alrezo.cs.yatzy.ui.buttons;

import fi.alrezo.cs.yatzy.ui.ImageProxy;
import fi.alrezo.cs.yatzy.ui.control.UIActionDelegate;

import java.awt.Image;

import javax.swing.JPanel;

public class GameRulesButton extends SuperYatzyButton {

    // Button container object
    private JPanel parent;

    /**
     * Constructor for GameRulesButton
     * @param parent ButtonContainer object for specified button
     */
    public GameRulesButton(JPanel parent){
        this.parent = parent;
    }
	
	/**
	 * Shifts the box 5 left and adds 20 width and 30 height, so (50, 0, 80, 20) gives x 45, y 0,
	 * width 100, height 50.
	 */
	public void setBounds(int posX, int posY, int w, int h){
		this.x = posX - 5;
		this.y = posY;
		this.heigh = h + 30;
		this.width = w + 20;		
	}
	
	public void execute() {
		UIActionDelegate.getInstance().rulesSelected();
	}
	
	public Image getRollOverImage() {
		return ImageProxy.getInstance().getImage("images/game_rules_korostettu.png");
	}

}
