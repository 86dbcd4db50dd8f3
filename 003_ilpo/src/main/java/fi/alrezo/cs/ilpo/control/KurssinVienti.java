/*
 * Exports the course's grouping to the database through the course's query object after checks and
 * a confirmation. If any group lacks a staff member, the export stops at once. Other errors only
 * become a warning inside the confirmation. The result dialog reports how many people were
 * written.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * Luokka, joka vastaa, että järjestely tallentuu Ilmoon eli tietokantaan.
 */
public class KurssinVienti implements ActionListener {

    public KurssinVienti(Ilpo ilpo) {
        this.ilpo = ilpo;
    }
    
    public void actionPerformed(ActionEvent e) {
		boolean onnistui = false;
		TarkistaTallennusehdot tte = new TarkistaTallennusehdot(ilpo);
		// This check blocks the export outright. The errors from tarkistaVirheet below can be
		// ignored by the user.
		if (!tte.onkoHenkilokuntalaisetLiitetty()) {
			JOptionPane.showMessageDialog(ilpo,
					"Kaikille ryhmille ei ole asetettu henkilökunnan jäsentä!\n"
							+ "Liitä jäsen kaikille ryhmille!",
					 "Virhe",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		String puutteet = tte.tarkistaVirheet();
		if (!puutteet.equalsIgnoreCase("")) 
			puutteet = "Ryhmittelystä löytyi seuraavia virheitä:\n" + puutteet + "\n";
		// The confirmation is always shown, even with no errors found, because exporting to the
		// database is asked for every time.
		int jatketaan = JOptionPane.showConfirmDialog(ilpo, puutteet
				+ "Olet viemässä ryhmäjakoa tietokantaan.\n"
				+ "Haluatko varmasti jatkaa?", "Huomautus", JOptionPane.OK_CANCEL_OPTION);

		if (jatketaan == JOptionPane.OK_OPTION) {
			try {
				int lkm = ilpo.annaKurssi().annaTietokantakyselija()
						.talletaRyhmittelyIlmoon();
				// A count of zero is not an error. It is reported as a notice that suggests
				// checking that the groups were locked.
				if (lkm == 0) {
					JOptionPane
							.showMessageDialog(
									ilpo,
									"Tietokantaan ei viety yhtään henkilöä.Varmista, että ryhmät olivat lukittuina.",
									"Ilmoitus", JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(ilpo,
							"Ryhmittelyn vienti onnistui." + "\nTietokantaan vietiin "
									+ lkm + " henkilöä.", "Ilmoitus",
							JOptionPane.INFORMATION_MESSAGE);
				}
			} catch (SQLException sqle) {
				// The exception text is appended to the message so the database error reaches the
				// user.
				JOptionPane
				        .showMessageDialog(
				                ilpo,
				                "Ryhmittelyn vienti tietokantaan ei onnistunut!\n"
				                        + sqle, "Virhe",
                        JOptionPane.ERROR_MESSAGE);
                   
			}
		}
	}

	private Ilpo ilpo;

}
