package fi.alrezo.cs.yatzy.ui.animation;

import fi.alrezo.cs.yatzy.ui.ImageProxy;

import java.awt.Graphics;

/**
 * 
 * This class is ment for easy adding of new animation types.
 * Add animations to the arrays and use then in the game.
 * Description of animation fields:
 * 
 * IMAGE_PREFIX: prefix of the images file name, a number is added after the
 * image name.
 * 
 * IMAGE_X: X location of the animation image.
 * IMAGE_Y: Y location of the animation image.
 * 
 * All image file names have to be in format "xxx1.png - xxx50.png"
 * 
 */
public class BananaAnimation {
	
	// Frame interval in milliseconds
	private static final long INTERVAL = 70;
	
	// Animation resource images names
	private static final String[] IMAGE_PREFIX = {"images/animations/banaani1/banaani1_frame",
											  "images/animations/banaani02/banaani02_frame",
											  "images/animations/banaani01/banaani01_frame",
											  "images/animations/banaani03/banaani03_frame"};
	
	// Banana X/Y locations
	private static final int[] IMAGE_X = {213,410,0,421};
	/**
	 * Indexed by the type passed to the constructor, in parallel with IMAGE_PREFIX and IMAGE_X;
	 * type must be 0-3.
	 */
	private static final int[] IMAGE_Y = {180,180,260,249};

	// Current frame
	private int frameCount = 1;
	
	// Current image location and prefix
	private int imageX;
	private int imageY; 
	private String imagePrefix;
	
	public BananaAnimation(int type) {
		// Set the current location and image prefix
		imagePrefix = IMAGE_PREFIX[type];
		imageX = IMAGE_X[type];
		imageY = IMAGE_Y[type];
		// Preload the images
		Runnable loader = new Runnable() {
			public void run() {
				ImageProxy proxy = ImageProxy.getInstance();
				for(int i = 1; i <= 50; i++) {
					proxy.getImage(imagePrefix + i + ".png");
				}
			}
		};
		new Thread(loader).start();
	}
	public void paintBanana(Graphics g) {
		g.drawImage(ImageProxy.getInstance().getImage(imagePrefix + frameCount + ".png"), imageX, imageY,null);
	}

	/**
	 * Blocks the calling thread for about 50 × 70 ms = 3.5 s while frameCount advances; painting
	 * must happen elsewhere. On return frameCount is reset to 1. An interrupt only skips one
	 * increment, so the loop still ends.
	 */
	public void startBlockingAnimation() {
		while(true) {
			if(frameCount > 50) {
				frameCount = 1;
				break;
			} else {
				try {
					Thread.sleep(INTERVAL);
					frameCount++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
