/*
 * Describes a room with an integer identifier, name, floor area, weekly hours, phone numbers and
 * the workstations located in it. The full constructor passes every value through the setters,
 * while the empty one leaves zero and null defaults for later setter calls. Each setter stores the
 * array reference the caller passes. toString accepts a null workstation array and reports a count
 * of zero for it.
 */
package fi.alrezo.cs.rooma.tira;

/**
 * Huone, jolla on tunniste, nimi, pinta-ala, puhelinnumerot
 * ja siinä olevat työpisteet.
 */

public class Huone {
    
    private int        huoneenId;            /* Unikki huonetunniste. */
    private String     huoneenNimi;          /* Huoneen nimi. */
    private float      pintaAla;             /* Huoneen pinta-ala. */
    private String []  puhelinnumerot;       /* Huoneen puhelinnumerot.*/
    private int        tuntiMaaraViikossa;   /* Huoneen tuntimäärä viikossa. */

    private Tyopiste[] tyopisteet;           /* Huoneessa olevat työpisteet. */
    
    /**
     * Parameter order differs from field order: the phone number array comes last, after the
     * workstations.
     */
    public Huone(int huoneenId, String huoneenNimi, 
		 float pintaAla, int tuntiMaaraViikossa, 
		 Tyopiste[]  tyopisteet, String []  puh) 
    {
		setHuoneenId(huoneenId);
		setHuoneenNimi(huoneenNimi);
		setPintaAla(pintaAla);
		setTuntiMaaraViikossa(tuntiMaaraViikossa);
		setTyopisteet(tyopisteet);
		setPuhelinnumerot(puh);
    }

    public Huone()
    {
      
	
    }

    public int getHuoneenId() {
		return huoneenId;
    }
    
    /**
     * A null array counts as 0 rather than throwing, which lets toString work on rooms built with
     * the empty constructor.
     */
    public int getTyopisteidenLkm() {
		if(tyopisteet != null) { 
	    	return tyopisteet.length;
		}   
		else return 0;
    }
    public String getHuoneenNimi() {
		return huoneenNimi;
    }

    public float getPintaAla() {
		return pintaAla;
    }
    
    public String [] getPuhelinnumerot() {
		return puhelinnumerot;
    }
    
    public int getTuntiMaaraViikossa() {
		return tuntiMaaraViikossa;
    }
    
    public Tyopiste[] getTyopisteet() {
	return tyopisteet;
    }

    public void setHuoneenId(int huoneenId) {
	this.huoneenId = huoneenId;
    }

    public void setHuoneenNimi(String huoneenNimi) {
	this.huoneenNimi = huoneenNimi;
    }

    public void setPintaAla(float pintaAla) {
	this.pintaAla = pintaAla;
    }

    public void setPuhelinnumerot(String [] puhelinnumerot) {
	this.puhelinnumerot = puhelinnumerot;
    }

    public void setTuntiMaaraViikossa(int tuntiMaaraViikossa) {
	this.tuntiMaaraViikossa = tuntiMaaraViikossa;
    }

    public void setTyopisteet(Tyopiste[] tyopisteet) {
	this.tyopisteet = tyopisteet;
    }

    /**
     * Each workstation follows four spaces, and Tyopiste indents its own periods by eight, so the
     * output nests room, workstation and period; with null workstations the fixed text "ei
     * työpisteitä." replaces the list. Phone numbers are not printed.
     */
    public String toString() {
	String t = "";
	if(tyopisteet != null) {
	    for(int i=0; i<tyopisteet.length; i++) {
		t = t + "    " + tyopisteet[i];
	    }
	}
	else 
	    {
		t = t + "    ei työpisteitä.";
	    }
	return "HUONE id: " + getHuoneenId() + " nimi: " + getHuoneenNimi() +
	    " pinta-ala: " + getPintaAla() + " tunnnit yhteensä: " +
	    getTuntiMaaraViikossa() + " tp_lkm: " + getTyopisteidenLkm() + "\n" + t;
    }
    
}
