/*
 * Stand-in for the prerequisite checker library (PikkuD, "Desmond.jar") that 003_ilpo calls:
 * one prerequisite course that a user has not completed. Written from ilpo's callers only.
 */
package PikkuD.os2.ljk;

/**
 * Uupuva esitietokurssi. Kurssikoodi annetaan kehystettynä yhdellä merkillä
 * kummastakin päästä, kuten kutsuja (Kurssi.muotoilePikkuDeenAntamaKurssikoodi) odottaa.
 */
public class EsitietoKurssit {

    private final String kurssikoodi;

    public EsitietoKurssit(String kurssikoodi) {
        this.kurssikoodi = kurssikoodi;
    }

    /**
     * @return kurssikoodi lainausmerkeissä, esim. '581259-4'
     */
    public String annaKurssikoodi() {
        return "'" + kurssikoodi + "'";
    }
}
