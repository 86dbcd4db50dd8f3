package fi.alrezo.cs.ilpo;

import fi.alrezo.cs.ilpo.db.Tietokantayhteys;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Test base: a fresh database of the Oracle stand-in (SID tkta, user ilpo) in a temporary folder,
 * made from the shipped schema and the test data, and the PikkuD data of the test course.
 */
public abstract class TestiKanta {

    @Rule
    public TemporaryFolder kansio = new TemporaryFolder();

    protected Tietokantayhteys yhteys;
    private InputStream stdin;

    @Before
    public void luoKanta() throws Exception {
        System.setProperty("oracle.standin.dir", kansio.getRoot().getPath());
        System.setProperty("pikkud.esitiedot", "src/test/resources/pikkud-esitiedot.properties");
        Class.forName("oracle.jdbc.driver.OracleDriver");
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1522:tkta",
                "ilpo", "ilpo")) {
            aja(c, "/sql/ilpo-skeema.sql");
            aja(c, "/sql/ilpo-testidata.sql");
        }
        yhteys = new Tietokantayhteys("oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin",
                "localhost", "1522", "tkta", "ilpo", "ilpo");
        stdin = System.in;
        konsolille("");
    }

    @After
    public void suljeKanta() {
        System.setIn(stdin);
        yhteys.suljeYhteys();
        System.clearProperty("oracle.standin.dir");
        System.clearProperty("pikkud.esitiedot");
    }

    private static void aja(Connection c, String skripti) throws Exception {
        try (Reader r = new InputStreamReader(TestiKanta.class.getResourceAsStream(skripti),
                StandardCharsets.UTF_8)) {
            oracle.standin.RunScript.run(c, r);
        }
    }

    /** What the user types on the console when the import asks for unreadable answers. */
    protected static void konsolille(String rivit) {
        System.setIn(new ByteArrayInputStream((rivit + "\n").getBytes()));
    }

    /** The course settings file that Tiedosto -> Tuo and Kurssi.main ohtu read. */
    protected static Properties ohtu() throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream("../kurssit/ohtu.kurssi")) {
            p.load(in);
        }
        return p;
    }

    protected static Opiskelija opiskelija(Kurssi k, String nimi) {
        for (Opiskelija o : k.annaOpiskelijat()) {
            if (o.annaNimi().equals(nimi)) {
                return o;
            }
        }
        return null;
    }

    /** The options a student's answers picked, as "question number:option number", sorted. */
    protected static String vastaukset(Kurssi k, Opiskelija o) {
        java.util.TreeSet<String> s = new java.util.TreeSet<String>();
        for (Kysymys ky : k.annaKysymykset()) {
            for (String nro : java.util.Collections.list(ky.annaVastausnumerot())) {
                if (o.annaVastausvaihtoehdot().contains(ky.annaVastausvaihtoehto(nro))) {
                    s.add(ky.annaKysymysNumeroIlpossa() + ":" + nro);
                }
            }
        }
        return s.toString();
    }
}
