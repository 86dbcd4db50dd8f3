package fi.alrezo.cs.rooma.kali;

/**
 * A class which store information of one work room for user interface.
 */
public class UiHuone {

	/**
	 * Fields are only stored here; nothing checks that tyopisteidenLkm matches the length of
	 * tyopistejaksot.
	 */
	private int koko;
	private String nimi;
	private int id;
	/**
	 * The array is kept as given, not copied, so later changes by the caller show here too.
	 */
	private UiTyopistejakso[] tyopistejaksot;
	private int tyopisteidenLkm;
	private int tuntimaaraViikossa;

	/**
	 * Returns koko
	 * 
	 * @return int
	 */
	public int getKoko() {
		return koko;
	}

	/**
	 * Returns nimi
	 * 
	 * @return String
	 */
	public String getNimi() {
		return nimi;
	}

	/**
	 * Returns id
	 * 
	 * @return int
	 */
	public int getId() {
		return id;
	}

	/**
	 * Returns tyopistejaksot
	 * 
	 * @return UiTyopistejakso[]
	 */
	public UiTyopistejakso[] getTyopistejaksot() {
		return tyopistejaksot;
	}

	/**
	 * Returns the number of work stations.
	 * 
	 * @return int
	 */
	public int getTyopisteidenLkm() {
		return tyopisteidenLkm;
	}

	/**
	 * Returns tuntimaaraViikossa
	 * 
	 * @return int
	 */
	public int getTuntimaaraViikossa() {
		return tuntimaaraViikossa;
	}

	/**
	 * Sets koko
	 * 
	 * @param arvo
	 *            The koko to set
	 */
	public void setKoko(int arvo) {
		koko = arvo;
	}

	/**
	 * Sets nimi
	 * 
	 * @param arvo
	 *            The nimi to set
	 */
	public void setNimi(String arvo) {
		nimi = arvo;
	}

	/**
	 * Sets id
	 * 
	 * @param arvo
	 *            The id to set
	 */
	public void setId(int arvo) {
		id = arvo;
	}

	/**
	 * Sets tyopistejaksot
	 * 
	 * @param tyopistejaksot
	 *            The tyopistejaksot to set
	 */
	public void setTyopistejaksot(UiTyopistejakso[] tyopistejaksot) {
		this.tyopistejaksot = tyopistejaksot;
	}

	/**
	 * Sets the number of work stations.
	 * 
	 * @param arvo
	 *            The arvo to set
	 */
	public void setTyopisteidenLkm(int arvo) {
		tyopisteidenLkm = arvo;
	}

	/**
	 * Sets tuntimaaraViikossa
	 * 
	 * @param arvo
	 *            The tuntimaaraViikossa to set
	 */
	public void setTuntimaaraViikossa(int arvo) {
		tuntimaaraViikossa = arvo;
	}

}
