package fi.alrezo.cs.ilpo.view;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Tiedostonvalitsin ryhmittelyn (*.ijt) tallennusta varten.
 */
@SuppressWarnings("serial")
public class KurssinTallennusikkuna extends JFileChooser {

	/**
	 * Konstruktori, joka alustaa KurssinTallennusikkuna-olion.
	 */
	public KurssinTallennusikkuna() {
		setDialogTitle("ilpo - Tallenna ryhmittely");
		setFileFilter(new FileNameExtensionFilter("ilpo-ryhmittely (*.ijt)", "ijt"));
	}// konstruktori

}// KurssinTallennusikkuna
