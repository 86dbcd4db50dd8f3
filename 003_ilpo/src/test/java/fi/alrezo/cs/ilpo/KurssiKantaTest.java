/*
 * Checks loading a course from the database, writing groups back and refreshing after a change,
 * all through the inherited yhteys connection and the course settings from ohtu(). Results are
 * flattened to strings, by ryhmat and the inherited vastaukset, so a whole state compares at once.
 * The refresh test applies Puukottaja's change, refreshes the loaded course, then undoes the
 * change and builds a new Kurssi to see the first state again; konsolille supplies the console
 * answer that a load or refresh reads.
 */
package fi.alrezo.cs.ilpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fi.alrezo.cs.ilpo.db.Parseri;
import fi.alrezo.cs.ilpo.db.Tietokantayhteys;
import fi.alrezo.cs.ilpo.test.Puukottaja;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.util.TreeMap;

import org.junit.Test;

/**
 * The database jobs of ilpo on the Oracle stand-in with the shipped schema, the test data and
 * ../kurssit/ohtu.kurssi: Tuo (the course is built from the database), Vie (locked groups are
 * written back), Virkistä after Puukottaja paivita / peru, and the developer mains.
 */
public class KurssiKantaTest extends TestiKanta {

    /** Ilmo groups by number with their staff's surnames. */
    private static String ryhmat(Kurssi k) {
        // TreeMap orders groups by number and TreeSet orders each group's "surname/role" entries,
        // so the string is stable, e.g. "{5=[A/ohjaaja], 8=[B/asiakas, C/ohjaaja]}".
        TreeMap<Integer, String> r = new TreeMap<Integer, String>();
        for (IlmoRyhma i : k.annaIlmoRyhmat()) {
            java.util.TreeSet<String> nimet = new java.util.TreeSet<String>();
            for (Henkilokuntalainen h : i.annaHenkilokuntalaiset()) {
                nimet.add(h.annaSukunimi() + "/" + h.annaRooli());
            }
            r.put(i.annaRyhmanumero(), nimet.toString());
        }
        return r.toString();
    }

    @Test(timeout = 30000)
    public void tuoRakentaaKurssinKannasta() throws Exception {
        Kurssi k = new Kurssi(yhteys, ohtu());

        assertEquals("Ohjelmistotuotantoprojekti", k.annaNimi());
        assertEquals("kevät", k.annaLukukaudenNimi());
        assertEquals(6, k.annaOpiskelijat().size());
        assertEquals(4, k.annaRyhmienMinimikoko());
        assertEquals("{5=[Opastaja/ohjaaja], 6=[Opastaja/ohjaaja, Tuntematon/asiakas], "
                + "8=[Hoitaja/ohjaaja, Tilaaja/asiakas], 10=[Hoitaja/ohjaaja]}", ryhmat(k));
        assertEquals("Java. Taidot", k.annaKysymys(2).annaKysymys());
        assertEquals(5, k.annaKysymykset().size());
        assertEquals("Tunnus", k.annaVapaakysymys(4).annaKysymys());

        Opiskelija pekka = opiskelija(k, "Esimerkki Pekka");
        assertEquals("pesimerk", pekka.annaKayttajatunnus());
        assertEquals("[2:3, 3:4, 5:1, 7:3, 8:2]", vastaukset(k, pekka));
        assertEquals(3, pekka.annaVapaavastaukset().size());
        assertEquals(3, pekka.annaSuoritetutOpintojaksot().size());
        assertEquals(0, pekka.annaUupuvatOpintojaksot().size());
        // PikkuD reports four missing courses; 581999-9 is no known course unit and is dropped.
        assertEquals(3, opiskelija(k, "Opiskelija Olli").annaUupuvatOpintojaksot().size());
        // A student without a user name in the data gets null.
        assertNull(opiskelija(k, "Numeroton Niina").annaKayttajatunnus());
    }

    @Test(timeout = 30000)
    public void vieKirjoittaaLukittujenRyhmienNumerot() throws Exception {
        Kurssi k = new Kurssi(yhteys, ohtu());
        // Stays null if no ilmo group has number 8; with several, the last one wins.
        IlmoRyhma ryhma8 = null;
        for (IlmoRyhma i : k.annaIlmoRyhmat()) {
            if (i.annaRyhmanumero() == 8) {
                ryhma8 = i;
            }
        }
        // Only the locked group carries an ilmo group; the open one has neither a number nor a
        // lock, so its member gets no row.
        IlpoRyhma lukittu = new IlpoRyhma();
        lukittu.asetaIlmoRyhma(ryhma8);
        lukittu.lisaaOpiskelija(opiskelija(k, "Esimerkki Pekka"));
        lukittu.lisaaOpiskelija(opiskelija(k, "Opiskelija Olli"));
        lukittu.lukitse();
        k.lisaaIlpoRyhma(lukittu);
        IlpoRyhma avoin = new IlpoRyhma();
        avoin.lisaaOpiskelija(opiskelija(k, "Lukija Lauri"));
        k.lisaaIlpoRyhma(avoin);

        // The expected 2 is the locked group's two members.
        assertEquals(2, k.annaTietokantakyselija().talletaRyhmittelyIlmoon());
        // Only rows that now have a group number are read, ordered by id, so the expected text is
        // fixed.
        ResultSet rs = yhteys.suoritaKysely("SELECT hetu, ryhma_nro FROM osallistuminen "
                + "WHERE kurssikoodi = ? AND ryhma_nro IS NOT NULL ORDER BY hetu", "581260-4");
        StringBuilder s = new StringBuilder();
        while (rs.next()) {
            s.append(rs.getString(1)).append('=').append(rs.getInt(2)).append(' ');
        }
        // Both members of the locked group got number 8.
        assertEquals("0101010003=8 0101010005=8 ", s.toString());
    }

