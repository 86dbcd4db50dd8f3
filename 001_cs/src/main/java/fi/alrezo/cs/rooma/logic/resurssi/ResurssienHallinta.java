/*
 * Keeps a building's rooms, floors and workstations in database tables through the JDBC connection
 * given to the constructor. Each method prepares its own statement from the SQL strings at the end
 * of the class, runs it and closes it in a finally block, and SQLException becomes RoomaException.
 * New room and workstation ids are read from database sequences before the INSERT that uses them,
 * and adding a room then adds the requested number of workstations. Deletes turn the child-record
 * error code into false instead of throwing, and a room insert that hits the duplicate-index code
 * returns -1.
 */
package fi.alrezo.cs.rooma.logic.resurssi;

import fi.alrezo.cs.rooma.RoomaException;
import fi.alrezo.cs.rooma.logic.dbcm.JDBCUtil;
import fi.alrezo.cs.rooma.tira.Huone;
import fi.alrezo.cs.rooma.tira.Tyopiste;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ResurssienHallinta {

	/**
	 * Shared by every method; each call opens and closes its own statements on it, but nothing
	 * here closes the connection itself.
	 */
	protected Connection g_connection;

	/**
	 * Päättelee huoneen nimestä kerroksen: ensimmäinen numero on kerros,
	 * ja nimen alussa oleva K tarkoittaa kellarikerrosta (negatiivinen).
	 */
	protected int arvaaHuoneenKerros (String huoneenNimi) {
		// Floor 1 is the fallback when the name is null or holds no digit; a name with a leading K
		// and no digit gives -1.
		int l_kerros = 1;
		boolean l_kellarikerros = false;
		boolean l_merkkeja = false;

		if (huoneenNimi != null) {
			for (int i = 0; i < huoneenNimi.length(); i++) {
				char c = huoneenNimi.charAt(i);
				// A K marks a basement only while no letter or digit has been seen, so leading
				// spaces or punctuation are passed over but a later K is ignored: "K215" gives -2,
				// " k3" gives -3, "A2K" gives 2.
				if (l_merkkeja == false) {
					if (Character.toUpperCase(c) == 'K')
						l_kellarikerros = true;
				}
				if (Character.isLetterOrDigit(c)) {
					l_merkkeja = true;
				}
				// Only the first digit is read and the loop stops there, so "B312" means floor 3
				// and a two-digit floor cannot come out of a name.
				if (Character.isDigit(c)) {
					l_kerros = Character.digit(c, 10);
					break;
				}
			}
		}

		if (l_kellarikerros)
			l_kerros = - l_kerros;

		return l_kerros;
	}

	/**
	 * Lisää kerroksen tietokantaan.
	 * 
	 * @param p_rakenn_tunnus Rakennuksen tunnus, mihin kerros kuuluu
	 * @param p_kerros_numero Kerrosnumero
	 */
	public void lisaaKerros (String p_rakenn_tunnus, int p_kerros_numero)
		throws RoomaException
	{
		PreparedStatement l_statement = null;

		try {
			// Unlike lisaaHuone, every SQLException here, a duplicate included, is rethrown as
			// RoomaException.
			l_statement = g_connection.prepareStatement(g_sql_lisaa_kerros);
			l_statement.setString(1, p_rakenn_tunnus);
			l_statement.setInt(2, p_kerros_numero);
			l_statement.executeUpdate();
		} catch (SQLException e) {
			throw new RoomaException(e);
		} finally {
			JDBCUtil.close(l_statement);
		}
	}

	/**
	 * Oletusrakennuksen lyhenne.
	 */
	public static String OLETUSRAKENNUS = "TKTLVALLILA";
	
	/**
	 * Rakennuksen tunnus (rakenn_tunnus), jota käytetään, kun huone lisätään
	 * ilman rakennusta.
	 */
	protected String g_oletusrakennus = OLETUSRAKENNUS;
	
	/**
	 * Reads NEXTVAL of the room sequence with a one-row query; the -1 start value is never
	 * returned, because an empty result throws instead.
	 */
	protected int haeSeuraavaHuoneID() throws SQLException {
		
		PreparedStatement l_statement = null;
		ResultSet l_resultset = null;
		int l_result = -1;

		try {
			l_statement = g_connection.prepareStatement(g_sql_hae_seuraava_huone_id);
			l_resultset = l_statement.executeQuery();

			if (l_resultset.next()) {
				l_result = l_resultset.getInt(1);
			} else {
				throw new SQLException("Seuraavaa huone-ID:tä ei voitu noutaa sekvenssistä!");
			}
		} finally {
			JDBCUtil.close(l_resultset);
			JDBCUtil.close(l_statement);
		}

		return l_result;
	}

	/**
	 * Same pattern as haeSeuraavaHuoneID but on the workstation sequence; lisaaTyopiste wraps its
	 * SQLException into RoomaException.
	 */
	protected int haeSeuraavaTyopisteID() throws SQLException {
		
		PreparedStatement l_statement = null;
		ResultSet l_resultset = null;
		int l_result = -1;

		try {
			l_statement = g_connection.prepareStatement(g_sql_hae_seuraava_tyopiste_id);
			l_resultset = l_statement.executeQuery();

			if (l_resultset.next()) {
				l_result = l_resultset.getInt(1);
			} else {
				throw new SQLException("Seuraavaa työpiste-ID:tä ei voitu noutaa sekvenssistä!");
			}
		} finally {
			JDBCUtil.close(l_resultset);
			JDBCUtil.close(l_statement);
		}

		return l_result;
	}
	/**
	 * Lisää huoneen tietokantaan.
	 * 
	 * @param rakennTunnus Rakennuksen tunnus.
	 * @param kerrosNumero Kerroksen numero, johon huone kuuluu.
	 * @param huoneenNimi Huoneen nimi [pakollinen].
	 * @param pintaAla Huoneen pinta-ala [pakollinen].
	 * @param tyopisteidenLkm Huoneeseen lisättävien työpisteiden lukumäärä [pakollinen].
	 * @param nimi Huoneen vapaamuotoinen nimi.
	 * @param kuvaus Huoneen lyhyt kuvaus.
	 * @return Lisätyn huoneen tunniste tai -1, jos huone oli jo olemassa.
	 */
	public int lisaaHuone (
		String rakennTunnus,
		int kerrosNumero,
		String huoneenNimi,
		float pintaAla,
		int tyopisteidenLkm, 
		String nimi,
		String kuvaus) throws RoomaException
	{
		PreparedStatement l_statement = null;
		int l_huone_id = -1;
		
		try {
			// The id is fetched before the INSERT so that it can be written explicitly and then
			// passed to lisaaTyopiste as the room reference.
			l_huone_id = haeSeuraavaHuoneID();
			l_statement = g_connection.prepareStatement(g_sql_lisaa_huone);
			l_statement.setInt(1, l_huone_id);
			l_statement.setString(2, rakennTunnus);
			// The room name goes into the numero column, which haeHuone later reads back as the
			// name.
			l_statement.setString(3, huoneenNimi);
			l_statement.setInt(4, kerrosNumero);
			JDBCUtil.setInteger(l_statement, 5, null); // huone_nro jätetään tyhjäksi
			l_statement.setFloat(6, pintaAla);
			l_statement.setString(7, nimi == null ? huoneenNimi : nimi);  // Ilman nimeä käytetään huoneen nimeä
			l_statement.setString(8, kuvaus);
			l_statement.executeUpdate();
		} catch (SQLException e) {
			// A duplicate-index error code becomes the -1 return value; any other SQL error,
			// including a failed sequence read, propagates.
			if (e.getErrorCode() == ERR_DUPLICATE_VALUE_ON_INDEX)
				l_huone_id = -1;
			else
				throw new RoomaException(e);
		} finally {
			JDBCUtil.close(l_statement);
		}

		// Workstations are added only after a successful room insert, each with its own sequence
		// id and INSERT; a count of 3 calls lisaaTyopiste three times, and zero or a negative
		// count adds none.
		if (l_huone_id > -1) {
			for (int i = 0; i < tyopisteidenLkm; i++) {
				lisaaTyopiste(l_huone_id);
			}
		} else {
			return l_huone_id;
		}

		return l_huone_id;
	}
 
	/**
	 * Lisää huoneen oletusrakennukseen; kerros päätellään huoneen nimestä.
	 * 
	 * @param huoneenNimi Huoneen nimi [pakollinen].
	 * @param pintaAla Huoneen pinta-ala [pakollinen].
	 * @param tyopisteidenLkm Huoneeseen lisättävien työpisteiden lukumäärä [pakollinen].
	 * @return Lisätyn huoneen tunniste tai -1, jos huone oli jo olemassa.
	 */
	public int lisaaHuone (
		String huoneenNimi,
		float pintaAla,
		int tyopisteidenLkm) throws RoomaException 
	{
		// The floor comes from arvaaHuoneenKerros, so "K105" lands on floor -1 of the default
		// building; nimi then falls back to the room name and kuvaus stays null.
		return lisaaHuone(
				g_oletusrakennus,
				arvaaHuoneenKerros(huoneenNimi),
				huoneenNimi,
				pintaAla,
				tyopisteidenLkm,
				null,
				null);
	}

	/**
	 * Poistaa huoneen tietokannasta mikäli se ei ole käytössä.
	 * 
	 * @param huoneenId Huoneen sisäinen tunniste.
	 * @return Onnistuiko huoneen poisto?
	 */
	public boolean poistaTyhjaHuone (int huoneenId)
		throws RoomaException
	{
		PreparedStatement l_statement = null;
		boolean l_onnistui = false;

		try {
			l_statement = g_connection.prepareStatement(g_sql_poista_huone);
			l_statement.setInt(1, huoneenId);
			// The affected-row count is not checked, so an id that matches no row still yields
			// true.
			l_statement.executeUpdate();
			l_onnistui = true;
		} catch (SQLException e) {
			// Only the child-record error code means the room is still referenced; any other error
			// is thrown.
			if (e.getErrorCode() == ERR_CONSTRAINT_VIOLATED_CHILD_RECORD)   // Huoneeseen viittaa muita rivejä
				l_onnistui = false;
			else
				throw new RoomaException(e);
		} finally {
			JDBCUtil.close(l_statement);
		}

		return l_onnistui;
	}

	/**
	 * Poistaa työpisteen tietokannasta mikäli se ei ole käytössä.
	 * 
	 * @param tyopisteenID Työpisteen sisäinen tunniste.
	 * @return Onnistuiko työpisteen poisto?
	 */
	public boolean poistaTyhjaTyopiste (int tyopisteenID)
		throws RoomaException
	{
		PreparedStatement l_statement = null;
		boolean l_onnistui = false;

		try {
			l_statement = g_connection.prepareStatement(g_sql_poista_tyopiste);
			l_statement.setInt(1, tyopisteenID);
			// As in poistaTyhjaHuone, true means the DELETE ran without error, whether or not a
			// row matched.
			l_statement.executeUpdate();
			l_onnistui = true;
		} catch (SQLException e) {
			if (e.getErrorCode() == ERR_CONSTRAINT_VIOLATED_CHILD_RECORD)   // Työpisteeseen viittaa muita rivejä
				l_onnistui = false;
			else
				throw new RoomaException(e);
		} finally {
			JDBCUtil.close(l_statement);
		}

		return l_onnistui;
	}

	public Huone haeHuone(int huoneID)
		throws RoomaException
	{
		PreparedStatement l_statement = null;
		ResultSet l_resultset = null;
		Huone l_huone = null;

		try {
			l_statement = g_connection.prepareStatement(g_sql_hae_huone);
			l_statement.setInt(1, huoneID);
			l_resultset = l_statement.executeQuery();

			// With no matching row the method returns null.
			if (l_resultset.next()) {
				l_huone = new Huone();
				// Column 2 is the numero column, where lisaaHuone stored the room name.
				l_huone.setHuoneenId(l_resultset.getInt(1));
				l_huone.setHuoneenNimi(l_resultset.getString(2));
				l_huone.setPintaAla(l_resultset.getFloat(3));
				// A second query fills the workstations; a room without any gets null rather than
				// an empty array.
				l_huone.setTyopisteet(haeHuoneenTyopisteet(huoneID));
			}
		} catch (SQLException e) {
			throw new RoomaException(e);
		} finally {
			JDBCUtil.close(l_resultset);
			JDBCUtil.close(l_statement);
		}

		return l_huone;
	}

	public Tyopiste haeTyopiste(int tyopisteId)
		throws RoomaException
	{
		PreparedStatement l_statement = null;
		ResultSet l_resultset = null;
		Tyopiste l_tyopiste = null;
		int l_puhnro_id = -1;

		try {
			l_statement = g_connection.prepareStatement(g_sql_hae_tyopiste);
			l_statement.setInt(1, tyopisteId);
			l_resultset = l_statement.executeQuery();

			if (l_resultset.next()) {
				l_tyopiste = new Tyopiste();
				l_tyopiste.setTyopisteenId(tyopisteId);
				// getInt gives 0 for SQL NULL, so wasNull is checked to map a missing phone
				// reference to -1 instead.
				l_puhnro_id = l_resultset.getInt(2);
				if (l_resultset.wasNull())
					l_puhnro_id = -1;
				l_tyopiste.setPuhelinnumeronId(l_puhnro_id);
				// This column comes from an outer join to the phone table, so it is null when the
				// workstation has no phone.
				l_tyopiste.setPuhelinnumero(l_resultset.getString(3));
			}
		} catch (SQLException e) {
			throw new RoomaException(e);
		} finally {
			JDBCUtil.close(l_resultset);
			JDBCUtil.close(l_statement);
		}

		return l_tyopiste;
	}

	public Tyopiste[] haeHuoneenTyopisteet(int huoneId)
		throws RoomaException
	{
		PreparedStatement l_statement = null;
		ResultSet l_resultset = null;
		ArrayList l_list = new ArrayList();
		Tyopiste[] l_tyopisteet;
		Tyopiste l_tyopiste = null;

		try {
			l_statement = g_connection.prepareStatement(g_sql_hae_huoneen_tyopisteet);
			l_statement.setInt(1, huoneId);
			l_resultset = l_statement.executeQuery();

			while (l_resultset.next()) {
				l_tyopiste = new Tyopiste();
				// Only the id is copied into each object; the other selected columns are not read.
				l_tyopiste.setTyopisteenId(l_resultset.getInt(1));
				l_list.add(l_tyopiste);
			}
		} catch (SQLException e) {
			throw new RoomaException(e);
		} finally {
			JDBCUtil.close(l_resultset);
			JDBCUtil.close(l_statement);
		}

		if (l_list.size() == 0) {
			l_tyopisteet = null;  // Huoneella ei ole työpisteitä
		} else {
			l_tyopisteet = new Tyopiste[0];  // toArray luo oikean kokoisen taulukon
			l_tyopisteet = (Tyopiste[]) l_list.toArray(l_tyopisteet);
		}

		return l_tyopisteet;
	}

	public int lisaaTyopiste(int huoneenID)
		throws RoomaException
	{
		PreparedStatement l_statement = null;
		int l_tyopiste_id = -1;

		try {
			// The sequence id is fetched first and returned so callers learn the new workstation's
			// id; the INSERT itself sets lisayspvm to SYSDATE.
			l_tyopiste_id = haeSeuraavaTyopisteID();
			l_statement = g_connection.prepareStatement(g_sql_lisaa_tyopiste);
			l_statement.setInt(1, l_tyopiste_id);
			l_statement.setInt(2, huoneenID);
			l_statement.executeUpdate();
		} catch (SQLException e) {
			throw new RoomaException(e);
		} finally {
			JDBCUtil.close(l_statement);
		}

		return l_tyopiste_id;
	}

	/*========================================================================*/

	public ResurssienHallinta(Connection p_connection) {
		// Delegates with OLETUSRAKENNUS as the default building.
		this(p_connection, OLETUSRAKENNUS); 
	}

	public ResurssienHallinta(Connection p_connection, String p_oletusrakennus) { 
		g_connection = p_connection;
		g_oletusrakennus = p_oletusrakennus;
	}

	/**
	 * Vaihtaa oletusrakennuksen, jota suppeampi lisaaHuone käyttää.
	 */
	public void setOletusrakennus(String p_oletusrakennus) {
		// Affects only later calls of the three-argument lisaaHuone, which is the only user of
		// g_oletusrakennus.
		g_oletusrakennus = p_oletusrakennus;
	}

	/*========================================================================*/

	// Connectionin SQLException.getErrorCode kertoo virhekoodin.
	protected static int ERR_DUPLICATE_VALUE_ON_INDEX = 1,
	                     ERR_CONSTRAINT_VIOLATED_CHILD_RECORD = 2292;

	/*========================================================================*/

	// SQL-lausekkeet yhdessä paikassa.
	protected static String
	
	// Huoneen ja sen työpisteiden haku.
	g_sql_hae_huone = " SELECT id, numero, pinta_ala " +
	                  "   FROM rhuone " +
	                  "  WHERE id = ? ",
	g_sql_hae_huoneen_tyopisteet = " SELECT id, puhnro_id, status " +
		                           "   FROM tyopiste " +
		                           "  WHERE rhuone_id = ? ",
	
	// Seuraavat tunnisteet sekvensseistä.
	g_sql_hae_seuraava_huone_id = " SELECT seq_rhuone_id.NEXTVAL " +
	    "  FROM dual",
	g_sql_hae_seuraava_tyopiste_id = " SELECT seq_tpiste_id.NEXTVAL " +
	    "  FROM dual",

	// Lukee työpisteen ja siihen liittyvän puhelinnumeron.
	g_sql_hae_tyopiste = 
	  "   SELECT tpiste.rhuone_id" +
	  "        , tpiste.puhnro_id" +
	  "        , puhnro.puhelinnumero" +
	  "     FROM tyopiste tpiste" +
	  "        , puhelinnumero puhnro" +
	  "    WHERE tpiste.puhnro_id = puhnro.id (+)" +    // Vasen ulkoliitos
	  "      AND tpiste.id = ? ",
	  
	g_sql_lisaa_huone = " INSERT INTO rhuone " +
		  "       (id, rakenn_tunnus, numero, kerros_numero, huone_nro, " +
		  "pinta_ala, nimi, kuvaus)" +
		  " VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
	g_sql_lisaa_kerros = " INSERT INTO kerros " +
		  "       (rakenn_tunnus, numero)" +
		  " VALUES (?, ?)",
	g_sql_lisaa_tyopiste = " INSERT INTO tyopiste " +
	      "       (id, rhuone_id, lisayspvm)" +
	      " VALUES (?, ?, SYSDATE)",
	g_sql_poista_huone = " DELETE " +
		  "  FROM rhuone " +
		  " WHERE id = ?",
	g_sql_poista_tyopiste = " DELETE " +
	      "  FROM tyopiste " +
	      " WHERE id = ?";
}
