/*
 * Manual server test that sets up the singleton game, a NetHandler and a mix of local and CPU
 * players with one empty seat, and rolls five six-sided dice. It then starts a four-player server
 * on port 4444, repeatedly checks the first network seat, and sends a roll event once that seat is
 * filled.
 */
package fi.alrezo.cs.yatzy;

public class NetTestServer
{
	public static void main(String args[])
	{
		Dice[] dices = new Dice[5];
		boolean[] lockedDices = new boolean[]{true,true,false,true,true};
		YatzyGame game = YatzyGame.getInstance(); game.initGame();
		NetHandler netHandler = new NetHandler(game);
			
		YatzyPlayer[] players = new YatzyPlayer[4];
		players[0] = new HumanPlayer(false);
		players[1] = new CPUPlayer(YatzyGame.getInstance());
		// Seat 2 stays empty, which is why it gets no name below.
		players[2] =null;
		players[3] = new CPUPlayer(YatzyGame.getInstance());
		
		players[0].setName("LocalHumanPlayer1");
		players[1].setName("Player2");
		players[3].setName("Player3");

		for (int i=0 ; i<5 ; ++i)
		{
			dices[i] = new Dice(6);
			dices[i].Roll();
		}

		try
		{
			netHandler.initServer(4444,4);
			while(true)
			{
				for (int i=0 ; i<4  ; ++i)
				{
					if (netHandler.getM_NetPlayers()[0] != null)
					{
						netHandler.sendGameEventToClient(YatzyGame.GameEvent.PLAYER_ROLL);

						while(true)
						{

						}
					}
				}
			}
		}
		catch (Exception e)
		{
			System.out.println(e);
		}

	}
}
