/*
 * Reads room data from an Oracle database and turns it into Huone arrays for several kinds of room
 * search. Each search method places its own filter between the shared outer-join select in
 * sql_alku and the ordering in sql_loppu. It prepares the query on the connection given to the
 * constructor, binds any parameters, and hands the statement, the dates and a state value to the
 * HuoneidenKasittelija built on that same connection. SQL errors become RoomaException, and each
 * statement is closed in a finally block after use. haeHuoneidenNimet runs a plain query for room
 * numbers and ids, and main is a manual timing run.
 */
package fi.alrezo.cs.rooma.logic.huone;

import fi.alrezo.cs.rooma.RoomaException;
import fi.alrezo.cs.rooma.TietotyyppienHallinta;
import fi.alrezo.cs.rooma.logic.dbcm.JDBCUtil;
import fi.alrezo.cs.rooma.tira.Huone;
import fi.alrezo.cs.rooma.tira.HuoneenNimi;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;

import oracle.jdbc.driver.OracleDriver;

public class HuonetietojenHallinta {

    /**
     * The connection comes from the caller; this class closes only the statements it creates on
     * it, never the connection itself.
     */
    Connection l_connection;
    HuoneidenKasittelija hk;


    //---------------------------------------------------------------------------
    // ---------------------------- SQL-merkkijonoja --------
    //---------------------------------------------------------------------------

    private final String sql_alku =
        " SELECT rhuone.id, " +
        " rhuone.numero, " +
        " rhuone.pinta_ala, " +
        // TYÖPISTEET
        "tyopiste.id, " +
        " puhelinnumero.puhelinnumero, " +
        // TYÖPISTEVARAUKSET (esiintymät)
        " tyopistevaraus.id, " +
        " tyopistevaraus.henklo_htunnus, " +
        " henkilo.etunimet, " +
        " henkilo.sukunimi, " +
        " tyopistevaraus.alkupvm, " +
        " tyopistevaraus.loppupvm, " +
        " tyopistevaraus.viikkotunnit " +

        " FROM rhuone, " +
        " tyopiste, " +
        " puhelinnumero, " +
        " tyopistevaraus, " +
        " henkilo " +
        " WHERE rhuone.id = tyopiste.rhuone_id (+) " +
        " AND puhelinnumero.id (+) = tyopiste.puhnro_id " +
        " AND tyopistevaraus.tpiste_id (+) = tyopiste.id " +
        " AND henkilo.htunnus (+) = tyopistevaraus.henklo_htunnus ";

    /**
     * Ordering by room number, then workstation id, then reservation start keeps all rows of one
     * room adjacent and lists each workstation's reservations in date order. sql_alku uses Oracle
     * (+) outer joins, so a room without workstations, or a workstation without a phone number or
     * reservations, still yields a row with nulls in the missing columns. Filters are appended
     * with AND because sql_alku already ends inside a WHERE clause.
     */
    private final String sql_loppu =
        " ORDER BY rhuone.numero, tyopiste.id, tyopistevaraus.alkupvm ";

    //---------------------------------------------------------------------------
    // ----------------------------  Julkiset ----------------- (public)
    //---------------------------------------------------------------------------

    public HuonetietojenHallinta(Connection g_connection) {

        this.l_connection = g_connection;

        // The handler is built on the same connection that this class prepares its statements on.
        this.hk = new HuoneidenKasittelija(g_connection);
    }

    public Huone[] haeKaikkiHuoneet(Date alkuaika, Date loppuaika) throws RoomaException {

        PreparedStatement l_statement = null;

        // There is no extra filter, so every room is returned, including rooms without
        // workstations, because of the outer joins.
        String il_sql =
            HuonetietojenHallinta.this.sql_alku +
            HuonetietojenHallinta.this.sql_loppu;

        try {

            // The query has no placeholders, so nothing is bound before the statement goes to the
            // handler.
            l_statement = l_connection.prepareStatement(il_sql,
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY
            );

            // The dates are not used in the SQL here; they and the fixed state value 3 reach only
            // the handler. The statement is closed in finally once the handler returns, and under
            // JDBC that also closes any result set opened on it, so the handler must finish
            // reading first.
            return
                this.hk.haePreparedStatementJaPalautaHuoneita(l_statement, alkuaika, loppuaika, 3);

        }
        catch (SQLException sqlVirhe) {
            throw new RoomaException(sqlVirhe);
        }
        finally {
            JDBCUtil.close(l_statement);
        }
    }

