package fi.alrezo.cs.rooma.logic.dbcm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

/**
 * Tietokantakäytön vakioituja tehtäviä, joita käytetään ohjelmassa paljon.
 */
public class  JDBCUtil {

    /**
     * Virheiden lokitusasetus. Oletuksena true.
     */
    public static boolean g_logs_errors = true;

    /**
     * Palautusarvo, kun annettu parametri oli null eikä siis tehty mitään.
     * <p>
     * Arvo on 0.
     */
    public static final int NULL = 0;

    /**
     * Kuten yllä, mutta virhe.
     * <p>
     * Oliolla on arvo -1.
     */
    public static final int ERROR = -1;

    /**
     * Kuten yllä, mutta ok.
     * <p>
     * Oliolla on arvo 1.
     */
    public static final int OK = 1;

    /**
     * Palauttaa virheiden lokitusasetuksen.
     */
    public static boolean isLoggingErrors(){
        // The logging setting is a static field, so it is shared by every caller in the JVM.
        return g_logs_errors;
    }

    /**
     * Asettaa virheiden lokitusasetuksen.
     */
    public static void setLoggingErrors(boolean p_logs_errors){
        // Affects all later calls in every thread, because the field is static and not
        // synchronized.
        g_logs_errors = p_logs_errors;
    }

    /**
     * Tekee commitin.
     */
    public static int commit(Connection p_connection){
        // Returns NULL (0) for a null connection, OK (1) on success and ERROR (-1) when commit
        // throws; the exception is only logged, never rethrown.
        if(p_connection != null){
            try {
                p_connection.commit();
                return OK;
            } catch (SQLException e){
                logError("commit (Connection)",e);
                return ERROR;
            }
        }
        return NULL;
    }

    /**
     * Rollbackaa kannan sisällön. Aliohjelman 2-parametrinen vastaavuus
     * ottaa vastaan myös halutun savepointin nimen.
     */
    public static int rollback(Connection p_connection){
        // Uses the same return codes as commit: NULL, OK or ERROR, and never throws.
        if(p_connection != null){
            try {
                p_connection.rollback();
                return OK;
            } catch (SQLException e){
                logError("rollback (Connection)",e);
                return ERROR;
            }
        }
        return NULL;
    }

    /**
     * Rollback annettuun savepointiin. Jos p_savepoint_name on null,
     * tehdään tavallinen rollback.
     */
    public static int rollback(Connection p_connection, String p_savepoint_name){

        // Returns NULL if the connection is null and a savepoint name was given, so no rollback is
        // done.
        PreparedStatement l_statement = null;
        int l_status = NULL;
        if(p_savepoint_name == null){
            l_status = rollback(p_connection);
        } else if(p_connection != null){
            // savepointin nimi liitetään SQL-lauseeseen, joten vain tunnistemerkit sallitaan
            if(!p_savepoint_name.matches("\\w+")){
                l_status = ERROR;
            } else {
                try {
                    l_statement = p_connection.prepareStatement("ROLLBACK TO SAVEPOINT " + p_savepoint_name);
                    l_statement.execute();
                    l_status = OK;
                } catch (SQLException e){
                    logError("rollback (Connection)",e);
                    l_status = ERROR;
                } finally {
                    // The statement is closed on both success and failure.
                    close(l_statement);
                }
            }
        }
        return l_status;

    }

    /**
     * Aseta indeksin p_index paikalle annettu Integer-olio PreparedStatement:
     * iin. Null käännetään automaattisesti SQL-null-arvoksi.
     */
    public static void setInteger(PreparedStatement p_statement, int p_index, Integer p_value)
            throws SQLException{
        // A null value becomes SQL NULL instead of throwing on unboxing.
        if(p_value == null){
            p_statement.setNull(p_index, Types.INTEGER);
        } else {
            p_statement.setLong(p_index, p_value.intValue());
        }
    }

    /**
     * Aseta indeksin p_index paikalle annettu Long-olio PreparedStatement:
     * iin. Null käännetään automaattisesti SQL-null-arvoksi.
     */
    public static void setLong(PreparedStatement p_statement, int p_index, Long p_value)
            throws SQLException{
        if(p_value == null){
            p_statement.setNull(p_index, Types.INTEGER);
        } else {
            p_statement.setLong(p_index, p_value.longValue());
        }
    }

    /**
     * Aseta indeksin p_index paikalle annettu Double-olio PreparedStatement:
     * iin. Null käännetään automaattisesti SQL-null-arvoksi.
     */
    public static void setDouble(PreparedStatement p_statement, int p_index, Double p_value)
            throws SQLException{
        if(p_value == null){
            p_statement.setNull(p_index, Types.DOUBLE);
        } else {
            p_statement.setDouble(p_index, p_value.doubleValue());
        }
    }

