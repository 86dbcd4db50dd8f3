package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.Opiskelija;
import fi.alrezo.cs.ilpo.view.OpiskelijaSortSolu;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;

/**
 * Kuuntelee opiskelija-paneelin tekstikenttään tehtyjä lisäyksiä ja
 * poistoja. Tarvitsee nämä tapahtumat suodattaakseen paneelin päällä
 * olevat opiskelijat.
 */
public class OpiskelijaSortSoluSuodatus extends KeyAdapter {
	// Ikkunat
	private Ilpo ilpo;
	private OpiskelijaSortSolu opiskelijaSort;

	/**
	 * Alustaa kuuntelijan.
	 * 
	 * @param ilpo
	 *            Ilpo-ikkuna
	 * @param opiskelijaSort
	 *            OpiskelijaSortSolu -ikkuna
	 */
	public OpiskelijaSortSoluSuodatus(Ilpo ilpo, OpiskelijaSortSolu opiskelijaSort) {
		this.ilpo = ilpo;
		this.opiskelijaSort = opiskelijaSort;
	}

	/**
	 * Kutsutaan kun tapahtuu näppäimen vapautuksen tapahtuma.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
        // Does nothing when no course is loaded. The student list is filtered again on every key
        // release.
        if (ilpo.annaKurssi() != null) {
			// Haetaan opiskelijoita nykyisen tekstikentän sisällön perusteella
			Collection<Opiskelija> o = ilpo.annaKurssi().annaOpiskelijat(opiskelijaSort.annaHakukentta());

			// Ne heitellään ruudulle.
			opiskelijaSort.opiskelijatRuudulle(o);
            
            // Jos suodatuksen jälkeen jää vain yksi opiskelija,
            // valitaan se automaattisesti.
            if (o.size() == 1) {
                for (Opiskelija olli : o) {
                    ilpo.asetaValittu(olli);
                    olli.valitse();
                }
            }
		}
	}
}
