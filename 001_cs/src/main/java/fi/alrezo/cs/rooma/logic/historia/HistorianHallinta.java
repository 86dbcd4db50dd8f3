/*
 * Loads the reservation history of one workstation through a database connection the caller
 * supplies. The query joins reservations to their workstation, room and person rows, filters by
 * the workstation id read from the passed object, and orders the rows by start date. Each row
 * becomes one TyopisteHistoria, and the results come back as an array.
 */
package fi.alrezo.cs.rooma.logic.historia;

import fi.alrezo.cs.rooma.tira.TyopisteHistoria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
*Historian hallintaluokka.
*/
public class HistorianHallinta {
    /** Tietokantayhteys */
    private Connection connection;
    
    /** 
    *Konstruktori, muodostaa historianhallinnan
    */
    public HistorianHallinta(Connection connection) {
        this.connection = connection;
    }
    
    /**
    *Työpisteen historian haku: työpisteen varaukset alkuajan mukaan järjestettynä.
    *@param tyopisteHistoria Työpisteen historia, jota haetaan (työpisteen id).
    *@return työpisteen historia, tyhjä jos varauksia ei ole
    */
    public TyopisteHistoria[] haeTyopisteHistoria(TyopisteHistoria tyopisteHistoria) throws SQLException {
        ArrayList lista = new ArrayList();
        PreparedStatement statement = connection.prepareStatement(sql_tyopisteen_historia);
        try {
            statement.setInt(1, tyopisteHistoria.getTyopisteenId());
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                // Result columns 1 to 9 map in order to the first nine constructor arguments, the
                // tenth argument is always null, and the selite text (column 10) is passed last.
                lista.add(new TyopisteHistoria(rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getInt(4),
                    rs.getString(5), rs.getString(6), rs.getString(7), rs.getDate(8), rs.getDate(9), null,
                    rs.getString(10)));
            }
        } finally {
            // Closing the statement in finally also closes its result set under JDBC, even when
            // reading a row throws.
            statement.close();
        }
        // When no reservation matches, this returns an empty array rather than null.
        return (TyopisteHistoria[]) lista.toArray(new TyopisteHistoria[0]);
    }

    /**
     * These are plain inner joins, so a reservation is left out if its person or room row is
     * missing. The single ? placeholder takes the workstation id.
     */
    private static final String sql_tyopisteen_historia =
        " SELECT tyopistevaraus.id, rhuone.id, rhuone.numero, tyopiste.id, henkilo.htunnus, " +
        " henkilo.etunimet, henkilo.sukunimi, tyopistevaraus.alkupvm, tyopistevaraus.loppupvm, " +
        " tyopistevaraus.selite " +
        " FROM tyopistevaraus, tyopiste, rhuone, henkilo " +
        " WHERE tyopistevaraus.tpiste_id = tyopiste.id " +
        " AND tyopiste.rhuone_id = rhuone.id " +
        " AND tyopistevaraus.henklo_htunnus = henkilo.htunnus " +
        " AND tyopiste.id = ? " +
        " ORDER BY tyopistevaraus.alkupvm ";
}
