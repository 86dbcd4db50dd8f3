package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.view.NakymaVanhaRyhma;
import fi.alrezo.cs.ilpo.view.RyhmaSolu;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/*
 * Siirtää i:nnen ryhmän kohtaan (i % 5) * (Ryhman.leveys+5), (i / 5) * (Ryhman.korkeus+5).
 * Toisin sanoen viidessä sarakkeessa i % 5 määrää
 * sarakkeen, i / 5 määrää rivin ja laatikoiden väliin jää 5.
 */

public class JarjestaLaatikotRuudukkoon extends AbstractAction {

    private RyhmaSolu ryhmaSolu;
    private Ilpo ilpo;
    
    public JarjestaLaatikotRuudukkoon(Ilpo ilpo, RyhmaSolu ryhmaSolu) {
        this.ilpo=ilpo;
        this.ryhmaSolu=ryhmaSolu;
    }
    
    public void actionPerformed(ActionEvent e) {
        LinkedList<NakymaVanhaRyhma> ryhmat = ryhmaSolu.annaVanhatRyhmat();
        
        // Going from the last group to the first only changes the order in which the animations
        // start. Example: i = 7 gives column 2 and row 1, so x = 2 * (width + 5).
        for (int i=ryhmat.size()-1;i>=0;i--) {
            
            NakymaVanhaRyhma ryhma=ryhmat.get(i);
            ilpo.annaAnimaatioSaie().aloitaKomponentinSiirto(ryhmaSolu,ryhma,
		        (i % 5) * (ryhma.annaLeveys() + 5),
		        (i / 5) * (ryhma.annaKorkeus() + 5),
		        100);
        }
    }
}
