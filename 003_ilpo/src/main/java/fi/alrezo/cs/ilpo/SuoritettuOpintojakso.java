package fi.alrezo.cs.ilpo;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Suoritettu opintojakso on yhden, tietyn opiskelijan, suorittama yksittäinen
 * opintojakso. Opintojakso sisältää opintojakson, arvosanan, suorituksen 
 * päivämäärän.
 */
public class SuoritettuOpintojakso implements Serializable {
    /**
     * SuoritettuOpintojaksolle tallennettu päivämäärä.
     */
    private Date paivamaara;
    /**
     * SuoritettuOpintojaksolle tallennettu arvosana.
     */
    private String arvosana;
    /**
     * Se, mikä Opintojakso on suoritettu.
     */
    private Opintojakso opintojakso;
    /**
     * Luo uuden SuoritettuOpintojakson-olion.
     * @param opintojakso
     * @param paivamaara
     * @param arvosana
     */
    public SuoritettuOpintojakso(Opintojakso opintojakso, Date paivamaara, String arvosana) {
        if (opintojakso == null) {
            throw new NullPointerException("Pakko olla Opintojakso!");
        }
        this.paivamaara = paivamaara;
        this.arvosana = arvosana;
        this.opintojakso = opintojakso;
        assert ok() : "SuoritettuOpintojakso hajalla!";
    }

    /**
     * Antaa suorituspäivämäärän muodossa PP.KK.VVVV
     * @return päivämäärä String-muodossa
     */
    public String annaPaivamaaraString() {
        Calendar c = new GregorianCalendar();
        c.setTime(paivamaara);
        StringBuffer s = new StringBuffer();
        // Calendar.MONTH counts from 0, hence the +1. There is no zero padding, so 5 March 2007
        // becomes "5.3.2007". The time zone is the default one, and a null date throws a
        // NullPointerException.
        s.append(c.get(Calendar.DAY_OF_MONTH)).append(".").append(c.get(Calendar.MONTH) + 1).
                append(".").append(c.get(Calendar.YEAR));
        return s.toString();
    }

    /**
     * Antaa suorituspäivämäärän.
     * @return suorituspäivämäärä
     */
    public Date annaPaivamaara() {
        return paivamaara;
    }

    /**
     * Antaa arvosanan.
     * @return arvosana
     */
    public String annaArvosana() {
        if (arvosana == null) {
            // A missing grade is shown as "N/A", but toString prints the raw field, so there it
            // appears as "null".
            return "N/A";
        } else {
            return arvosana;
        }
    }

    /**
     * Antaa suoritetun kurssikoodin.
     * @return kurssikoodi
     */
    public String annaKurssikoodi() {
        return opintojakso.annaKurssikoodi();
    }

    /**
     * Antaa suoritetun opintojakson nimen.
     * @return opintojakson nimi
     */
    public String annaSuoritetunNimi() {
        return opintojakso.annaNimi();
    }

    /**
     * Antaa SuoritettuOpintojakson olion olennaiset tiedot.
     * @return kaikki olion olennaiset tiedot String-muodossa
     */
    public String toString() {
        return annaSuoritetunNimi() + " " + arvosana + " (" + paivamaara + ")";
    }

    /**
     * Tarkistaa, onko olion sisäinen tila OK.
     * @return onko olio OK
     */
    public boolean ok() {
        if (opintojakso == null) {
            return false;
        }
        return true;
    }
}
