/*
 * Manual client test that builds four named network players and a game, then connects through a
 * NetHandler to a local server as one of them.
 */
package fi.alrezo.cs.yatzy;

public class NetTestClient
{
	public static void main(String args[])
	{
		NetPlayer[] players = new NetPlayer[4];
		players[0] = new NetPlayer();
		players[1] = new NetPlayer();
		players[2] = new NetPlayer();
		players[3] = new NetPlayer();
		
		YatzyGame game = new YatzyGame();
		NetHandler netHandler = new NetHandler(game);
		
		players[0].setName("Aapo Asiakas");
		players[1].setName("Kaapro Kakkonen");
		players[2].setName("Kille Kolmonen");
		players[3].setName("Nelli Nelonen");
		
		try
		{
			// Math.random() lies in [0,1), so the cast index falls in 0..3 and picks one of the
			// four players.
			netHandler.tryConnectToServer("localhost", 4444, players[(int)(Math.random()*4)]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
	}
}
