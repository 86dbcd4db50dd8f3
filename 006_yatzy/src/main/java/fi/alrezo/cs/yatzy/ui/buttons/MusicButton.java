package fi.alrezo.cs.yatzy.ui.buttons;

import fi.alrezo.cs.yatzy.ui.ImageProxy;
import fi.alrezo.cs.yatzy.ui.control.UIActionDelegate;

import java.awt.Image;

public class MusicButton extends SuperYatzyButton{

    // State of the button as a boolean
    // True means on, false means off
    private boolean state = false;
	
	public MusicButton() {
		
	}

	/**
	 * Toggles music and flips state, so state always matches the last on or off request sent.
	 */
	public void execute() {
		if(state) {
			UIActionDelegate.getInstance().setMusicOff();
			state = false;
		} else {
			UIActionDelegate.getInstance().setMusicOn();
			state = true;
		}
		
	}

	/**
	 * The highlight image shows the current state, not the one a click would switch to.
	 */
	public Image getRollOverImage() {
		if(state) {
			return ImageProxy.getInstance().getImage("images/music_on_korostettu.png");
		} else {
			return ImageProxy.getInstance().getImage("images/music_off_korostettu.png");
		}
		
	}
	
	/**
	 * Gets the state of the button
	 * @return The state
	 */
	public boolean getStatus() {
		return this.state;
	}

}
