/*
 * Holds the conditions for a work-contract search: the mode, a date range kept as separate day,
 * month and year ints, a room id, first and last name, and whether already placed employees are
 * shown. Tyosopimuslista.setTyosopimukset reads the mode to pick its query and then the fields
 * that query needs. Defaults are a range from today to 180 days ahead, empty names and false;
 * hakutapa and huone stay 0, so the default mode is ALKAVAT.
 */
package fi.alrezo.cs.rooma.kali;

import fi.alrezo.cs.rooma.TietotyyppienHallinta;

import java.util.Date;

/**
 * Class which keeps track of the variables that the user has given
 * on the jsp page. This class doesn't do anything with the variables,
 * it only keeps track of them.
 */
public class TyosopimustenHaku {

	/**
	 * The mode constants are instance fields, not static, so callers read them through an
	 * instance, as haku.ALKAVAT.
	 */
	final public int ALKAVAT = 0;
	final public int HENKILO = 1;
	final public int HUONE = 2;

	private int alkuPv;
	private int alkuKk;
	private int alkuVuosi;
	private int loppuPv;
	private int loppuKk;
	private int loppuVuosi;
	private int hakutapa;
	private int huone;
	private String etunimi;
	private String sukunimi;
	private boolean naytaSijoitetut;

	/**
	 * Constructor
	 */
	public TyosopimustenHaku() {

		this.asetaOletusarvot();

	}

	/**
	 * Sets default values to the startdate and enddate. This eliminates the need
	 * to choose both variables before any search.
	 */
	public void asetaOletusarvot() {

		// Can be called again to reset the dates, names and flag; hakutapa and huone keep their
		// values.
		long nykyhetki = System.currentTimeMillis();
		// Milliseconds in one day; 180 of them put the end date about six months ahead.
		long paiva = 86400000L;

		Date alkuDate = new java.sql.Date(nykyhetki);
		Date loppuDate = new java.sql.Date(nykyhetki + 180L * paiva);

		// The date is formatted and split back into ints with the year at index 0, the month at 1
		// and the day at 2, as the assignments below read them.
		int[] alku = TietotyyppienHallinta.pilkoDate(TietotyyppienHallinta.muotoileDate(alkuDate));
		int[] loppu = TietotyyppienHallinta.pilkoDate(TietotyyppienHallinta.muotoileDate(loppuDate));

		this.alkuPv = alku[2];
		this.alkuKk = alku[1];
		this.alkuVuosi = alku[0];
		this.loppuPv = loppu[2];
		this.loppuKk = loppu[1];
		this.loppuVuosi = loppu[0];
		// Names start as empty strings, not null.
		this.etunimi = "";
		this.sukunimi = "";
		this.naytaSijoitetut = false;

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

	public String getEtunimi() {

		return etunimi;
	}

	public int getHakutapa() {

		return this.hakutapa;
	}

	public int getHuone() {

		return this.huone;
	}

	public int getLoppuKk() {

		return loppuKk;
	}

	public int getLoppuPv() {

		return loppuPv;
	}

	public int getLoppuVuosi() {

		return loppuVuosi;
	}

	public boolean getNaytaSijoitetut() {

		return naytaSijoitetut;
	}

	public String getSukunimi() {

		return sukunimi;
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

	public void setEtunimi(String arvo) {

		this.etunimi = arvo;
	}

	public void setHakutapa(int arvo) {

		this.hakutapa = arvo;
	}

	public void setHuone(int arvo) {

		this.huone = arvo;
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

	public void setNaytaSijoitetut(boolean arvo) {

		this.naytaSijoitetut = arvo;
	}

	public void setSukunimi(String arvo) {

		this.sukunimi = arvo;
	}

}
