/*
 * Holds a question's text, its number in Ilpo, whether it is a radio or a parsed question, and its
 * answer options keyed by answer number. ok() checks that the text is present and that each option
 * accepts this question through its own ok(this). Every public method asserts ok(), so when
 * assertions are enabled a broken option shows up on any access.
 */
package fi.alrezo.cs.ilpo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Kysymys vastausvaihtoehtoineen.
 */
public class Kysymys implements Serializable {

    private String kysymys;
    private int kysymysNumeroIlpossa;
    private boolean radioKysymys;
    /**
     * Keyed by each option's annaVastausnumero, so adding a second option with the same number
     * replaces the first.
     */
    private Hashtable<String, Vastausvaihtoehto> vastausvaihtoehdot;

    public Kysymys(String kysymys, int kysymysNumeroIlpossa, boolean radioKysymys) {
        // A null text is rejected at once, which ok() relies on for objects built through this
        // constructor.
        if (kysymys == null) {
            throw new NullPointerException("Ei sovi antaa Kysymykselle nullia!");
        }
        this.kysymys = kysymys;
        this.kysymysNumeroIlpossa = kysymysNumeroIlpossa;
        this.radioKysymys = radioKysymys;
        vastausvaihtoehdot = new Hashtable<String, Vastausvaihtoehto>();
        assert ok() : "Kysymys hajalla!";
    }

    public String annaKysymys() {
	assert ok() : "Kysymys hajalla!";
        return kysymys;
    }

    public int annaKysymysNumeroIlpossa() {
	assert ok() : "Kysymys hajalla!";
        return kysymysNumeroIlpossa;
    }

    /**
     * Onko kysymys radiokysymys vai parsittu kysymys.
     */
    public boolean onkoRadioKysymys() {
	assert ok() : "Kysymys hajalla!";
        return radioKysymys;
    }

    /**
     * Lisää vastausvaihtoehdon kysymykselle.
     */
    public void lisaaVastausvaihtoehto(Vastausvaihtoehto vaihtoehto) {
	assert ok() : "Kysymys hajalla!";
        // Hashtable rejects null keys, so an option whose number is null makes this throw
        // NullPointerException.
        vastausvaihtoehdot.put(vaihtoehto.annaVastausnumero(), vaihtoehto);
	assert ok() : "Kysymys hajalla!";
    }

    /**
     * Antaa halutunnumeroisen vastausvaihtoehdon.
     */
    public Vastausvaihtoehto annaVastausvaihtoehto(String vastaus) {
	assert ok() : "Kysymys hajalla!";
        // Returns null for an unknown number, and a null argument throws NullPointerException
        // because Hashtable does not accept null keys.
        return vastausvaihtoehdot.get(vastaus);
    }

    /**
     * Antaa vastausvaihtoehtojen numerot.
     */
    public Enumeration<String> annaVastausnumerot() {
	assert ok() : "Kysymys hajalla!";
        return vastausvaihtoehdot.keys();
    }

    /**
     * Antaa kaikki vastausvaihtoehdot merkkijonona.
     *
     * @return Kaikki kysymyksen vastausvaihtoehdot merkkijonona
     */
    public String vastausvaihtoehdot() {
	assert ok() : "Kysymys hajalla!";
        String s = "";
        // Hashtable decides the order, not the order of insertion. Example: option "1" gives a
        // line reading "1" in quotes followed by the option in parentheses.
        Enumeration e = vastausvaihtoehdot.keys();
        while (e.hasMoreElements()) {
            Object avain = e.nextElement();
            s = s + "\"" + avain + "\" (" + vastausvaihtoehdot.get(avain) + ")\n";
        }
        return s;
    }

    @Override
    public String toString() {
        String tyyppi;
        if (radioKysymys) {
            tyyppi = "radio";
        } else {
            tyyppi = "parsittu";
        }
        String vaihtoehdot = "";
        Enumeration e = vastausvaihtoehdot.keys();
        while (e.hasMoreElements()) {
            String avain = e.nextElement() + "";
            vaihtoehdot = vaihtoehdot + "\n\t" + avain + ". " + 
                    vastausvaihtoehdot.get(avain);
        }
        // Example: question 3, a radio question, prints as "3. text / radio" followed by one
        // indented line per option.
        return kysymysNumeroIlpossa + ". " + kysymys + " / " + tyyppi + vaihtoehdot;
    }

    public boolean ok() {

        if (kysymys == null) {
            return false;
        }

        boolean onkoOk = true;

        // The loop checks every option and never stops early, so ok() is false if even one option
        // rejects this question.
        Enumeration e = vastausvaihtoehdot.keys();
        while (e.hasMoreElements()) {
            if (!vastausvaihtoehdot.get(e.nextElement() + "").ok(this)) {
                onkoOk = false;
            }
        }

        return onkoOk;
    }  
}
