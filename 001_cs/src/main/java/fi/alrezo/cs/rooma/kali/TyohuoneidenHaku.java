package fi.alrezo.cs.rooma.kali;

import fi.alrezo.cs.rooma.TietotyyppienHallinta;

import java.util.Date;

/**
 * Class which keeps track of the variables that the user has given
 * on the jsp page. This class doesn't do anything with the variables,
 * it only keeps track of them.
 */
public class TyohuoneidenHaku {

	/**
	 * These codes are the allowed values of hakutapa; nothing here checks that a value set by the
	 * page is one of them.
	 */
	public static final int VAPAAT = 0;
	public static final int OSINVAPAAT = 1;
	public static final int SIVUTOIMISET = 2;
	public static final int PROJEKTI = 3;
	public static final int KAIKKI = 4;

	private int alkuPv;
	private int alkuKk;
	private int alkuVuosi;
	private int loppuPv;
	private int loppuKk;
	private int loppuVuosi;
	/**
	 * The default is 0, which equals VAPAAT until the page sets something else.
	 */
	private int hakutapa;
	private int projekti;

	/**
	 * Sets default values to the startdate and enddate. This eliminates the need
	 * to choose both variables before any search.
	 */
	public TyohuoneidenHaku() {

		// The day length is in milliseconds, so the default end date is 180 days after now, e.g.
		// 180 * 86400000 = 15552000000 ms.
		long nykyhetki = System.currentTimeMillis();
		long paiva = 86400000L;

		Date alkuDate = new java.sql.Date(nykyhetki);
		Date loppuDate = new java.sql.Date(nykyhetki + 180L * paiva);

		// The dates are formatted and split again so the fields hold separate year, month and day
		// numbers; index 0 is the year, 1 the month and 2 the day.
		int[] alku = TietotyyppienHallinta.pilkoDate(TietotyyppienHallinta.muotoileDate(alkuDate));
		int[] loppu = TietotyyppienHallinta.pilkoDate(TietotyyppienHallinta.muotoileDate(loppuDate));

		this.alkuPv = alku[2];
		this.alkuKk = alku[1];
		this.alkuVuosi = alku[0];
		this.loppuPv = loppu[2];
		this.loppuKk = loppu[1];
		this.loppuVuosi = loppu[0];

	}

	public int getAlkuKk() {

		return this.alkuKk;
	}

	public int getAlkuPv() {

		return this.alkuPv;
	}

	public int getAlkuVuosi() {

		return this.alkuVuosi;
	}

	public int getHakutapa() {

		return this.hakutapa;
	}

	public int getLoppuKk() {

		return this.loppuKk;
	}

	public int getLoppuPv() {

		return this.loppuPv;
	}

	public int getLoppuVuosi() {

		return this.loppuVuosi;
	}

	public int getProjekti() {

		return this.projekti;
	}

	public void setAlkuKk(int arvo) {

		this.alkuKk = arvo;
	}

	public void setAlkuPv(int arvo) {

		this.alkuPv = arvo;
	}

	public void setAlkuVuosi(int arvo) {

		this.alkuVuosi = arvo;
	}

	public void setHakutapa(int arvo) {

		this.hakutapa = arvo;
	}

	public void setLoppuKk(int arvo) {

		this.loppuKk = arvo;
	}

	public void setLoppuPv(int arvo) {

		this.loppuPv = arvo;
	}

	public void setLoppuVuosi(int arvo) {

		this.loppuVuosi = arvo;
	}

	public void setProjekti(int arvo) {

		this.projekti = arvo;
	}
}
