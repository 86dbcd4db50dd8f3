/*
 * Checks the room searches and pick-lists through IFacade on RoomaKanta's shared database. Dates
 * are given as days from today through paiva, matching the rows these tests insert with SYSDATE.
 * Some tests change rows with plain SQL on the same connection first, and the rollback after each
 * test undoes those changes. Free time comes back as periods between reservations, cut to the
 * search range.
 */
package fi.alrezo.cs.rooma.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fi.alrezo.cs.rooma.tira.Huone;
import fi.alrezo.cs.rooma.tira.HuoneenNimi;
import fi.alrezo.cs.rooma.tira.Projekti;
import fi.alrezo.cs.rooma.tira.Tyopiste;
import fi.alrezo.cs.rooma.tira.Tyopistejakso;

import java.sql.Statement;
import java.util.Arrays;

import org.junit.Test;

/** Room searches (five modes) and pick-lists through IFacade. */
public class HuonehakuTest extends RoomaKanta {

    @Test
    public void kaikkiHuoneetJaksoineen() throws Exception {
        // Rooms come back in name order.
        Huone[] h = f.haeKaikkiHuoneet(paiva(0), paiva(150));
        assertEquals(Arrays.asList("A101", "B202", "C303"), nimet(h));
        assertEquals(2, h[0].getTyopisteidenLkm());
        // The expected weekly hours are written as two 38-hour amounts added together.
        assertEquals(38 + 38, h[0].getTuntiMaaraViikossa());
        // C303 has no workstations, and its array is null rather than empty.
        assertNull(h[2].getTyopisteet());

        // Workstation 111: Aapo's reservation with his current project; the free time after it is
        // outside the range.
        Tyopiste tp = h[0].getTyopisteet()[0];
        assertEquals(111, tp.getTyopisteenId());
        assertEquals("09-191 1", tp.getPuhelinnumero());
        Tyopistejakso[] jaksot = tp.getTyopistejaksot();
        assertEquals(1, jaksot.length);
        assertEquals("Aapo Aaltonen", jaksot[0].getHenkilonNimi());
        assertEquals(Tyopistejakso.VARATTU, jaksot[0].getTyopistejaksonTila());
        assertEquals("Rooma", jaksot[0].getProjektit()[0].getProjektinNimi());

        // Workstation 112: free until David's reservation, which starts on day 150.
        jaksot = h[0].getTyopisteet()[1].getTyopistejaksot();
        assertEquals(2, jaksot.length);
        assertEquals(Tyopistejakso.VAPAA, jaksot[0].getTyopistejaksonTila());
        // A free period ends the day before the next reservation starts, so here on day 149.
        assertEquals(paiva(149).toString(), jaksot[0].getLoppuaika().toString());
        assertEquals("David Dahl", jaksot[1].getHenkilonNimi());
    }

    @Test
    public void hakutavat() throws Exception {
        // 112 is free for the whole range (David's reservation starts as it ends); 113 is Bea's until day 100.
        assertEquals(Arrays.asList("A101"), nimet(f.haeHuoneetJoissaVapaata(paiva(0), paiva(150))));
        assertEquals(Arrays.asList("A101", "B202"), nimet(f.haeHuoneetJoissaEdesOsanAikaaVapaata(paiva(0), paiva(150))));
        // With the range ending on day 90, B202 has no free moment left and drops out.
        assertEquals(Arrays.asList("A101"), nimet(f.haeHuoneetJoissaEdesOsanAikaaVapaata(paiva(0), paiva(90))));
        assertEquals(Arrays.asList("B202"), nimet(f.haeHuoneetJoissaSivutoimisia(paiva(0), paiva(150))));
        assertEquals(Arrays.asList("A101"), nimet(f.haeHuoneetJoissaProjektinTyontekijoita(paiva(0), paiva(150), 1)));
        // A project with no members in any room gives null rather than an empty array.
        assertNull(f.haeHuoneetJoissaProjektinTyontekijoita(paiva(0), paiva(150), 2));
    }