    public Huone[] haeHuoneetJoissaVapaata(Date alkuaika, Date loppuaika) throws RoomaException {

        PreparedStatement l_statement = null;

        // The subquery collects workstations whose reservation overlaps the period: it starts
        // before loppuaika and has no end or ends after alkuaika. A room passes if at least one of
        // its workstations is outside that set. Both comparisons are strict, so a reservation
        // ending on day 10 does not block a period starting on day 10.
        String il_sql =
            HuonetietojenHallinta.this.sql_alku +
            " AND rhuone.id IN " +
                " ( " +
                " SELECT rhuone_id " +
                " FROM tyopiste " +
                " WHERE id NOT IN " +
                    " ( " +
                    " SELECT tpiste_id " +
                    " FROM tyopistevaraus " +
                    " WHERE alkupvm < ? AND ( loppupvm IS NULL OR loppupvm > ? ) " +
                    " ) " +
                " ) " +
            HuonetietojenHallinta.this.sql_loppu;

        try {

            l_statement = l_connection.prepareStatement(il_sql,
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY
            );

            /*
             * Huoneet, joissa on ainakin yksi työpiste, jolla ei ole
             * haluttuun ajanjaksoon osuvia varauksia.
             */

            l_statement.setDate(1, loppuaika);
            // Binding follows the placeholders: the first one is compared with alkupvm and so
            // takes loppuaika, and the second is compared with loppupvm and takes alkuaika.
            l_statement.setDate(2, alkuaika);

            return
                this.hk.haePreparedStatementJaPalautaHuoneita(l_statement, alkuaika, loppuaika, 3);

        }
        catch (SQLException sqlVirhe) {
            throw new RoomaException(sqlVirhe);
        }
        finally {
            JDBCUtil.close(l_statement);
        }

    }

    public Huone[] haeHuoneetJoissaEdesOsanAikaaVapaata(Date alkuaika, Date loppuaika) throws RoomaException {

        PreparedStatement l_statement = null;

        // Here the subquery keeps only reservations covering the whole period, that is, starting
        // on or before alkuaika and ending on or after loppuaika or never. Example: for a period
        // ending on day 100, a reservation ending on day 90 does not cover it, so its workstation
        // counts as partly free and its room is returned.
        String il_sql =
            HuonetietojenHallinta.this.sql_alku +
            " AND rhuone.id IN " +
                " ( " +
                " SELECT rhuone_id " +
                " FROM tyopiste " +
                " WHERE id NOT IN " +
                    " ( " +
                    " SELECT tpiste_id " +
                    " FROM tyopistevaraus " +
                    " WHERE alkupvm <= ? AND ( loppupvm IS NULL OR loppupvm >= ? ) " +
                    " ) " +
                " ) " +
            HuonetietojenHallinta.this.sql_loppu;

        try {

            l_statement = l_connection.prepareStatement(il_sql,
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY
            );

            /*
             * "Edes osan aikaa vapaat" huoneet: huoneessa on ainakin yksi työpiste,
             * jolla ei ole koko haluttua ajanjaksoa kattavaa varausta.
             * Puuttuva loppupvm tulkitaan päättymättömäksi varaukseksi.
             */
            l_statement.setDate(1, alkuaika);
            // The order is the reverse of haeHuoneetJoissaVapaata, because here the first
            // placeholder compares alkupvm with alkuaika.
            l_statement.setDate(2, loppuaika);

            return
                this.hk.haePreparedStatementJaPalautaHuoneita(l_statement, alkuaika, loppuaika, 3);

        }
        catch (SQLException sqlVirhe) {
            throw new RoomaException(sqlVirhe);
        }
        finally {
            JDBCUtil.close(l_statement);
        }

    }

