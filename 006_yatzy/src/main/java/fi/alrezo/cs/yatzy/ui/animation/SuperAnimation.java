/*
 * Runs a loop that calls updateVariables every updateInterval ms while running() holds, then calls
 * animationFinished. startAnimation loops on a new thread; startBlockingAnimation loops on the
 * caller's thread. paintFrame is never called here.
 */
package fi.alrezo.cs.yatzy.ui.animation;

import java.awt.Graphics;

public abstract class SuperAnimation {
	
	private int updateInterval = 20;
	
	public void startAnimation() {
		Runnable r = new Runnable() {
			public void run() {
				while(running()) {
					updateVariables();
					try {
						Thread.sleep(updateInterval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				animationFinished();
			}
		};
		new Thread(r).start();
	}
	
	public void startBlockingAnimation() {
		Runnable r = new Runnable() {
			public void run() {
				while(running()) {
					updateVariables();
					try {
						Thread.sleep(updateInterval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			animationFinished();
		}
		};
		r.run();
	}
	
	protected abstract void animationFinished();

	/**
	 * Read on each loop pass, so a change applies from the next sleep.
	 */
	public void setUpdateInterval(int i) {
		updateInterval = i;
	}
	
	public abstract void paintFrame(Graphics g);

	public abstract void updateVariables();

	public abstract boolean running();
	
}
