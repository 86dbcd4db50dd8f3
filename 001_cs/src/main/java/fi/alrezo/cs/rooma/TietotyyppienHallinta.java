package fi.alrezo.cs.rooma;

import java.sql.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Luokan tarkoituksena säilöä lyhyitä staattisia
 * 'tietotyyppienhallinta'-metodeja.
 */
public class TietotyyppienHallinta {

	/**
	 * Muokkaa päivämäärästä oikein muotoillun java.sql.Dateolion.
	 *
	 * @param	vuosi	vuosi
	 * @param	kuukausi 	välillä 1 -- 12
	 * @param	paiva	kuukauden päivä
	 * @return	päivämäärä, jota vastaava java.sql.Dateolio.
	 */

	public synchronized static Date luoDate(int vuosi, int kuukausi, int paiva) {
		//huom. avain: java.util.Date->java.sql.Date
		GregorianCalendar kalenteri = new GregorianCalendar();
		// Clears the current time fields, so the result is midnight of the given day instead of
		// including the creation moment.
		kalenteri.clear();
		kalenteri.set(GregorianCalendar.YEAR, vuosi);

		// Java numeroi kuukaudet nollasta alkaen
		switch (kuukausi)
		{
		// Maps months 1–12 to Calendar's 0–11. Any other value passes through unchanged, and the
		// default lenient calendar rolls it over, e.g. 13 becomes month 1 of the next year.
		case 1:
			kuukausi = 0;
			break;
		case 2:
			kuukausi = 1;
			break;
		case 3:
			kuukausi = 2;
			break;
		case 4:
			kuukausi = 3;
			break;
		case 5:
			kuukausi = 4;
			break;
		case 6:
			kuukausi = 5;
			break;
		case 7:
			kuukausi = 6;
			break;
		case 8:
			kuukausi = 7;
			break;
		case 9:
			kuukausi = 8;
			break;
		case 10:
			kuukausi = 9;
			break;
		case 11:
			kuukausi = 10;
			break;
		case 12:
			kuukausi = 11;
			break;
		}

		kalenteri.set(GregorianCalendar.MONTH, kuukausi);
		// Also lenient: day 31 of a 30-day month rolls into the next month, e.g. 31.4. becomes
		// 1.5.
		kalenteri.set(GregorianCalendar.DATE, paiva);
		java.util.Date tmp_date = kalenteri.getTime();
		// Carries the millisecond value of local midnight over into java.sql.Date.
		java.sql.Date date = new Date(tmp_date.getTime());
		return date;
	}

	/**
	 * Muokkaa esimerkiksi formista tulevasta "pp.kk.vvvv"-muotoisesta
	 * merkkijonosta java.sql.Daten.
	 *
	 * @param	dd_mm_yyyy	"pp.kk.vvvv"-muotoinen päivämäärä
	 * @return	Vastaava java.sql.Date, tai null jos merkkijono ei kelpaa
	 */
	public static Date luoDate(String dd_mm_yyyy) {
		// Returns null for a null string or fewer than three parts. A non-numeric part still
		// throws NumberFormatException from pilkoDate.
		int[] vuosi_kk_paiva = pilkoDate(dd_mm_yyyy);
		if (vuosi_kk_paiva == null) {
			return null;
		}
		return luoDate(vuosi_kk_paiva[0], vuosi_kk_paiva[1], vuosi_kk_paiva[2]);
	}

	/**
	 * Muuta PVM sopivaan Suomalaiseen muotoon merkkijonoksi.
	 *
	 * @param	pvm	muotoiltava pvm
	 * @return	sopiva merkkijonomuoto pvm:stä
	 */

	public static String muotoileDate(java.util.Date pvm) {
		if (pvm == null) {
			return null;
		}
		// "vvvv-kk-pp" -> "pp.kk.vvvv"
		String[] osat = haeOsajonot(pvm.toString(), "-");
		String fiDate = osat[2] + "." + osat[1] + "." + osat[0];
		return fiDate;
	}

	/**
	 * Pilko merkkijonolle annettu "dd.mm.yyyy"-syntaksinen päivämäärä osiinsa
	 * ja palauta ne taulukossa järjestyksessä vuosi, kuukausi, päivä.
	 *
	 * @param	pvm	Merkkijono, joka syntaksiltaan vastaa muotoa "dd.mm.yyyy"
	 * @return	taulukko {vuosi, kuukausi, päivä}, tai null jos osia on alle kolme
	 */
	public static int[] pilkoDate(String pvm) {
		if (pvm == null) {
			return null;
		}

		// StringTokenizer skips empty tokens, so "1..3.2004" yields only three parts and
		// "01.03.2004.x" yields four. Parts beyond the third are ignored.
		String[] osat = haeOsajonot(pvm, ".");
		if ((osat == null) || (osat.length < 3)) {
			return null;
		}

		int[] datetaulu = new int[3];

		// Reversed order: "15.03.2004" becomes {2004, 3, 15}.
		datetaulu[0] = Integer.parseInt(osat[2]);
		datetaulu[1] = Integer.parseInt(osat[1]);
		datetaulu[2] = Integer.parseInt(osat[0]);

		return datetaulu;
	}