    /**
     * Lukee sarakkeen merkkijonona; arvo "1" tulkitaan trueksi, muut falseksi.
     */
    public static boolean getBoolean(ResultSet p_resultset, int p_index)
            throws SQLException{
        boolean l_result = false;
        // Compares the text exactly, so "1" gives true while "true", " 1" or "0" give false.
        if ( "1".equals(p_resultset.getString(p_index)) )
        {
            l_result = true;
        }
        return l_result;
    }

    public static Short getShort(ResultSet p_resultset, int p_index)
            throws SQLException{
        // getShort returns 0 for SQL NULL, so wasNull must be checked right after the read to tell
        // NULL apart from a real 0.
        short l_result = p_resultset.getShort(p_index);
        if(p_resultset.wasNull()){
            return null;
        } else {
            return new Short(l_result);
        }
    }

    /**
     * Palauttaa null, jos sarakkeen arvo oli SQL-null.
     */
    public static Long getLong(ResultSet p_resultset, int p_index)
            throws SQLException{
        // The same wasNull check follows in each getter below: it is only valid right after the
        // read of that same column.
        long l_result = p_resultset.getLong(p_index);
        if(p_resultset.wasNull()){
            return null;
        } else {
            return new Long(l_result);
        }
    }

    /**
     * Palauttaa null, jos sarakkeen arvo oli SQL-null.
     */
    public static Integer getInteger(ResultSet p_resultset, int p_index)
            throws SQLException{
        int l_result = p_resultset.getInt(p_index);
        if(p_resultset.wasNull()){
            return null;
        } else {
            return new Integer(l_result);
        }
    }

    /**
     * Palauttaa null, jos sarakkeen arvo oli SQL-null.
     */
    public static Double getDouble(ResultSet p_resultset, int p_index)
            throws SQLException{
        double l_result = p_resultset.getDouble(p_index);
        if(p_resultset.wasNull()){
            return null;
        } else {
            return new Double(l_result);
        }
    }

   /**
     * Palauttaa null, jos sarakkeen arvo oli SQL-null.
     */
    public static String getString(ResultSet p_resultset, int p_index)
            throws SQLException{
        String l_result = p_resultset.getString(p_index);
        if(p_resultset.wasNull()){
            return null;
        } else {
            return l_result;
        }
    }

    /**
     * Sulkee komennon.
     */
    public static int close(Statement p_statement){
        // The close methods use the same return codes as commit and swallow SQLException, so they
        // can be called from finally blocks.
        if(p_statement != null){
            try {
                p_statement.close();
                return OK;
            } catch (SQLException e){
                logError("close (Statement)",e);
                return ERROR;
            }
        }
        return NULL;
    }

    /**
     * Sulkee tuloksen.
     */
    public static int close(ResultSet p_resultset){
        if(p_resultset != null){
            try {
                p_resultset.close();
                return OK;
            } catch (SQLException e){
                logError("close (ResultSet)",e);
                return ERROR;
            }
        }
        return NULL;
    }

    /**
     * Sulkee tietokantayhteyden.
     */
    public static int close(Connection p_connection){
        if(p_connection != null){
            try {
                p_connection.close();
                return OK;
            } catch (SQLException e){
                logError("close (Connection)",e);
                return ERROR;
            }
        }
        return NULL;
    }

    /**
     * Tulostaa tuloksen sarakkeiden metatiedot, ei itse tietoa.
     */
    public static void dump(ResultSetMetaData p_meta) throws SQLException {

        // Column numbers in JDBC metadata start at 1, which is why the loop runs from 1 up to and
        // including the column count.
        System.out.println("Column count: " + p_meta.getColumnCount());
        for(int i=1;i<=p_meta.getColumnCount();i++){
            System.out.println("Column #"+i);
            System.out.print(" Name: " + p_meta.getColumnName(i));
            System.out.println(" Label: " +  p_meta.getColumnLabel(i));
            System.out.print(" Type: "  + p_meta.getColumnType(i));
            System.out.print(" Type name: "  + p_meta.getColumnTypeName(i));
            System.out.println(" ClassName: " + p_meta.getColumnClassName(i));
            System.out.print(" Display wdt: " +p_meta.getColumnDisplaySize(i));
            System.out.print(" Precision: "   + p_meta.getPrecision(i));
            System.out.println(" Scale: "+p_meta.getScale(i));
        }
    }

    /**
     * Kirjoittaa virheen tapahtumapaikan tulostevirtaan.
     */
    protected static void logError(String p_where, Throwable p_error){
        // The location and the exception are printed only when g_logs_errors is set.
        if(g_logs_errors){
            System.out.println("Exception occurred at " + p_where + ": " + p_error);
        }
    }
}
