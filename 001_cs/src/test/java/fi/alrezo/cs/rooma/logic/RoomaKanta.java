/*
 * Opens one connection for the whole test class and loads the schema and test data while
 * autocommit is still on. It then turns autocommit off, so each test's changes stay in one
 * transaction that the @After method rolls back. Subclasses use the shared connection and get a
 * fresh IFacade for each test, and the connection closes after the last test.
 */
package fi.alrezo.cs.rooma.logic;

import fi.alrezo.cs.rooma.tira.Huone;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import oracle.standin.RunScript;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

/**
 * Test base: a database in a temporary folder of the Oracle stand-in, with the shipped schema and
 * the test data; each test works through an IFacade on it and is rolled back afterwards.
 */
public abstract class RoomaKanta {

    @ClassRule
    public static TemporaryFolder kansio = new TemporaryFolder();

    protected static Connection yhteys;

    protected IFacade f;

    @BeforeClass
    public static void luoKanta() throws Exception {
        System.setProperty("oracle.standin.dir", kansio.getRoot().getPath());
        yhteys = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:rooma", "testi", "testi");
        aja("/rooma-schema.sql");
        aja("/rooma-testidata.sql");
        // Turned off only after loading, so the script rows stay committed through every rollback.
        yhteys.setAutoCommit(false);
    }

    private static void aja(String resurssi) throws Exception {
        RunScript.run(yhteys, new InputStreamReader(RoomaKanta.class.getResourceAsStream(resurssi), StandardCharsets.UTF_8));
    }

    @Before
    public void luoRajapinta() {
        f = new IFacade(yhteys);
    }

    @After
    public void peru() throws SQLException {
        // Undoes every change a test made, including plain SQL run directly on yhteys.
        yhteys.rollback();
    }

    @AfterClass
    public static void sulje() throws SQLException {
        yhteys.close();
    }

    /** Today plus n days. */
    protected static Date paiva(int n) {
        // paiva(0) is today's date; tests compare its toString with the dates that come back.
        return Date.valueOf(LocalDate.now().plusDays(n));
    }

    protected static List<String> nimet(Huone[] huoneet) {
        List<String> l = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; huoneet != null && i < huoneet.length; i++) {
            l.add(huoneet[i].getHuoneenNimi());
        }
        return l;
    }
}
