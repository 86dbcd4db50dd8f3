/*
 * Holds a person's identifier, display name, employment contracts and assigned workstations, plus
 * first and last name fields set apart from the display name. The contracts and workstations are
 * kept as the caller's arrays. toString walks both arrays to print a nested report, and each
 * Tyosopimus and Tyopiste adds its own text.
 */
package fi.alrezo.cs.rooma.tira;

public class Henkilo {
   
    private String        henkilonId;
    private String        henkilonNimi;
    private Tyosopimus[]  sopimukset;
    private Tyopiste[]    tyopisteet;
    /**
     * Kept apart from henkilonNimi; neither constructor fills these from it, and toString prints
     * only henkilonNimi.
     */
    protected String etunimi = null;
    protected String sukunimi = null;
    
    /**
     * Leaves tyopisteet null, so setTyopisteet must be called before toString, which reads its
     * length.
     */
    public Henkilo(String henkilonId, Tyosopimus[] sopimukset)
    {
	this.henkilonId = henkilonId;
	this.sopimukset = sopimukset;
	this.henkilonNimi = null;
	this.tyopisteet = null;
	this.etunimi = null;
	this.sukunimi = null;
    }

    public Henkilo()
    {
    }

    public String getEtunimi()
    {
	return etunimi;
    }


    public  String getSukunimi()
    {
	return sukunimi;
    }

    /**
     * Palauttaa henkilön tunnuksen.
     * @return Henkilön tunnus.
     */
    public String getHenkilonId() {
	return henkilonId;
    }
    
    /**
     * Palauttaa henkilön nimen.
     * @return Henkilön nimi.
     */
    public String getHenkilonNimi() {
	return henkilonNimi;
    }
    
    /**
     * Palauttaa henkilön työsopimukset.
     * @return Henkilön työsopimukset.
     */
    public Tyosopimus[] getSopimukset() {
	return sopimukset;
    }
    
    /**
     * Palauttaa henkilölle asetetut työpisteet.
     * @return Henkilön työpisteet.
     */
    public Tyopiste[] getTyopisteet() {
	return tyopisteet;
    }

    public void setEtunimi(String p_etunimi)
    {
	etunimi = p_etunimi;
    }

     public  void setSukunimi(String p_sukunimi)
    {
	sukunimi = p_sukunimi;
    }

    public void setHenkilonId(String henkilonId) {
	this.henkilonId = henkilonId;
    }

    public void setHenkilonNimi(String henkilonNimi) {
	this.henkilonNimi = henkilonNimi;
    }

    public void setSopimukset(Tyosopimus[] sopimukset) {
	this.sopimukset = sopimukset;
    }

    public void setTyopisteet(Tyopiste[] tyopisteet) {
	this.tyopisteet = tyopisteet;
    }
    
    /**
     * Both arrays must be non-null here, or the length reads throw NullPointerException; an empty
     * array gives a count of 0 and no entries. For 2 contracts and 1 workstation the text is the
     * header, "tsopimukset_lkm: 2", a newline, both contracts each after four spaces, then
     * "tpisteet_lkm: 1" and the workstation.
     */
    public String toString() {
	String ts = "";
	for(int i=0; i<sopimukset.length; i++)
	    {
		ts = ts + "    " + sopimukset[i];
	    }
	String tp =  "";
	for(int i=0; i<tyopisteet.length; i++)
	    {
		tp = tp + "    " + tyopisteet[i];
	    }
	return "HENKILO id: " + getHenkilonId() + " nimi: " + 
	    getHenkilonNimi() + " tsopimukset_lkm: " +
	    sopimukset.length + "\n" + ts + " tpisteet_lkm: " + 
	    tyopisteet.length + "\n" + tp;
    }
    
}
