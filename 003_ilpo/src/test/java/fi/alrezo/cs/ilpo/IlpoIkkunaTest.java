/*
 * Drives the main window with real mouse and keyboard input from java.awt.Robot, after a one-time
 * setup that loads the schema and test rows, logs in through the dialog and imports a course.
 * Swing state is read only through edt, and odota repeats such a read every 50 ms until it is
 * non-null, so tests wait on the window instead of on fixed sleeps. All tests share the static
 * window, course and robot, so groups one test makes remain for the next. Menu actions start with
 * invokeLater and their dialogs are answered by valitseTiedosto and vastaa, so the test thread
 * keeps running while a dialog is open.
 */
package fi.alrezo.cs.ilpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fi.alrezo.cs.ilpo.control.NoteEdit;
import fi.alrezo.cs.ilpo.view.AboutIkkuna;
import fi.alrezo.cs.ilpo.view.AutentikointiIkkuna;
import fi.alrezo.cs.ilpo.view.HTMLKirjoitusikkuna;
import fi.alrezo.cs.ilpo.view.HenkilotietoSoluMonikko;
import fi.alrezo.cs.ilpo.view.IsoHKBoxi;
import fi.alrezo.cs.ilpo.view.KopioituvaPallo;
import fi.alrezo.cs.ilpo.view.KurssinLatausikkuna;
import fi.alrezo.cs.ilpo.view.KurssinTallennusikkuna;
import fi.alrezo.cs.ilpo.view.KurssinTuontiikkuna;
import fi.alrezo.cs.ilpo.view.NakymaVanhaRyhma;
import fi.alrezo.cs.ilpo.view.OpiskelijaSortSolu;
import fi.alrezo.cs.ilpo.view.RyhmaSolu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The window's jobs, started as Ilpo.main starts them after its start-key check: new Ilpo() with a
 * login against the Oracle stand-in, then a course imported through Tiedosto -> Tuo.
 * Run under a display (xvfb-run).
 */
public class IlpoIkkunaTest {

    /**
     * The same account opens the JDBC connection for the scripts and is typed into the login
     * dialog.
     */
    static final String TUNNUS = "ilpo", SALASANA = "testi";
    /**
     * The one main window shared by every test; set in kaynnista and not replaced afterwards.
     */
    static Ilpo ilpo;
    /**
     * Fresh temporary directory, given to the database through a system property and used as the
     * folder for the saved .ijt and .html files.
     */
    static File kansio;

    @BeforeClass
    public static void kaynnista() throws Exception {
        kansio = Files.createTempDirectory("ilpo-ikkuna").toFile();
        System.setProperty("oracle.standin.dir", kansio.getPath());
        System.setProperty("pikkud.esitiedot", resurssi("ikkuna/esitiedot.properties").getPath());
        // Runs the schema script before the data script on one connection, which is closed once
        // both are done.
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1522:tkta", TUNNUS, SALASANA)) {
            ajaSkripti(c, "/sql/ilpo-skeema.sql");
            ajaSkripti(c, "/ikkuna/ikkuna-data.sql");
        }
        // The login dialog blocks the constructor until OK; it is answered from another thread
        // once this one waits in it.
        final Thread kaynnistaja = Thread.currentThread();
        // Waits for the dialog to show, then for the starter thread to wait in it, then fills both
        // fields and presses OK in one event-thread task.
        Thread kirjautuja = new Thread(() -> {
            try {
                AutentikointiIkkuna ai = odota(() -> ikkuna(AutentikointiIkkuna.class));
                // WAITING is the state of the starter thread blocked in the modal dialog; until
                // then this call gives null and odota keeps polling, so OK is not pressed before
                // the constructor waits on it.
                odota(() -> kaynnistaja.getState() == Thread.State.WAITING ? ai : null);
                SwingUtilities.invokeAndWait(() -> {
                    // JPasswordField extends JTextField, so the user-name field is picked as the
                    // text field that is not a password field.
                    komponentti(ai, JTextField.class, k -> !(k instanceof JPasswordField)).setText(TUNNUS);
                    komponentti(ai, JPasswordField.class, k -> true).setText(SALASANA);
                    komponentti(ai, JButton.class, b -> b.getText().equals("OK")).doClick();
                });
            } catch (Exception e) {
                // An error here is only printed, not passed on to the starter thread.
                e.printStackTrace();
            }
        });
        // Created before any helper runs, since every click, drag and keystroke below goes through
        // this static field.
        robotti = new Robot();
        kirjautuja.start();
        // Returns only after the login thread has pressed OK.
        ilpo = new Ilpo();
        ilpo.setVisible(true);
        // The join makes sure the login thread has finished before the import starts.
        kirjautuja.join();

