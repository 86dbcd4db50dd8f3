/*
 * Builds Henkilo objects with their work contracts and workstation bookings attached, by preparing
 * two Oracle queries per search and passing both statements to HenkiloidenKasittelija, which runs
 * them and assembles the array. The four haeTyontekijatiedot overloads differ only in the filter
 * added to both queries (name pattern, person id, room id, contract start range) and in how they
 * bind parameters. All statements are scroll-insensitive and read-only and are closed in finally
 * blocks only after the handler has returned, so the handler must read everything before
 * returning. A separate method lists ongoing and future projects, and main runs one date-range
 * search.
 */
package fi.alrezo.cs.rooma.logic.tyontekja;

import fi.alrezo.cs.rooma.RoomaException;
import fi.alrezo.cs.rooma.TietotyyppienHallinta;
import fi.alrezo.cs.rooma.logic.dbcm.JDBCUtil;
import fi.alrezo.cs.rooma.tira.Henkilo;
import fi.alrezo.cs.rooma.tira.Projekti;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;

import oracle.jdbc.driver.OracleDriver;

/**
 * <p>
 * Henkilön detaljitietoja.
 * </p>
 */
public class TyontekijatietojenHallinta {

    /**
     * Base workstation-booking query, with bookings aliased tj. Only the phone number is an Oracle
     * (+) outer join, so a workstation without a phone still appears, but a booking whose
     * workstation has no room row is dropped. It ends in an open WHERE clause, so callers append
     * an "AND ..." filter and then sql_tp_jarjestys.
     */
    private final String sql_tyopisteet = 
        " SELECT tj.henklo_htunnus,  tyopiste.id,  puhelinnumero.puhelinnumero, tj.id, " +
        " tj.alkupvm,  tj.loppupvm, tj.viikkotunnit,  rhuone.numero,  henkilo.etunimet, " +
        " henkilo.sukunimi " +
        " FROM tyopiste, puhelinnumero, tyopistevaraus tj, henkilo, rhuone " +
        " WHERE puhelinnumero.id (+) = tyopiste.puhnro_id " +
        " AND tj.tpiste_id = tyopiste.id " +
        " AND henkilo.htunnus = tj.henklo_htunnus " +
        " AND rhuone.id = tyopiste.rhuone_id ";
    /**
     * Keeps each person's rows adjacent, then groups by workstation and orders bookings by start
     * date.
     */
    private final String sql_tp_jarjestys = " ORDER BY tj.henklo_htunnus, tyopiste.id, tj.alkupvm ";
    
    /**
     * Base contract query, with alias tj here meaning distinct contract periods and tv meaning
     * distinct (person, workstation) pairs from bookings. Project, workstation, room and the
     * person's workstation are all outer joined, so a contract is kept even without them, but the
     * person row is required. A person with two booked workstations yields each contract twice,
     * once per workstation. Both base queries expose tj.henklo_htunnus, which is why the same
     * appended person filters fit both.
     */
    private final String sql_tyosopimukset =
        " SELECT tj.henklo_htunnus,  tj.sopimusnumero,  tj.alkupvm_sopimus, " +
        " tj.loppupvm_sopimus,  tj.virka_tyosuhde,  tj.sopimustyyppi,  tj.nimike,  tj.tunnit, " +
        " projekti.koodi,  projekti.nimi,  projekti.vastuuhenkilo,  projekti.alkupvm, " +
        " projekti.loppupvm,  rhuone.numero,  henkilo.etunimet,  henkilo.sukunimi " +
        " FROM " +
        " ( " +
        " SELECT DISTINCT henklo_htunnus,tpiste_id FROM tyopistevaraus " +
        " ) tv, ( " +
        " SELECT DISTINCT sopimusnumero,  alkupvm_sopimus, loppupvm_sopimus,  " +
        " virka_tyosuhde, sopimustyyppi,  " +
        " nimike, tunnit, henklo_htunnus, prjkti_koodi " +
        " FROM tyosopimusjakso " +
        " ) tj, projekti, " +
        " rhuone, tyopiste, henkilo " +
        " WHERE tj.prjkti_koodi = projekti.koodi (+) " +
        " AND tyopiste.id (+) = tv.tpiste_id " +
        " AND rhuone.id (+) = tyopiste.rhuone_id " +
        " AND tv.henklo_htunnus (+) = tj.henklo_htunnus " +
        " AND tj.henklo_htunnus = henkilo.htunnus ";
    /**
     * Same grouping as the workstation query, but contracts run newest start date first within
     * each workstation.
     */
    private final String sql_ts_jarjestys = " ORDER BY tj.henklo_htunnus, tyopiste.id, tj.alkupvm_sopimus DESC ";     
        
