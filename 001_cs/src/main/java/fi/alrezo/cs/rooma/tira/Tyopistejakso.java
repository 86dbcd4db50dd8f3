/*
 * Models one period of a workstation: a start and end date, a state, and for reserved periods the
 * person, weekly hours and any linked projects. The two-date constructor builds a free period and
 * fills a missing bound from TietotyyppienHallinta. The seven-argument constructor builds a
 * reserved period from the values as given, with no such filling. equals compares periods field by
 * field, and toString prints the period followed by its non-null projects.
 */
package fi.alrezo.cs.rooma.tira;

import fi.alrezo.cs.rooma.TietotyyppienHallinta;

import java.util.Date;

public class Tyopistejakso 
{
    
    /* Työpisteen tiladefinitiot. */
    public final static int VAPAA              = 1;
    public final static int VARATTU            = 2;
    /**
     * The constructors set only VAPAA or VARATTU, so a period gets this state only through
     * setTyopistejaksonTila.
     */
    public final static int VAPAA_TAI_VARATTU  = 3;

    /**
     * Every new object starts with this id from the field initializer; only the seven-argument
     * constructor or setTyopistejaksonId replaces it.
     */
    public final static int ID_NULL = -1;
    
    /**
     * Luo uuden vapaan jakson. Puuttuva alku- tai loppuaika
     * korvataan pienimmällä tai suurimmalla päivämäärällä.
     * @param p_alkuaika Jakson alkuaika. 
     * @param p_loppuaika Jakson loppuaika.
     */
    public Tyopistejakso(Date p_alkuaika, Date p_loppuaika)
    {
	// A null start becomes pieninDate() and a null end becomes suurinDate(), so after this
	// constructor both dates are non-null, as equals needs. For example, (null, null) spans from
	// the first of those values to the second.
	if(p_alkuaika == null)
	    {
		setAlkuaika( TietotyyppienHallinta.pieninDate());
	    }
	else
	    setAlkuaika(p_alkuaika);
	if(p_loppuaika == null)
	    {
		setLoppuaika(TietotyyppienHallinta.suurinDate());
	    }
	else
	    setLoppuaika(p_loppuaika);
	// The person id, hours and workstation id keep their defaults (null, 0, 0), and the id stays
	// ID_NULL.
	setTyopistejaksonTila(VAPAA);
	setHenkilonNimi(null);
    }


    /**
     * Dates are stored as given, so null dates stay null here, and the state is always VARATTU.
     */
    public Tyopistejakso(int tyopistejaksonId, int tyopisteenId, 
			 String henkilonId,
			 String henkilonNimi, 
			 Date alkuaika, Date loppuaika,
			 int tuntiMaaraViikossa)
    {
	setTyopistejaksonId(tyopistejaksonId);
	setTyopisteenId(tyopisteenId);
	setHenkilonId(henkilonId);
	setHenkilonNimi(henkilonNimi);
	setAlkuaika(alkuaika);
	setLoppuaika(loppuaika);
	setTuntiMaaraViikossa(tuntiMaaraViikossa);
	setTyopistejaksonTila(VARATTU);
	
    }

    /**
     * Leaves the state at 0, which matches none of the three state constants, and both dates null,
     * so equals throws until the dates are set.
     */
    public Tyopistejakso()
    {
	
    }
 
    /* Jakson alkuaika. */
    protected Date alkuaika = null;

    /* Henkilön id.*/
    protected String henkilonId;

    /* Henkilön nimi. */
    protected String henkilonNimi; 

    /* Jakson loppuaika. */
    protected Date loppuaika; 

    /* Jakson tuntimäärä viikossa. */
    protected int tuntiMaaraViikossa;

    /* Työpisteen id. */
    protected int tyopisteenId; 

    /* Jakson id. */ 
    protected int tyopistejaksonId = ID_NULL; 
   
    /* Jakson tila määritellään edellä. */
    protected int tyopistejaksonTila; 