    public Huone[] haeHuoneetJoissaSivutoimisia(Date alkuaika, Date loppuaika) throws RoomaException {

        PreparedStatement l_statement = null;

        // The date parameters are not bound here; the subquery uses SYSDATE. A null loppupvm is
        // treated as an unending reservation, so reservations with no end date match.
        String il_sql =
            HuonetietojenHallinta.this.sql_alku +
            " AND rhuone.id IN ( " +
            " SELECT tyopiste.rhuone_id " +
            " FROM tyopiste, tyopistevaraus, tyosopimusjakso " +
            " WHERE tyopistevaraus.tpiste_id = tyopiste.id " +
            " AND tyopistevaraus.henklo_htunnus = tyosopimusjakso.henklo_htunnus " +
            " AND tyosopimusjakso.sopimustyyppi = 'S' " +
            " AND ( tyopistevaraus.loppupvm IS NULL OR tyopistevaraus.loppupvm > SYSDATE ) " +
            " ) " +
            HuonetietojenHallinta.this.sql_loppu;

        // A room matches if any person with a contract period of type 'S' holds a still-running
        // reservation there; the contract period's own dates are not part of the condition.
        try {

            // Huoneet, joissa on voimassa oleva sivutoimisen henkilön työpistevaraus.
            l_statement = l_connection.prepareStatement(il_sql,
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY
            );

            // With no placeholders nothing is bound, and alkuaika and loppuaika reach only the
            // handler.
            return
                this.hk.haePreparedStatementJaPalautaHuoneita(l_statement, alkuaika, loppuaika, 3);

        }
        catch (SQLException sqlVirhe) {
            throw new RoomaException(sqlVirhe);
        }
        finally {
            JDBCUtil.close(l_statement);
        }

    }

    public Huone[] haeHuoneetJoissaProjektinTyontekijoita(Date alkuaika, Date loppuaika, int projektinId)
        throws RoomaException {

        PreparedStatement l_statement = null;

        // A room matches when a person whose contract period belongs to project projektinId, and
        // ends on or after SYSDATE, holds a reservation there that is open-ended or ends after
        // SYSDATE. A null loppupvm_sopimus makes that comparison unknown in SQL, so such contract
        // periods never match.
        String il_sql =
            HuonetietojenHallinta.this.sql_alku +
            " AND rhuone.id IN " +
                " ( " +
                " SELECT tyopiste.rhuone_id " +
                " FROM tyopiste, tyopistevaraus, tyosopimusjakso " +
                " WHERE tyopistevaraus.tpiste_id = tyopiste.id " +
                " AND tyopistevaraus.henklo_htunnus = tyosopimusjakso.henklo_htunnus " +
                " AND tyosopimusjakso.prjkti_koodi = ? " +
                " AND ( tyopistevaraus.loppupvm IS NULL OR tyopistevaraus.loppupvm > SYSDATE ) " +
                " AND tyosopimusjakso.loppupvm_sopimus >= SYSDATE " +
                " ) " +
            HuonetietojenHallinta.this.sql_loppu;

        try {

            l_statement = l_connection.prepareStatement(il_sql,
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY
            );

            /*
             * Ei huomioi alku- ja loppupäivää...
             */

            l_statement.setInt(1, projektinId);

            // The project id is the only bound parameter, and the dates go only to the handler.
            return
                this.hk.haePreparedStatementJaPalautaHuoneita(l_statement, alkuaika, loppuaika, 3);

        }
        catch (SQLException sqlVirhe) {
            throw new RoomaException(sqlVirhe);
        }
        finally {
            JDBCUtil.close(l_statement);
        }
    }

    public Huone[] haeHuone(Date alkuaika, Date loppuaika, int huoneenId, int tyopistejaksonTila)
        throws RoomaException {

        PreparedStatement l_statement = null;

        // This restricts the query to one room id; an id that does not exist matches no rows.
        String il_sql =
            HuonetietojenHallinta.this.sql_alku +
            " AND rhuone.id = ? " +
            HuonetietojenHallinta.this.sql_loppu;


        try {

            l_statement = l_connection.prepareStatement(il_sql,
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY
            );

            /*
             * Ei huomioi alku- ja loppupäivää...
             */

            l_statement.setInt(1, huoneenId);

            // The other searches always pass 3, but this one passes the caller's
            // tyopistejaksonTila to the handler unchanged.
            return
                this.hk.haePreparedStatementJaPalautaHuoneita(l_statement, alkuaika, loppuaika, tyopistejaksonTila);

        }
        catch (SQLException sqlVirhe) {
            throw new RoomaException(sqlVirhe);
        }
        finally {
            JDBCUtil.close(l_statement);
        }
    }

