package fi.alrezo.cs.keltsi.jenardf;

import com.hp.hpl.jena.daml.DAMLInstance;

/**
 * The image file of an advertisement.
 */
public class ImageFile extends KeltsiResource {
	ImageFile(DAMLInstance res) {
		super(res);
	}
	/**
	 * The file name, relative to the web application's image folder.
	 */
	public String path() {
		return getSingleLiteralValue(Keltsi.path);
	}
}
