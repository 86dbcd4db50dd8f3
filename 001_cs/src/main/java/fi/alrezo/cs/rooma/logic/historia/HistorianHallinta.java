package fi.alrezo.cs.rooma.logic.historia;

import fi.alrezo.cs.rooma.tira.TyopisteHistoria;

import java.sql.Connection;
import java.sql.SQLException;

/**
*Historian hallintaluokka.
*/
public class HistorianHallinta {
    /** Tietokantayhteys */
    private Connection connection;
    
    /** 
    *Konstruktori, muodostaa historianhallinnan
    */
    public HistorianHallinta(Connection connection) throws SQLException {
        // The connection is only stored; nothing here opens or closes it.
        this.connection = connection;
    }
    
    /**
    *Työpisteen historian haku.
    *@param tyopisteHistoria Työpisteen historia, jota haetaan.
    *@return aina null
    */
    public TyopisteHistoria[] haeTyopisteHistoria(TyopisteHistoria tyopisteHistoria) {
        // This search does not query anything yet and returns null whatever the argument.
        return null;
    }
}
