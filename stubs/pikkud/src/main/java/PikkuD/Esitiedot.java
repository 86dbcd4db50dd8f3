/*
 * Stand-in for the prerequisite checker library (PikkuD, "Desmond.jar") that 003_ilpo calls.
 * Written from ilpo's callers only. The prerequisites per course and the completed courses per
 * user come from a plain properties file named by the system property "pikkud.esitiedot":
 *
 *   esitiedot.<course code>=<code>,<code>,...   prerequisites of a course
 *   suoritetut.<user id>=<code>,<code>,...      courses the user has completed
 */
package PikkuD;

import PikkuD.os2.ljk.EsitietoKurssit;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Tarkistaa käyttäjien uupuvat esitietokurssit.
 */
public class Esitiedot {

    /** Järjestelmäominaisuus, joka nimeää datatiedoston. */
    private static final String TIEDOSTO = "pikkud.esitiedot";

    /**
     * Palauttaa jokaiselle käyttäjälle kaksialkioisen kokoelman: käyttäjätunnus ja
     * kokoelma EsitietoKurssit-olioita niistä kurssin esitiedoista, joita käyttäjä
     * ei ole suorittanut.
     *
     * @throws IOException jos datatiedostoa ei ole nimetty tai sitä ei voi lukea
     */
    public static Collection<Collection<Object>> tarkistaEsitiedot(
            Collection<String> kayttajatunnukset, String kurssikoodi) throws IOException {
        String tiedosto = System.getProperty(TIEDOSTO);
        if (tiedosto == null) {
            throw new IOException("PikkuD: järjestelmäominaisuus " + TIEDOSTO + " puuttuu");
        }
        Properties data = new Properties();
        try (InputStream in = new FileInputStream(tiedosto)) {
            data.load(in);
        }
        List<String> esitiedot = lista(data.getProperty("esitiedot." + kurssikoodi.trim()));
        Collection<Collection<Object>> tulos = new LinkedList<Collection<Object>>();
        for (String tunnus : kayttajatunnukset) {
            List<String> suoritetut = lista(data.getProperty("suoritetut." + tunnus));
            Collection<EsitietoKurssit> uupuvat = new LinkedList<EsitietoKurssit>();
            for (String esitieto : esitiedot) {
                if (!suoritetut.contains(esitieto)) {
                    uupuvat.add(new EsitietoKurssit(esitieto));
                }
            }
            Collection<Object> pari = new LinkedList<Object>();
            pari.add(tunnus);
            pari.add(uupuvat);
            tulos.add(pari);
        }
        return tulos;
    }

    private static List<String> lista(String arvo) {
        List<String> koodit = new LinkedList<String>();
        if (arvo != null) {
            for (String koodi : Arrays.asList(arvo.split(","))) {
                if (!koodi.trim().isEmpty()) {
                    koodit.add(koodi.trim());
                }
            }
        }
        return koodit;
    }
}
