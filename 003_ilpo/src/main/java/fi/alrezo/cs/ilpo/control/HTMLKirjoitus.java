/*
 * Checks the course's grouping and then writes it as an HTML file. Missing staff members, unnamed
 * groups and the errors from TarkistaTallennusehdot are gathered into one text, and the user must
 * confirm before going on if that text is not empty. A save dialog then repeats until a file is
 * written, an overwrite is confirmed or the user cancels.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.IlpoRyhma;
import fi.alrezo.cs.ilpo.io.HTMLKirjoitin;
import fi.alrezo.cs.ilpo.view.HTMLKirjoitusikkuna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Luokka, joka vastaa, että kurssi tallentuu halutuksi .html-muotoiseksi tiedostoksi.
 */
public class HTMLKirjoitus implements ActionListener {

	/**
	 * Luo HTML-kirjoituspainikkeen ActionListenerin
	 * @param ilpo Järjestelyohjelma, josta kirjoituspyyntö lähetetään
	 */
	public HTMLKirjoitus(Ilpo ilpo) {
        // Rejecting null here keeps the ok() assertions true for the life of the listener.
        if(ilpo==null) throw new NullPointerException();
        this.ilpo = ilpo;
    }
    /**
     * Tarkistaa, että ilpo on asetettu.
     */
    private boolean ok() {
        if (ilpo==null) return false;
        return true;
    }
    public void actionPerformed(ActionEvent e) {
		assert ok() : "ilpo oli null!";
		boolean onnistui = false;
		TarkistaTallennusehdot tte = new TarkistaTallennusehdot(ilpo);
		String otsikko = "Ryhmittelystä löytyi seuraavia virheitä:\n";
		String puutteet = "";
		if (!tte.onkoHenkilokuntalaisetLiitetty()) {
			puutteet += "- kaikille ryhmille ei ole liitetty henkilökunnan jäsentä\n";
		}

		// The loop stops at the first unnamed group, so the message appears once however many
		// groups lack a name. A name made only of spaces counts as missing because of trim.
		for (IlpoRyhma ir : ilpo.annaKurssi().annaIlpoRyhmat()) {
			if (ir.annaNimi().trim().equals("")) {
				puutteet += "- kaikille ryhmille ei ole annettu nimeä\n";
				break;
			}
		}

		puutteet += tte.tarkistaVirheet();
		// The heading is added only when something was found, so an empty text still means no
		// problems and skips the dialog.
		if (!puutteet.equalsIgnoreCase(""))
			puutteet = otsikko + puutteet;

		// Stays OK_OPTION when there are no problems, so the save then goes ahead without asking.
		int jatketaan = JOptionPane.OK_OPTION;
		if (!puutteet.equalsIgnoreCase("")) {
			jatketaan = JOptionPane.showConfirmDialog(ilpo, puutteet
					+ "Haluatko varmasti jatkaa?", "Huomautus", JOptionPane.OK_CANCEL_OPTION);
		}

		if (jatketaan == JOptionPane.OK_OPTION) {
			HTMLKirjoitusikkuna iik = new HTMLKirjoitusikkuna();
			// Declining an overwrite leaves onnistui false and shows the chooser again. A failed
			// write has already set onnistui, so the loop ends after the error message.
			while (!onnistui) {
				int i = iik.showSaveDialog(ilpo);
				if (i == HTMLKirjoitusikkuna.APPROVE_OPTION) {
					String tiedostonNimi = iik.getSelectedFile() + "";
					// The check is case-sensitive, so "kurssi" becomes "kurssi.html" and
					// "kurssi.HTML" becomes "kurssi.HTML.html".
					if (!tiedostonNimi.endsWith(".html"))
						tiedostonNimi += ".html";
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
					if (onnistui) {
					    boolean ok = HTMLKirjoitin.kirjoitaHTML(ilpo
								            .annaKurssi(), tiedostonNimi,ilpo.annaKurssi().annaKurssinProperties());
					    if (!ok) JOptionPane.showMessageDialog(ilpo, "HTML-tiedostoa ei voitu kirjoittaa.\n"
                                + "Yritä uudelleen.",
                                "Virhe", JOptionPane.ERROR_MESSAGE);
					}
				} else {
					// Cancelling or closing the chooser ends the loop without writing anything.
					onnistui = true;
				}
			}
		}
		assert ok() : "ilpo oli null!";
	}

	private Ilpo ilpo;

}
