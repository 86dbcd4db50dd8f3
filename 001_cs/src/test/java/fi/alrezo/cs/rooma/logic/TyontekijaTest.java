/*
 * Checks contract and person searches through IFacade, and id creation in Henkilostonhallinta, on
 * RoomaKanta's rolled-back database. As the results show, the boolean on each search decides
 * whether people already placed in workstations for their contract time are included. tunnukset
 * reduces the results to person ids in the order they are returned.
 */
package fi.alrezo.cs.rooma.logic;

import static org.junit.Assert.assertEquals;

import fi.alrezo.cs.henkilostonhallinta.Henkilostonhallinta;
import fi.alrezo.cs.rooma.tira.Henkilo;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Contract searches, person by id and adding a person with a generated id. */
public class TyontekijaTest extends RoomaKanta {

    private static List<String> tunnukset(Henkilo[] h) {
        List<String> l = new ArrayList<>();
        for (int i = 0; h != null && i < h.length; i++) {
            l.add(h[i].getHenkilonId());
        }
        return l;
    }

    @Test
    public void sopimuksetAlkamisajanMukaan() throws Exception {
        // Aapo and Bea are placed for all their remaining contract time, David only for part of it.
        assertEquals(Arrays.asList("AAPO", "BEA", "CECIL", "DAVID"), tunnukset(f.haeTyontekijatiedot(paiva(-60), paiva(60), true)));
        // With placed people left out, only those with contract time still unplaced remain.
        assertEquals(Arrays.asList("CECIL", "DAVID"), tunnukset(f.haeTyontekijatiedot(paiva(-60), paiva(60), false)));
        // The range applies to contract start dates, so starting it today leaves a single
        // contract.
        assertEquals(Arrays.asList("CECIL"), tunnukset(f.haeTyontekijatiedot(paiva(0), paiva(60), true)));
    }

    @Test
    public void perakkaisetVarauksetKattavatSopimuksen() throws Exception {
        try (Statement s = yhteys.createStatement()) {
            s.executeUpdate("INSERT INTO tyopistevaraus VALUES (134, 112, 'CECIL', TRUNC(SYSDATE) + 10, TRUNC(SYSDATE) + 100, 38, SYSDATE, NULL)");
            s.executeUpdate("INSERT INTO tyopistevaraus VALUES (135, 113, 'CECIL', TRUNC(SYSDATE) + 101, TRUNC(SYSDATE) + 200, 38, SYSDATE, NULL)");
        }
        // Two back-to-back reservations together cover the contract, so the person counts as
        // placed and drops out.
        assertEquals(0, f.haeTyontekijatiedot(paiva(0), paiva(60), false).length);
    }

    @Test
    public void sopimuksetNimenJaHuoneenMukaan() throws Exception {
        // Both name parts match inside the name, not only at its start.
        Henkilo[] h = f.haeTyontekijatiedot("apo", "Aal", true);
        assertEquals(Arrays.asList("AAPO"), tunnukset(h));
        assertEquals("Tutkija", h[0].getSopimukset()[0].getNimike());
        assertEquals("A101", h[0].getTyopisteet()[0].getHuoneenNimi());
        assertEquals(0, f.haeTyontekijatiedot("apo", "Aal", false).length);
        // A room search lists the people holding reservations in that room.
        assertEquals(Arrays.asList("AAPO", "DAVID"), tunnukset(f.haeTyontekijatiedot(101, true)));
        assertEquals(Arrays.asList("DAVID"), tunnukset(f.haeTyontekijatiedot(101, false)));
    }

    @Test
    public void henkiloTunnuksella() throws Exception {
        Henkilo[] h = f.haeTyontekijatiedot("BEA", true);
        assertEquals(1, h.length);
        assertEquals("Bea Berg", h[0].getHenkilonNimi());
        // The contract's end date is expected on day 100.
        assertEquals(paiva(100).toString(), h[0].getSopimukset()[0].getLoppuaika().toString());
    }

    @Test
    public void henkilonLisaysTunnuksella() throws Exception {
        Henkilostonhallinta hh = new Henkilostonhallinta(yhteys);
        Henkilo a = new Henkilo();
        a.setEtunimi("Maija");
        a.setSukunimi("Meikäläinen-Virtanen");
        // The id is the upper-cased surname with the hyphen dropped, cut to twelve characters,
        // which gives MEIKÄLÄINENV.
        assertEquals("MEIKÄLÄINENV", hh.lisaa(a).getHenkilonId());
        Henkilo b = new Henkilo();
        b.setEtunimi("Matti");
        b.setSukunimi("Meikäläinen-Virtanen");
        // That id is already taken, so the last character gives way to a counter, which gives
        // MEIKÄLÄINEN1.
        assertEquals("MEIKÄLÄINEN1", hh.lisaa(b).getHenkilonId());
    }
}