        // Tiedosto -> Tuo with the test course file.
        klikkaa(valikko(0, "Tuo"));
        // klikkaa only posted the click, so the import chooser opens while this thread goes on to
        // find it by its class.
        valitseTiedosto(KurssinTuontiikkuna.class, resurssi("ikkuna/ikkuna.kurssi"));
        // The import has ended once the window holds a course; odota polls until annaKurssi is
        // non-null.
        odota(() -> ilpo.annaKurssi());
        // An empty event-thread task returns only after the events queued before it, such as work
        // left from the import, have run.
        edt(() -> null);
    }

    @Test
    public void kirjautuminenAvaaPaaikkunanJaTuoKurssin() throws Exception {
        // A non-null connection shows that the login went through.
        assertNotNull(Ilpo.annaTietokantayhteys());
        assertTrue(ilpo.isShowing());
        assertEquals("ilpo - Ohjelmistotuotantoprojekti kevät 2005", ilpo.getTitle());
        // Four students are expected; the filtering test below waits for the same count after
        // clearing its filter.
        assertEquals(4, ilpo.annaKurssi().annaOpiskelijat().size());
        // Tallenna and Tallenna HTML are enabled once a course is in memory.
        assertTrue(valikko(0, "Tallenna").isEnabled() && valikko(0, "Tallenna HTML").isEnabled());
    }

    @Test
    public void ohjelmastaNayttaaTietoikkunan() throws Exception {
        // Menu index 2 is the third menu of the menu bar.
        klikkaa(valikko(2, "Ohjelmasta"));
        AboutIkkuna about = odota(() -> ikkuna(AboutIkkuna.class));
        assertEquals("Tietoa ohjelmasta", about.getTitle());
        // Disposed on the event thread so the dialog does not stay open for later tests.
        edt(() -> { about.dispose(); return null; });
    }

    @Test
    public void opiskelijoidenRajausLajitteluJaValinta() throws Exception {
        OpiskelijaSortSolu oss = ilpo.annaSortSolu();
        // Tab 0 holds the student cell, so its filter field and balls are on screen for the Robot.
        valitseValilehti(0);
        JTextField suodin = edt(() -> komponentti(oss, JTextField.class, k -> true));
        // "Rajaa": one hit is shown alone and selected.
        klikkaaHiirella(suodin, 5, 5, InputEvent.BUTTON1_DOWN_MASK);
        kirjoita("carls");
        // Polled, because the ball list may change only after the typed keys are handled.
        odota(() -> oss.annaPallot().size() == 1 ? true : null);
        assertEquals("Carlsson Cecilia", edt(() -> nimiKentta()).trim());
        // Five backspaces remove the five typed letters, which should bring back all four balls.
        kirjoita("\b\b\b\b\b");
        odota(() -> oss.annaPallot().size() == 4 ? true : null);

        // The question combo sorts the balls into one column per option (Java, C) and N/A.
        JComboBox<?> combo = edt(() -> komponentti(oss, JComboBox.class, k -> true));
        // Index 0 picks the combo's first entry; the poll then wants three columns, with the first
        // two users sharing one X and the third and fourth each on an X of their own.
        edt(() -> { combo.setSelectedIndex(0); return null; });
        odota(() -> {
            int a = pallo("aaalto").annaX(), b = pallo("bberg").annaX(), c = pallo("ccarlsso").annaX(), d = pallo("ddahl").annaX();
            return a == b && a != c && c != d && a != d ? true : null;
        });

        // A click selects a ball; Ctrl adds the next one to the selection.
        KopioituvaPallo p1 = edt(() -> pallo("aaalto")), p2 = edt(() -> pallo("ddahl"));
        // The press lands 8 px right of and below the ball's reported position.
        klikkaaHiirella(oss.annaSortOsa(), p1.annaX() + 8, p1.annaY() + 8, InputEvent.BUTTON1_DOWN_MASK);
        assertEquals("Aalto Aino", edt(() -> nimiKentta()).trim());
        // Ctrl is held across the whole second click and released after it, so that click is read
        // as adding to the selection.
        robotti.keyPress(KeyEvent.VK_CONTROL);
        klikkaaHiirella(oss.annaSortOsa(), p2.annaX() + 8, p2.annaY() + 8, InputEvent.BUTTON1_DOWN_MASK);
        robotti.keyRelease(KeyEvent.VK_CONTROL);
        // Waits for the key release to be handled before the selection is read.
        robotti.waitForIdle();
        assertTrue(edt(() -> p1.annaOpiskelija().onkoValittu() && p2.annaOpiskelija().onkoValittu()));
        HenkilotietoSoluMonikko monikko = edt(() -> komponentti(ilpo, HenkilotietoSoluMonikko.class, k -> k.isShowing()));
        // An empty update repaints the list, so the two names shown before do not stay on screen.
        assertTrue(edt(() -> {
            // The list is the view inside the viewport of the scroll pane that is the component's
            // first child.
            JComponent lista = (JComponent) ((JScrollPane) monikko.getComponent(0)).getViewport().getView();
            // Marking the list clean first means any dirty region found afterwards was added by
            // paivita alone.
            RepaintManager.currentManager(lista).markCompletelyClean(lista);
            monikko.paivita(new ArrayList<Opiskelija>());
            return !RepaintManager.currentManager(lista).getDirtyRegion(lista).isEmpty();
        }));
    }

    @Test
    public void tietosolunValilehdetJaMuistiinpano() throws Exception {
        valitseValilehti(0);
        // Clicking this ball shows that student's details in the tabbed info pane.
        KopioituvaPallo p = edt(() -> pallo("bberg"));
        klikkaaHiirella(ilpo.annaSortSolu().annaSortOsa(), p.annaX() + 8, p.annaY() + 8, InputEvent.BUTTON1_DOWN_MASK);
        // Picked by its four tabs and by being on screen, as the tree also holds the tabbed pane
        // around the student cell.
        JTabbedPane tabit = edt(() -> komponentti(ilpo, JTabbedPane.class, t -> t.getTabCount() == 4 && t.isShowing()));
        // bberg has not done 58161-5 (PikkuD data), has one answer and no completions.
        for (int i = 0; i < 4; i++) {
            // Each of the four tabs must be enabled; a failing check is labelled with that tab's
            // title.
            assertTrue(tabit.getTitleAt(i), tabit.isEnabledAt(i));
        }
        edt(() -> { tabit.setSelectedIndex(2); return null; });
        // The third tab's table lists the missing course units; column 1 holds the unit code.
        JTable puutteet = edt(() -> komponentti((Container) tabit.getSelectedComponent(), JTable.class, t -> true));
        assertEquals(1, puutteet.getRowCount());
        assertEquals("58161-5", puutteet.getValueAt(0, 1));
        // Tab 3 shows the note area that the next search looks for.
        edt(() -> { tabit.setSelectedIndex(3); return null; });

        // Among the showing text areas, the note one is told apart by its first key listener being
        // a NoteEdit.
        JTextArea huom = edt(() -> komponentti(ilpo.getContentPane(), JTextArea.class,
                t -> t.isShowing() && t.getKeyListeners().length > 0 && t.getKeyListeners()[0] instanceof NoteEdit));
        klikkaaHiirella(huom, 5, 5, InputEvent.BUTTON1_DOWN_MASK);
        kirjoita("ok");
        // The note reaches the student as soon as the keys are handled, with no separate save
        // step.
        assertEquals("ok", edt(() -> p.annaOpiskelija().annaVapaateksti()));
    }

    @Test
    public void ryhmanLuontiPudotuksetNimiLukkoJaPoisto() throws Exception {
        RyhmaSolu rs = ilpo.annaRyhmaSolu();
        Kurssi kurssi = ilpo.annaKurssi();
        NakymaVanhaRyhma g = luoRyhma(300, 100);
        // The new group must also be in the course's list, not only in the view.
        assertTrue(kurssi.annaIlpoRyhmat().contains(g.annaIlpoRyhma()));

        // A student ball dragged from the student tab into the group joins it.
        valitseValilehti(0);
        KopioituvaPallo p = edt(() -> pallo("ccarlsso"));
        // The drop point (350, 180) is 50 px right of and 80 px below the requested corner (300,
        // 100), inside the new group.
        veda(ilpo.annaSortSolu().annaSortOsa(), p.annaX() + 8, p.annaY() + 8, rs, 350, 180);
        odota(() -> g.annaIlpoRyhma().annaOpiskelijat().contains(p.annaOpiskelija()) ? true : null);

        // A ball dropped on "Uusi ryhmä" makes a group of its own.
        int ryhmia = kurssi.annaIlpoRyhmienMaara();
        KopioituvaPallo p2 = edt(() -> pallo("ddahl"));
        veda(ilpo.annaSortSolu().annaSortOsa(), p2.annaX() + 8, p2.annaY() + 8, rs, 60, 560);
        // The group count read before the drop must grow by exactly one.
        odota(() -> kurssi.annaIlpoRyhmienMaara() == ryhmia + 1 ? true : null);

        // Staff boxes: one dropped on the group, the other on "Uusi ryhmä", which makes a group
        // of the course.
        valitseValilehti(1);
        // Collected on the event thread, as the staff cell's component tree is Swing state.
        IsoHKBoxi[] boksit = edt(() -> isoHKBoksit());
        vedaHKBoksi(boksit[0], 350, 200);
        // The group's ilmo group must be the very object that the first box holds, compared with
        // ==.
        odota(() -> g.annaIlpoRyhma().annaIlmoRyhma() == boksit[0].annaPieniHKBoxi().annaIlmoRyhma() ? true : null);
        vedaHKBoksi(boksit[1], 60, 560);
        // odota returns the new group once the second box has one.
        IlpoRyhma hkRyhma = odota(() -> boksit[1].annaPieniHKBoxi().annaIlpoRyhma());
        assertTrue(kurssi.annaIlpoRyhmat().contains(hkRyhma));

        // Rename: click the title, type, Enter.
        klikkaaHiirella(rs, g.annaX() + 20, g.annaY() + 7, InputEvent.BUTTON1_DOWN_MASK);
        // The click before hit the title 20 px in and 7 px down; Enter ends the edit, and the name
        // is read as typed.
        kirjoita("abc\n");
        assertEquals("abc", edt(() -> g.annaNimi()));

        // Lock: a locked group cannot be deleted; unlocked it can.
        klikkaaHiirella(rs, g.annaX() + 76, g.annaY() + 7, InputEvent.BUTTON1_DOWN_MASK);
        assertTrue(edt(() -> g.annaIlpoRyhma().onkoLukittu()));
        // On the same top bar, 76 px in is the lock and 91 px the delete control; a delete on a
        // locked group leaves it in the view.
        klikkaaHiirella(rs, g.annaX() + 91, g.annaY() + 7, InputEvent.BUTTON1_DOWN_MASK);
        assertTrue(edt(() -> rs.annaVanhatRyhmat().contains(g)));
        klikkaaHiirella(rs, g.annaX() + 76, g.annaY() + 7, InputEvent.BUTTON1_DOWN_MASK);
        assertFalse(edt(() -> g.annaIlpoRyhma().onkoLukittu()));
        // Once unlocked, the same click removes the group from the view and the course, and the
        // staff box loses its link to it.
        klikkaaHiirella(rs, g.annaX() + 91, g.annaY() + 7, InputEvent.BUTTON1_DOWN_MASK);
        assertFalse(edt(() -> rs.annaVanhatRyhmat().contains(g)));
        assertFalse(kurssi.annaIlpoRyhmat().contains(g.annaIlpoRyhma()));
        assertNull(edt(() -> boksit[0].annaPieniHKBoxi().annaIlpoRyhma()));
    }

    @Test
    public void tyokalupalkinJarjestelyt() throws Exception {
        RyhmaSolu rs = ilpo.annaRyhmaSolu();
        // Two more groups are made apart; the checks below cover these and any groups earlier
        // tests left.
        luoRyhma(200, 300);
        luoRyhma(250, 350);
        List<NakymaVanhaRyhma> ryhmat = rs.annaVanhatRyhmat();
        klikkaa(tyokalu("Järjestä ruudukkoon"));
        odota(() -> {
            for (int i = 0; i < ryhmat.size(); i++) {
                // The grid holds five groups per row, 105 px apart across and 145 px down: i = 6
                // goes to (105, 145).
                if (ryhmat.get(i).annaX() != (i % 5) * 105 || ryhmat.get(i).annaY() != (i / 5) * 145) {
                    return null;
                }
            }
            return true;
        });
        klikkaa(tyokalu("Järjestä päällekkäin"));
        odota(() -> {
            for (int i = 0; i < ryhmat.size(); i++) {
                // Stacking moves each group 20 px right and down from the one before: i = 3 goes
                // to (60, 60).
                if (ryhmat.get(i).annaX() != i * 20 || ryhmat.get(i).annaY() != i * 20) {
                    return null;
                }
            }
            return true;
        });
        klikkaa(tyokalu("Sekoita"));
        odota(() -> {
            int paikallaan = 0;
            for (int i = 0; i < ryhmat.size(); i++) {
                NakymaVanhaRyhma r = ryhmat.get(i);
                // Each shuffled position must lie within x 0..422 and y 0..506.
                assertTrue(r.annaX() >= 0 && r.annaX() <= 422 && r.annaY() >= 0 && r.annaY() <= 506);
                // Counts groups still at their stacked place; the poll goes on until none is.
                paikallaan += r.annaX() == i * 20 && r.annaY() == i * 20 ? 1 : 0;
            }
            return paikallaan == 0 ? true : null;
        });
    }

    @Test
    public void tallennaJaLataaRyhmittely() throws Exception {
        NakymaVanhaRyhma g = luoRyhma(150, 150);
        // Name and member are set on the event thread before the snapshot, so the saved file must
        // carry them.
        edt(() -> { g.asetaNimi("tallessa"); g.annaIlpoRyhma().lisaaOpiskelija(opiskelija("aaalto")); return null; });
        // Snapshot of the course as strings; the loaded course must give the same list.
        List<String> ennen = edt(() -> kuvaus(ilpo.annaKurssi()));
        // Fetched before Lataa so its listener count can be checked after the load.
        JMenuItem virkista = valikko(1, "Virkistä");

        klikkaa(valikko(0, "Tallenna"));
        // Chosen without an extension; the file checked below is ryhmat.ijt, so the save adds
        // .ijt.
        valitseTiedosto(KurssinTallennusikkuna.class, new File(kansio, "ryhmat"));
        File ijt = new File(kansio, "ryhmat.ijt");
        // Writing may finish after the chooser closes, so the file's length is polled.
        odota(() -> ijt.length() > 0 ? true : null);
        edt(() -> null);

        // Lataa: confirm, then a name without .ijt gives the code's own message and the chooser
        // again.
        klikkaa(valikko(0, "Lataa"));
        // Lataa first shows a confirm dialog starting with "Oletko varma?"; OK lets it go on.
        assertTrue(vastaa(JOptionPane.OK_OPTION).startsWith("Oletko varma?"));
        // A .txt name is rejected with the message below, and the chooser opens again for the next
        // pick.
        valitseTiedosto(KurssinLatausikkuna.class, new File(kansio, "ryhmat.txt"));
        assertEquals("Valittua tiedostorakennetta ei tueta!", vastaa(JOptionPane.OK_OPTION));
        valitseTiedosto(KurssinLatausikkuna.class, ijt);
        // Polled until the loaded course is in place and matches the snapshot line for line.
        odota(() -> ilpo.annaKurssi() != null && kuvaus(ilpo.annaKurssi()).equals(ennen) ? true : null);
        assertTrue(edt(() -> ilpo.annaRyhmaSolu().annaVanhatRyhmat().stream().anyMatch(r -> r.annaNimi().equals("tallessa"))));
        // Virkistä runs its refresh once, however many courses were loaded.
        assertEquals(1, edt(() -> virkista.getActionListeners().length).intValue());
    }

    @Test
    public void tallennaHtml() throws Exception {
        NakymaVanhaRyhma g = luoRyhma(100, 100);
        // The name holds <, & and >, and the group gets a member and a lock, as the page is
        // checked for the locked group.
        edt(() -> { g.asetaNimi("html-ryhma <&>"); g.annaIlpoRyhma().lisaaOpiskelija(opiskelija("bberg")); g.annaIlpoRyhma().lukitse(); return null; });
        klikkaa(valikko(0, "Tallenna HTML"));
        // The code's own checks warn first: a group without staff; go on.
        String varoitus = vastaa(JOptionPane.OK_OPTION);
        // The warning dialog comes before the chooser; it was answered OK, so the save goes on.
        assertTrue(varoitus, varoitus.contains("kaikille ryhmille ei ole liitetty henkilökunnan jäsentä"));
        assertTrue(varoitus, varoitus.endsWith("Haluatko varmasti jatkaa?"));
        File html = new File(kansio, "ryhmat.html");
        // Saved as ryhmat without an extension; the file read below is ryhmat.html.
        valitseTiedosto(HTMLKirjoitusikkuna.class, new File(kansio, "ryhmat"));
        odota(() -> html.length() > 0 ? true : null);
        edt(() -> null);
        String sisalto = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        // The heading from the course file, then the locked group with its member.
        assertTrue(sisalto, sisalto.matches("(?s).*<h1>Ryhmat</h1>.*html-ryhma.*Berg Bertta.*</ol>.*"));
        // The group's name is text in the page, not markup.
        assertTrue(sisalto, sisalto.contains("html-ryhma &lt;&amp;&gt;</li>"));
    }

    // ---- helpers

    static Robot robotti;

    /**
     * getLocationOnScreen needs a showing component and runs on the event thread; the
     * component-relative point is moved to screen coordinates.
     */
    static Point ruudulla(Component c, int x, int y) throws Exception {
        return edt(() -> {
            Point p = c.getLocationOnScreen();
            return new Point(p.x + x, p.y + y);
        });
    }

    /**
     * Presses and releases at one point, then waits for the native events and for the listener
     * work they start on the event thread.
     */
    static void klikkaaHiirella(Component c, int x, int y, int nappi) throws Exception {
        Point p = ruudulla(c, x, y);
        robotti.mouseMove(p.x, p.y);
        robotti.mousePress(nappi);
        robotti.mouseRelease(nappi);
        robotti.waitForIdle();
        edt(() -> null);
    }

    /** Drags with the left button from a point of one component to a point of another. */
    static void veda(Component mista, int x1, int y1, Component minne, int x2, int y2) throws Exception {
        // Both end points are taken in screen coordinates, so a drag may cross from one component
        // into another.
        Point a = ruudulla(mista, x1, y1), b = ruudulla(minne, x2, y2);
        robotti.mouseMove(a.x, a.y);
        robotti.waitForIdle();
        robotti.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Small steps, as a hand moves: the group cell takes over a ball where the pointer enters it,
        // placed from where the other cell last saw it, so the events catch up before it enters.
        Rectangle kohde = edt(() -> new Rectangle(minne.getLocationOnScreen(), minne.getSize()));
        // About one step per 4 px along the longer axis: from (0, 0) to (200, 80) gives 200 / 4 +
        // 1 = 51 steps.
        int askelia = Math.max(Math.abs(b.x - a.x), Math.abs(b.y - a.y)) / 4 + 1;
        Point edellinen = a;
        for (int i = 1; i <= askelia; i++) {
            // Integer interpolation; at i = askelia the point is exactly b.
            Point q = new Point(a.x + (b.x - a.x) * i / askelia, a.y + (b.y - a.y) * i / askelia);
            // Only the step that first enters the target waits for the queue.
            if (kohde.contains(q) && !kohde.contains(edellinen)) {
                robotti.waitForIdle();
            }
            robotti.mouseMove(q.x, q.y);
            robotti.delay(5);
            edellinen = q;
        }
        // The queue is drained before the release so the drop sees the final pointer position.
        robotti.waitForIdle();
        robotti.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robotti.waitForIdle();
        edt(() -> null);
    }

    /**
     * Drags a staff box so that it drops at (x, y) of the group cell: the group cell takes the
     * horizontal move and the pointer's height in the window at the press (RyhmaSoluMouseListener).
     */
    static void vedaHKBoksi(IsoHKBoxi b, int x, int y) throws Exception {
        // Height of the press point (10, 6) of the box in the window's coordinates.
        int ikkunaY = edt(() -> SwingUtilities.convertPoint(b, 10, 6, ilpo).y);
        // The target is given in the box's own coordinates: x px right, and y - ikkunaY down from
        // the box's origin, so with ikkunaY 300 and y 200 it is 100 px above it.
        veda(b, 10, 6, b, 10 + x, y - ikkunaY);
    }

    /** Drags "Uusi ryhmä" by its title to (x, y) and returns the group made there. */
    static NakymaVanhaRyhma luoRyhma(int x, int y) throws Exception {
        RyhmaSolu rs = ilpo.annaRyhmaSolu();
        int ennen = edt(() -> rs.annaVanhatRyhmat().size());
        // (50, 495) is the press point on the title of "Uusi ryhmä"; for (300, 100) the release is
        // at (340, 105) of the group cell.
        veda(rs, 50, 495, rs, x + 40, y + 5);
        // The new view is taken as the list's last entry once the count has grown by one.
        return odota(() -> rs.annaVanhatRyhmat().size() == ennen + 1 ? rs.annaVanhatRyhmat().getLast() : null);
    }

    /** Types text with the keyboard; \b is backspace, \n Enter. */
    static void kirjoita(String teksti) throws Exception {
        for (char c : teksti.toCharArray()) {
            // Backspace and Enter get their own key codes; other characters use the extended key
            // code, pressed without Shift.
            int koodi = c == '\b' ? KeyEvent.VK_BACK_SPACE : c == '\n' ? KeyEvent.VK_ENTER
                    : KeyEvent.getExtendedKeyCodeForChar(c);
            robotti.keyPress(koodi);
            robotti.keyRelease(koodi);
        }
        // Waits for the keys to be handled in the window before returning.
        robotti.waitForIdle();
        edt(() -> null);
    }

    static void valitseValilehti(int i) throws Exception {
        // The tabbed pane is found as the student cell's ancestor; index 0 shows students and
        // index 1 the staff boxes.
        edt(() -> {
            ((JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, ilpo.annaSortSolu())).setSelectedIndex(i);
            return null;
        });
        // Lets the switch reach the screen before the next Robot input.
        robotti.waitForIdle();
    }

    /**
     * Linear search by user name over all balls; null when none matches, and opiskelija then
     * throws NullPointerException.
     */
    static KopioituvaPallo pallo(String tunnus) {
        for (KopioituvaPallo p : ilpo.annaSortSolu().annaKaikkiPallot()) {
            if (tunnus.equals(p.annaOpiskelija().annaKayttajatunnus())) {
                return p;
            }
        }
        return null;
    }

    static Opiskelija opiskelija(String tunnus) {
        return pallo(tunnus).annaOpiskelija();
    }

    static IsoHKBoxi[] isoHKBoksit() {
        List<IsoHKBoxi> boksit = new ArrayList<IsoHKBoxi>();
        // Depth-first walk of the staff cell; boxes come in component order, which sets what index
        // 0 and 1 mean in the group test.
        keraa(ilpo.annaHKSolu(), boksit);
        return boksit.toArray(new IsoHKBoxi[0]);
    }

    static void keraa(Container c, List<IsoHKBoxi> boksit) {
        for (Component k : c.getComponents()) {
            // A box is taken whole; its own children are not searched.
            if (k instanceof IsoHKBoxi) {
                boksit.add((IsoHKBoxi) k);
            } else if (k instanceof Container) {
                keraa((Container) k, boksit);
            }
        }
    }

    static String nimiKentta() {
        // The name label is the first showing JLabel that lies inside a HenkilotietoSolu.
        return komponentti(ilpo, JLabel.class, l -> l.isShowing() && SwingUtilities.getAncestorOfClass(
                fi.alrezo.cs.ilpo.view.HenkilotietoSolu.class, l) != null).getText();
    }

    static JButton tyokalu(String vihje) throws Exception {
        // Toolbar buttons sit in the menu bar and are told apart only by their tooltip text.
        return edt(() -> komponentti(ilpo.getJMenuBar(), JButton.class, b -> vihje.equals(b.getToolTipText())));
    }

    /** Groups (name, locked, members) and students of a course, in order. */
    static List<String> kuvaus(Kurssi k) {
        // Each group gives "name/locked:" plus each member's id and a comma, e.g.
        // "tallessa/false:" and one id; each student gives id, name and note, and order is kept,
        // so equal lists mean the same content in the same order.
        List<String> l = new ArrayList<String>();
        for (IlpoRyhma r : k.annaIlpoRyhmat()) {
            StringBuilder sb = new StringBuilder(r.annaNimi() + "/" + r.onkoLukittu() + ":");
            for (Opiskelija o : r.annaOpiskelijat()) {
                sb.append(o.annaHetu()).append(',');
            }
            l.add(sb.toString());
        }
        for (Opiskelija o : k.annaOpiskelijat()) {
            l.add(o.annaHetu() + " " + o.annaNimi() + " " + o.annaVapaateksti());
        }
        return l;
    }

    static File resurssi(String nimi) throws Exception {
        // Works only while resources are plain files on disk, as new File needs a file URI.
        return new File(IlpoIkkunaTest.class.getResource("/" + nimi).toURI());
    }

    static void ajaSkripti(Connection c, String nimi) throws Exception {
        try (Reader r = new InputStreamReader(IlpoIkkunaTest.class.getResourceAsStream(nimi), StandardCharsets.UTF_8)) {
            // The stream is opened from the classpath and closed once the script has run.
            oracle.standin.RunScript.run(c, r);
        }
    }

    /** Polls until the call gives a non-null value (10 s at most). */
    static <T> T odota(Callable<T> ehto) throws Exception {
        // Deadline 10000 ms ahead; the call is tried again every 50 ms.
        long loppu = System.currentTimeMillis() + 10000;
        while (true) {
            T t = edt(ehto);
            if (t != null) {
                return t;
            }
            // The deadline is checked after a call and before the sleep, so a last call can start
            // up to 50 ms past it.
            if (System.currentTimeMillis() > loppu) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Runs the call on the event thread and returns its value. */
    @SuppressWarnings("unchecked")
    static <T> T edt(Callable<T> c) throws Exception {
        // One-element arrays carry the value and the exception out of the lambda, which cannot
        // assign captured locals.
        Object[] tulos = new Object[1];
        Exception[] virhe = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                tulos[0] = c.call();
            } catch (Exception e) {
                // Checked exceptions are kept and rethrown on the calling thread as themselves;
                // errors such as AssertionError are not caught here, and invokeAndWait reports
                // them wrapped in InvocationTargetException.
                virhe[0] = e;
            }
        });
        if (virhe[0] != null) {
            throw virhe[0];
        }
        // Unchecked cast: the caller's T must match what the call returned.
        return (T) tulos[0];
    }

    static <T extends Window> T ikkuna(Class<T> luokka) {
        // The first showing window of the class, or null, which keeps odota polling.
        for (Window w : Window.getWindows()) {
            if (luokka.isInstance(w) && w.isShowing()) {
                return luokka.cast(w);
            }
        }
        return null;
    }

    static <T extends Component> T komponentti(Container c, Class<T> luokka, java.util.function.Predicate<T> ehto) {
        // Depth-first in child order; a match is returned before its own children are searched,
        // and c itself is never tested.
        for (Component k : c.getComponents()) {
            if (luokka.isInstance(k) && ehto.test(luokka.cast(k))) {
                return luokka.cast(k);
            }
            if (k instanceof Container) {
                T t = komponentti((Container) k, luokka, ehto);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static JMenuItem valikko(int valikko, String teksti) throws Exception {
        return edt(() -> {
            // Only the menu's direct items are searched; an item in a submenu or with other text
            // gives null.
            for (Component k : ilpo.getJMenuBar().getMenu(valikko).getMenuComponents()) {
                if (k instanceof JMenuItem && ((JMenuItem) k).getText().equals(teksti)) {
                    return (JMenuItem) k;
                }
            }
            return null;
        });
    }

    /** Clicks a button or menu item; the action runs later on the event thread. */
    static void klikkaa(AbstractButton b) {
        // invokeLater lets the action open a modal dialog while the test thread goes on to answer
        // it.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits for the program's file chooser of the given class and picks the file in it. */
    static void valitseTiedosto(Class<? extends JFileChooser> luokka, File tiedosto) throws Exception {
        // Every showing window is searched; the class tells the program's choosers apart, as each
        // is its own JFileChooser subclass.
        JFileChooser fc = odota(() -> {
            for (Window w : Window.getWindows()) {
                JFileChooser k = w.isShowing() ? komponentti((Container) w, luokka, x -> true) : null;
                if (k != null) {
                    return k;
                }
            }
            return null;
        });
        // Run later on the event thread: approveSelection closes the dialog, and the action that
        // opened it goes on from there.
        SwingUtilities.invokeLater(() -> {
            fc.setSelectedFile(tiedosto);
            fc.approveSelection();
        });
    }

    /** Waits for a message or confirm dialog, returns its message and answers it with the given value. */
    static String vastaa(int arvo) throws Exception {
        JOptionPane op = odota(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane k = w.isShowing() ? komponentti((Container) w, JOptionPane.class, x -> true) : null;
                if (k != null) {
                    return k;
                }
            }
            return null;
        });
        // The concatenation turns any message object into a String, and a null message into
        // "null".
        String viesti = "" + op.getMessage();
        // Setting the value closes the dialog, and the value becomes the answer its caller gets.
        SwingUtilities.invokeLater(() -> op.setValue(arvo));
        return viesti;
    }
}

