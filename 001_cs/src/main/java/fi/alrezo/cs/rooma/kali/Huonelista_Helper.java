/*
 * Works out which submit button the room list form sent by matching the request's parameter names
 * against candidate button names. Room-specific "id + separator + lisaa_tyopiste" names are tried
 * first, then nine fixed names. The match sets submitnapinTyyppi, which getSubmitnapinTyyppi
 * reads: 0 for a room's add button, 1–9 for the fixed names in listed order, and -1 for no match.
 * The type lives in one field, so read it after each parse call on the same instance.
 */
package fi.alrezo.cs.rooma.kali;

import fi.alrezo.cs.rooma.TietotyyppienHallinta;

import java.util.Set;

/**
 * Tunnistaa pyynnön parametreista, mitä huonelistan submit-nappia painettiin.
 */
public class Huonelista_Helper {
	/** Viimeisimmän pyynnön submit-napin tyyppi; -1 jos nappia ei löytynyt. */
	private int submitnapinTyyppi = Integer.MIN_VALUE;

	//------------------------P U B L I C F U N K T I O T-----------------------------
	/**
	 * Etsii parametrien nimistä painetun submit-napin ja asettaa sen tyypin.
	 *
	 * @param	httpParametrienNimet	pyynnön parametrien nimet
	 * @param	p_uiHuoneet	listatut huoneet
	 * @param	separator	huoneen id:n ja napin nimen erotin
	 * @return	löydetyn napin nimi, tai null
	 */
	public String parsiSubmitnappi(Set httpParametrienNimet, UiHuone[] p_uiHuoneet, String separator) {
		String httpPyynnossaSaatuSubmit = null;
		// This array is used only for its length, the room count.
		String[] mahdolliset_lisaa_tyopiste_nimet = new String[p_uiHuoneet.length];

		// huoneiden lisaa_tyopiste-napit ensin, lopussa tilaa yhdeksälle muulle napille
		String[] mahdollisetSubmitnapinNimet = new String[p_uiHuoneet.length+9];
		int i = 0;
		for (i = 0; i < mahdolliset_lisaa_tyopiste_nimet.length; i++) {
			// A null room leaves its slot null.
			if (p_uiHuoneet[i] != null) {
				// A room with id 7 and separator "_" gives "7_lisaa_tyopiste".
				mahdollisetSubmitnapinNimet[i] = p_uiHuoneet[i].getId() + separator + "lisaa_tyopiste";
			}
		}

		// On this first pass the nine fixed slots are still null, so only room names can match,
		// and the earliest room in the array wins.
		httpPyynnossaSaatuSubmit = TietotyyppienHallinta.joukkoonKuuluvaMerkkijono(mahdollisetSubmitnapinNimet, httpParametrienNimet);

		if (httpPyynnossaSaatuSubmit != null) {
			submitnapinTyyppi = 0;
			return httpPyynnossaSaatuSubmit;
		}

		// The fixed names go after the n room names, so the room slots are checked again but can
		// no longer match.
		mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length] = "valitse_tyosopimus";
		mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 1] = "hae_huoneet";
		mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 2] = "poista_tyopiste";
		mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 3] = "muokkaa_varausta";
		mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 4] = "poista_varaus";
		mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 5] = "tyopisteen_varaaminen";
		mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 6] = "siirto_tyopisteeseen";
		mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 7] = "tallenna_varaus";
		mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 8] = "valitse_varaus";
		httpPyynnossaSaatuSubmit = TietotyyppienHallinta.joukkoonKuuluvaMerkkijono(mahdollisetSubmitnapinNimet, httpParametrienNimet);

		// No candidate is present in the parameters, so the type is -1.
		if (httpPyynnossaSaatuSubmit == null) {
			submitnapinTyyppi = -1;
			return null;
		} else if (httpPyynnossaSaatuSubmit.equals(mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length])) {
			submitnapinTyyppi = 1;
			return mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length];
		} else if (httpPyynnossaSaatuSubmit.equals(mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 1])) {
			submitnapinTyyppi = 2;
			return mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 1];
		} else if (httpPyynnossaSaatuSubmit.equals(mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 2])) {
			submitnapinTyyppi = 3;
			return mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 2];
		} else if (httpPyynnossaSaatuSubmit.equals(mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 3])) {
			submitnapinTyyppi = 4;
			return mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 3];
		} else if (httpPyynnossaSaatuSubmit.equals(mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 4])) {
			submitnapinTyyppi = 5;
			return mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 4];
		} else if (httpPyynnossaSaatuSubmit.equals(mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 5])) {
			submitnapinTyyppi = 6;
			return mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 5];
		} else if (httpPyynnossaSaatuSubmit.equals(mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 6])) {
			submitnapinTyyppi = 7;
			return mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 6];
		} else if (httpPyynnossaSaatuSubmit.equals(mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 7])) {
			submitnapinTyyppi = 8;
			return mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 7];
		} else if (httpPyynnossaSaatuSubmit.equals(mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 8])) {
			submitnapinTyyppi = 9;
			return mahdollisetSubmitnapinNimet[mahdolliset_lisaa_tyopiste_nimet.length + 8];
		}
		// Fallback when the match equals none of the nine fixed names.
		submitnapinTyyppi = -1;
		return null;
	}

	/**
	 * Palauttaa viimeisimmän parsiSubmitnappi-kutsun asettaman napin tyypin.
	 */
	public int getSubmitnapinTyyppi() {
		// Value from the last parse call; Integer.MIN_VALUE before any call.
		return submitnapinTyyppi;
	}

} // Huonelista_Helper
