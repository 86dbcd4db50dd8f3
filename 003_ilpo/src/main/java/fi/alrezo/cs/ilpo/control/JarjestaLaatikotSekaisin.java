/*
 * Gives every group box in the cell a random new position and starts an animated move to it,
 * passing 100 to each move.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.view.NakymaVanhaRyhma;
import fi.alrezo.cs.ilpo.view.RyhmaSolu;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/*
 * Arpoo kaikille laatikoille uudet sijainnit
 */

public class JarjestaLaatikotSekaisin extends AbstractAction {
    
    private RyhmaSolu ryhmaSolu;
    private Ilpo ilpo;
    
    public JarjestaLaatikotSekaisin(Ilpo ilpo, RyhmaSolu ryhmaSolu) {
        this.ilpo=ilpo;
        this.ryhmaSolu=ryhmaSolu;
    }
    
    public void actionPerformed(ActionEvent e) {
        LinkedList<NakymaVanhaRyhma> ryhmat = ryhmaSolu.annaVanhatRyhmat();
        
        for (int i=ryhmat.size()-1;i>=0;i--) {
            NakymaVanhaRyhma ryhma=ryhmat.get(i);
            // Each coordinate is chosen from zero up to the cell size minus the box size, so the
            // box stays inside the cell. For example, with a cell 500 wide and a box 100 wide, x
            // falls between 0 and 399. A box wider than the cell gets a negative coordinate.
            ilpo.annaAnimaatioSaie().aloitaKomponentinSiirto(ryhmaSolu,ryhma,
			(int)(Math.random()*(ryhmaSolu.annaLeveys()-ryhma.annaLeveys())),
			(int)(Math.random()*(ryhmaSolu.annaKorkeus()-ryhma.annaKorkeus())),
			100);
	}
    }
}
