/*
 * Scatters the sort cell's balls by starting one animated move per ball through the main window's
 * animation thread; with no balls the action does nothing.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.view.KopioituvaPallo;
import fi.alrezo.cs.ilpo.view.OpiskelijaSortSolu;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/**
 * Siirtää lajittelusolun pallot satunnaisiin kohtiin.
 *
 */
public class SekoitaPuolukat extends AbstractAction {

    private OpiskelijaSortSolu sortSolu;
    private Ilpo ilpo;

    public SekoitaPuolukat(Ilpo ilpo, OpiskelijaSortSolu sortSolu) {
        this.ilpo = ilpo;
        this.sortSolu = sortSolu;
    }

    public void actionPerformed(ActionEvent e) {
        LinkedList<KopioituvaPallo> pallot = sortSolu.annaPallot();
        for (int i = pallot.size() - 1; i >= 0; i--) {
            KopioituvaPallo pallo = pallot.get(i);
            // Math.random() is below 1, so after the int cast each target coordinate lies from 0
            // to 349.
            ilpo.annaAnimaatioSaie().aloitaKomponentinSiirto(sortSolu, pallo, (int) (Math.random() * 350), (int) (Math.random() * 350), 100);
        }
    }
}
