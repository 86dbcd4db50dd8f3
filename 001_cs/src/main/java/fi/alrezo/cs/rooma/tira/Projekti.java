/*
 * Holds a project's identifier, name, responsible person's name, and start and end dates as
 * java.util.Date values. The full constructor assigns through the setters; the empty one leaves
 * the id 0 and the other fields null.
 */
package fi.alrezo.cs.rooma.tira;

import java.util.Date;

public class Projekti {
    
    private Date alkuaika;

    private Date loppuaika;

    private int projektinId;

    private String projektinNimi;

    private String vastuuhenkilonNimi;

    public Projekti(int projektinId, String projektinNimi, String vastuuhenkilonNimi, Date alkuaika, Date loppuaika) {
	setProjektinId(projektinId);
	setProjektinNimi(projektinNimi);
	setVastuuhenkilonNimi(vastuuhenkilonNimi);
	setAlkuaika(alkuaika);
	setLoppuaika(loppuaika);
    }
    
    public Projekti()
    {
	
    }
    public Date getAlkuaika() {

	return alkuaika;
    }

    public Date getLoppuaika() {

	return loppuaika;
    }

    public int getProjektinId() {
	return projektinId;
    }

    public String getProjektinNimi() {
	return projektinNimi;
    }

    public String getVastuuhenkilonNimi() {

	return vastuuhenkilonNimi;
    }

    public void setAlkuaika(Date alkuaika) {

	this.alkuaika = alkuaika;
    }

    public void setLoppuaika(Date loppuaika) {

	this.loppuaika = loppuaika;
    }

    public void setProjektinId(int projektinId) {

	this.projektinId = projektinId;
    }

    public void setProjektinNimi(String projektinNimi) {

	this.projektinNimi = projektinNimi;
    }

    public void setVastuuhenkilonNimi(String vastuuhenkilonNimi) {

	this.vastuuhenkilonNimi = vastuuhenkilonNimi;
    }

    /**
     * Null fields print as "null" through string concatenation, and dates appear in Date.toString
     * form. The trailing newline keeps each project on its own line when Tyopistejakso lists
     * several.
     */
    public String toString() {

	return "proj_id: " + getProjektinId() + " nimi: " + getProjektinNimi() + " vastuuhlö: "
		+ getVastuuhenkilonNimi() + " alkuaika: " + getAlkuaika() + " loppuaika: " + getLoppuaika() + "\n";
    }
}
