/*
 * Part of the Oracle driver stand-in (see oracle.jdbc.driver.OracleDriver): wraps an H2
 * connection and its statements so that SQL given to them is rewritten by SqlRewriter on the way
 * in, and H2's unique-key / child-record violations come out with Oracle's error codes.
 */
package oracle.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;

public final class StandIn implements InvocationHandler {

    /** Oracle's codes: ORA-00001 unique constraint violated, ORA-02292 child record found. */
    public static final int ORA_UNIQUE = 1, ORA_CHILD_RECORD = 2292;

    // H2's codes for the same violations (org.h2.api.ErrorCode).
    private static final int H2_DUPLICATE_KEY = 23505, H2_CHILD_EXISTS = 23503;

    private final Object target;
    private final Connection connection;

    private StandIn(Object target, Connection connection) {
        this.target = target;
        this.connection = connection;
    }

    /** The connection that callers of the stand-in driver get. */
    public static Connection wrap(Connection h2) {
        return proxy(Connection.class, h2, null);
    }

    private static <T> T proxy(Class<T> type, Object target, Connection connection) {
        StandIn handler = new StandIn(target, connection);
        Object p = Proxy.newProxyInstance(StandIn.class.getClassLoader(), new Class<?>[] {type}, handler);
        return type.cast(p);
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (args != null && args.length > 0 && args[0] instanceof String
                && (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch")
                    || name.equals("nativeSQL"))) {
            args[0] = SqlRewriter.rewrite((String) args[0]);
        }
        if (name.equals("equals") && args != null && args.length == 1) {
            return proxy == args[0];
        }
        if (name.equals("getConnection") && connection != null) {
            return connection;
        }
        Object result;
        try {
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw oracleCodes(e.getCause());
        }
        Connection owner = connection != null ? connection : (Connection) proxy;
        if (result instanceof CallableStatement) {
            return proxy(CallableStatement.class, result, owner);
        } else if (result instanceof PreparedStatement) {
            return proxy(PreparedStatement.class, result, owner);
        } else if (result instanceof Statement) {
            return proxy(Statement.class, result, owner);
        }
        return result;
    }

    /** H2's unique-key and child-record violations with Oracle's error codes; others as they are. */
    static Throwable oracleCodes(Throwable t) {
        if (t instanceof SQLException) {
            SQLException e = (SQLException) t;
            int code = e.getErrorCode() == H2_DUPLICATE_KEY ? ORA_UNIQUE
                     : e.getErrorCode() == H2_CHILD_EXISTS ? ORA_CHILD_RECORD : 0;
            if (code != 0) {
                return new SQLIntegrityConstraintViolationException(
                        String.format("ORA-%05d: %s", code, e.getMessage()), e.getSQLState(), code, e);
            }
        }
        return t;
    }
}
