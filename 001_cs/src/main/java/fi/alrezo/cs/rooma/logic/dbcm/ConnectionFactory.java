package fi.alrezo.cs.rooma.logic.dbcm;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Yleinen rajapinta Connection-olioita valmistaville tehtaille.
 */
public interface ConnectionFactory
{

    /**
     * Palauttaa tietokantayhteyden.
     */
    public Connection getConnection() throws SQLException;

}