    @Test
    public void huoneenJaksotTilanMukaan() throws Exception {
        // The last argument filters the periods by state: with VAPAA, workstation 111, which is
        // reserved across the whole range, has none.
        Huone[] vapaat = f.haeHuone(paiva(0), paiva(150), 101, Tyopistejakso.VAPAA);
        assertEquals(0, vapaat[0].getTyopisteet()[0].getTyopistejaksot().length);
        assertEquals(1, vapaat[0].getTyopisteet()[1].getTyopistejaksot().length);
        Huone[] varatut = f.haeHuone(paiva(0), paiva(150), 101, Tyopistejakso.VARATTU);
        assertEquals(1, varatut[0].getTyopisteet()[0].getTyopistejaksot().length);
    }

    @Test
    public void perakkaistenVaraustenValiinEiVapaata() throws Exception {
        try (Statement s = yhteys.createStatement()) {
            s.executeUpdate("INSERT INTO tyopistevaraus VALUES (134, 112, 'CECIL', TRUNC(SYSDATE) + 161, TRUNC(SYSDATE) + 170, 38, SYSDATE, NULL)");
        }
        // 112: free until David's reservation, Cecil's from the day after it, then free again.
        Tyopistejakso[] vapaat = f.haeHuone(paiva(0), paiva(200), 101, Tyopistejakso.VAPAA)[0].getTyopisteet()[1].getTyopistejaksot();
        assertEquals(2, vapaat.length);
        // The second free period starts the day after the added reservation ends: 170 + 1 = 171.
        assertEquals(paiva(171).toString(), vapaat[1].getAlkuaika().toString());

        // Bea's current reservation ends the day before David's: 112 is no longer free before it either.
        try (Statement s = yhteys.createStatement()) {
            s.executeUpdate("INSERT INTO tyopistevaraus VALUES (135, 112, 'BEA', TRUNC(SYSDATE) - 10, TRUNC(SYSDATE) + 149, 10, SYSDATE, NULL)");
        }
        vapaat = f.haeHuone(paiva(0), paiva(200), 101, Tyopistejakso.VAPAA)[0].getTyopisteet()[1].getTyopistejaksot();
        // With 112 taken from day -10 to 149 and then back to back up to day 170, only the time
        // from day 171 stays free.
        assertEquals(1, vapaat.length);
        assertEquals(paiva(171).toString(), vapaat[0].getAlkuaika().toString());
    }

    @Test
    public void avoimetVarauksetHakutavoissa() throws Exception {
        // A reservation with no end date is still in effect.
        try (Statement s = yhteys.createStatement()) {
            // The rollback after the test restores both end dates for the tests that follow.
            s.executeUpdate("UPDATE tyopistevaraus SET loppupvm = NULL WHERE id IN (131, 132)");
        }
        assertEquals(Arrays.asList("B202"), nimet(f.haeHuoneetJoissaSivutoimisia(paiva(0), paiva(150))));
        assertEquals(Arrays.asList("A101"), nimet(f.haeHuoneetJoissaProjektinTyontekijoita(paiva(0), paiva(150), 1)));
    }

    @Test
    public void hakuIlmanNykyisiaProjekteja() throws Exception {
        try (Statement s = yhteys.createStatement()) {
            // Every project ends yesterday, so none is current and the period's project array is
            // null.
            s.executeUpdate("UPDATE projekti SET loppupvm = SYSDATE - 1");
        }
        Huone[] h = f.haeKaikkiHuoneet(paiva(0), paiva(150));
        assertNull(h[0].getTyopisteet()[0].getTyopistejaksot()[0].getProjektit());
    }

    @Test
    public void valintalistat() throws Exception {
        // true gives all three rooms in name order with their ids; false gives two of them.
        HuoneenNimi[] kaikki = f.haeHuoneidenNimet(true);
        assertEquals(3, kaikki.length);
        assertEquals("C303", kaikki[2].getHuoneenNimi());
        assertEquals(103, kaikki[2].getHuoneenId());
        assertEquals(2, f.haeHuoneidenNimet(false).length);
        // Only current and future projects are listed, and one is left.
        Projekti[] p = f.haeNykyisetJaTulevatProjektit();
        assertEquals(1, p.length);
        assertEquals("Rooma", p[0].getProjektinNimi());
    }
}
