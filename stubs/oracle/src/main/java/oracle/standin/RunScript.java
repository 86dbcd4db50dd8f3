/*
 * Part of the Oracle driver stand-in (see oracle.jdbc.driver.OracleDriver): runs an SQL script,
 * statement by statement, into a SID's database through the stand-in driver.
 *
 *   java oracle.standin.RunScript SID script.sql [user [password]]
 *
 * The database is created by the first connection, with that user and password (default sa, "").
 */
package oracle.standin;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.h2.util.ScriptReader;

public final class RunScript {

    private RunScript() {
    }

    public static void main(String[] args) throws IOException, SQLException {
        if (args.length < 2) {
            System.err.println("usage: RunScript SID script.sql [user [password]]");
            System.exit(2);
        }
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:" + args[0],
                args.length > 2 ? args[2] : "sa", args.length > 3 ? args[3] : "")) {
            int n = run(c, Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8));
            System.out.println(n + " statements run into " + args[0] + " in " + oracle.jdbc.driver.OracleDriver.folder());
        }
    }

    /** Runs each statement of the script on c (auto-commit as c has it); returns how many ran. */
    public static int run(Connection c, Reader script) throws IOException, SQLException {
        int n = 0;
        try (Reader r = script; Statement s = c.createStatement()) {
            ScriptReader reader = new ScriptReader(r);
            for (String sql = reader.readStatement(); sql != null; sql = reader.readStatement()) {
                if (!sql.trim().isEmpty()) {
                    s.execute(sql);
                    n++;
                }
            }
        }
        return n;
    }
}
