package fi.alrezo.cs.rooma.logic.dbcm;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Tuottaa Connection-olioita DriverManagerin avulla annetuilla
 * yhteystiedoilla.
 */
public class SimpleConnectionFactory implements ConnectionFactory
{

    /**
     * Ajurit, joille on jo kutsuttu <code>Class.forName</code>.
     */
    protected static Hashtable g_registered_drivers = new Hashtable();

    /**
     * Käytettävän JDBC-ajurin luokan nimi.
     */
    protected String g_driver   = null;

    /**
     * Käytettävän tietokannan tietolähde.
     */
    protected String g_url      = null;

    /**
     * Käyttäjätunnus, jolla ohjelma tietokantayhteyttä käyttää.
     */
    protected String g_username = null;

    /**
     * Käyttäjän salasana, jolla ohjelma tietokantayhteyttä käyttää.
     */
    protected String g_password = null;

    /**
     * Rekisteröi ajurin, jos sitä ei ole vielä rekisteröity.
     */
    protected static synchronized void registerDriver(String p_driver)
        throws ClassNotFoundException{
        // Synchronized so two threads cannot both load and record the same driver; Class.forName
        // is what lets the driver register itself with DriverManager.
        if(!g_registered_drivers.containsKey(p_driver)){
            Class.forName(p_driver);
            g_registered_drivers.put(p_driver,p_driver);
        }
    }

    /**
     * Rekisteröi ajurin tarvittaessa ja tallentaa yhteystiedot.
     */
    public SimpleConnectionFactory(String p_driver,
                                   String p_url,
                                   String p_username,
                                   String p_password)
            throws SQLException{

        // This check is outside the lock and only skips the call; registerDriver checks again
        // while holding the lock.
        if(!g_registered_drivers.containsKey(p_driver)){
            try {
                registerDriver(p_driver);
            } catch (Exception e){
                // ClassNotFoundException and any other failure are wrapped as the cause of an
                // SQLException, so a bad driver name fails here, when the object is built.
                SQLException l_exception = new SQLException();
                l_exception.initCause(e);
                throw l_exception;
            }
        }

        g_driver = p_driver;
        g_url = p_url;
        g_username = p_username;
        g_password = p_password;

    }

    /**
     * Luo uuden yhteyden käytettävään tietolähteeseen.
     */
    public Connection getConnection() throws SQLException {

        Connection l_connection = null;
        // A new physical connection is opened on every call; there is no pooling here.
        l_connection = DriverManager.getConnection(g_url, g_username, g_password);
        // Auto-commit is off, as in PooledConnectionFactory, so callers get the same commit rules
        // from both factories.
        l_connection.setAutoCommit(false);
        return l_connection;

    }

}