    @Test(timeout = 30000)
    public void virkistaNayttaaPuukottajanMuutokset() throws Exception {
        Kurssi k = new Kurssi(yhteys, ohtu());
        Puukottaja puukottaja = new Puukottaja("ilpo", "ilpo");
        // The change is made in the database after the course was loaded, so only the refresh can
        // bring it in.
        puukottaja.paivita();
        // The refresh asks again for the answer that the import's empty line skipped.
        konsolille("");
        // Refresh in place, on the same Kurssi built before the change.
        k.paivitaKurssi();

        // Six students before the change, eight after it.
        assertEquals(8, k.annaOpiskelijat().size());
        assertTrue(opiskelija(k, "Esimerkki Pekka").annaPoistettuKurssilta());
        assertTrue(opiskelija(k, "Kokeilija Kalle").annaPoistettuKurssilta());
        Opiskelija matti = opiskelija(k, "Meikäläinen Matti");
        assertEquals("[2:4, 3:2, 5:2, 7:5, 8:2]", vastaukset(k, matti));
        assertEquals(3, matti.annaVapaavastaukset().size());
        assertEquals("Opiskelija ei ole ilmoittautunut Ilmon kautta.",
                opiskelija(k, "Testaaja Teppo").annaVapaateksti());
        assertEquals(0, opiskelija(k, "Opiskelija Olli").annaUupuvatOpintojaksot().size());
        assertEquals("{5=[Asiakas/asiakas, Opastaja/ohjaaja], 6=[Mallikas/asiakas, Opastaja/ohjaaja], "
                + "8=[Hoitaja/ohjaaja], 10=[Vaihtaja/ohjaaja], 14=[Ohjaaja/ohjaaja]}", ryhmat(k));

        // After the undo a new Kurssi is built rather than refreshing k, and it must match the
        // first load's values.
        puukottaja.peruPaivitys();
        konsolille("");
        Kurssi alkutila = new Kurssi(yhteys, ohtu());
        assertEquals(6, alkutila.annaOpiskelijat().size());
        assertEquals("{5=[Opastaja/ohjaaja], 6=[Opastaja/ohjaaja, Tuntematon/asiakas], "
                + "8=[Hoitaja/ohjaaja, Tilaaja/asiakas], 10=[Hoitaja/ohjaaja]}", ryhmat(alkutila));
        assertEquals(3, opiskelija(alkutila, "Opiskelija Olli").annaUupuvatOpintojaksot().size());
    }

    @Test(timeout = 30000)
    public void puukottajaEiKoskeEdellisenKevaanRiveihin() throws Exception {
        // Spring 2004: Pekka's cancelled registration, and Tilaaja and Hoitaja in groups 8 and 10.
        yhteys.suoritaPaivitys("INSERT INTO osallistuminen (hetu, kurssikoodi, lukukausi, lukuvuosi, "
                + "tyyppi, kurssi_nro, voimassa) VALUES (?, ?, ?, ?, ?, ?, ?)", "0101010003", "581260-4", "K", 2004, "A", 1, "E");
        // Two staff rows for the earlier year, one for group 8 and one for group 10, with the same
        // course code.
        for (Object[] r : new Object[][] {{8, "TILAAJA_T", "AS"}, {10, "HOITAJA_H", "OH"}}) {
            yhteys.suoritaPaivitys("INSERT INTO opetustehtavan_hoito (kurssikoodi, lukukausi, lukuvuosi, tyyppi, "
                    + "kurssi_nro, ryhma_nro, htunnus, opetustehtava) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    "581260-4", "K", 2004, "A", 1, r[0], r[1], r[2]);
        }
        Puukottaja puukottaja = new Puukottaja("ilpo", "ilpo");
        // Apply and undo at once; the rows of the earlier year must come out as they went in.
        puukottaja.paivita();
        puukottaja.peruPaivitys();

        ResultSet rs = yhteys.suoritaKysely("SELECT voimassa FROM osallistuminen WHERE hetu = ? AND lukuvuosi = ?",
                "0101010003", 2004);
        assertTrue(rs.next());
        assertEquals("E", rs.getString(1));
        rs = yhteys.suoritaKysely("SELECT COUNT(*) FROM opetustehtavan_hoito WHERE lukuvuosi = ?", 2004);
        assertTrue(rs.next());
        // Both inserted staff rows are still there after the undo.
        assertEquals(2, rs.getInt(1));
    }

    @Test(timeout = 30000)
    public void kehittajanPaaohjelmatToimivatKannalla() throws Exception {
        // System.out is swapped so the mains' printing can be read, and restored in finally even
        // if a main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream tuloste = new ByteArrayOutputStream();
        // Autoflush and UTF-8, so the bytes read below are complete and decode as they were
        // written.
        System.setOut(new PrintStream(tuloste, true, "UTF-8"));
        try {
            Tietokantayhteys.main(new String[] {"ilpo", "ilpo"});
            Parseri.main(new String[] {"ilpo", "ilpo"});
            Kurssi.main(new String[] {"ohtu", "ilpo", "ilpo"});
        } finally {
            System.setOut(out);
        }
        String s = tuloste.toString("UTF-8");
        // The text is checked only at its start, for one message and at its end, so other output
        // between them may vary.
        assertTrue(s, s.startsWith("Ohjelmistotuotantoprojekti"));
        assertTrue(s, s.contains("Ohjelma on valmis."));
        assertTrue(s, s.endsWith("Opiskelijoiden vastaukset parsittu ja opintosuoritukset noudettu\n"));
    }
}