    /**
     * Supplied by the caller; this class creates statements on it but never closes it.
     */
    private Connection l_connection;
    
    private HenkiloidenKasittelija hk;

    public TyontekijatietojenHallinta(Connection g_connection) {
        super();  
        l_connection = g_connection;
        // The handler gets the same connection, so its reads run in the same session as the
        // statements prepared here.
        hk = new HenkiloidenKasittelija(g_connection);
    }

    /**
     * <p>
     * Palauttaa nimen perusteella haetut Henkilot kantaolioina, joihin on liitetty
     * työsopimuksia ja työpistevarauksia. 
     * </p>
     * @param etunimi Haettavan henkilön etunimi (voi olla myös osa etunimestä)
     * @param sukunimi Haettavan henkilön sukunimi (voi olla myös sukunimen alkuosa)
     * @return Henkilo[], joka voi sisältää yhden tai useampia alkioita.
     * @throws RoomaException Syntynyt SQL-poikkeus muutetaan RoomaException-poikkeukseksi 
     */
    public Henkilo[] haeTyontekijatiedot( String etunimi, String sukunimi, boolean sijoitetutMukaanHakuun)
    throws RoomaException {
        // Kept null until created so the finally block can tell whether a statement was ever
        // prepared.
        PreparedStatement l_statement_tyosopimukset = null;
        PreparedStatement l_statement_tyopisteet = null;
        
        // Restricts both queries to the same set of person ids through a subquery on henkilo; its
        // two placeholders are the only ones in each assembled statement, since the base queries
        // have none.
        final String sql_nimilla_haku = 
            " AND tj.henklo_htunnus IN ( " +
            " SELECT DISTINCT htunnus FROM henkilo " +
            " WHERE henkilo.etunimet LIKE ? " +
            " AND henkilo.sukunimi LIKE ? " +
            " ) " ;
            
        try {        
            //(1)
            //tyopistetiedot niput erikseen
            l_statement_tyopisteet =
                l_connection.prepareStatement(
                    new StringBuffer(sql_tyopisteet).append(sql_nimilla_haku).append(sql_tp_jarjestys).toString()
                    ,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
                        
            //tyosopimustiedot niputtuvat erikseen
            l_statement_tyosopimukset =
                l_connection.prepareStatement(
                    new StringBuffer(sql_tyosopimukset).append(sql_nimilla_haku).append(sql_ts_jarjestys).toString()
                    ,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            
            //(2)
            //parametrit prosentoidaan LIKE-hakua varten
            etunimi = new StringBuffer("%").append(etunimi).append("%").toString();
            // First name is wrapped in % on both sides (substring match), last name gets only a
            // trailing % (prefix match): "Ann" and "Vir" become "%Ann%" and "Vir%". A null in
            // either argument becomes the literal text "null" inside the pattern rather than
            // matching everyone.
            sukunimi = new StringBuffer(String.valueOf(sukunimi)).append("%").toString();
            // Index 1 is the first-name LIKE and index 2 the last-name LIKE, in the order they
            // appear in sql_nimilla_haku.
            l_statement_tyopisteet.setString(1, etunimi);
            l_statement_tyopisteet.setString(2, sukunimi);
            
            l_statement_tyosopimukset.setString(1, etunimi);
            l_statement_tyosopimukset.setString(2, sukunimi);
            
            //(3)
            //kantaolioiden muodostus
            return hk.haePreparedStatementitJaPalautaHenkiloita(l_statement_tyopisteet, l_statement_tyosopimukset, sijoitetutMukaanHakuun);
        } catch(java.sql.SQLException g_exception ) {
            // Wraps the database error; the finally block still closes whichever statements exist.
            throw new RoomaException(g_exception);
        } finally {
            // Runs after the handler has produced its result, so closing here cannot cut a read
            // short.
            JDBCUtil.close(l_statement_tyosopimukset);
            JDBCUtil.close(l_statement_tyopisteet);
        }
    }
    
    /**
     * <p>
     * Palauttaa Henkilo-oliot, joihin on liitetty 
     * työsopimuksia ja työpistevarauksia.
     * </p>
     * @param henkilonId Haettavan henkilön htunnus
     * @return htunnukseltaan annettua henkilöä vastaavat kantaoliot
     * @throws RoomaException Syntynyt SQL-poikkeus muutetaan RoomaException-poikkeukseksi  
     */
    public Henkilo[] haeTyontekijatiedot( String henkilonId, boolean sijoitetutMukaanHakuun) throws RoomaException {
        PreparedStatement l_statement_tyosopimukset = null;
        PreparedStatement l_statement_tyopisteet = null;
        
        // Shadows the field of the same name: the same base query with an exact person-id filter
        // and the ordering written inline.
        final String sql_tyopisteet = 
            " SELECT tj.henklo_htunnus,  tyopiste.id,  puhelinnumero.puhelinnumero, tj.id, " +
            " tj.alkupvm,  tj.loppupvm, tj.viikkotunnit,  rhuone.numero,  henkilo.etunimet, " +
            " henkilo.sukunimi " +
            " FROM tyopiste, puhelinnumero, tyopistevaraus tj, henkilo, rhuone " +
            " WHERE puhelinnumero.id (+) = tyopiste.puhnro_id " +
            " AND tj.tpiste_id = tyopiste.id " +
            " AND henkilo.htunnus = tj.henklo_htunnus " +
            " AND rhuone.id = tyopiste.rhuone_id " +
            " AND tj.henklo_htunnus = ? " + 
            " ORDER BY tj.henklo_htunnus, tyopiste.id, tj.alkupvm ";
    
        // Same shadowing for the contract query; the person id is compared against the contract's
        // person column, not the booking's.
        final String sql_tyosopimukset =
            " SELECT tj.henklo_htunnus,  tj.sopimusnumero,  tj.alkupvm_sopimus, " +
            " tj.loppupvm_sopimus,  tj.virka_tyosuhde,  tj.sopimustyyppi,  tj.nimike,  tj.tunnit, " +
            " projekti.koodi,  projekti.nimi,  projekti.vastuuhenkilo,  projekti.alkupvm, " +
            " projekti.loppupvm,  rhuone.numero,  henkilo.etunimet,  henkilo.sukunimi " +
            " FROM " +
            " ( " +
            " SELECT DISTINCT henklo_htunnus,tpiste_id FROM tyopistevaraus " +
            " ) tv, ( " +
            " SELECT DISTINCT sopimusnumero,  alkupvm_sopimus, loppupvm_sopimus,  " +
            " virka_tyosuhde, sopimustyyppi,  " +
            " nimike, tunnit, henklo_htunnus, prjkti_koodi " +
            " FROM tyosopimusjakso " +
            " ) tj, projekti, " +
            " rhuone, tyopiste, henkilo " +
            " WHERE tj.prjkti_koodi = projekti.koodi (+) " +
            " AND tyopiste.id (+) = tv.tpiste_id " +
            " AND rhuone.id (+) = tyopiste.rhuone_id " +
            " AND tv.henklo_htunnus (+) = tj.henklo_htunnus " +
            " AND tj.henklo_htunnus = henkilo.htunnus " +
            " AND tj.henklo_htunnus = ? " + 
            " ORDER BY tj.henklo_htunnus, tyopiste.id, tj.alkupvm_sopimus DESC ";
        
        try {
            //(1)
            //tyopistetiedot niput erikseen
            l_statement_tyopisteet =
                l_connection.prepareStatement(sql_tyopisteet,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
                        
            //tyosopimustiedot niputtuvat erikseen
            l_statement_tyosopimukset =
                l_connection.prepareStatement(sql_tyosopimukset,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            
            //(2)
            //parametrit
            l_statement_tyopisteet.setString(1, henkilonId);
            // Each statement has exactly one placeholder, both bound to the same person id.
            l_statement_tyosopimukset.setString(1, henkilonId);
            
            //(3)
            //kantaolioiden muodostus
            return hk.haePreparedStatementitJaPalautaHenkiloita(l_statement_tyopisteet, l_statement_tyosopimukset, sijoitetutMukaanHakuun);
        } catch(java.sql.SQLException g_exception ) {
            throw new RoomaException(g_exception);
        } finally {
            JDBCUtil.close(l_statement_tyosopimukset);
            JDBCUtil.close(l_statement_tyopisteet);
        }
    }
    
    /**
     * <p>
     * Palauttaa huoneeseen liittyvät Henkilo-oliot, joihin on liitetty 
     * työsopimuksia ja työpistevarauksia.
     * </p>
     * @param huoneenId Huoneen id
     * @return huoneeseen liittyviä henkilöitä vastaavat kantaoliot
     * @throws RoomaException Syntynyt SQL-poikkeus muutetaan RoomaException-poikkeukseksi  
     */
    public Henkilo[] haeTyontekijatiedot( int huoneenId, boolean sijoitetutMukaanHakuun ) throws RoomaException {
        PreparedStatement l_statement_tyosopimukset = null;
        PreparedStatement l_statement_tyopisteet = null;
        
        // Room filter on the booking query: returns every booking on any workstation in the given
        // room.
        final String sql_tyopisteet = 
            " SELECT tj.henklo_htunnus,  tyopiste.id,  puhelinnumero.puhelinnumero, tj.id, " +
            " tj.alkupvm,  tj.loppupvm, tj.viikkotunnit,  rhuone.numero,  henkilo.etunimet, " +
            " henkilo.sukunimi " +
            " FROM tyopiste, puhelinnumero, tyopistevaraus tj, henkilo, rhuone " +
            " WHERE puhelinnumero.id (+) = tyopiste.puhnro_id " +
            " AND tj.tpiste_id = tyopiste.id " +
            " AND henkilo.htunnus = tj.henklo_htunnus " +
            " AND rhuone.id = tyopiste.rhuone_id " +
            " AND rhuone.id = ? " + 
            " ORDER BY tj.henklo_htunnus, tyopiste.id, tj.alkupvm ";
        
        // Here the room filter is applied without (+) to an outer-joined column, so rows whose
        // person has no workstation get a null room id and are dropped; only contracts of people
        // with a workstation in this room remain.
        final String sql_tyosopimukset =
            " SELECT tj.henklo_htunnus,  tj.sopimusnumero,  tj.alkupvm_sopimus, " +
            " tj.loppupvm_sopimus,  tj.virka_tyosuhde,  tj.sopimustyyppi,  tj.nimike,  tj.tunnit, " +
            " projekti.koodi,  projekti.nimi,  projekti.vastuuhenkilo,  projekti.alkupvm, " +
            " projekti.loppupvm,  rhuone.numero,  henkilo.etunimet,  henkilo.sukunimi " +
            " FROM " +
            " ( " +
            " SELECT DISTINCT henklo_htunnus,tpiste_id FROM tyopistevaraus " +
            " ) tv, ( " +
            " SELECT DISTINCT sopimusnumero,  alkupvm_sopimus, loppupvm_sopimus,  " +
            " virka_tyosuhde, sopimustyyppi,  " +
            " nimike, tunnit, henklo_htunnus, prjkti_koodi " +
            " FROM tyosopimusjakso " +
            " ) tj, projekti, " +
            " rhuone, tyopiste, henkilo " +
            " WHERE tj.prjkti_koodi = projekti.koodi (+) " +
            " AND tyopiste.id (+) = tv.tpiste_id " +
            " AND rhuone.id (+) = tyopiste.rhuone_id " +
            " AND tv.henklo_htunnus (+) = tj.henklo_htunnus " +
            " AND tj.henklo_htunnus = henkilo.htunnus " +
            " AND rhuone.id = ? " + 
            " ORDER BY tj.henklo_htunnus, tyopiste.id, tj.alkupvm_sopimus DESC ";
        
        try {
            //(1)
            //tyopistetiedot niput erikseen
            l_statement_tyopisteet =
                l_connection.prepareStatement(sql_tyopisteet,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
                        
            //tyosopimustiedot niputtuvat erikseen
            l_statement_tyosopimukset =
                l_connection.prepareStatement(sql_tyosopimukset,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            
            //(2)
            //parametrit
            l_statement_tyopisteet.setInt(1, huoneenId);
            // The room id is bound as an int to the single placeholder in each statement.
            l_statement_tyosopimukset.setInt(1, huoneenId);
            
            //(3)
            //kantaolioiden muodostus
            return hk.haePreparedStatementitJaPalautaHenkiloita(l_statement_tyopisteet, l_statement_tyosopimukset, sijoitetutMukaanHakuun);
        } catch(java.sql.SQLException g_exception ) {
            throw new RoomaException(g_exception);
        } finally {
            JDBCUtil.close(l_statement_tyosopimukset);
            JDBCUtil.close(l_statement_tyopisteet);
        }
    }
    
    /**
     * <p>
     * Palauttaa Henkilo-oliot, joihin on liitetty 
     * työsopimuksia ja työpistevarauksia.
     * </p>
     * @param ekaAlkuaika Päivämäärä, josta alkaen Henkilon työsopimus on alkanut.
     * @param vikaAlkuaika Päivämäärä, johon mennessä Henkilon työsopimus on alkanut.
     * @return kantaoliot Henkilo[], joiden työsopimus on alkanut annetulla välillä.
     * @throws RoomaException Syntynyt SQL-poikkeus muutetaan RoomaException-poikkeukseksi 
     */
    public Henkilo[] haeTyontekijatiedot( Date ekaAlkuaika, Date vikaAlkuaika, boolean sijoitetutMukaanHakuun) 
    throws RoomaException {
        PreparedStatement l_statement_tyosopimukset = null;
        PreparedStatement l_statement_tyopisteet = null;

        // Selects persons with at least one contract starting inside the range, both ends
        // inclusive; used in both queries so they cover the same people.
        final String sql_karsi_hlot_alkamisajan_mukaan =
            " AND tj.henklo_htunnus IN  ( " +
            " SELECT henklo_htunnus " +
            " FROM tyosopimusjakso " +
            " WHERE alkupvm_sopimus >= ? " +
            " AND alkupvm_sopimus <= ? " + 
            " ) ";
        
        // The booking statement gets only the person filter, so it returns all bookings of
        // matching people whatever their dates, while the contract statement also gets a direct
        // start-date clause and returns only the contracts that began in the range.
        try {  
        	//tyopistetiedot niput erikseen
            l_statement_tyopisteet =
                l_connection.prepareStatement(
                    new StringBuffer(sql_tyopisteet)
                              .append(sql_karsi_hlot_alkamisajan_mukaan)
                              .append(sql_tp_jarjestys)
                              .toString()
                    ,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
        	
            //tyosopimustiedot niputtuvat erikseen
            l_statement_tyosopimukset =
                l_connection.prepareStatement(
                    new StringBuffer(sql_tyosopimukset)
                              .append(sql_karsi_hlot_alkamisajan_mukaan)
                              .append(" AND tj.alkupvm_sopimus >= ? AND tj.alkupvm_sopimus <= ? ")
                              .append(sql_ts_jarjestys)
                              .toString()
                    ,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
              
            //(2)
            //parametrit
            l_statement_tyosopimukset.setDate( 1, ekaAlkuaika);
            // Indices 1 and 2 belong to the subquery in sql_karsi_hlot_alkamisajan_mukaan, which
            // precedes the extra clause in the SQL text.
            l_statement_tyosopimukset.setDate( 2, vikaAlkuaika);
            
            // Indices 3 and 4 bind the direct tj.alkupvm_sopimus bounds appended after the
            // subquery; swapping the pairs would not change results since both use the same
            // values, but the order must follow the text.
            l_statement_tyosopimukset.setDate( 3, ekaAlkuaika);
            l_statement_tyosopimukset.setDate( 4, vikaAlkuaika);
            
            // The booking statement has only the two subquery placeholders.
            l_statement_tyopisteet.setDate( 1, ekaAlkuaika);
            l_statement_tyopisteet.setDate( 2, vikaAlkuaika);
             
            //(3)
            //kantaolioiden muodostus
            return hk.haePreparedStatementitJaPalautaHenkiloita(l_statement_tyopisteet, l_statement_tyosopimukset, sijoitetutMukaanHakuun);
        } catch(java.sql.SQLException g_exception ) {            
            throw new RoomaException(g_exception);
        } finally {
            JDBCUtil.close(l_statement_tyosopimukset);
            JDBCUtil.close(l_statement_tyopisteet);
        }
    }
    
    /**
     * Palauttaa nykyiset ja tulevat Projektit, eli ne joiden loppupäivä on tulevaisuudessa tai puuttuu.
     * @return Projekti[] nimen mukaan järjestettynä
     * @throws RoomaException Syntynyt SQL-poikkeus muutetaan RoomaException-poikkeukseksi
     */
    public Projekti[] haeNykyisetJaTulevatProjektit() throws RoomaException {
        
        // The statement is created here rather than prepared because the query has no parameters.
        Statement l_statement = null;
        ResultSet l_resultset = null;
        Projekti[] projektiTaulukko;
          
        try {
            l_statement =
                l_connection.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
            // SYSDATE includes the time of day, so a project whose end date is today at midnight
            // is already excluded; a null end date counts as open-ended and is included.
            l_resultset = l_statement.executeQuery( 
                    "SELECT koodi,nimi,vastuuhenkilo,alkupvm,loppupvm " +
                    "FROM projekti WHERE loppupvm > SYSDATE OR loppupvm IS NULL " +
                    "ORDER BY nimi ");
            
            // Counts rows by walking the whole result set, then rewinds with beforeFirst to size
            // the array; the rewind needs the scrollable type requested above.
            int riveja = 0;
            while(l_resultset.next())
                riveja += 1;
            l_resultset.beforeFirst();
            
            projektiTaulukko= new Projekti[riveja];
            // Second pass over the same rows; the scroll-insensitive result set keeps the row
            // count from the first pass valid.
            for (int i = 0; i < riveja; i++) {
                l_resultset.next();
                // Columns are read by position in the SELECT order: koodi as an int, then name,
                // responsible person, start and end dates.
                projektiTaulukko[i] = 
                        new Projekti( l_resultset.getInt(1), l_resultset.getString(2), l_resultset.getString(3), l_resultset.getDate(4), l_resultset.getDate(5));
            }
            
        } catch(java.sql.SQLException g_exception) {
            throw new RoomaException(g_exception);
        } finally {
            // Only the statement is closed; under JDBC closing a statement also closes its result
            // set.
            JDBCUtil.close(l_statement);
        }
        
        // With no matching projects the result is an empty array, not null.
        return projektiTaulukko;
    }

	/**
	 * Manual check: registers the Oracle driver, connects with credentials from the rooma.user and
	 * rooma.password system properties, and prints the people found by a contract start-date
	 * search.
	 */
	public static void main(String[] args) throws SQLException, NamingException, RoomaException {
        DriverManager.registerDriver(new OracleDriver());
        Connection l_connection = 
            DriverManager.getConnection(
                "jdbc:oracle:thin:@db.example:1522:tkta", System.getProperty("rooma.user", "<DB_USER>"),
                System.getProperty("rooma.password", "<DB_PASSWORD>"));
		// Auto-commit is turned off although only reads follow.
		l_connection.setAutoCommit(false);
        
        TyontekijatietojenHallinta th = new TyontekijatietojenHallinta(l_connection);
		
        // Both dates come from TietotyyppienHallinta.luoDate and form the inclusive start-date
        // range for the search.
        Date alku = TietotyyppienHallinta.luoDate(2004,6,1);
        Date loppu = TietotyyppienHallinta.luoDate(2005,12,31);
        System.out.println(new StringBuffer(" alku: ").append(alku).toString());
        System.out.println(new StringBuffer("loppu: ").append(loppu).toString());
        
        System.out.println("\n\nhaeTyontekijatiedot(alku, loppu, true) palauttaa:\n");
        // Passes true for sijoitetutMukaanHakuun, which is forwarded unchanged to the handler.
        Henkilo[] h =
            th.haeTyontekijatiedot(alku, loppu, true);
        for (int i = 0; i < h.length; i++) {
            System.out.println(h[i]);
        }
        
        // Not in a finally block, so an exception thrown earlier leaves the connection open until
        // the JVM exits.
        JDBCUtil.close(l_connection);
	}

}
