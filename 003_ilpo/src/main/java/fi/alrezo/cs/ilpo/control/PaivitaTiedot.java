/*
 * Reloads course data from the database and rebuilds the student sort view and the staff view from
 * it. asetaKurssi must be called first; until then an action only prints its start message and
 * returns. A database error during the reload is reported but does not stop the rebuild, which
 * then uses whatever the course already holds.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.IlmoRyhma;
import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.Kurssi;
import fi.alrezo.cs.ilpo.Kysymys;
import fi.alrezo.cs.ilpo.Opiskelija;
import fi.alrezo.cs.ilpo.view.HKSortSolu;
import fi.alrezo.cs.ilpo.view.OpiskelijaSortSolu;
import fi.alrezo.cs.ilpo.view.RyhmaSolu;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Päivittää järjestelmän ilmoittautumisio-ohjelmasta havaittuja
 * muutoksia.
 * 
 */
public class PaivitaTiedot extends AbstractAction {
	/**
	 * Stays null until asetaKurssi is called, and actionPerformed does nothing while it is null.
	 */
	private Kurssi kurssi = null;
    private Ilpo ilpo;

    /**
	 * Alustaa kuuntelijan.
	 * 
	 * @param ilpo
	 *            Ilpo-ikkuna
	 */
	public PaivitaTiedot(Ilpo ilpo) {
        this.ilpo = ilpo;
    }
	
    /**
     * Kurssiolio on tarpeen tietojen päivitykseen.
     * @param kurssi Kurssin kanssa operoiva olio.
     */
    public void asetaKurssi(Kurssi kurssi) {
        this.kurssi = kurssi;
    }
    
    /**
     * Kun tapahtuma saapuu, päivitetään kurssi.
     * 
     * @see fi.alrezo.cs.ilpo.Kurssi#paivitaKurssi()  
     */
    public void actionPerformed(ActionEvent e) {
	    System.out.println("Tietojen päivitys alkaa");
	    if (kurssi != null) {
	        try {
                // An SQLException shows a dialog and execution goes on to the rebuild below.
                kurssi.paivitaKurssi();
            } catch (SQLException ex) {
                JOptionPane.showMessageDialog(null, "Virhe tietokantayhteydessä, yritä uudestaan.");
            }
	    }
	    if (kurssi == null) {
	        return;
	    }
	    
	    System.out.print("Päivitän käyttöliittymän");
        Collection<Opiskelija> opiskelijat = kurssi.annaOpiskelijat();
        OpiskelijaSortSolu sortSolu = ilpo.annaSortSolu();
        // The sort view is emptied, loses its result group views and is disabled while it is
        // refilled; it is re-enabled only at the end.
        sortSolu.tyhjenna();
        sortSolu.poistaTulosRyhmaNakymat();
        sortSolu.disabloi();
        for (Opiskelija o : opiskelijat) {
            System.out.print(".");
            sortSolu.lisaaOpiskelija(o);
        }
        // Each question of the course is added to the sort view's menu.
        for (Kysymys ky : kurssi.annaKysymykset()) {
            System.out.print(".");
            sortSolu.asetaKysymysValikkoon(ky);
        }
        System.out.println("ok!");
        
        HKSortSolu hkSolu = ilpo.annaHKSolu();
        hkSolu.tyhjenna();
        Collection<IlmoRyhma> ilmoRyhmat = kurssi.annaIlmoRyhmat();
        // All registration groups are handed to the staff view first.
        hkSolu.asetaHenkilokunta(ilmoRyhmat);
        
        // Groups already linked to an IlpoRyhma then have their DD box removed, so only unlinked
        // ones keep one.
        for (IlmoRyhma i : ilmoRyhmat) {
            if (i.annaIlpoRyhma() != null)
                hkSolu.poistaDDLaatikko(i);                
        }
        RyhmaSolu ryhmaSolu = ilpo.annaRyhmaSolu();
        ryhmaSolu.poistaTurhatHKBoxit();
        // Re-enabled last, after both views are refilled.
        sortSolu.aktivoi();
	    

	    System.out.println("Tietojen päivitys valmis");
    }

}
