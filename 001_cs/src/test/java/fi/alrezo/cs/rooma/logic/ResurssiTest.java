package fi.alrezo.cs.rooma.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fi.alrezo.cs.rooma.logic.resurssi.PuhelinnumeroHallinta;
import fi.alrezo.cs.rooma.logic.resurssi.ResurssienHallinta;
import fi.alrezo.cs.rooma.tira.Huone;
import fi.alrezo.cs.rooma.tira.Tyopiste;

import java.util.Arrays;

import org.junit.Test;

/** Rooms, workstations and phone numbers through IFacade, with the refused deletes. */
public class ResurssiTest extends RoomaKanta {

    private String puhelin(int tyopiste) throws Exception {
        return new ResurssienHallinta(yhteys).haeTyopiste(tyopiste).getPuhelinnumero();
    }

    @Test
    public void huoneenLisaysJaPoisto() throws Exception {
        int id = f.lisaaHuone("K12", 15f, 2);
        assertTrue(id > 0);
        assertEquals(-1, f.lisaaHuone("K12", 15f, 1));
        Huone h = f.haeHuone(paiva(0), paiva(10), id, 3)[0];
        assertEquals("K12", h.getHuoneenNimi());
        assertEquals(2, h.getTyopisteidenLkm());
        // A room with workstations is refused; an empty one goes.
        assertFalse(f.poistaTyhjaHuone(id));
        assertFalse(f.poistaTyhjaHuone(101));
        assertTrue(f.poistaTyhjaHuone(103));
        assertEquals(Arrays.asList("A101", "B202", "K12"), nimet(f.haeKaikkiHuoneet(paiva(0), paiva(10))));
    }

    @Test
    public void tyopisteenLisaysJaPoisto() throws Exception {
        int id = f.lisaaTyopiste(103);
        assertEquals(1, f.haeHuone(paiva(0), paiva(10), 103, 3)[0].getTyopisteidenLkm());
        assertTrue(f.poistaTyhjaTyopiste(id));
        assertNull(f.haeHuone(paiva(0), paiva(10), 103, 3)[0].getTyopisteet());
        // 113 is still referenced by Bea's reservation.
        assertFalse(f.poistaTyhjaTyopiste(113));
    }

    @Test
    public void puhelinnumerot() throws Exception {
        // Add to one workstation; the same digits in another format are the same number.
        PuhelinnumeroHallinta p = new PuhelinnumeroHallinta(yhteys);
        assertTrue(p.lisaaPuhelinnumeroTyopisteeseen(113, "09-555 1") > 0);
        assertEquals("09-555 1", puhelin(113));
        // A number already in another room is not given to a workstation of this one.
        assertEquals(-1, p.lisaaPuhelinnumeroTyopisteeseen(112, "(09) 5551"));

        // Removing by room clears it from the room's workstations, in any format.
        assertTrue(f.poistaPuhelinnumero(101, "091911"));
        assertNull(puhelin(111));

        // To a room: its workstations without a number get it.
        f.lisaaPuhelinnumero(101, "09-191 1");
        assertEquals("09-191 1", puhelin(111));
        assertEquals("09-191 1", puhelin(112));

        // Moving takes it from one room's workstations to the other's free ones; with none free,
        // nothing changes.
        assertFalse(f.siirraPuhelinnumero(102, 101, "09-555 1"));
        assertEquals("09-555 1", puhelin(113));
        f.poistaPuhelinnumero(101, "09-191 1");
        assertTrue(f.siirraPuhelinnumero(102, 101, "095551"));
        assertNull(puhelin(113));
        assertEquals("09-555 1", puhelin(111));
    }

    @Test
    public void samatNumerotEriMuodoissa() throws Exception {
        // With a letter suffix the number is stored again; removing it from the room clears both.
        PuhelinnumeroHallinta p = new PuhelinnumeroHallinta(yhteys);
        assertTrue(p.lisaaPuhelinnumeroTyopisteeseen(112, "09-191 1 B") > 0);
        assertTrue(f.poistaPuhelinnumero(101, "09-191 1"));
        assertNull(puhelin(111));
        assertNull(puhelin(112));

        // Two stored formats of the same digits: removal from one workstation still works.
        p.lisaaPuhelinnumeroTyopisteeseen(111, "09-191 1");
        p.lisaaUusiPuhelinnumero("TKTLVALLILA", "(09) 191 1");
        p.poistaPuhelinnumeroTyopisteesta(111, "09-191 1");
        assertNull(puhelin(111));
    }
}