	/**
	 * Tarkistaa, ovatko päivämäärän osat sallituilla väleillä.
	 * <p>
	 * Metodi ei huomioi esim. tilanteita, kun käyttäjä antaa 29.02.2003.
	 *
	 * @param	vuosi	arvon tulee olla välillä 1990--9999
	 * @param	kk	arvon tulee olla välillä 1--12
	 * @param	pv	arvon tulee olla välillä 1--31
	 * @return	taulukko, jonka alkiot 0 (vuosi), 1 (kk) ja 2 (pv) kertovat,
	 * 		onko vastaava osa kunnossa
	 */

	public static boolean[] tarkistaDate(int vuosi, int kk, int pv) {
		// Every element starts false and only turns true when its range check passes, so each
		// field is judged independently.
		boolean[] kunnossa = new boolean[3];
		if (pv >= 1 && pv <= 31) {
			kunnossa[2] = true;
		}
		if (kk >= 1 && kk <= 12) {
			kunnossa[1] = true;
		}
		if (vuosi >= 1990 && vuosi <= 9999) {
			kunnossa[0] = true;
		}
		return kunnossa;
	}

	/* GENERIC STRING STUFF */

	/**
	 * Etsii ensimmäisen olionNimet-taulukon merkkijonon, joka löytyy
	 * pyynnön parametrien nimistä.
	 *
	 * @param	olionNimet	haettavat merkkijonot
	 * @param	pyynto	pyyntö, jonka parametreista haetaan
	 * @return	ensimmäinen pyynnöstä löytynyt merkkijono, tai null
	 */
	public static String joukkoonKuuluvaMerkkijono(String[] olionNimet, HttpServletRequest pyynto) {
		return joukkoonKuuluvaMerkkijono(olionNimet, pyynto.getParameterMap());
	}

	/**
	 * Etsii ensimmäisen olionNimet-taulukon merkkijonon, joka löytyy
	 * mapin avaimista.
	 *
	 * @param	olionNimet	haettavat merkkijonot
	 * @param	joukko	map, jonka avaimista haetaan
	 * @return	ensimmäinen löytynyt merkkijono, tai null
	 */
	public static String joukkoonKuuluvaMerkkijono(String[] olionNimet, Map joukko) {
		return joukkoonKuuluvaMerkkijono(olionNimet, joukko.keySet());
	}

	/**
	 * Etsii ensimmäisen olionNimet-taulukon merkkijonon, joka kuuluu
	 * joukkoon.
	 *
	 * @param	olionNimet	haettavat merkkijonot
	 * @param	joukko	joukko, josta haetaan
	 * @return	ensimmäinen joukkoon kuuluva merkkijono, tai null
	 */
	public static String joukkoonKuuluvaMerkkijono(String[] olionNimet, Set joukko) {
		// Returns the first match in array order, so earlier names win when several are present.
		// Null entries are passed to contains as they are.
		for (int i = 0; i < olionNimet.length; i++) {
			if (joukko.contains(olionNimet[i])) {
				return olionNimet[i];
			}
		}
		return null;
	}

	/* UTILITIES */

	/**
	 * Hajoita merkkijono erottajalla eroteltuihin osajonoihin.
	 *
	 * @param	merkkijono	hajotettava merkkijono
	 * @param	erottaja	erotinmerkit
	 * @return	osajonot alkuperäisessä järjestyksessä
	 */

	public static String[] haeOsajonot(String merkkijono, String erottaja) {
		// Every character of erottaja counts as a separator on its own, not the string as a whole.
		StringTokenizer silpoja = new StringTokenizer(merkkijono, erottaja);
		String[] osajonot = new String[silpoja.countTokens()];
		for (int i = 0; i < osajonot.length; i++) {
			osajonot[i] = silpoja.nextToken();
		}
		return osajonot;
	}

	/**
	 * Palauttaa merkkijonon ensimmäisen erottajalla erotetun osan
	 * kokonaislukuna.
	 *
	 * @param	merkkijono	jäsennettävä merkkijono
	 * @param	erottaja	erotinmerkit
	 * @return	ensimmäinen osa numerona
	 * @throws	TietotyyppienHallintaException	jos merkkijono on null tai osa ei ole luku
	 */
	public static int haeIdnumero(String merkkijono, String erottaja) throws TietotyyppienHallintaException {
		StringTokenizer l_silpoja = null;

		try {
			// A null merkkijono makes the constructor throw NullPointerException, which is turned
			// into the checked exception here.
			l_silpoja = new StringTokenizer(merkkijono, erottaja);
		} catch (NullPointerException e) {
			throw new TietotyyppienHallintaException();
		}

		try {
			// Only the first token is read: "42_x" with "_" gives 42. An empty or all-separator
			// string throws NoSuchElementException, which is not caught here.
			int id = Integer.parseInt(l_silpoja.nextToken());
			return id;
		} catch (NumberFormatException e) {
			throw new TietotyyppienHallintaException(e);
		}
	}

	/**
	 * Palauta pienin käytetty päivämäärä 1.1.1.
	 */
	public static Date pieninDate() {
		// Year 1 through the same lenient calendar. This is the lower bound the application uses
		// for open date ranges.
		return luoDate(1, 1, 1);
	}

	/**
	 * Palauta suurin käytetty päivämäärä 9.9.9999.
	 */
	public static Date suurinDate() {
		return luoDate(9999, 9, 9);
	}
}
