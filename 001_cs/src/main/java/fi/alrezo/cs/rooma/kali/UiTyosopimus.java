package fi.alrezo.cs.rooma.kali;

/**
 * A class which store work-contract data for user interface.
 */
public class UiTyosopimus {

	private String henkilo; //Sijoitettavan nimi
	private String projekti; //Sopimuksen projekti
	private String alkuaika; //Alkuaika, 'alkaen', alkaen milloin toimistolla
	private String loppuaika; //Loppuaika, milloin lähtee
	private int tuntiaViikossa; //Tunteja toimistolla viikossa
	/**
	 * The five list fields are parallel: index i in each belongs to the same work station period,
	 * so they must always be set together with equal lengths.
	 */
	private String[] huone; //Huoneiden nimet listana
	/**
	 * Ids are kept as strings for the page; haeTyosopimus parses tyosopimusId back to an integer.
	 */
	private String[] tyopisteId; //Työpisteiden Id:t listana
	private String[] puhelin; //Puhelimet listana
	private String[] jaksonAlku; //Jaksojen alkuajat
	private String[] jaksonLoppu; //Jaksojen loppuajat
	private String henkiloId; //Sopimuksen sijoitettavan henkilön henkiloId
	/**
	 * This must hold a whole number, otherwise looking the contract up by id throws.
	 */
	private String tyosopimusId; //Sopimuksen oma id

	/**
	 * Returns alkuaika
	 * 
	 * @return String
	 */
	public String getAlkuaika() {
		return alkuaika;
	}

	/**
	 * Returns henkilo
	 * 
	 * @return String
	 */
	public String getHenkilo() {
		return henkilo;
	}

	/**
	 * Returns huone
	 * 
	 * @return String[]
	 */
	public String[] getHuone() {
		return huone;
	}

	/**
	 * Returns loppuaika
	 * 
	 * @return String
	 */
	public String getLoppuaika() {
		return loppuaika;
	}

	/**
	 * Returns projekti
	 * 
	 * @return String
	 */
	public String getProjekti() {
		return projekti;
	}

	/**
	 * Returns puhelin
	 * 
	 * @return String[]
	 */
	public String[] getPuhelin() {
		return puhelin;
	}

	/**
	 * Returns tuntiaViikossa
	 * 
	 * @return int
	 */
	public int getTuntiaViikossa() {
		return tuntiaViikossa;
	}

	/**
	 * Returns tyopisteId
	 * 
	 * @return String[]
	 */
	public String[] getTyopisteId() {
		return tyopisteId;
	}

	/**
	 * Sets alkuaika
	 * 
	 * @param arvo
	 *            The alkuaika to set
	 */
	public void setAlkuaika(String arvo) {
		alkuaika = arvo;
	}

	/**
	 * Sets henkilo
	 * 
	 * @param arvo
	 *            The henkilo to set
	 */
	public void setHenkilo(String arvo) {
		henkilo = arvo;
	}

	/**
	 * Sets huone
	 * 
	 * @param arvo
	 *            The huone to set
	 */
	public void setHuone(String[] arvo) {
		// Arrays are stored as given, not copied. When the contract has no work stations they stay
		// null, so callers must check for null before reading them.
		huone = arvo;
	}

	/**
	 * Sets loppuaika
	 * 
	 * @param arvo
	 *            The loppuaika to set
	 */
	public void setLoppuaika(String arvo) {
		loppuaika = arvo;
	}

	/**
	 * Sets projekti
	 * 
	 * @param arvo
	 *            The projekti to set
	 */
	public void setProjekti(String arvo) {
		projekti = arvo;
	}

	/**
	 * Sets puhelin
	 * 
	 * @param arvo
	 *            The puhelin to set
	 */
	public void setPuhelin(String[] arvo) {
		puhelin = arvo;
	}

	/**
	 * Sets tuntiaViikossa
	 * 
	 * @param arvo
	 *            The tuntiaViikossa to set
	 */
	public void setTuntiaViikossa(int arvo) {
		tuntiaViikossa = arvo;
	}

	/**
	 * Sets tyopisteId
	 * 
	 * @param arvo
	 *            The tyopisteId to set
	 */
	public void setTyopisteId(String[] arvo) {
		tyopisteId = arvo;
	}

	/**
	 * Returns henkiloId
	 * 
	 * @return String
	 */
	public String getHenkiloId() {
		return henkiloId;
	}

	/**
	 * Returns tyosopimusId
	 * 
	 * @return String
	 */
	public String getTyosopimusId() {
		return tyosopimusId;
	}

	/**
	 * Sets henkiloId
	 * 
	 * @param arvo
	 *            The henkiloId to set
	 */
	public void setHenkiloId(String arvo) {
		henkiloId = arvo;
	}

	/**
	 * Sets tyosopimusId
	 * 
	 * @param arvo
	 *            The tyosopimusId to set
	 */
	public void setTyosopimusId(String arvo) {
		tyosopimusId = arvo;
	}

	/**
	 * Returns jaksonAlku
	 * 
	 * @return String[]
	 */
	public String[] getJaksonAlku() {
		return jaksonAlku;
	}

	/**
	 * Returns jaksonLoppu
	 * 
	 * @return String[]
	 */
	public String[] getJaksonLoppu() {
		return jaksonLoppu;
	}

	/**
	 * Sets jaksonAlku
	 * 
	 * @param arvot
	 *            The jaksonAlku to set
	 */
	public void setJaksonAlku(String[] arvot) {
		jaksonAlku = arvot;
	}

	/**
	 * Sets jaksonLoppu
	 * 
	 * @param arvot
	 *            The jaksonLoppu to set
	 */
	public void setJaksonLoppu(String[] arvot) {
		jaksonLoppu = arvot;
	}

}
