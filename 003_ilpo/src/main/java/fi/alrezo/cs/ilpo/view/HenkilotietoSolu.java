package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Opiskelija;

import java.awt.GridLayout;
import java.util.Collection;

import javax.swing.JPanel;

/**
 * Luokka, joka kuvaa HenkilotietoSolua, jota käytetään opiskelija- ja opiskelijaryhmäpaneeleiden henkilötietojen
 * esittämisessä.
 * 
 */
public class HenkilotietoSolu extends JPanel {

    HenkilotietoSoluYksilo yksinainenHenkilo;
    HenkilotietoSoluMonikko suosittuHenkilo;

    /**
     * Konstruktori, joka alustaa HenkilotietoSolu-olion alustamalla henkilötietonäkymän kahdessa muodossa, yhden ja
     * usean henkilön näkymänä.
     */
    public HenkilotietoSolu() {
        // A single-cell grid holds exactly one view at a time, which ok() checks.
        super(new GridLayout(1, 1));
        yksinainenHenkilo = new HenkilotietoSoluYksilo();
        add(yksinainenHenkilo);
        // The multi-person view is created but only added to the panel when the collection form of
        // paivita is first called.
        suosittuHenkilo = new HenkilotietoSoluMonikko();

        assert ok() : "Henkilotietosolu hajalla";
    }

    /**
     * Asettaa yksittäisen henkilön henkilötiedot näkymään.
     * <p>
     * <b>Esiehto:</b> opiskelija on olemassa! <p>
     * 
     * @param opiskelija
     */
    public void paivita(Opiskelija opiskelija) {
        assert opiskelija != null : "Esiehto on virheellinen!";
        // The view is swapped only when it changes, so repeated updates of the same kind keep the
        // current component.
        if (getComponent(0) != yksinainenHenkilo) {
            removeAll();
            add(yksinainenHenkilo);
        }
        yksinainenHenkilo.paivita(opiskelija);
        validate();

        assert ok() : "Henkilotietosolu hajalla";
    }

    /**
     * Asettaa useamman henkilön henkilötiedot näkymään.
     * <p>
     * <b>Esiehto:</b> opiskelijat on olemassa! <p>
     * 
     * @param opiskelijat
     */
    public void paivita(Collection<Opiskelija> opiskelijat) {
        assert opiskelijat != null : "Esiehto on virheellinen!";
        if (getComponent(0) != suosittuHenkilo) {
            removeAll();
            add(suosittuHenkilo);
        }
        suosittuHenkilo.paivita(opiskelijat);
        validate();

        assert ok() : "Henkilotietosolu hajalla";
    }

    /**
     * Validoi solun; sisältöä ei poisteta.
     */
    public void tyhjenna() {
        // Does not remove the current view, so ok() still holds afterwards.
        validate();
    }

    /**
     * Kertoo, onko solussa täsmälleen yksi näkymä.
     * 
     * @return true, jos solussa on täsmälleen yksi komponentti, muuten false.
     */
    public boolean ok() {
        if (getComponentCount() == 1) {
            return true;
        }
        return false;
    }

}
