/*
 * Base for the game's buttons: subclasses supply the action and rollover image; the base keeps a
 * hit-test rectangle and a mouse-over flag.
 */
package fi.alrezo.cs.yatzy.ui.buttons;

import java.awt.Image;

public abstract class SuperYatzyButton {
	
	protected int x, y, width, heigh;
	private boolean isMouseOver;
	
	public SuperYatzyButton() {
	}

	public void setBounds(int x, int y, int width, int heigh) {
		this.x = x;
		this.y = y;
		this.heigh = heigh;
		this.width = width;
	}
	
	public boolean contains(int x, int y) {
		// Edges are inclusive, so a box at x 10 with width 20 accepts x from 10 to 30.
		if((x>=this.x) && (x<= this.x+width) && (y >= this.y) && (y <= this.y+heigh)) {
			return true;
		}
		return false;
	}
	
	public abstract void execute();
	
	public abstract Image getRollOverImage();
	
	public void setMouseOver(boolean val) {
		this.isMouseOver = val;
	}
	
	public boolean isMouseOver() {
		return isMouseOver;
	}
}
