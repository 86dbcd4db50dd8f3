package fi.alrezo.cs.ilpo.view;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Tiedostonvalitsin kurssin asetustiedoston (*.kurssi) valintaan tuontia varten.
 */
@SuppressWarnings("serial")
public class KurssinTuontiikkuna extends JFileChooser {

	/**
	 * Konstruktori, joka alustaa KurssinTuontiikkuna-olion.
	 */
	public KurssinTuontiikkuna() {
		// Kurssitiedostot ovat oletuksena hakemistossa ../kurssit.
		super("../kurssit");
		setDialogTitle("ilpo - Tuo kurssi");
		setFileFilter(new FileNameExtensionFilter("Kurssin asetukset (*.kurssi)", "kurssi"));
	}// konstruktori

}// KurssinTuontiikkuna
