/*
 * Manages which phone number a workstation carries. Numbers are rows keyed by building code and
 * number text, and a workstation points to at most one of them through puhnro_id. Adding checks
 * that no other room already uses the number, reuses an existing number row or inserts one with a
 * sequence id, and then sets the workstation's reference. Removing clears the reference, and the
 * number row stays. The queries compare numbers after TRANSLATE strips separators, so "09-123 45"
 * and "0912345" match. The public methods wrap SQLException in RoomaException, the protected
 * lookups throw SQLException for their callers to wrap, and methods without a building code use
 * g_oletusrakennus.
 */
package fi.alrezo.cs.rooma.logic.resurssi;

import fi.alrezo.cs.rooma.RoomaException;
import fi.alrezo.cs.rooma.logic.dbcm.JDBCUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class PuhelinnumeroHallinta {
  /**
   * Compared with SQLException.getErrorCode in lisaaUusiPuhelinnumero. On a match the insert is
   * treated as a duplicate, and -1 is returned instead of an exception.
   */
  protected static int ERR_DUPLICATE_VALUE_ON_INDEX = 1;

  public static String OLETUSRAKENNUS = "TKTLVALLILA";

  protected String g_oletusrakennus = OLETUSRAKENNUS;
  /**
   * Supplied by the constructor and used by every statement; it is never closed here.
   */
  protected Connection g_connection;

/**
 * Tämä lisää puhelinnumeron huoneen niille työpisteille, joilla ei ole numeroa.
 */
public void lisaaPuhelinnumero(int huoneenId, String puhelinnumero) throws RoomaException {
  // The targets are fetched first, so only workstations that had no number at that moment receive
  // it, each through the default building code.
  lisaaPuhelinnumeroTyopisteisiin(numerottomatTyopisteet(huoneenId), puhelinnumero);
}

/**
 * Huoneen työpisteet (id:t), joilla ei ole puhelinnumeroa.
 */
protected ArrayList numerottomatTyopisteet(int huoneenId) throws RoomaException {
  PreparedStatement l_statement = null;
  ResultSet l_resultset = null;
  ArrayList l_tyopisteet = new ArrayList();

  try {
    l_statement = g_connection.prepareStatement(ResurssienHallinta.g_sql_hae_huoneen_tyopisteet);
    l_statement.setInt(1, huoneenId);
    l_resultset = l_statement.executeQuery();
    // wasNull reports on the last column read, so column 2 is read only to test it for null, and
    // column 1 is the id collected.
    while (l_resultset.next()) {
      l_resultset.getInt(2);
      if (l_resultset.wasNull()) l_tyopisteet.add(Integer.valueOf(l_resultset.getInt(1)));
    }
  } catch (SQLException e) {
    throw new RoomaException(e);
  } finally {
    JDBCUtil.close(l_resultset);
    JDBCUtil.close(l_statement);
  }
  return l_tyopisteet;
}

/**
 * Antaa numeron annetuille työpisteille; palauttaa, monelleko se annettiin.
 */
protected int lisaaPuhelinnumeroTyopisteisiin(ArrayList tyopisteet, String puhelinnumero) throws RoomaException {
  int l_lisatty = 0;
  for (int i = 0; i < tyopisteet.size(); i++) {
    // Counts only the workstations for which the single-workstation add returned an id. A number
    // already used in another room gives -1 for each of them.
    if (lisaaPuhelinnumeroTyopisteeseen(((Integer) tyopisteet.get(i)).intValue(), puhelinnumero) != -1) l_lisatty++;
  }
  return l_lisatty;
}

/**
 * Tämä lisää tietyn puhelinnumeron työpisteeseen, jos numero ei ole
 * jo jonkin toisen huoneen käytössä.
 * Palauttaa puhelinnumeron id:n, tai -1 jos numeroa ei lisätty.
 */
public int lisaaPuhelinnumeroTyopisteeseen(int tyopisteenId, String rakennTunnus, String puhelinnumero)
throws RoomaException {
  PreparedStatement l_statement = null;
  int l_puhnro_id = -1;
  
  try {
    // This check runs before anything is written, so a number in use elsewhere leaves both tables
    // unchanged and -1 is returned.
    if (puhelinnumeroMuussaHuoneessa(tyopisteenId, rakennTunnus, puhelinnumero)) {
      // Puhelinnumero on jo toisessa huoneessa, EI TEHDÄ MITÄÄN!
    } else {
      l_puhnro_id = haePuhelinnumeronId(rakennTunnus, puhelinnumero);
      // A -1 from the insert means it hit the duplicate error code; the workstation is then not
      // updated and -1 is returned.
      if (l_puhnro_id == -1) l_puhnro_id = lisaaUusiPuhelinnumero(rakennTunnus, puhelinnumero);
      if (l_puhnro_id != -1) {
        l_statement = g_connection.prepareStatement(g_sql_lisaa_puhelinnumero_tyopisteeseen);
        l_statement.setInt(1, l_puhnro_id);
        l_statement.setInt(2, tyopisteenId);
        l_statement.executeUpdate();
      }
    }
  } catch (SQLException e) {
    throw new RoomaException(e);
  } finally {
    JDBCUtil.close(l_statement);
  }
  return l_puhnro_id;
}

/**
 * Tämä lisää tietyn puhelinnumeron työpisteeseen.
 * Käyttää oletusrakennustunnusta.
 */
public int lisaaPuhelinnumeroTyopisteeseen(int tyopisteenId, String puhelinnumero)
throws RoomaException {
  return lisaaPuhelinnumeroTyopisteeseen(tyopisteenId, g_oletusrakennus, puhelinnumero);
}

/**
 * Tämä lisää uuden puhelinnumeron tietokantaan.
 * Palauttaa uuden numeron id:n, tai -1 jos numero oli jo olemassa.
 */
public int lisaaUusiPuhelinnumero(String rakennTunnus, String puhelinnumero)
throws RoomaException {
  PreparedStatement l_statement = null;
  int l_puhnro_id = -1;
  
  try {
    // The id is taken from the sequence before the insert. If the insert fails as a duplicate,
    // that sequence value is dropped and -1 is returned.
    l_puhnro_id = haeSeuraavaPuhelinnumeroID();
    l_statement = g_connection.prepareStatement(g_sql_lisaa_uusi_puhelinnumero);
    l_statement.setInt(1, l_puhnro_id);
    l_statement.setString(2, rakennTunnus);
    l_statement.setString(3, puhelinnumero);
    l_statement.executeUpdate();
  } catch (SQLException e) {
    if (e.getErrorCode() == ERR_DUPLICATE_VALUE_ON_INDEX) {
      l_puhnro_id = -1;
    } else {
      throw new RoomaException(e);
    }
  } finally {
    JDBCUtil.close(l_statement);
  }
  return l_puhnro_id;
}

/**
 * Tämä poistaa tietyn puhelinnumeron työpisteestä.
 */
public void poistaPuhelinnumeroTyopisteesta(int tyopisteenId, String rakennTunnus, String puhelinnumero)
throws RoomaException {
  PreparedStatement l_statement = null;
  
  try {
    // Clears the reference only when the workstation currently points at a matching number in that
    // building. Otherwise no row changes and no error is raised.
    l_statement = g_connection.prepareStatement(g_sql_poista_puhelinnumero_tyopisteesta);
    l_statement.setInt(1, tyopisteenId);
    l_statement.setString(2, rakennTunnus);
    l_statement.setString(3, puhelinnumero);
    l_statement.executeUpdate();
  } catch (SQLException e) {
    throw new RoomaException(e);
  } finally {
    JDBCUtil.close(l_statement);
  }
}

/**
 * Tämä poistaa tietyn puhelinnumeron työpisteestä.
 * Rakennustunnus oletetaan olevan oletusrakennustunnus.
 */
public void poistaPuhelinnumeroTyopisteesta(int tyopisteenId, String puhelinnumero)
throws RoomaException {
  poistaPuhelinnumeroTyopisteesta(tyopisteenId, g_oletusrakennus, puhelinnumero);
}

/**
 * Tämä poistaa puhelinnumeron huoneen työpisteiltä.
 * Totuusarvona palautettaessa true onnistui.
 */
public boolean poistaPuhelinnumeroHuoneesta(int huoneenId, String rakennTunnus, String puhelinnumero)
throws RoomaException {
  PreparedStatement l_statement = null;
  boolean l_result = false;

  try {
    l_statement = g_connection.prepareStatement(g_sql_poista_puhelinnumero_huoneesta);
    l_statement.setInt(1, huoneenId);
    l_statement.setString(2, rakennTunnus);
    l_statement.setString(3, puhelinnumero);
    l_statement.executeUpdate();
    // Reaching this line means the update ran. True is returned even when no workstation matched,
    // because the row count is not read.
    l_result = true;
  } catch (SQLException e) {
    throw new RoomaException(e);
  } finally {
    JDBCUtil.close(l_statement);
  }
  return l_result;
}

/**
 * Tämä poistaa puhelinnumeron huoneen työpisteiltä.
 * Totuusarvona palautettaessa true onnistui.
 * Käyttää oletusrakennustunnusta.
 */
public boolean poistaPuhelinnumeroHuoneesta(int huoneenId, String puhelinnumero)
throws RoomaException {
  return poistaPuhelinnumeroHuoneesta(huoneenId, g_oletusrakennus, puhelinnumero);
}

/**
 * Tämä poistaa puhelinnumeron huoneen työpisteiltä.
 * Totuusarvona palautettaessa true onnistui.
 */
public boolean poistaPuhelinnumero(int huoneenId, String puhelinnumero)
throws RoomaException {
  // Same as the two-argument poistaPuhelinnumeroHuoneesta, so it uses the default building code.
  return poistaPuhelinnumeroHuoneesta(huoneenId, puhelinnumero);
}

/**
 * Tämä siirtää puhelinnumeron huoneen työpisteiltä toisen huoneen numerottomille työpisteille.
 * Palauttaa true, jos numero annettiin ainakin yhdelle työpisteelle; false ilman muutoksia, jos
 * toisessa huoneessa ei ole numerotonta työpistettä.
 */
public boolean siirraPuhelinnumero(int mistaHuoneenId, int mihinHuoneenId, String puhelinnumero)
throws RoomaException {
  // The targets are looked up before the removal, so a room with no free workstation leaves the
  // number where it is.
  ArrayList l_tyopisteet = numerottomatTyopisteet(mihinHuoneenId);
  if (l_tyopisteet.isEmpty()) return false;
  // The removal must come before the add. Otherwise puhelinnumeroMuussaHuoneessa would still find
  // the number in the source room, and every add would return -1.
  poistaPuhelinnumeroHuoneesta(mistaHuoneenId, puhelinnumero);
  return lisaaPuhelinnumeroTyopisteisiin(l_tyopisteet, puhelinnumero) > 0;
}

/**
 * Returns true if a room other than the workstation's own uses the number. Example: the number is
 * used in rooms 5 and 7 and the workstation is in room 5, so {5, 7} minus {5} leaves {7} and the
 * result is true. If the number is used only in room 5, the set is empty and the result is false.
 */
public boolean puhelinnumeroMuussaHuoneessa(int tyopisteenId, String rakennTunnus, String puhelinnumero)
throws RoomaException {
  PreparedStatement l_statement = null;
  ResultSet l_resultset = null;
  boolean l_result = false;

  try {
    // Tämä sql lause palauttaa ne huoneiden id:t jotka käyttävät
    // puhelinnumeroa ja eivät ole annetun työpisteen huone
    l_statement = g_connection.prepareStatement(g_sql_puhelinnumero_muussa_huoneessa);
    l_statement.setString(1, rakennTunnus);
    l_statement.setString(2, puhelinnumero);
    l_statement.setInt(3, tyopisteenId);
    l_resultset = l_statement.executeQuery();
    if (l_resultset.next()) l_result = true;
    
  } catch (SQLException e) {
    throw new RoomaException(e);
  } finally {
    JDBCUtil.close(l_resultset);
    JDBCUtil.close(l_statement);
  }

  return l_result;
}

/**
 * Returns the id from the first number row that matches after separators are stripped, or -1 if
 * there is none.
 */
protected int haePuhelinnumeronId(String rakennTunnus, String puhelinnumero)
throws SQLException {
  PreparedStatement l_statement = null;
  ResultSet l_resultset = null;
  int l_result = -1;
  
  try {
    l_statement = g_connection.prepareStatement(g_sql_hae_puhnro_id);
    l_statement.setString(1, rakennTunnus);
    l_statement.setString(2, puhelinnumero);
    l_resultset = l_statement.executeQuery();
    if (l_resultset.next()) l_result = l_resultset.getInt(1);
  } finally {
    JDBCUtil.close(l_resultset);
    JDBCUtil.close(l_statement);
  }
  
  return l_result;
}

/**
 * Fetches the next value of the id sequence; an empty result becomes an SQLException, which the
 * caller wraps.
 */
protected int haeSeuraavaPuhelinnumeroID()
throws SQLException {
  PreparedStatement l_statement = null;
  ResultSet l_resultset = null;
  int l_result = -1;
  
  try {
    l_statement = g_connection.prepareStatement(g_sql_hae_seuraava_puhelinnumero_id);
    l_resultset = l_statement.executeQuery();
    
    if (l_resultset.next()) {
      l_result = l_resultset.getInt(1);
    } else {
      throw new SQLException("Seuraavaa puhelinnumero-ID:tä ei voitu noutaa sekvenssistä!");
    }
  } finally {
    JDBCUtil.close(l_resultset);
    JDBCUtil.close(l_statement);
  }
  
  return l_result;
}

public PuhelinnumeroHallinta(Connection p_connection) {
  this(p_connection, OLETUSRAKENNUS);
}

/**
 * The field's initial value is replaced here, so the one-argument constructor yields
 * OLETUSRAKENNUS and this constructor the given code.
 */
public PuhelinnumeroHallinta(Connection p_connection, String p_oletusrakennus) {
  g_connection = p_connection;
  g_oletusrakennus = p_oletusrakennus;
}

/**
 * Tällä setterillä voidaan muuttaa rakennustunnusta, joka on
 * oletuksena OLETUSRAKENNUS.
 */
public void setOletusrakennus(String p_oletusrakennus) {
  // Affects every later call that takes no building code, including lisaaPuhelinnumero and
  // siirraPuhelinnumero.
  g_oletusrakennus = p_oletusrakennus;
}


/**
 * TRANSLATE maps each digit to itself and drops the listed separators, because they have no
 * counterpart in the third argument. Letters are kept, so "123A" and "123" differ here.
 */
protected static String g_sql_hae_puhnro_id = "" +
  "   SELECT id " +
  "    FROM puhelinnumero " +
  "   WHERE rakenn_tunnus = ? " +
  "     AND TRANSLATE (puhelinnumero,'0123456789 -()[]/_#&?','0123456789') = " +
  "         TRANSLATE (?,'0123456789 -()[]/_#&?','0123456789')";
protected static String g_sql_hae_seuraava_puhelinnumero_id = "" +
  " SELECT seq_puhnro_id.NEXTVAL " +
  "  FROM dual";
/**
 * Overwrites any number the workstation already had.
 */
protected static String g_sql_lisaa_puhelinnumero_tyopisteeseen = "" +
  " UPDATE tyopiste " +
  "   SET puhnro_id = ? " +
  " WHERE id = ?";
/**
 * The insert date comes from the database clock, not from the Java side.
 */
protected static String g_sql_lisaa_uusi_puhelinnumero = "" +
  " INSERT INTO puhelinnumero " +
  "       (id, rakenn_tunnus, puhelinnumero, lisayspvm) " +
  "VALUES (?, ?, ?, SYSDATE)";
/**
 * Unlike the other queries, this one upper-cases and strips letters too, so a number with letter
 * suffixes matches its digits alone; the subquery may give several ids, and each of them matches.
 */
protected static String g_sql_poista_puhelinnumero_huoneesta = "" +
  " UPDATE tyopiste " +
  "   SET puhnro_id = NULL " +
  " WHERE rhuone_id = ? " +
  "   AND puhnro_id IN ( " +
  "         SELECT id " +
  "           FROM puhelinnumero " +
  "          WHERE rakenn_tunnus = ? " +
  "            AND TRANSLATE (UPPER(puhelinnumero),'0123456789 -()[]/_#&?ABCDEFGHIJKLMNOPQRSTUVWXYZÅÄÖ','0123456789') = " +
  "                TRANSLATE (UPPER(?),'0123456789 -()[]/_#&?ABCDEFGHIJKLMNOPQRSTUVWXYZÅÄÖ','0123456789')" +
  "        )";
/**
 * Uses the same separator normalisation as the id lookup, without the letter stripping used when
 * clearing a whole room.
 */
protected static String g_sql_poista_puhelinnumero_tyopisteesta = "" +
  " UPDATE tyopiste " +
  "   SET puhnro_id = NULL " +
  " WHERE id = ? " +
  "   AND puhnro_id IN ( " +
  "         SELECT id " +
  "           FROM puhelinnumero " +
  "          WHERE rakenn_tunnus = ? " +
  "            AND TRANSLATE (puhelinnumero,'0123456789 -()[]/_#&?','0123456789') = " +
  "                TRANSLATE (?,'0123456789 -()[]/_#&?','0123456789')" +
  "        )";
/**
 * The parameters are building code, number and workstation id. MINUS removes the workstation's own
 * room from the set of rooms using the number.
 */
protected static String g_sql_puhelinnumero_muussa_huoneessa = "" +
  "   SELECT tpiste.rhuone_id " +
  "    FROM tyopiste tpiste " +
  "       , puhelinnumero puhnro " +
  "   WHERE puhnro.id = tpiste.puhnro_id " +
  "     AND puhnro.rakenn_tunnus = ? " +
  "     AND TRANSLATE (puhelinnumero,'0123456789 -()[]/_#&?','0123456789') = " +
  "         TRANSLATE (?,'0123456789 -()[]/_#&?','0123456789') " +
  "   MINUS" +
  "   SELECT tpiste.rhuone_id " +
  "    FROM tyopiste tpiste " +
  "   WHERE tpiste.id = ?";
} // PuhelinnumeroHallinta
