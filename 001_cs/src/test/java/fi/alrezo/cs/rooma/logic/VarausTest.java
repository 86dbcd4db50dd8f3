/*
 * Checks reservations through IFacade on RoomaKanta's data. varaus builds a new, unsaved period,
 * and jaksot reads the reserved periods of one workstation of a room from day 0 to day 400. The
 * lifecycle test chains add, edit, move and delete on one period, so each step relies on the id
 * that the add returned. The other tests probe the overlap rules, where both end days count and a
 * missing end date runs on without limit.
 */
package fi.alrezo.cs.rooma.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fi.alrezo.cs.rooma.tira.Huone;
import fi.alrezo.cs.rooma.tira.TyopisteHistoria;
import fi.alrezo.cs.rooma.tira.Tyopistejakso;

import java.sql.Date;

import org.junit.Test;

/** Reservations through IFacade: add, edit, move, delete and the overlap rules. */
public class VarausTest extends RoomaKanta {

    private static Tyopistejakso varaus(int tyopiste, String henkilo, Date alku, Date loppu, int tunnit) {
        // ID_NULL marks a period not yet stored; the person's name is left null.
        return new Tyopistejakso(Tyopistejakso.ID_NULL, tyopiste, henkilo, null, alku, loppu, tunnit);
    }

    private Tyopistejakso[] jaksot(int huone, int tyopiste) throws Exception {
        // The workstation argument is a position in the room's array, not a workstation id.
        return f.haeHuone(paiva(0), paiva(400), huone, Tyopistejakso.VARATTU)[0].getTyopisteet()[tyopiste].getTyopistejaksot();
    }

    @Test
    public void lisaysMuokkausSiirtoJaPoisto() throws Exception {
        Tyopistejakso v = f.lisaaVaraus(varaus(111, "CECIL", paiva(310), paiva(320), 20));
        assertNotNull(v);
        // Workstation 111 now shows the existing reservation and the new one.
        assertEquals(2, jaksot(101, 0).length);

        v.setLoppuaika(paiva(330));
        v.setTuntiMaaraViikossa(25);
        assertNotNull(f.muokkaaVarausta(v));
        // Index 1 is the new reservation, since it starts after the existing one.
        Tyopistejakso tallennettu = jaksot(101, 0)[1];
        assertEquals(paiva(330).toString(), tallennettu.getLoppuaika().toString());
        assertEquals(25, tallennettu.getTuntiMaaraViikossa());

        assertTrue(f.onkoSiirtoMahdollinen(v.getTyopistejaksonId(), 112));
        // The moved period keeps its id, so the later steps can still use it.
        assertNotNull(f.siirraVaraus(v.getTyopistejaksonId(), 112));
        assertEquals(1, jaksot(101, 0).length);
        assertEquals(2, jaksot(101, 1).length);

        assertTrue(f.poistaVaraus(v.getTyopistejaksonId()));
        assertEquals(1, jaksot(101, 1).length);
    }

    @Test
    public void paallekkaisyys() throws Exception {
        // Aapo holds 111 from day -30 to day 300, both days included.
        assertFalse(f.onkoVarausMahdollinen(varaus(111, "CECIL", paiva(300), paiva(310), 0)));
        assertFalse(f.onkoVarausMahdollinen(varaus(111, "CECIL", paiva(-40), paiva(-30), 0)));
        assertFalse(f.onkoVarausMahdollinen(varaus(111, "CECIL", paiva(10), paiva(20), 0)));
        assertFalse(f.onkoVarausMahdollinen(varaus(111, "CECIL", paiva(-40), paiva(400), 0)));
        // With no end date, a start inside the existing reservation clashes.
        assertFalse(f.onkoVarausMahdollinen(varaus(111, "CECIL", paiva(100), null, 0)));
        // Starting the day after day 300 with no end is allowed.
        assertTrue(f.onkoVarausMahdollinen(varaus(111, "CECIL", paiva(301), null, 0)));
        assertTrue(f.onkoVarausMahdollinen(varaus(111, "CECIL", paiva(-50), paiva(-31), 0)));
        // Dates given the wrong way round are swapped before the check.
        assertFalse(f.onkoVarausMahdollinen(varaus(111, "CECIL", paiva(20), paiva(10), 0)));
        // A period with both dates null is refused.
        assertFalse(f.onkoVarausMahdollinen(varaus(111, "CECIL", null, null, 0)));

        assertNull(f.lisaaVaraus(varaus(111, "CECIL", paiva(10), paiva(20), 0)));
        // A reservation is not checked against itself, but still against the others.
        Tyopistejakso oma = varaus(111, "AAPO", paiva(-30), paiva(350), 38);
        oma.setTyopistejaksonId(131);
        // Saving 131 with a later end succeeds because it overlaps only itself.
        assertNotNull(f.muokkaaVarausta(oma));
        oma.setTyopisteenId(113);
        // Moved to 113 by editing, it clashes with the reservation there, and the edit returns
        // null.
        assertNull(f.muokkaaVarausta(oma));
        assertFalse(f.onkoSiirtoMahdollinen(131, 113));
    }

    @Test
    public void avoinVarausJaOletustunnit() throws Exception {
        Tyopistejakso v = f.lisaaVaraus(varaus(113, "CECIL", paiva(200), null, 0));
        // Weekly hours of 0 are stored as 40.
        assertEquals(40, v.getTuntiMaaraViikossa());
        // The open reservation just added blocks any later period on 113, however far ahead it
        // lies.
        assertFalse(f.onkoVarausMahdollinen(varaus(113, "DAVID", paiva(5000), paiva(5001), 0)));
    }

    @Test
    public void historiaJaTila() throws Exception {
        // Only the workstation id is set in the search example; the other fields stay 0 or null.
        TyopisteHistoria[] h = f.haeTyopisteHistoria(new TyopisteHistoria(0, 0, null, 112, null, null, null, null, null, null, null));
        assertEquals(1, h.length);
        assertEquals(133, h[0].getHistorianId());
        assertEquals("A101", h[0].getHuoneenNimi());
        assertEquals("Dahl", h[0].getSukunimi());
        assertEquals(paiva(150).toString(), h[0].getAlkuaika().toString());
        // tyopistejaksonTila turns each state constant into its display word.
        assertEquals("varattu", f.tyopistejaksonTila(Tyopistejakso.VARATTU));
        assertEquals("vapaa", f.tyopistejaksonTila(Tyopistejakso.VAPAA));
    }
}