    /**
     * Palauttaa huoneiden numerot ja id:t numeron mukaan järjestettynä.
     *
     * @param huoneetJoissaEiYhtaanTyopistetta jos true, mukana ovat kaikki huoneet;
     *        muuten vain huoneet, joissa on ainakin yksi työpiste
     * @return huoneiden nimet
     */
    public HuoneenNimi[] haeHuoneidenNimet(boolean
        huoneetJoissaEiYhtaanTyopistetta) throws RoomaException {

        Statement l_statement = null;

        try {

            // The cursor must be scrollable because the rows are counted first and then rewound
            // with beforeFirst, which a forward-only result set would reject.
            l_statement = l_connection.createStatement(
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY
            );

            ResultSet l_resultset;

            // When true, every room is listed. When false, the join with tyopiste yields one row
            // per workstation, so DISTINCT lists a room with three workstations once instead of
            // three times.
            if (huoneetJoissaEiYhtaanTyopistetta)
                l_resultset = l_statement.executeQuery(
                    "SELECT numero,id " +
                    "FROM rhuone " +
                    "ORDER BY numero"
                );
            else
                l_resultset = l_statement.executeQuery(
                    "SELECT DISTINCT rhuone.numero,rhuone.id " +
                    "FROM rhuone,tyopiste " +
                    "WHERE rhuone.id = tyopiste.rhuone_id " +
                    "ORDER BY numero"
                );

            // A counting pass sizes the array exactly; an empty result gives a zero-length array,
            // not null.
            int rivit = 0;

            while (l_resultset.next()) {
                rivit++;
            }

            // This rewinds the cursor so the filling loop reads the same rows again from the
            // first.
            l_resultset.beforeFirst();

            HuoneenNimi hn[] = new HuoneenNimi[rivit];

            for (int i = 0; i < rivit; i++) {
                l_resultset.next();
                // Column 1 is the room number read as text, and column 2 is the room id.
                hn[i] = new HuoneenNimi(l_resultset.getString(1), l_resultset.getInt(2));
            }

            return hn;

        }
        catch (SQLException sqlVirhe) {
            throw new RoomaException(sqlVirhe);
        }
        finally {
            JDBCUtil.close(l_statement);
        }
    }

    //---------------------------------------------------------------------------
    //-------------------- testaus --------
    //---------------------------------------------------------------------------

	public static void main(String[] args)    throws java.lang.Exception, NamingException, RoomaException {

        // This manual check registers the Oracle driver and connects with credentials from the
        // rooma.user and rooma.password system properties, falling back to their defaults.
        DriverManager.registerDriver(new OracleDriver());

        String l_url = "jdbc:oracle:thin:@db.example:1522:tkta";
		Connection l_connection = DriverManager.getConnection(l_url, System.getProperty("rooma.user", "kayttaja"),
            System.getProperty("rooma.password", "<password>"));
        l_connection.setAutoCommit(false);

        HuonetietojenHallinta hh = new HuonetietojenHallinta(l_connection);

        java.sql.Date alku  = TietotyyppienHallinta.luoDate(2004,9,1);
        java.sql.Date loppu = TietotyyppienHallinta.luoDate(2004,12,31);

        System.out.println(" alku: " + alku);
        System.out.println("loppu: " + loppu);

        System.out.println("------------------kaikki huoneet----------------------------------------");
        // The timing covers only the haeKaikkiHuoneet call, not the printing that follows.
        long l_timing_alku = System.currentTimeMillis();
        Huone h[] = hh.haeKaikkiHuoneet(alku,loppu);
        long l_timing_loppu = System.currentTimeMillis();

        for (int i = 0; i < h.length; i++) {
            System.out.println(h[i]);
        }
        System.out.println(" Aikaa kului itse hakuun: " + (l_timing_loppu - l_timing_alku) + " ms");
    }

}
