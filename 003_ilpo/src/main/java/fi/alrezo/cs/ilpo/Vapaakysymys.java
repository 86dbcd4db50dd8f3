package fi.alrezo.cs.ilpo;

import java.io.Serializable;

/**
 * Vapaakysymys sisältää varsinaisen avoimen kysymyksen, mitä opiskelija saa
 * vastata ja se sisältää myös sen, minkä kysymyksen numero tämä on Ilpossa.
 */
public class Vapaakysymys implements Serializable {
    /**
     * Varsinaisen kysymyksen teksti.
     */
    private String kysymys;
    /**
     * Sisältää tiedon siitä, minkä kysymysnumeron tämä saa Ilpossa
     * (esim. 1, 2, 3 jne...)
     */
    private int kysymysNumeroIlpossa;
    /**
     * Luo vapaakysymyksen.
     * @param kysymys
     * @param kysymysNumeroIlpossa
     */
    public Vapaakysymys(String kysymys, int kysymysNumeroIlpossa) {
        if (kysymys == null) {
            throw new NullPointerException("Hepskukkuu");
        }
        this.kysymys = kysymys;
        // Zero is allowed as a question number and only negative numbers are rejected. The
        // exception type is NullPointerException even though the value is not null.
        if (kysymysNumeroIlpossa < 0) {
            throw new NullPointerException("Jeejee");
        }
        this.kysymysNumeroIlpossa = kysymysNumeroIlpossa;
    }
    /**
     * Antaa varsinaisen kysymyksen.
     * @return kysymyksen teksti
     */
    public String annaKysymys() {
        return kysymys;
    }
    /**
     * Antaa Vapaakysymykselle asetetun kysymysnumeron.
     * @return vapaakysymyksen numero
     */
    public int annaKysymysNumeroIlpossa() {
        return kysymysNumeroIlpossa;
    }
    
    /**
     * Shows the question as "number. text", for example "2. Miksi?".
     */
    public String toString() {
        return kysymysNumeroIlpossa + ". " + kysymys;
    }
}
