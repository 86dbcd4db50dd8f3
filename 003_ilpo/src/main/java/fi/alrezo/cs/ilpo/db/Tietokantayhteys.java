/*
 * Holds one JDBC connection, opened in the constructor from a driver class, URL prefix, host,
 * port, database name and credentials. Plain SQL runs on one reused Statement, and parameterized
 * SQL on the most recent PreparedStatement. Queries return the ResultSet directly and updates
 * return the row count. Since re-executing or closing a statement closes its result set, a
 * ResultSet stays readable only until the next call of the same kind.
 */
package fi.alrezo.cs.ilpo.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

/** Tama luokka hoitaa yhteyden perustamisen RDBMS:aan ja suorittaa ohjelman 
 * aikana tehtavat haku- ja paivityskomennot.
 */
public class Tietokantayhteys {
    private String ajuriluokanNimi;
    private String ajurinNimi;
    private Connection yhteys;
    private Statement lause;
    /**
     * Only the latest prepared statement is kept; valmistele closes the previous one.
     */
    private PreparedStatement valmisteltuLause;
    private String tietokannanOsoite;
    private String tietokannanNimi;
    private String tietokannanPortti;
    private String kayttaja;
    private String salasana;
    
    
    
    public Tietokantayhteys(String ajuriluokanNimi, String ajurinNimi, 
            String tietokannanOsoite, String tietokannanPortti, 
            String tietokannanNimi, String kayttaja, String salasana) throws SQLException {
        this.ajuriluokanNimi = ajuriluokanNimi;
        this.ajurinNimi = ajurinNimi;
        this.tietokannanOsoite = tietokannanOsoite;
        this.tietokannanNimi = tietokannanNimi;
        this.tietokannanPortti = tietokannanPortti;
        this.kayttaja = kayttaja;
        this.salasana = salasana;
        try {
            // Loading the class runs the driver's static initializer, which registers it with
            // DriverManager. If the class is missing, the program shows a dialog and exits with
            // status 1, so the constructor never returns.
            Class.forName(this.ajuriluokanNimi);
        } catch(ClassNotFoundException e) {
            JOptionPane.showMessageDialog(null, "En löytänyt tietokanta-ajuria.\nKuolen pois.");
            System.exit(1);
        }
        // An SQLException from opening the connection propagates out of the constructor.
        avaaYhteys();
    }
    
    private void avaaYhteys() throws SQLException {
        // For example, prefix "jdbc:sub", host "h", port "1522" and name "db" give
        // "jdbc:sub:@h:1522:db".
        yhteys = DriverManager.getConnection(ajurinNimi + ":@" +
                tietokannanOsoite+":"+tietokannanPortti+":"+tietokannanNimi, kayttaja, salasana);
        lause = yhteys.createStatement();
    }
    
    /** Suorittaa hakukomennon ja palauttaa sen tulokset. Avaa yhteyden, 
     * jos sita ei ole.
     */
    public ResultSet suoritaKysely(String kysely) throws SQLException {
        if(yhteys == null) avaaYhteys();
        return lause.executeQuery(kysely);
    }
    
    /** Suorittaa paivityskomennon. Avaa yhteyden, jos sita ei ole. 
     * Funktio palauttaa paivitettyjen rivien maaran.
     */
    public int suoritaPaivitys(String kysely) throws SQLException {
        if(yhteys == null) avaaYhteys();
        return lause.executeUpdate(kysely);
    }
    
    /** Suorittaa parametrisoidun hakukomennon ja palauttaa sen tulokset.
     * Avaa yhteyden, jos sita ei ole.
     */
    public ResultSet suoritaKysely(String kysely, Object... parametrit) throws SQLException {
        if(yhteys == null) avaaYhteys();
        return valmistele(kysely, parametrit).executeQuery();
    }
    
    /** Suorittaa parametrisoidun paivityskomennon. Avaa yhteyden, jos sita
     * ei ole. Funktio palauttaa paivitettyjen rivien maaran.
     */
    public int suoritaPaivitys(String kysely, Object... parametrit) throws SQLException {
        if(yhteys == null) avaaYhteys();
        return valmistele(kysely, parametrit).executeUpdate();
    }
    
    /**
     * Parameters bind to 1-based positions, so {"X", 2020} sets position 1 to "X" and position 2
     * to 2020. setObject lets the driver choose the SQL type from each Java type.
     */
    private PreparedStatement valmistele(String kysely, Object[] parametrit) throws SQLException {
        if(valmisteltuLause != null) valmisteltuLause.close();
        valmisteltuLause = yhteys.prepareStatement(kysely);
        for(int i = 0; i < parametrit.length; i++) {
            valmisteltuLause.setObject(i + 1, parametrit[i]);
        }
        return valmisteltuLause;
    }
   
    /**
     * Returns false only when close throws. It returns true when there is no connection or it
     * closed normally.
     */
    public boolean suljeYhteys() {
        try {
            if(yhteys != null) yhteys.close();
        } catch(SQLException sex) {
            return false;
        }
        return true;
    }
    
    /**
     * Connects with the user name and password from args[0] and args[1] and prints the first
     * catalog name. Any exception, including missing arguments, is printed rather than thrown.
     */
    public static void main(String[] args) {
        /* Rakenna tietokantayhteys */
        try {
            Tietokantayhteys tk = new Tietokantayhteys("oracle.jdbc.driver.OracleDriver", 
                    "jdbc:oracle:thin", "db.example", "1522", "tkta",
                    args[0], args[1]);
            ResultSet rs = tk.suoritaKysely("select nimi_suomi from opintojakso");
            rs.next();
            System.out.println(rs.getString("nimi_suomi"));
        } catch(Exception e) {
            System.out.println(e);
        }
    }
}
