package fi.alrezo.cs.ilpo;

import java.io.Serializable;

/**
 * Luokka pitää sisällään yhden uupuvan opintojakson sekä tiedon siitä,
 * katsotaanko puute ylen.
 */
public class UupuvaOpintojakso implements Serializable{
    /**
     * Status, katsotaanko puute ylen (ei lasketa puutteeksi).
     */
    private boolean ylenKatso;
    /**
     * Kurssi, jonka suhteen status määräytyy.
     */
    private Opintojakso opintojakso;
    /**
     * Luo uupuvaan kurssiin sitoutuneen valinnan.
     * @param opintojakso opintojakso, johon valinta liittyy
     */
    public UupuvaOpintojakso(Opintojakso opintojakso) {
        if (opintojakso == null) {
            throw new NullPointerException("Ei voi olla Opintojakso null!");
        }
        this.opintojakso = opintojakso;
        //Oletusarvoisesti puutetta ei katsota ylen.
        ylenKatso = false;
    }
    /**
     * Asettaa TRUE-statuksen kyseiseen kurssiin.
     */
    public void ylenKatso() {
        assert ok() : "Häikkää UupuvassaOpintojaksossa";
        ylenKatso = true;
    }
    /**
     * Asettaa FALSE-statuksen kyseiseen kurssiin.
     */
    public void peruYlenKatsominen() {
        assert ok() : "Häikkää UupuvassaOpintojaksossa";
        ylenKatso = false;
    }
    /**
     * Katsotaanko tämän kurssin puute ylen.
     * @return katsotaanko ylen
     */
    public boolean katsotaankoYlen() {
        assert ok() : "Häikkää UupuvassaOpintojaksossa";
        return ylenKatso;
    }
    /**
     * Antaa String-olion, joka sisältää koodin ja nimen.
     * @return String-olio, jossa on koodi ja nimi
     */
    public String toString() {
        return opintojakso.annaKurssikoodi() + ": " + opintojakso.annaNimi();
    }
    /**
     * Antaa mikä on se kurssi, johon tämä liittyy.
     * @return kurssi, johon tämä liittyy
     */
    public Opintojakso annaOpintojakso() {
        assert ok() : "Häikkää UupuvassaOpintojaksossa";
        return opintojakso;
    }
    /**
     * Antaa tätä vastaavan kurssikoodin.
     * @return kurssikoodi
     */
    public String annaKurssikoodi() {
        assert ok() : "Häikkää UupuvassaOpintojaksossa";
        return opintojakso.annaKurssikoodi();
    }
    /**
     * Tarkistaa, onko oliolla kaikki OK.
     * @return onko kaikki OK
     */
    public boolean ok() {
        return (opintojakso != null);
    }
}
