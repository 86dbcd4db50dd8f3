package fi.alrezo.cs.ilpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import org.junit.Test;

/**
 * The rules of db/Parseri as an import runs them: answers split over consecutive ilpo questions,
 * the console questions for answers it cannot read, and course files that map only some questions.
 */
public class ParseriTest extends TestiKanta {

    @Test(timeout = 30000)
    public void osatErotellaanPilkuillaJaPisteilla() throws Exception {
        Kurssi k = new Kurssi(yhteys, ohtu());
        assertEquals("[2:5, 3:3, 5:3, 7:2, 8:1]", vastaukset(k, opiskelija(k, "Kokeilija Kalle")));
        assertEquals("[2:2, 3:5, 5:4, 7:4, 8:2]", vastaukset(k, opiskelija(k, "Opiskelija Olli")));
    }

    @Test(timeout = 30000)
    public void lukukelvotonVastausKysytaanKonsolilla() throws Exception {
        // '2,6': option 6 does not exist, so the part already taken (2) is withdrawn too.
        Kurssi k = new Kurssi(yhteys, ohtu());
        Opiskelija seppo = opiskelija(k, "Sijainen Seppo");
        assertEquals("[5:1, 7:3]", vastaukset(k, seppo));

        // An empty line skipped it, so it is asked again; a known part is taken, an unknown one left out.
        konsolille("1, 9");
        k.kayLapiVirheelliset();
        assertEquals("[2:1, 5:1, 7:3]", vastaukset(k, seppo));

        // Answered once, it is not asked again.
        konsolille("4,4");
        k.kayLapiVirheelliset();
        assertEquals("[2:1, 5:1, 7:3]", vastaukset(k, seppo));
    }

    @Test(timeout = 30000)
    public void korjattuVastausJakautuuOsakysymyksille() throws Exception {
        konsolille("1,2");
        Kurssi k = new Kurssi(yhteys, ohtu());
        assertEquals("[2:1, 3:2, 5:1, 7:3]", vastaukset(k, opiskelija(k, "Sijainen Seppo")));
    }

    @Test(timeout = 30000)
    public void tuntematonRadiovastausKysytaanKonsolillaMuidenKanssa() throws Exception {
        // Lauri's '5' to a question of four options cannot be read either; both answers are
        // asked in turn and both corrections are taken.
        yhteys.suoritaPaivitys("UPDATE ilmovastaus SET vastaus = ? WHERE hetu = ? AND kysymys_nro = ?",
                "5", "0101010006", 4);
        konsolille("3\n1,2");
        Kurssi k = new Kurssi(yhteys, ohtu());
        assertEquals("[2:4, 3:4, 5:3, 7:1]", vastaukset(k, opiskelija(k, "Lukija Lauri")));
        assertEquals("[2:1, 3:2, 5:1, 7:3]", vastaukset(k, opiskelija(k, "Sijainen Seppo")));
    }

    @Test(timeout = 30000)
    public void jaettuKysymysViimeisenaJaVapaakysymyksetIlmanNumeroa() throws Exception {
        // The radio questions come first, the split question (database 2) last; the free-text
        // questions are not mapped, so they have no ilpo number and are left out.
        Properties p = ohtu();
        for (String avain : p.stringPropertyNames()) {
            if (avain.startsWith("kysymys.")) {
                p.remove(avain);
            }
        }
        String[] kannassa = {"4", "6", "7", "2", "2"};
        for (int n = 1; n <= kannassa.length; n++) {
            p.setProperty("kysymys." + n + ".kannassa", kannassa[n - 1]);
        }
        for (int v = 1; v <= 5; v++) {
            p.setProperty("kysymys.4.vv." + v, "taso " + v);
            p.setProperty("kysymys.5.vv." + v, "taso " + v);
        }
        Kurssi k = new Kurssi(yhteys, p);
        assertEquals(5, k.annaKysymykset().size());
        assertNull(k.annaVapaakysymys(-1));
        Opiskelija pekka = opiskelija(k, "Esimerkki Pekka");
        assertEquals("[1:1, 2:3, 3:2, 4:3, 5:4]", vastaukset(k, pekka));
        assertEquals(0, pekka.annaVapaavastaukset().size());
    }
}
