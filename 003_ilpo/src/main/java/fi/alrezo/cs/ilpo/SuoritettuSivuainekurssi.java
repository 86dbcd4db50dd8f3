/*
 * Holds one completed minor-subject course: its code, name, grade and a java.sql.Date date, each
 * stored as passed to the constructor, which checks none of them for null.
 */
package fi.alrezo.cs.ilpo;

import java.io.Serializable;
import java.sql.Date;

public class SuoritettuSivuainekurssi implements Serializable {

    private String kurssikoodi;
    private String nimi;
    private Date paivamaara;
    private String arvosana;

    public SuoritettuSivuainekurssi(String kurssikoodi, String nimi, Date paivamaara, String arvosana) {
        this.kurssikoodi = kurssikoodi;
        this.nimi = nimi;
        this.paivamaara = paivamaara;
        this.arvosana = arvosana;
    }

}
