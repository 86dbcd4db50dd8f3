package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.IlmoRyhma;
import fi.alrezo.cs.ilpo.Ilpo;

import java.awt.GridLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Luokka, joka yhdistää HKLaatikot ja esittää ne graafisessa
 * käyttöliittymässä.
 */
public class HKSortSolu extends JPanel {

    private Ilpo ilpo;
    private Collection<HKLaatikko> hkLaatikot;

    /**
     * Konstruktori, joka alustaa HKSortSolu-olion.
     * 
     * @param ilpo
     *            Ilpo-olio.
     */
    public HKSortSolu(Ilpo ilpo) {
        // hkLaatikot stays null until asetaHenkilokunta runs, so annaPieniHKBoxit would throw
        // before that.
        this.ilpo = ilpo;
    }

    /**
     * Konstruktori, joka alustaa HKSortSolu-olion. Luo uuden HkLaatikon jokaista kokoelman alkiota kohden.
     * 
     * @param ilmoRyhmat
     *            Collection-olio, joka sisältää IlmoRyhma-olioita.
     * @param ilpo
     *            Ilpo-olio.
     */
    public HKSortSolu(Collection<IlmoRyhma> ilmoRyhmat, Ilpo ilpo) {
        super(new GridLayout(ilmoRyhmat.size(), 1));
        // The list collects the boxes created below.
        hkLaatikot = new LinkedList<HKLaatikko>();
        Iterator<IlmoRyhma> i = ilmoRyhmat.iterator();
        while (i.hasNext()) {
            HKLaatikko hk = new HKLaatikko(ilpo, i.next());
            add(hk);
            // Each box is also kept in hkLaatikot.
            hkLaatikot.add(hk);
        }
        this.ilpo = ilpo;
    }

    /**
     * Asettaa HankilokuntaBoxit.
     * <p>
     * <b>Esiehto:</b> parametrina on olemassa oleva Collection-olio, joka sisältää IlmoRyhma-olioita ja
     * HKSortSolu-olion GridLayout on tyhjä. <p>
     * 
     * @param ilmoRyhmat
     *            Collection-olio, joka sisältää IlmoRyhma-olioita.
     */
    public void asetaHenkilokunta(Collection<IlmoRyhma> ilmoRyhmat) {
        assert ilmoRyhmat != null : "esiehto!";
        // Refilling requires an empty panel, so tyhjenna must be called first.
        assert getComponentCount() == 0 : "esiehto!";
        // One grid row per group, all stacked in a single column.
        setLayout(new GridLayout(ilmoRyhmat.size(), 1));
        hkLaatikot = new LinkedList<HKLaatikko>();
        Iterator<IlmoRyhma> i = ilmoRyhmat.iterator();
        while (i.hasNext()) {
            HKLaatikko hk = new HKLaatikko(ilpo, i.next());
            add(hk);

            hkLaatikot.add(hk);
        }
        validate();
    }

    /**
     * Ei tee mitään.
     * 
     * @param ilmoRyhma
     *            Ilmoittautumisryhmä, jonka boksi on poistettava.
     *            <p>
     *            <b>Esiehto:</b> ilmoRyhma on olemassa. <p>
     */
    public void poistaDDLaatikko(IlmoRyhma ilmoRyhma) {
    }

    /**
     * Tyhjentää henkilökunnan näyttökomponentin.
     */
    public void tyhjenna() {
        // Clears only the components; hkLaatikot keeps its old boxes until asetaHenkilokunta
        // replaces the list.
        poistaHenkilokunta();
    }

    /**
     * Palauttaa kaikkien henkilökuntalaatikoiden PieniHKBoxit.
     */
    public Collection<PieniHKBoxi> annaPieniHKBoxit() {
        LinkedList<PieniHKBoxi> hk = new LinkedList<PieniHKBoxi>();
        for (HKLaatikko laa : hkLaatikot) {
            hk.add(laa.annaPieniHKBoxi());
        }

        return hk;
    }

    private void poistaHenkilokunta() {
        removeAll();
        repaint();
    }
}
