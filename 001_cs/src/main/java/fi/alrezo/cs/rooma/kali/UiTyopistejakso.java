package fi.alrezo.cs.rooma.kali;

import fi.alrezo.cs.rooma.TietotyyppienHallinta;
import fi.alrezo.cs.rooma.logic.IFacade;
import fi.alrezo.cs.rooma.tira.Tyopistejakso;

/**
 * Class which stores work station owner's personal info for user interface.
 */
public class UiTyopistejakso {

	/**
	 * Station id and period id pick the record to update; tyopisteenNumero is only shown and is
	 * not saved.
	 */
	private int tyopisteenId;
	private int tyopistejaksonId;
	private int tyopisteenNumero;
	private String henkilo;
	private String henkiloId;
	private String projekti;
	private String alkuaika;
	private String loppuaika;
	private int tuntejaViikossa;
	private String puhelin;

	/**
	 * Save a reservation for designated work station's designated person to database layer
	 *
	 * @return	false, if an overlapping reservation kept it from being saved
	 */
	public boolean tallennaVaraus() throws Exception {
		// The stored fields are turned into a period and saved as an edit of an existing
		// reservation.
		Tyopistejakso uusi;
		IFacade logic;
		// alkuaika and loppuaika must be strings that luoDate can parse; otherwise the save fails
		// before the database is touched.
		uusi =
			new Tyopistejakso(
				this.tyopistejaksonId,
				this.tyopisteenId,
				this.henkiloId,
				this.henkilo,
				TietotyyppienHallinta.luoDate(this.alkuaika),
				TietotyyppienHallinta.luoDate(this.loppuaika),
				this.tuntejaViikossa);
		logic = new IFacade();
		Tyopistejakso tallennettu;
		try {
			// The change is committed at once, so it stays even if later steps on the page fail.
			tallennettu = logic.muokkaaVarausta(uusi);
			logic.commit();
		} finally {
			// Close is reached even if the edit or commit throws.
			logic.close();
		}
		return tallennettu != null;

	}

	/**
	 * Returns alkuaika
	 * 
	 * @return String
	 */
	public String getAlkuaika() {
		return alkuaika;
	}

	/**
	 * Returns the work station owner.
	 * 
	 * @return String
	 */
	public String getHenkilo() {
		return henkilo;
	}

	/**
	 * Returns tyopisteenNumero
	 * 
	 * @return int
	 */
	public int getTyopisteenNumero() {
		return tyopisteenNumero;
	}

	/**
	 * Returns tyopisteenId
	 * 
	 * @return int
	 */
	public int getTyopisteenId() {
		return tyopisteenId;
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
	 * @return String
	 */
	public String getPuhelin() {
		return puhelin;
	}

	/**
	 * Returns tuntejaViikossa
	 * 
	 * @return int
	 */
	public int getTuntejaViikossa() {
		return tuntejaViikossa;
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
	 * Sets a work station owner.
	 * 
	 * @param arvo
	 *            The arvo to set
	 */
	public void setHenkilo(String arvo) {
		henkilo = arvo;
	}

	/**
	 * Sets the number of the work station.
	 * 
	 * @param arvo
	 *            The arvo to set
	 */
	public void setTyopisteenNumero(int arvo) {
		tyopisteenNumero = arvo;
	}

	/**
	 * Sets a work station id.
	 * 
	 * @param arvo
	 *            The tyopisteenId to set
	 */
	public void setTyopisteenId(int arvo) {
		tyopisteenId = arvo;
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
	public void setPuhelin(String arvo) {
		puhelin = arvo;
	}

	/**
	 * Sets tuntejaViikossa
	 * 
	 * @param arvo
	 *            The tuntejaViikossa to set
	 */
	public void setTuntejaViikossa(int arvo) {
		tuntejaViikossa = arvo;
	}

	/**
	 * Returns tyopistejaksonId
	 * 
	 * @return int
	 */
	public int getTyopistejaksonId() {
		return tyopistejaksonId;
	}

	/**
	 * Sets tyopistejaksonId
	 * 
	 * @param arvo
	 *            The tyopistejaksonId to set
	 */
	public void setTyopistejaksonId(int arvo) {
		tyopistejaksonId = arvo;
	}

	/**
	 * Returns a personal id of a job's owner.
	 * 
	 * @return String
	 */
	public String getHenkiloId() {
		return henkiloId;
	}

	/**
	 * Sets a personal id of a job's owner.
	 * 
	 * @param arvo
	 *            The arvo to set
	 */
	public void setHenkiloId(String arvo) {
		henkiloId = arvo;
	}

}
