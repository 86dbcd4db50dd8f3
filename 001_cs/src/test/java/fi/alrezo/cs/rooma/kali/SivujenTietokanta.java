/*
 * Builds, for each test, a database in a new temporary folder, loads the schema and then the page
 * test data into it, and binds its connection pool in a fresh JNDI context under the name the
 * pages look up. after closes the pool before removing the folder, so the files are no longer in
 * use when they are deleted.
 */
package fi.alrezo.cs.rooma.kali;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;

import org.apache.commons.dbcp2.BasicDataSource;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

import oracle.standin.RunScript;

/**
 * A fresh database in a temporary folder with the shipped schema and the pages' test data, bound as
 * jdbc/RoomaDB the way jetty-env.xml binds it for the pages.
 */
public class SivujenTietokanta extends ExternalResource {
	private final TemporaryFolder kansio = new TemporaryFolder();
	private BasicDataSource tietolahde;

	@Override
	protected void before() throws Throwable {
		kansio.create();
		// Set before the first connection is opened, so the database is placed in this test's own
		// folder.
		System.setProperty("oracle.standin.dir", kansio.getRoot().getPath());
		tietolahde = new BasicDataSource();
		tietolahde.setDriverClassName("oracle.jdbc.driver.OracleDriver");
		tietolahde.setUrl("jdbc:oracle:thin:@localhost:1521:tkta");
		tietolahde.setUsername("sa");
		tietolahde.setPassword("");
		// The setup connection returns to the pool before binding; the schema runs first because
		// the data script needs its tables.
		try (Connection yhteys = tietolahde.getConnection()) {
			aja(yhteys, "/rooma-schema.sql");
			aja(yhteys, "/kali-testdata.sql");
		}
		// An empty activated context replaces any earlier bindings, so each test sees only its own
		// pool.
		SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:/comp/env/jdbc/RoomaDB", tietolahde);
	}

	@Override
	protected void after() {
		try {
			tietolahde.close();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		kansio.delete();
	}

	private static void aja(Connection yhteys, String skripti) throws Exception {
		try (Reader lukija = new InputStreamReader(SivujenTietokanta.class.getResourceAsStream(skripti), StandardCharsets.UTF_8)) {
			RunScript.run(yhteys, lukija);
		}
	}
}
