/*
 * Stand-in for Oracle's JDBC thin driver (no Oracle server can run here). It accepts
 * jdbc:oracle:thin:@HOST:PORT:SID and hands the work on to an H2 database in Oracle mode, one
 * database per SID in the folder named by the system property oracle.standin.dir (default
 * ${user.home}/oracle-standin). HOST and PORT are never contacted. User and password are those of
 * the H2 database (set by whoever creates it first). Several processes may use one SID at once
 * (H2's AUTO_SERVER, the first process serving the others on 127.0.0.1 only). Oracle SQL that H2 does not accept is
 * rewritten on the way in (see oracle.standin.SqlRewriter), and unique-key / child-record
 * violations are reported with Oracle's error codes 1 and 2292.
 */
package oracle.jdbc.driver;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.standin.StandIn;

public class OracleDriver implements Driver {

    /** System property naming the folder that holds one H2 database per SID. */
    public static final String DIR_PROPERTY = "oracle.standin.dir";

    private static final String PREFIX = "jdbc:oracle:thin:";

    static {
        if (System.getProperty("h2.bindAddress") == null) {
            System.setProperty("h2.bindAddress", "127.0.0.1");
        }
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public OracleDriver() {
    }

    /** The folder of the stand-in's databases. */
    public static File folder() {
        return new File(System.getProperty(DIR_PROPERTY,
                System.getProperty("user.home") + File.separator + "oracle-standin"));
    }

    /** The SID of a jdbc:oracle:thin:@HOST:PORT:SID URL (also @//HOST:PORT/SID). */
    static String sid(String url) throws SQLException {
        String rest = url.substring(PREFIX.length());
        int at = rest.indexOf('@');
        String sid = rest.substring(Math.max(Math.max(rest.lastIndexOf(':'), rest.lastIndexOf('/')), at) + 1);
        if (!sid.matches("[A-Za-z0-9_$#]+")) {
            throw new SQLException("ORA-12505: no SID in " + url, "08001", 12505);
        }
        return sid;
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        File dir = folder();
        dir.mkdirs();
        String h2url = "jdbc:h2:file:" + new File(dir, sid(url)).getAbsolutePath()
                + ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;AUTO_SERVER=TRUE";
        Connection h2 = new org.h2.Driver().connect(h2url, info == null ? new Properties() : info);
        return StandIn.wrap(h2);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
