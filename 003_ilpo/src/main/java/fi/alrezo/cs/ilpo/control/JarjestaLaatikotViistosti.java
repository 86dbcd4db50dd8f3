/*
 * Moves the first group box to the end of the list and then sends each box to a point on a
 * diagonal, with each box 20 pixels further right and down than the one before it.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.view.NakymaVanhaRyhma;
import fi.alrezo.cs.ilpo.view.RyhmaSolu;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/*
 * "Järjestää" laatikot vinoon järjestykseen
 */

public class JarjestaLaatikotViistosti extends AbstractAction {

    private RyhmaSolu ryhmaSolu;
    private Ilpo ilpo;
    
    public JarjestaLaatikotViistosti(Ilpo ilpo, RyhmaSolu ryhmaSolu) {
        this.ilpo=ilpo;
        this.ryhmaSolu=ryhmaSolu;
    }
    
    public void actionPerformed(ActionEvent e) {
        LinkedList<NakymaVanhaRyhma> ryhmat = ryhmaSolu.annaVanhatRyhmat();
        
        // Ensimmäinen laatikko siirretään jonon viimeiseksi
        if (ryhmat.size()>1) {
	    // The same list object is changed. For three boxes A, B and C the order becomes B, C, A,
	    // so A is moved to (40, 40).
	    ryhmat.add(ryhmat.get(0));
	    ryhmat.remove(0);
	}
    
        for (int i=ryhmat.size()-1;i>=0;i--) {
            
            NakymaVanhaRyhma ryhma=ryhmat.get(i);
            // Box i goes to (20·i, 20·i). For example, the fourth box in the list, with i = 3,
            // ends at (60, 60).
            ilpo.annaAnimaatioSaie().aloitaKomponentinSiirto(ryhmaSolu,ryhma,
		        i * 20,
		        i * 20,
		        100);
        }
        
    }

}
