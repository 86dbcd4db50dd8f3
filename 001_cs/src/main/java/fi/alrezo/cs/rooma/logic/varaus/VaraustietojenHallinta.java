/*
 * Manages work-point reservations in the tyopistevaraus table through the JDBC connection given to
 * the constructor, which every method shares and none closes or commits. Reservations are
 * Tyopistejakso objects: validoi normalises their dates in place, onkoVarausMahdollinen runs the
 * overlap query on those dates, and lisaaVaraus and muokkaaVarausta write only after that check
 * passes. Moving a reservation reads it with haeVarausjakso, changes its work point in memory and
 * saves it through muokkaaVarausta. SQL errors are wrapped in RoomaException, and statements and
 * result sets are closed in finally blocks.
 */
package fi.alrezo.cs.rooma.logic.varaus;

import fi.alrezo.cs.rooma.RoomaException;
import fi.alrezo.cs.rooma.TietotyyppienHallinta;
import fi.alrezo.cs.rooma.logic.dbcm.JDBCUtil;
import fi.alrezo.cs.rooma.tira.Tyopistejakso;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class VaraustietojenHallinta {

  /**
   * The caller owns the connection; it is only stored here, not opened or checked.
   */
  public VaraustietojenHallinta (Connection p_connection) {
    g_connection = p_connection;
  }

  /**
   * Muuttaa varauksen tiedot muokkauskuntoon. Jos "varaus" on kelvoton,
   * palauttaa null.<br/>
   * esim. <br>
   * null &rarr; null <br/>
   * loppuaika null &rarr; alkuaika, IKUISUUS.<br/>
   * alkuaika null &rarr; loppuaika, IKUISUUS.<br/>
   * loppuaika ennen alkuaikaa &rarr; ajat vaihdetaan keskenään.
   *
   * @param    p_varaus  Kysytty ja taytetty varaus.
   * @return             muokattu varaus.
   */
  public static Tyopistejakso validoi (Tyopistejakso p_varaus) {

    // l_result is the same object as p_varaus, so every change below also changes the caller's
    // object; lisaaVaraus and muokkaaVarausta rely on this to write the normalised dates.
    Tyopistejakso l_result = p_varaus;
    if (p_varaus == null) l_result = null;

    else if (p_varaus.getAlkuaika() == null && p_varaus.getLoppuaika() == null)
      l_result = null;

    else
      if (p_varaus.getAlkuaika() == null) {
        // Example: start null and end 5.3 become start 5.3 and end IKUISUUS, so a single date
        // means from that day onwards.
        l_result.setAlkuaika(l_result.getLoppuaika());
        l_result.setLoppuaika(IKUISUUS);
      }
      else
        if (p_varaus.getLoppuaika() == null)
          l_result.setLoppuaika(IKUISUUS);

        else
          if (p_varaus.getLoppuaika() != null &&
              p_varaus.getLoppuaika().compareTo(p_varaus.getAlkuaika()) < 0) {
            // Example: start 10.3 and end 1.3 are swapped to 1.3–10.3; equal dates stay as they
            // are, because compareTo must be negative for a swap.
            java.util.Date l_tmp = l_result.getAlkuaika();
            l_result.setAlkuaika(l_result.getLoppuaika());
            l_result.setLoppuaika(l_tmp);
          }

    return l_result;
  }

  /**
   * Poistaa kaikki tietylle työpisteelle tehdyt varaukset.
   *
   * @param    tyopisteenID   ID jolle tehdyt varaukset poistetaan.
   */
  public void poistaKaikkiVaraukset (int tyopisteenID) throws RoomaException {
    PreparedStatement l_statement = null;
    try {
      // Removes every row with this tpiste_id; no matching rows is not an error.
      l_statement = g_connection.prepareStatement(g_sql_poista_kaikki_varaukset);
      l_statement.setInt(1, tyopisteenID);
      l_statement.executeUpdate();
    }
    catch (SQLException e) { throw new RoomaException(e); }
    finally {
      JDBCUtil.close(l_statement);
    }
  }

  /**
   * Tarkistaa onko kysytty aikaväli vapaa varauksille. Jos varatun jakson
   * id on annettu, niin jaksoon kohdistuva varaus jätetään huomioimatta.
   *
   * @param    varaus Kysytty varausjakso. Muokattu validointimetodilla.
   * @return          true, jos jakso on vapaa
   */
  public boolean onkoVarausMahdollinen (Tyopistejakso varaus) 
      throws RoomaException
  {
    PreparedStatement l_statement = null;
    ResultSet         l_resultset = null;
    String            l_sql       = g_sql_onko_varaus_mahdollinen_osa_1;
    boolean           l_mahdollinen = true;

    //Validointi täydentää puuttuvat päät ja korjaa jakson järjestyksen.
    varaus = validoi(varaus);

    // A null reservation, or one with both dates missing, gives false without touching the
    // database.
    if (varaus == null) l_mahdollinen = false;
    else
      try {
        //Vertailussa käytetään TRUNC:ia, joten aika-osalla ei ole merkitystä.
        Date l_alku  = new Date(varaus.getAlkuaika().getTime());
        Date l_loppu = new Date(varaus.getLoppuaika().getTime());

        //Jos varauksella on jo id, varaus itse jätetään vertailun ulkopuolelle.
        if (varaus.getTyopistejaksonId() != -1) l_sql += g_sql_onko_varaus_mahdollinen_osa_2;

        //Asetetaan arvot
        l_statement = g_connection.prepareStatement(l_sql);

        // Parameters 2–10 alternate end and start to match the five overlap conditions in
        // g_sql_onko_varaus_mahdollinen_osa_1, so a change to the order there needs the same
        // change here.
        l_statement.setInt (1 , varaus.getTyopisteenId());

        l_statement.setDate(2, l_loppu);
        l_statement.setDate(3, l_alku);
        l_statement.setDate(4, l_loppu);
        l_statement.setDate(5, l_alku);
        l_statement.setDate(6, l_loppu);
        l_statement.setDate(7, l_alku);
        l_statement.setDate(8, l_loppu);
        l_statement.setDate(9, l_alku);
        l_statement.setDate(10, l_loppu);

        //Ohitettavan varauksen id.
        if (varaus.getTyopistejaksonId() != -1) l_statement.setInt(11, varaus.getTyopistejaksonId());

        l_resultset = l_statement.executeQuery();

        // Any returned row is a conflicting reservation. Bounds are inclusive: an existing
        // 1.3–10.3 and a requested 10.3–15.3 conflict, because the existing end 10.3 lies between
        // 10.3 and 15.3.
        if (l_resultset.next()) l_mahdollinen = false;

     } catch (SQLException e) { throw new RoomaException(e); }
     finally {
       JDBCUtil.close(l_resultset);
       JDBCUtil.close(l_statement);
     }
     return l_mahdollinen;
  }

  /**
   * Tekee uuden varauksen ja palauttaa sen, muuten palauttaa null.
   *
   * @param    varaus       Tekemäsi varaus.
   * @return                sama varaus jos onnistui.
   */
  public Tyopistejakso lisaaVaraus (Tyopistejakso varaus) 
      throws RoomaException {
    // A weekly hour count of 0 defaults to 40 before the check; this also changes the caller's
    // object.
    if (varaus.getTuntiMaaraViikossa() == 0) varaus.setTuntiMaaraViikossa(40);

    PreparedStatement l_statement = null;
    Tyopistejakso     l_result    = null;

    // The check normalises the dates of varaus in place through validoi, so the dates bound below
    // are filled in and ordered; null is returned on an overlap or when both dates are missing.
    if (onkoVarausMahdollinen(varaus)) {
      try {
        // The new id comes from the sequence and overwrites any id the object had; it stays on the
        // object even if the insert then fails.
        int l_varaus_id = haeSeuraavaVarausID();
        varaus.setTyopistejaksonId(l_varaus_id);

        l_statement = g_connection.prepareStatement(g_sql_lisaa_varaus);

        l_statement.setInt   (1, varaus.getTyopistejaksonId());
        l_statement.setInt   (2, varaus.getTyopisteenId());
        l_statement.setInt   (3, varaus.getTuntiMaaraViikossa());
        l_statement.setDate  (4, new Date(varaus.getAlkuaika().getTime()));
        l_statement.setString(5, varaus.getHenkilonId());
        l_statement.setDate  (6, new Date(varaus.getLoppuaika().getTime()));
        l_statement.setString(7, varaus.getSelite());

        l_statement.executeUpdate();
        l_result = varaus;
      }
      catch (SQLException e) { throw new RoomaException(e); }
      finally {
        JDBCUtil.close(l_statement);
      }
    }
    return l_result;
  }

  /**
   * Reads one reservation by id, with the person's name built from surname and first names; the
   * outer join (+) still returns a reservation whose henklo_htunnus has no henkilo row. Returns
   * null when the id is not found.
   */
  public Tyopistejakso haeVarausjakso (int p_tpvara_id) throws RoomaException {
    PreparedStatement l_statement = null;
    ResultSet         l_resultset = null;
    Tyopistejakso     l_jakso     = null;

    try {
      l_statement = g_connection.prepareStatement(g_sql_hae_varausjakso);
      l_statement.setInt(1, p_tpvara_id);
      l_resultset = l_statement.executeQuery();

      if (l_resultset.next()) {
        l_jakso = new Tyopistejakso();
        l_jakso.setTyopistejaksonId(l_resultset.getInt(1));
        l_jakso.setTyopisteenId(l_resultset.getInt(2));
        l_jakso.setTuntiMaaraViikossa(l_resultset.getInt(3));
        l_jakso.setAlkuaika(l_resultset.getDate(4));
        // The state is not read from the row; it is always set to 2.
        l_jakso.setTyopistejaksonTila(2);
        l_jakso.setHenkilonId(l_resultset.getString(5));
        l_jakso.setLoppuaika(l_resultset.getDate(6));
        l_jakso.setSelite(l_resultset.getString(7));
        l_jakso.setHenkilonNimi(l_resultset.getString(8));
      }
    } catch (SQLException e) { throw new RoomaException(e); }
    finally {
      JDBCUtil.close(l_resultset);
      JDBCUtil.close(l_statement);
    }

    return l_jakso;
  }

  /**
   * Tallentaa varauksen uudet tiedot ID:n perusteella ja palauttaa varauksen,
   * muuten palauttaa null. Ei muuta varauksen lisäysajankohtaa.
   *
   * @param    varaus    Muokattu varaus.
   * @return             sama varaus jos onnistui.
   */
  public Tyopistejakso muokkaaVarausta (Tyopistejakso varaus) 
      throws RoomaException {
    
    PreparedStatement l_statement       = null;
    Tyopistejakso     l_muokattu_varaus = null;

    // A reservation with an existing id is left out of its own overlap check, so it can be moved
    // within its own dates. lisayspvm is not written.
    if (onkoVarausMahdollinen(varaus)) {
      try {
        // Bind order follows the SET list of g_sql_muokkaa_varausta, with the id last for the
        // WHERE clause. The update count is not checked, so an id with no row still returns
        // varaus.
        l_statement = g_connection.prepareStatement(g_sql_muokkaa_varausta);
        l_statement.setInt   (1, varaus.getTyopisteenId());
        // These dates are the ones normalised by the check above, so a period read with a null end
        // is written back with IKUISUUS as its end.
        l_statement.setDate  (2, new Date(varaus.getAlkuaika().getTime()));
        l_statement.setDate  (3, new Date(varaus.getLoppuaika().getTime()));
        l_statement.setString(4, varaus.getHenkilonId());
        l_statement.setString(5, varaus.getSelite());
        l_statement.setInt   (6, varaus.getTuntiMaaraViikossa());
        l_statement.setInt   (7, varaus.getTyopistejaksonId());

        l_statement.executeUpdate();
        l_muokattu_varaus = varaus;
      } catch (SQLException e) { throw new RoomaException(e); }
        finally { JDBCUtil.close(l_statement); }
    }
    return l_muokattu_varaus;
  }

  /**
   * Poistaa annetun varauksen
   *
   * @param    varauksenId   poistettavan varauksen id.
   * @return                 true, jos poisto onnistui.
   */
  public boolean poistaVaraus (int varauksenId) throws RoomaException {
    PreparedStatement l_statement = null;
    boolean l_onnistui = false;

    try {
      l_statement = g_connection.prepareStatement(g_sql_poista_varaus);
      l_statement.setInt(1, varauksenId);
      l_statement.executeUpdate();
      // true is returned whenever the statement runs, even if no row had this id.
      l_onnistui = true;
    }
    catch (SQLException e) {
      throw new RoomaException(e);
    }
    finally {
      JDBCUtil.close(l_statement);
    }
    return l_onnistui;
  }

  public boolean onkoSiirtoMahdollinen (int vanhanVarauksenId, int uudenTyopisteenId)
      throws RoomaException
  {
    boolean l_mahdollinen = false;
    Tyopistejakso l_jakso = null;
    
    // A reservation that is not found is reported as not movable. The
    // change of work point stays in memory and is not saved.
    l_jakso = haeVarausjakso(vanhanVarauksenId);
    if (l_jakso != null) {
      l_jakso.setTyopisteenId(uudenTyopisteenId);
      // The loaded period carries its database id, so the check leaves out the reservation itself;
      // keeping the same work point therefore fails only on conflicts with other reservations.
      l_mahdollinen = onkoVarausMahdollinen(l_jakso);
    }

    return l_mahdollinen;
  }

  /**
   * Moves a reservation to another work point and saves it, returning null when the id is not
   * found or the new work point has an overlapping reservation.
   */
  public Tyopistejakso siirraVaraus (int vanhanVarauksenId, int uudenTyopisteenId)
      throws RoomaException
  {
    Tyopistejakso l_jakso = null;

    l_jakso = haeVarausjakso(vanhanVarauksenId);
    if (l_jakso != null) {
      l_jakso.setTyopisteenId(uudenTyopisteenId);
      l_jakso = muokkaaVarausta(l_jakso);
    }

    return l_jakso;
  }

  public String tyopistejaksonTila (int tyopistejaksonTila) throws RoomaException {
    // Maps the Tyopistejakso state constants to Finnish labels; any other value gives null.
    switch (tyopistejaksonTila) {
      case Tyopistejakso.VAPAA:             return "vapaa";
      case Tyopistejakso.VARATTU:           return "varattu";
      case Tyopistejakso.VAPAA_TAI_VARATTU: return "vapaa tai varattu";
      default:                              return null;
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////Yksityiset//////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  protected int haeSeuraavaVarausID () throws SQLException {
    PreparedStatement l_statement = null;
    ResultSet         l_resultset = null;
    int               l_result    = -1;

    try {
      // Takes the next value of the Oracle sequence seq_tpiste_id through dual, so each call uses
      // up one value even if the insert that follows fails.
      l_statement = g_connection.prepareStatement(g_sql_hae_seuraava_varaus_id);
      l_resultset = l_statement.executeQuery();

      // A missing row raises SQLException, so -1 is never returned; lisaaVaraus wraps that
      // exception in RoomaException.
      if (l_resultset.next()) l_result = l_resultset.getInt(1);
      else throw new SQLException("Seuraavaa varaus-ID:tä ei voitu noutaa sekvenssistä!");
    }
    finally {
      JDBCUtil.close(l_resultset);
      JDBCUtil.close(l_statement);
    }

    return l_result;
  }

  //////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////Tietojäsenet//////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  protected Connection g_connection;
  
  /**
   * End date that validoi gives to open-ended periods; it is public and non-final, so every
   * instance sees the same shared value.
   */
  public static Date IKUISUUS = TietotyyppienHallinta.suurinDate();
  
  protected static String g_sql_hae_seuraava_varaus_id =
    " SELECT seq_tpiste_id.NEXTVAL" +
    "   FROM dual";

  /**
   * The column order here is the order in which haeVarausjakso reads columns 1–8.
   */
  protected static String g_sql_hae_varausjakso =
    "   SELECT tpvara.id, tpvara.tpiste_id, tpvara.viikkotunnit, tpvara.alkupvm" +
    "         , tpvara.henklo_htunnus, tpvara.loppupvm, tpvara.selite" +
    "         , henklo.sukunimi || ' ' || henklo.etunimet" +
    "     FROM tyopistevaraus tpvara" +
    "        , henkilo        henklo" +
    "    WHERE tpvara.henklo_htunnus = henklo.htunnus (+)" +
    "      AND tpvara.id = ?";

  //Id haetaan kannasta sequencillä 'seq_tpiste_id'.
  private static String g_sql_lisaa_varaus =
    " INSERT INTO tyopistevaraus" +
    "        (id, tpiste_id, viikkotunnit, alkupvm, lisayspvm, henklo_htunnus, loppupvm, selite)" +
    " VALUES (?, ?, ?, TRUNC (?), SYSDATE, ?, TRUNC (?), ?)";

  /**
   * TRUNC stores only the date part of the start and end dates.
   */
  private static String g_sql_muokkaa_varausta =
    " UPDATE tyopistevaraus" +
    "    SET tpiste_id = ?" +
    "      , alkupvm = TRUNC (?)" +
    "      , loppupvm = TRUNC (?)" +
    "      , henklo_htunnus = ?" +
    "      , selite = ?" +
    "      , viikkotunnit = ?" +
    "  WHERE id = ?";

  /**
   * Five OR'd conditions find a conflict: an open-ended existing period starting on or before the
   * new end, an existing start inside the new range, an existing end inside it, an existing period
   * covering it, or one lying inside it. TRUNC on both sides compares whole days.
   */
  private static String g_sql_onko_varaus_mahdollinen_osa_1 =
    "  SELECT alkupvm, loppupvm" +
    "    FROM tyopistevaraus" +
    "   WHERE tpiste_id = ?" +
    "     AND ((TRUNC (alkupvm) <= TRUNC (?) AND loppupvm IS NULL)" +
    "          OR" +
    "          (TRUNC (alkupvm) >= TRUNC (?) AND TRUNC (alkupvm) <= TRUNC (?))" +
    "          OR" +
    "          (TRUNC (loppupvm) >= TRUNC (?) AND TRUNC (loppupvm) <= TRUNC (?))" +
    "          OR" +
    "          (TRUNC (alkupvm) <= TRUNC (?) AND TRUNC (loppupvm) >= TRUNC (?))" +
    "          OR" +
    "          (TRUNC (alkupvm) >= TRUNC (?) AND TRUNC (loppupvm) <= TRUNC (?))" +
    "         )";

  /**
   * Appended only when the period has an id other than -1; its placeholder is parameter 11.
   */
  private static String g_sql_onko_varaus_mahdollinen_osa_2 =
    "    AND id != ?";

  private static String g_sql_poista_kaikki_varaukset =
    " DELETE" +
    "   FROM tyopistevaraus" +
    "  WHERE tpiste_id = ?";

  /**
   * Deletes only the rows with this reservation id, unlike g_sql_poista_kaikki_varaukset, which
   * deletes by work point.
   */
  private static String g_sql_poista_varaus =
    " DELETE" +
    "   FROM tyopistevaraus" +
    "  WHERE id = ?";
}
