/*
 * Writes student numbers to a text file, one per line, in the collection's iteration order.
 */
package fi.alrezo.cs.ilpo.io;

import java.util.Collection;
import java.util.Iterator;

public final class OpiskelijanumeroTulostin {
	private OpiskelijanumeroTulostin() {}
	
	public static boolean kirjoitaOpiskelijat(Collection<String> opiskelijanumerot, String tiedostonNimi) {
		Tiedostokirjoittaja tiedostokirjoittaja = new Tiedostokirjoittaja(tiedostonNimi);
		if (!tiedostokirjoittaja.avaaTiedosto())
			return false;

		Iterator iter = opiskelijanumerot.iterator();
		while(iter.hasNext()) {
			String opnro = (String) iter.next();
			// Null entries are skipped. The first failed write returns false at once.
			if (opnro != null && !tiedostokirjoittaja.kirjoita(opnro))
				return false;
		}
		tiedostokirjoittaja.suljeTiedosto();
		return true;
	}	
}
