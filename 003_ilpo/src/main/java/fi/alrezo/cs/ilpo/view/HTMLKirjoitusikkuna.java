package fi.alrezo.cs.ilpo.view;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Tiedostonvalitsin ryhmäjaon HTML-sivun (*.html) tallennusta varten.
 */
@SuppressWarnings("serial")
public class HTMLKirjoitusikkuna extends JFileChooser {

	/**
	 * Konstruktori, joka alustaa HTMLKirjoitusikkuna-olion.
	 */
	public HTMLKirjoitusikkuna() {
		setDialogTitle("ilpo - Tallenna HTML");
		setFileFilter(new FileNameExtensionFilter("HTML-sivu (*.html)", "html"));
	}// konstruktori

}// HTMLKirjoitusikkuna
