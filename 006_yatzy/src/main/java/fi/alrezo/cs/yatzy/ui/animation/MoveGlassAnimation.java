/*
 * Slides a glass image straight up from y = 600 in 11 px steps over 40 frames, or back down when
 * moveIn is false. updateVariables moves the step index, running reports whether the end is
 * reached, and paintFrame draws the position for the current index. The position tables are static
 * and are rebuilt by every new instance.
 */
package fi.alrezo.cs.yatzy.ui.animation;

import fi.alrezo.cs.yatzy.ui.GameArea;
import fi.alrezo.cs.yatzy.ui.ImageProxy;

import java.awt.Graphics;
import java.awt.Image;

public class MoveGlassAnimation extends SuperAnimation{
	
	private static int[] LOCATION_X = null;
	private static int[] LOCATION_Y = null;
	
	private static final int TARGET_LOCATION_X = 32;
	private static final int TARGET_LOCATION_Y = 127;
	
	private static final int SOURCE_LOCATION_X = 0;
	private static final int SOURCE_LOCATION_Y = 600;
	
	private static final int ITERATION_MAX = 40;
	
	private int iterationIndex = 0;
	private Image img = ImageProxy.getInstance().getImage("images/suurennuslasi.png");
	private boolean moveIn;
	
	private GameArea gameArea;
	
	public MoveGlassAnimation(boolean moveIn, GameArea gameArea) {
		this.moveIn = moveIn;
		// Moving out starts at the last step and counts down to 0.
		if(!this.moveIn) iterationIndex = 40;
		countLocationArray();
		this.gameArea = gameArea;
	}

	public void paintFrame(Graphics g) {
		int i = iterationIndex;
		// The index reaches 40 when moving in, one past the 40-entry tables, so it is clamped to
		// 39 here.
		if(i >= LOCATION_X.length) i = LOCATION_X.length - 1;
		if(i < 0) i = 0;
		g.drawImage(img, LOCATION_X[i], LOCATION_Y[i], null);
	}

	public void updateVariables() {
		if(moveIn) {
			iterationIndex++;
		}else {
			iterationIndex--;
		}
	}

	/**
	 * Moving in ends when the index reaches 40, moving out when it reaches 0.
	 */
	public boolean running() {
		if(moveIn) {
			if(iterationIndex < ITERATION_MAX) {
				return true;
			} else { 
				return false;
			}
		}else {
			if(iterationIndex > 0) {
				return true;
			} else { 
				return false;
			}
		}
	}

	private void countLocationArray() {
		LOCATION_X = new int[ITERATION_MAX];
		LOCATION_Y = new int[ITERATION_MAX];
		
		int mover_x = 0;
		int mover_y = -11;
		int counter = 0;
		for(int i = 0; i < ITERATION_MAX; i++) {
			LOCATION_X[i] = SOURCE_LOCATION_X + (counter*mover_x);
			// Each step is 11 px higher than the last: index 39 gives 600 - 39 * 11 = 171.
			LOCATION_Y[i] = SOURCE_LOCATION_Y + (counter*mover_y);
			counter++;
		}
	}

	protected void animationFinished() {
	}

}
