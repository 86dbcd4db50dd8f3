/*
 * Creates connections by looking up a DataSource through JNDI under the java:/comp/env context on
 * every call. The name is jdbc/RoomaDB by default, and the second constructor can replace it. Each
 * returned connection has auto-commit off. A NamingException is wrapped in an SQLException, so
 * callers handle one exception type.
 */
package fi.alrezo.cs.rooma.logic.dbcm;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Tuottaa Connection-olioita JNDI:n kautta haetusta tietolähteestä.
 */
public class PooledConnectionFactory implements ConnectionFactory
{

    /**
     * Oletustietolähteen nimi.
     */
    protected static final String DEFAULT_DATASOURCE = "jdbc/RoomaDB";

    /**
     * Käytettävän tietolähteen nimi.
     */
    protected String datasource  = DEFAULT_DATASOURCE;

    /**
     * Luo uuden yhteyden käytettävään tietolähteeseen.
     */
    public Connection getConnection() throws SQLException
    {

        Connection l_connection = null;

        try
        {
            // No context or data source is cached, so each call repeats both lookups.
            Context initContext = new InitialContext();
            Context envContext  = (Context)initContext
                .lookup("java:/comp/env");
            DataSource ds = (DataSource)envContext
                .lookup(datasource);
            l_connection = ds.getConnection();
            // With auto-commit off, callers must commit themselves, as IFacade.commit does.
            l_connection.setAutoCommit(false);
            return l_connection;

        } catch (NamingException e) {
            SQLException l_exception = new SQLException();
            // The NamingException is kept as the cause so its details are not lost.
            l_exception.initCause(e);
            throw l_exception;
        }

    }

    /**
     * Käyttää oletustietolähdettä.
     */
    public PooledConnectionFactory(){}

    /**
     * Käyttää annetun nimistä tietolähdettä.
     */
    public PooledConnectionFactory(String p_datasource){
        // The name is looked up relative to java:/comp/env, so "jdbc/Other" resolves to
        // java:/comp/env/jdbc/Other.
        datasource = p_datasource;
    }

}
