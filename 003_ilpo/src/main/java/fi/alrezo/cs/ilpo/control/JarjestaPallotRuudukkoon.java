/*
 * For each group box, places its balls at positions relative to the box in rows of four, five
 * pixels apart. The top margin is 15 pixels and the left margin is 5.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.view.NakymaVanhaRyhma;
import fi.alrezo.cs.ilpo.view.RyhmaSolu;
import fi.alrezo.cs.ilpo.view.SiirtyvaPallo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*
 * Asettaa kunkin ryhmän pallot ryhmän laatikossa ruudukkoon,
 * neljä palloa riville.
 */

public class JarjestaPallotRuudukkoon extends AbstractAction {

    private RyhmaSolu ryhmaSolu;
    private Ilpo ilpo;
    
    public JarjestaPallotRuudukkoon(Ilpo ilpo, RyhmaSolu ryhmaSolu) {
        this.ilpo=ilpo;
        this.ryhmaSolu=ryhmaSolu;
    }
    
    public void actionPerformed(ActionEvent e) {
        int i=0;
        for(NakymaVanhaRyhma ryhma : ryhmaSolu.annaVanhatRyhmat()) {
	    // The column counter starts again at zero for each group, so every box starts its own
	    // grid.
	    int j = 0;
            for(SiirtyvaPallo pallo : ryhma.annaPallot()) {
	        // For balls 10 wide and 10 high, ball j = 5 is in column 1 and row 1, so it goes to
	        // (20, 30).
	        pallo.asetaSuhteellinenXY(5 + (j % 4) * (pallo.annaLeveys() + 5),
					  15 + (j / 4) * (pallo.annaKorkeus() + 5));
		j++;
	    }
    
            i++;
        }
    }
}