    /* Lisäselite. */
    protected String selite = null;

    /**
     * May be null or hold null entries; toString skips both cases.
     */
    protected Projekti[] projektit;

    public String getSelite() {
	return selite;
    }

    public void setSelite(String p_selite)
    {
	selite = p_selite;
    }

    public Date getAlkuaika() {
	return alkuaika;
    }

    public String getHenkilonId() {
	return henkilonId;
    }

    public String getHenkilonNimi()
    {
	return henkilonNimi;
    }
    public Date getLoppuaika() {
	return loppuaika;
    }

    public int getTuntiMaaraViikossa() {
	return tuntiMaaraViikossa;
    }

    public int getTyopisteenId() {
	return tyopisteenId;
    }

    public int getTyopistejaksonId() {
	return tyopistejaksonId;
    }

    public int getTyopistejaksonTila() {
	return tyopistejaksonTila;
    }

    public void setAlkuaika(Date alkuaika) {
	this.alkuaika = alkuaika;
    }

    public void setHenkilonId(String henkilonId) {
	this.henkilonId = henkilonId;
    }

    public void setHenkilonNimi(String henkilonNimi) {
	this.henkilonNimi = henkilonNimi;
    }

    public void setLoppuaika(Date loppuaika) {
	this.loppuaika = loppuaika;
    }

    public void setTuntiMaaraViikossa(int tuntiMaaraViikossa) {
	this.tuntiMaaraViikossa = tuntiMaaraViikossa;
    }

    public void setTyopisteenId(int tyopisteenId) {
	this.tyopisteenId = tyopisteenId;
    }

    public void setTyopistejaksonId(int tyopistejaksonId) {
	this.tyopistejaksonId = tyopistejaksonId;
    }

    public void setTyopistejaksonTila(int tyopistejaksonTila) {
	this.tyopistejaksonTila = tyopistejaksonTila;
    }
 
    /**
     * Projects are indented by thirteen spaces below the period line, and each Projekti text ends
     * in a newline, so they stack one per line.
     */
    public String toString() {
	String proj = "";
	if(projektit != null)
	    {
		for(int i=0; i<projektit.length; i++) {
		    if(projektit[i] != null)
			{
			    proj = proj + "             " + projektit[i];
			}
		}
	    }
	return " jaksonId: " + getTyopistejaksonId() + " tpid: " + getTyopisteenId() +
	    " henkilonId: " + getHenkilonId() + " nimi: " +  getHenkilonNimi() + " alku: " + 
	    getAlkuaika() + " loppu: " + getLoppuaika() + " tunnit: " +  getTuntiMaaraViikossa() + " tila: " +
	    getTyopistejaksonTila() + "\n" + proj ;
    }
    public Projekti[] getProjektit()
    {
	return projektit;
    }

    public void setProjektit(Projekti[] projektit)
    {
	this.projektit = projektit;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections will not use it. The
     * comparison ignores the person name, the description and the projects, and throws if either
     * date is null.
     */
    public boolean equals(Tyopistejakso jakso)
    {
	// The person id is compared null-safely, so two periods without a person match on that field;
	// a null argument throws NullPointerException at the first field access. A free and a reserved
	// period with the same dates differ on state, 1 against 2.
	if( ( (this.tyopistejaksonId == jakso.tyopistejaksonId) &&
	      (this.tyopisteenId == jakso.tyopisteenId) &&
	      (this.tyopistejaksonTila == jakso.tyopistejaksonTila) &&
	      (this.tuntiMaaraViikossa == jakso.tuntiMaaraViikossa) &&
	      (this.alkuaika.equals(jakso.alkuaika)) && 
	      (this.loppuaika.equals(jakso.loppuaika)) && 
	      (this.henkilonId == null ? jakso.henkilonId == null
	       : this.henkilonId.equals(jakso.henkilonId)) ) )
	    return true;
	else
	    return false;
    }
}
