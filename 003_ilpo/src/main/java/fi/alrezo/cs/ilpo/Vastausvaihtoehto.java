package fi.alrezo.cs.ilpo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * Sovelluksen sisäinen olio, joka tallentaa tietoa kurssin täytettävissä olevista monivalintakysymyksistä.
 */
public class Vastausvaihtoehto implements Serializable {

	private String vaihtoehto;
	private String vastausnumero;
	private Kysymys kysymys;
	private Hashtable<String,Opiskelija> vastanneetOpiskelijat=new Hashtable<String,Opiskelija>();

    /**
     * 
     * @param vaihtoehto Kysymykseen kuuluva vastausvaihtoehto
     * @param vastausnumero Kyseisen vaihtoehdon numero kysymyksen vastausten järjestyksessä
     * @param kysymys Vaihtoehdon liittäminen tähän Kysymysolioon
     */
    public Vastausvaihtoehto(String vaihtoehto, String vastausnumero, 
    		Kysymys kysymys) {
    	this.kysymys = kysymys;
    	this.vaihtoehto = vaihtoehto;
    	this.vastausnumero = vastausnumero;
    	// Registration happens inside the constructor, so every new instance is added to its
    	// Kysymys at once and the fields must already be set here.
    	kysymys.lisaaVastausvaihtoehto(this);
    }

    /**
     * Kertoo, mikä vaihtoehto on kyseessä.
     * @return vaihtoehto
     */
    public String annaVaihtoehto() {
    	return this.vaihtoehto;
    }

    /**
     * Kertoo, mikä vastausnumero on kyseessä.
     * @return vastausnumero
     */
    public String annaVastausnumero() {
    	return this.vastausnumero;
    }

    /**
     * Lisää vastannut opiskelija listaan vastanneista opiskelijoista.
     * @param vastannut Opiskelija, joka on valinnut kyseisen vaihtoehdon
     */
    public void lisaaVastannutOpiskelija(Opiskelija vastannut) {
    	// Keyed by the student's annaHetu value, so adding the same student twice keeps one entry
    	// and a later object with the same key replaces the earlier one.
    	this.vastanneetOpiskelijat.put(vastannut.annaHetu(),vastannut);
    }

    /**
     * Poistaa valitun opiskelijan listasta ko. vaihtoehtoon vastanneista
     * @param vastannut
     */
    public void poistaVastannutOpiskelija(Opiskelija vastannut) {
    	// Removal uses the same annaHetu key, so any student object with an equal key removes the
    	// stored entry.
    	this.vastanneetOpiskelijat.remove(vastannut.annaHetu());
    }

    /**
     * Palauttaa opiskelijat, jotka ovat vastanneet tähän vaihtoehtoon.
     * @return ko. vaihtoehtoon vastanneet opiskelijat
     */
    public Enumeration<Opiskelija> annaVastanneetOpiskelijat() {
    	// The Enumeration reads the live Hashtable, and its order is not the order in which
    	// students were added.
    	return this.vastanneetOpiskelijat.elements();
    }

    /**
     * Palauttaa merkkijonoesityksen Vastausvaihtoehdosta.
     * @return toString 
     */
    public String toString() {
	return this.vastausnumero + ". " + this.vaihtoehto; 
    }

    /**
     * Tarkistaa, että suhteet oliossa ovat oikein.
     */
    public boolean ok() {
        // Holds only if the Kysymys returns this same instance when looked up by option text, so
        // two options with equal text would fail the check.
        if ( kysymys.annaVastausvaihtoehto(this.vaihtoehto)!=this ) return false;
        return true;
    }
    
    /**
     * Tarkistaa, että olio on liitetty tiettyyn Kysymys-olioon.
     * @param kysymys Kysymys, johon tämän olion pitäisi olla liitetty.
     */
    public boolean ok(Kysymys kysymys) {
        // Compares references, not equality, so an equal but different Kysymys object counts as a
        // mismatch.
        if(this.kysymys!=kysymys) return false;
        return true;
    }

}
