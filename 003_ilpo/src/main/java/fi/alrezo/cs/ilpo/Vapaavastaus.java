package fi.alrezo.cs.ilpo;

import java.io.Serializable;

/**
 * Sisältää opiskelijan vapaavastauksen ja kysymyksen, johon se liittyy.
 */
public class Vapaavastaus implements Serializable {
    /**
     * Opiskelijan vapaavastaus.
     */
    private String vastaus;
    /**
     * Kysymys, johon tämä vapaavastaus liittyy.
     */
    private Vapaakysymys vapaakysymys;
    /**
     * Luo uuden vapaavastaus-olion.
     * @param vapaakysymys
     * @param vastaus
     */
    public Vapaavastaus(Vapaakysymys vapaakysymys, String vastaus) {
        if (vapaakysymys == null) {
            throw new NullPointerException("Ei sovi VapaaKysymyksen olla null!");
        }
        // Both parts are required, so ok() holds from construction on. An empty answer is allowed.
        if (vastaus == null) {
            throw new NullPointerException("Ei sovi vastauksen olla null!");
        }
        this.vastaus = vastaus;
        this.vapaakysymys = vapaakysymys;
        assert ok() : "Vapaavastaus on hajalla!";
    }

    /**
     * Antaa tämän olion hallinnoiman vastauksen.
     * @return opiskelijan antama vapaavastaus.
     */
    private String annaVastaus() {
        assert ok() : "Vapaavastaus on hajalla!";
        return vastaus;
    }

    /**
     * Antaa vapaakysymys-olion hallinnoiman kysymyksen tekstin.
     * @return vapaakysymyksen varsinainen kysymys
     */
    public String annaKysymys() {
        assert ok() : "Vapaavastaus on hajalla!";
        return vapaakysymys.annaKysymys();
    }

    /**
     * Antaa tämän olion ainoan vastauksen eli vapaavastauksen.
     * @return vapaavastaus
     */
    public String toString() {
        assert ok() : "Vapaavastaus on hajalla!";
        // Only the answer text is shown, so the question is not visible in the list.
        return vastaus;
    }

    /**
     * Tarkastaa, onko kaikki OK oliolla.
     * @return boolean, onko olio OK
     */
    public boolean ok() {
        if (vastaus == null) {
            return false;
        }
        if (vapaakysymys == null) {
            return false;
        }
        return true;
    }
}
