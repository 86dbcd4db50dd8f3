/*
 * Scatters the balls instead of grouping them: the result groups are removed, then each ball of
 * the sort cell starts an animated move to a random point whose x and y each fall in 0 to 299.
 */
package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Ilpo;

import java.util.LinkedList;

public class SorttausPerusteSekoita extends SorttausPeruste {
	/**
	 * @param nimi
	 */
	public SorttausPerusteSekoita(String nimi) {
		super(nimi);
	}
	
	/**
	 * @see fi.alrezo.cs.ilpo.view.SorttausPeruste#sorttaa(fi.alrezo.cs.ilpo.Ilpo, fi.alrezo.cs.ilpo.view.OpiskelijaSortSolu)
	 */
	public void sorttaa(Ilpo ilpo, OpiskelijaSortSolu sortSolu) {
		// Poistetaan kaikki tulosRyhmäNakymat
		sortSolu.poistaTulosRyhmaNakymat();

		// Order: random
		LinkedList<KopioituvaPallo> pallot = sortSolu.annaPallot();
		for (int i = pallot.size()-1; i >= 0; i--) {
			KopioituvaPallo pallo = pallot.get(i);
			ilpo.annaAnimaatioSaie().aloitaKomponentinSiirto(sortSolu, pallo, (int)(Math.random()*300), (int)(Math.random()*300), 100);
		}
	}
}
