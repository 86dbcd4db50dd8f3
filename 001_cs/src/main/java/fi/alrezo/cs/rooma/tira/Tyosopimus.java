/*
 * Describes an employment contract: its identifier, start and end dates, a title classification
 * code, a title text, weekly hours and an optional linked Projekti. compareTo orders contracts by
 * id first and then by dates, so an array of them, such as the one Henkilo holds, can be sorted
 * with the standard library sort.
 */
package fi.alrezo.cs.rooma.tira;

import java.util.Date;

public class Tyosopimus implements Comparable {

    
    private Date   alkuaika;
    private Date   loppuaika;
    /**
     * The constants below give codes 1 to 3 for this field; the constructor and setter store any
     * int without checking.
     */
    private int    nimikeluokitus;
    private String nimike;
    private int    tuntiMaaraViikossa;
    private int    tyosopimuksenId;

    private Projekti projekti;
    /* Määritellään nimikeluokituksia*/
    public final static int VIRKA = 1; 
    public final static int PROJEKTITYONTEKIJA = 2; 
    public final static int SIVUTOIMINEN_TUNTIOPETTAJA = 3; 

    /**
     * Assigns fields directly rather than through setters; no date order or hour range is checked.
     */
    public Tyosopimus(int tyosopimuksenId, Date alkuaika, Date loppuaika,
		      int nimikeluokitus, String nimike, int tuntiMaaraViikossa,
		      Projekti projekti) 
    {
	this.tyosopimuksenId = tyosopimuksenId;
	this.alkuaika = alkuaika;
	this.loppuaika = loppuaika;
	this.nimikeluokitus = nimikeluokitus;
	this.nimike = nimike;
	this.tuntiMaaraViikossa = tuntiMaaraViikossa;
	this.projekti = projekti;
    }

    public Tyosopimus()
    { 
    }

    public Date getAlkuaika() {
	return alkuaika;
    }
    
    public Date getLoppuaika() {
	return loppuaika;
    }
    
    public String getNimike() {
	return nimike;
    }
    
    public int getNimikeluokitus() {
	return nimikeluokitus;
    }
    
    public Projekti getProjekti() {
	return projekti;
    }
    
    public int getTuntiMaaraViikossa() {
	return tuntiMaaraViikossa;
    }
    
    public int getTyosopimuksenId() {
	return tyosopimuksenId;
    }
    
    public void setAlkuaika(Date alkuaika) {
	this.alkuaika = alkuaika;
    }

    public void setLoppuaika(Date loppuaika) {
	this.loppuaika = loppuaika;
    }

    public void setNimike(String nimike) {
	this.nimike = nimike;
    }

    public void setNimikeluokitus(int nimikeluokitus) {
	this.nimikeluokitus = nimikeluokitus;
    }

    public void setTuntiMaaraViikossa(int tuntiMaaraViikossa) {
	this.tuntiMaaraViikossa = tuntiMaaraViikossa;
    }

    public void setTyosopimuksenId(int tyosopimuksenId) {
	this.tyosopimuksenId = tyosopimuksenId;
    }

    /**
     * Project details are printed only when the contract has a project.
     */
    public String toString() {
	return " sopimuksenId: " + getTyosopimuksenId() + " alkuaika: " + getAlkuaika() + " loppuaika: " + getLoppuaika() + 
	    " nl: " + getNimikeluokitus() + " nimike: " + getNimike() + " h: " + getTuntiMaaraViikossa() + (getProjekti() == null ? "" : " proId: " + getProjekti().getProjektinId()
	    + " p_nimi:" + getProjekti().getProjektinNimi() + " p_vh: " + getProjekti().getVastuuhenkilonNimi() + " p_alku: " + 
	    getProjekti().getAlkuaika() + " p_loppu: " + getProjekti().getLoppuaika()) + "\n";
    }

    public void setProjekti(Projekti p_projekti)
    {
	projekti = p_projekti;
    }

    /**
     * Uses the raw Comparable, so the argument is cast and anything that is not a Tyosopimus
     * throws ClassCastException. Ids are compared with < and > rather than subtracted, which
     * avoids int overflow. Ids 3 and 7 give -1 at once, and no date is read.
     */
    public int compareTo(Object object) {
	Tyosopimus ts = (Tyosopimus) object;
	if(this.getTyosopimuksenId() < ts.getTyosopimuksenId()) return -1;
	if(this.getTyosopimuksenId() > ts.getTyosopimuksenId()) return 1;
	// With equal ids the start dates are compared first, then the end dates.
	int alkuVertailu = getAlkuaika().compareTo(ts.getAlkuaika());
	// A null start, or a null end when the starts tie, on either contract throws
	// NullPointerException. Contracts with an equal id and equal dates compare as 0.
	if(alkuVertailu != 0) return alkuVertailu;
	return this.getLoppuaika().compareTo(ts.getLoppuaika());
    }
}
