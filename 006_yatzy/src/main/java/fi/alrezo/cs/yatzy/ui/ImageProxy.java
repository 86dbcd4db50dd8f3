package fi.alrezo.cs.yatzy.ui;

import fi.alrezo.cs.yatzy.YatzyGame;

import java.awt.Image;
import java.awt.MediaTracker;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Singleton for loading imageresources from storage device. This is done in order to avoid
 * double reading as important images are used by multiple ui components.
 */
public class ImageProxy {

	/**
	 * Instance
	 */
	private final static ImageProxy instance = new ImageProxy(); 
	
	/**
	 * Cache of loaded images keyed by their resource path.
	 */
	private HashMap imageStorage;
	
	/**
	 * Private so the single shared instance and its cache are the only ones.
	 */
	private ImageProxy(){
		imageStorage = new HashMap();
	}
	
	/**
	 * Returns instance of this single-instance class.
	 * @return
	 */
	public final static ImageProxy getInstance(){
		return instance;
	}
	
	
	/**
	 * Returns image pointed by imageResourcePath.
	 * @param imageResourcePath Relative path to image.
	 * @return Retrieved image.
	 */
	public Image getImage(String imageResourcePath){
		// Images are cached by exact path; differing strings for one file load it twice.
		Image ret = (Image)imageStorage.get(imageResourcePath);
		if(ret == null){
		
			ret = YatzyGame.getInstance().getSystemImageResource(imageResourcePath);
			
			try{
				// wait for image to load...
				MediaTracker tracker = new MediaTracker(new JPanel());
				tracker.addImage(ret, 0);
				tracker.waitForID(0);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
			// Stored even if loading failed, so a failed path is not retried.
			imageStorage.put(imageResourcePath, ret);
		}
		return ret;
	}
	
	
}
