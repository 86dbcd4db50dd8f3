package fi.alrezo.cs.ilpo.view;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Tiedostonvalitsin tallennetun ryhmittelyn (*.ijt) valintaan latausta varten.
 */
@SuppressWarnings("serial")
public class KurssinLatausikkuna extends JFileChooser {

	/**
	 * Konstruktori, joka alustaa KurssinLatausikkuna-olion.
	 */
	public KurssinLatausikkuna() {
		setDialogTitle("ilpo - Lataa ryhmittely");
		setFileFilter(new FileNameExtensionFilter("ilpo-ryhmittely (*.ijt)", "ijt"));
	}// konstruktori

}// KurssinLatausikkuna
