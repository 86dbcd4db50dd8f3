/*
 * Declares what a player in the bomb game supports: text exchange with its program over a process
 * or socket, a starting tile and moves, turn ends, bombs, points and death.
 */
package fi.alrezo.cs.bombestman.game;

import java.io.IOException;
import java.net.Socket;

public interface IBomber {

    void sayToBomberman(String toBomber) throws IOException;

    String readFromBomberman() throws IOException;
    
    void setMyProcess(Process process);

    void destroy();

    void returnBomb();

    void setStartingPosition(Tile startTile);

    void move(Direction dir);

    void endTurn();

    void awardPoints(int points);

    Tile getTile();

    boolean canBomb();

    void dropBomb();

    void die();

    int getBomberNumber();

    Socket getSocket();

    void setSocket(Socket sock);
}
