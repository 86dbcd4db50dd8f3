/*
 * Adds a person row to the henkilo table. luoHtunnus calls the database function
 * pkg_henkilo.generoi_htunnus through a callable statement to get an identifier built from the
 * first name, last name and a count. lisaa then inserts that identifier with the names and writes
 * it back into the Henkilo it was given. Both methods use the connection given to the constructor
 * and close only their own statements. Any SQLException is wrapped in a RoomaException.
 */
package fi.alrezo.cs.henkilostonhallinta;

import fi.alrezo.cs.rooma.RoomaException;
import fi.alrezo.cs.rooma.logic.dbcm.JDBCUtil;
import fi.alrezo.cs.rooma.tira.Henkilo;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class Henkilostonhallinta{
	protected Connection g_connection;

	public String luoHtunnus(String p_etunimi, String p_sukunimi, int p_merkkeja) throws RoomaException {
		CallableStatement l_statement = null;
		String l_htunnus = null;

		try {
			l_statement = g_connection.prepareCall(g_sql_luo_htunnus);
			// The return value is out parameter 1, so it must be registered before execute;
			// otherwise getString(1) cannot read it.
			l_statement.registerOutParameter(1, Types.CHAR);

			l_statement.setString(2, p_etunimi);
			l_statement.setString(3, p_sukunimi);
			l_statement.setInt(4, p_merkkeja);
			l_statement.execute();
			l_htunnus = l_statement.getString(1);
		}
		catch (SQLException e) {
			throw new RoomaException(e);
		}
		finally {
			JDBCUtil.close(l_statement);
		}
		return l_htunnus;
	}

    public Henkilo lisaa(Henkilo p_henkilo) throws RoomaException {
        PreparedStatement l_statement = null;
        Henkilo l_result = null;
        String l_htunnus = null;
        // This value is passed as the count argument (the fourth parameter) of the identifier
        // function.
        int MERKKEJA_HTUNNUKSESSA = 12;
        try {
            // The identifier is fetched before the insert is prepared, so if this call fails, no
            // row is written.
            l_htunnus=luoHtunnus(p_henkilo.getEtunimi(), p_henkilo.getSukunimi(), MERKKEJA_HTUNNUKSESSA);
            l_statement = g_connection.prepareStatement(g_sql_lisaa_henkilo);
            l_statement.setString(1, l_htunnus);
            l_statement.setString(2, p_henkilo.getEtunimi());
            l_statement.setString(3, p_henkilo.getSukunimi());
            l_statement.executeUpdate();
            //Jos tahan taitaa ihan hyvin mennä
            l_result = p_henkilo;
            l_result.setHenkilonId(l_htunnus);
        }
        catch (SQLException e){
            throw new RoomaException(e);
        }
        finally {
            JDBCUtil.close(l_statement);
        }
        return l_result;
    }


	public Henkilostonhallinta(Connection p_connection) {
		g_connection = p_connection;
	}

    protected static String g_sql_luo_htunnus =
        "{? = call pkg_henkilo.generoi_htunnus(?,?,?)}";

   protected static String g_sql_lisaa_henkilo =
        " INSERT INTO henkilo " +
        "       (htunnus, etunimet, sukunimi) " +
        "VALUES (?, ?, ?)";

}
