/*
 * Saves the unfinished grouping of the current course to a .ijt file through
 * KeskeneraistenRyhmienKasittelija. A save dialog repeats until the user picks a new file,
 * confirms an overwrite or cancels. Write errors are shown in a dialog.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.io.KeskeneraistenRyhmienKasittelija;
import fi.alrezo.cs.ilpo.view.KurssinTallennusikkuna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Luokka, joka vastaa, että kurssi tallentuu halutuksi.
 */
public class KurssinTallennus implements ActionListener {

	/**
	 * Luo tallennetaan painikkeen ActionListenerin
	 * @param ilpo Järjestelyohjelma, josta tallennuspyyntö lähetetään
	 */
	public KurssinTallennus(Ilpo ilpo) {
        
        this.ilpo = ilpo;
    }
    
    public void actionPerformed(ActionEvent e) {
		boolean onnistui = false;
		KurssinTallennusikkuna iik = new KurssinTallennusikkuna();
		// Declining an overwrite leaves onnistui false, so the chooser opens again for a new name.
		while (!onnistui) {
			int i = iik.showSaveDialog(ilpo);
			if (i == KurssinTallennusikkuna.APPROVE_OPTION) {
				String tiedostonNimi = iik.getSelectedFile() + "";
				// The ".ijt" ending is added when the name lacks it, so "kurssi" is saved as
				// "kurssi.ijt". This matches the ending that KurssinLataus requires.
				if (!tiedostonNimi.endsWith(".ijt"))
					tiedostonNimi += ".ijt";
				File kandidaatti = new File(tiedostonNimi);
				if (kandidaatti.exists()) {
					if (JOptionPane.showConfirmDialog(ilpo,
							"Tiedosto: \"" + tiedostonNimi
									+ "\" on jo olemassa!"
									+ "\nKirjoitetaanko päälle?", "HUOM!",
							JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
						onnistui = true;
					}
				} else {
					onnistui = true;
				}
				// onnistui is already true before writing, so the loop ends even when a write
				// error is reported below.
				if (onnistui) {
					try {
						KeskeneraistenRyhmienKasittelija krk = new KeskeneraistenRyhmienKasittelija(tiedostonNimi);
						krk.tallennaRyhmittely(ilpo.annaKurssi());

					} catch (FileNotFoundException ex) {
						JOptionPane.showMessageDialog(ilpo,
								"Tiedostoa ei voitu kirjoittaa.\n"
										+ "Tarkista kirjoitusoikeudet.", "Virhe",
								JOptionPane.ERROR_MESSAGE);
					} catch (IOException ex) {
						JOptionPane.showMessageDialog(ilpo,
								"Tiedostoa ei voitu kirjoittaa.\n"
										+ "Yritä uudelleen.", "Virhe",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			} else {
				// Cancelling or closing the chooser ends the loop without saving.
				onnistui = true;
			}
		}
	}

	private Ilpo ilpo;
}
