/*
 * Immutable value holding a course unit's name, code and credits in study weeks, read only through
 * its getters.
 */
package fi.alrezo.cs.ilpo;

import java.io.Serializable;

/**
 * Kapseloi opintojakson tiedot.
 */
public class Opintojakso implements Serializable {

    private String nimi;
    private String kurssikoodi;
    private double opintoviikot;

    public Opintojakso(String nimi, String kurssikoodi, double opintoviikot) {
        this.nimi = nimi;
        this.kurssikoodi = kurssikoodi;
        this.opintoviikot = opintoviikot;
    }

    public String annaNimi() {
        return nimi;
    }

    public String annaKurssikoodi() {
        return kurssikoodi;
    }

    public double annaOpintoviikot() {
        return opintoviikot;
    }

    @Override
    public String toString() {
        // Example: code "ABC", name "Name" and 2 study weeks print as "ABC Name (2.0ov)".
        return kurssikoodi + " " + nimi + " (" + opintoviikot + "ov)";
    }
}
