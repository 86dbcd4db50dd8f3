/*
 * Game server that runs on its own thread. run accepts client sockets until the seat limit is
 * reached and gives each one a ServerThread. The send methods publish one YatzyMessage at a time
 * through the shared m_send field. Each send first spins until every live client thread has
 * flagged the previous message as sent, then stores the new message, clears those flags and wakes
 * any threads waiting on this object's monitor. initialize must run before start, because
 * accepting needs the socket it opens.
 */
package fi.alrezo.cs.yatzy;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;

public class Server extends Thread{
	private NetHandler netHandler;
	private ServerSocket m_serverSocket;

	private YatzyMessage m_send = null;
	/**
	 * One flag per client thread; true means the thread has sent the current message. Seats with
	 * no thread stay true and a thread that has ended is skipped, so neither blocks a send.
	 */
	private boolean[]	threadSend = {true,true,true,true};
	private ServerThread[] sThreads = new ServerThread[4];
	
	/**
	 * Tila:
	 * 0 = Alustamatta; 1 = Käynnistetty, odottaa pelaajia; 2 = Kaikki pelaajat vastaanotettu, peli käynnissä; 3 = Odottaa pelaaja pelin lopetusviestiä.
	 */
	public enum ServerState { UNINITIALIZED, WAITING_FOR_CONNECTIONS, CONTENT,WAITING_FOR_DECISION };
	private ServerState serverState = ServerState.UNINITIALIZED;
	private int playerRollingId = 0;
	private int maxPlayers=0;
	static public int INVALID_HELLO_TOLERANCE = 5;

	public Server(NetHandler netHandler)
	{
		this.netHandler = netHandler;
	}
	
	/**
	 * Any exception from accepting ends the thread without a trace. This includes the one a
	 * blocked accept throws when closeServer closes the socket.
	 */
	public void run () 
	{
		try {
			waitForConnections();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the listening socket and stores the seat limit for waitForConnections. It always
	 * returns 0, and an IOException such as a busy port propagates to the caller.
	 */
	public int initialize(int port,int maxPlayerss) throws IOException
	{
		this.maxPlayers = maxPlayerss;
		m_serverSocket = new ServerSocket(port);

		System.out.println("Palvelin asetettu kuuntelemaan porttia " + port + ".");
		return 0;
	}

	public void closeServer()
	{
		for (int i=0 ; i<sThreads.length ; ++i)
		{
			if (sThreads[i] != null)
			{
			}
		}
		serverState = ServerState.UNINITIALIZED;
		try {
			if (m_serverSocket != null)
				m_serverSocket.close();
		} catch (IOException e) {
		}
		// Wakes any thread waiting on this monitor so it can see the UNINITIALIZED state.
		notifyAllThreads();
	}

	/**
	 * Counting starts from the players NetHandler already holds. For example, with one player
	 * there and maxPlayers 4, clients fill seats 1 to 3. Each client gets a random id and a
	 * started ServerThread, and the player list is sent out after every join.
	 */
	public int waitForConnections() throws IOException {

		Socket s = null;
		int nbrOfPlayers = 0;
		NetPlayer player = null;
		int id = 0;
		Random rn = new Random();

		serverState = ServerState.WAITING_FOR_CONNECTIONS;
		nbrOfPlayers = netHandler.getNbrOfPlayers();

		for ( ; nbrOfPlayers < maxPlayers ; ++nbrOfPlayers)
		{
			System.out.println("Palvelin odottaa asiakkaiden yhteydenottoja.");
			s= m_serverSocket.accept();

			// A connection that arrives after closeServer changed the state is closed, and
			// accepting stops.
			if (serverState != ServerState.WAITING_FOR_CONNECTIONS)
			{
				s.close();
				return 0;
			}

			System.out.println("Palvelin loi uuden s\u00e4ikeen huolehtimaan asiakkaasta " + nbrOfPlayers + ".\n");
			System.out.flush();
			player = new NetPlayer();
			id = Math.abs(rn.nextInt());
			sThreads[nbrOfPlayers] = new ServerThread(id, nbrOfPlayers, this, s);
			sThreads[nbrOfPlayers].start();
			netHandler.sendPlayersFromServer();
		}
		// All seats are taken. sendRoll later switches the state to WAITING_FOR_DECISION.
		serverState = ServerState.CONTENT;
		return 0;
	}

	public void sendRoll(Dice[] dices,int score, int playerId) throws IOException
	{
		waitForServerThreadsToSendPreviousMessage();
		serverState = ServerState.WAITING_FOR_DECISION;

		// The rolling player is recorded before the message is published.
		this.playerRollingId = playerId;

		m_send = new YatzyMessage(dices, score, playerId);
		// Flags are cleared after m_send is set; threads waiting on this monitor are then woken
		// to send it.
		clearThreadSend();
		notifyAllThreads();
	}

	public void sendPlayerInformation(PlayerInformation information, int playerPlaceIndex)
	{
		boolean canSend = false;

		// Performs the same wait as waitForServerThreadsToSendPreviousMessage, written inline.
		while(canSend != true)
		{
			canSend = true;
			for(int i=0 ; i<threadSend.length ; ++i)
			{
				if (threadSend[i] == false && sThreads[i].isAlive())
				{
					canSend = false;
					break;
				}
			}
		}
		m_send = new  YatzyMessage(information,playerPlaceIndex);
		clearThreadSend();
		notifyAllThreads();
	}

	public void sendLockingDecision(boolean[] lockedStatus, int playerId)
	{
		int[] integers = new int[5];


		waitForServerThreadsToSendPreviousMessage();

		// Convert boolean[] to int[]
		for (int currentDice = 0; currentDice<5 ; ++currentDice)
		{
			// Each lock flag becomes 1 or 0 in dice order, and exactly five entries are expected.
			// For example, {true,true,false,true,true} becomes {1,1,0,1,1}.
			integers[currentDice] = (lockedStatus[currentDice]? 1 : 0);
		}

		m_send = new YatzyMessage(integers,playerId);
		clearThreadSend();

		notifyAllThreads();
	}

	public void sendMarkingDecision(ScoreBoard.SCORE_TABLE_VALUES aVar, int playerId)
	{
		waitForServerThreadsToSendPreviousMessage();

		// The category travels as its enum ordinal, so both ends must share the same
		// SCORE_TABLE_VALUES order.
		int var = aVar.ordinal();
		m_send = new YatzyMessage(var,playerId);
		clearThreadSend();
		notifyAllThreads();

	}

	public void sendGameEvent(YatzyGame.GameEvent gameEvent)
	{
		waitForServerThreadsToSendPreviousMessage();

		m_send = new YatzyMessage(gameEvent);
		clearThreadSend();
		notifyAllThreads();
	}

	private void clearThreadSend()
	{
		for(int i=0 ; i<threadSend.length ; ++i)
		{
			if (sThreads[i] != null)
			{
				threadSend[i] = false;
			}
		}
	}

	/**
	 * notifyAll must hold this object's monitor, which the unsynchronized send methods don't, so
	 * the monitor is taken here.
	 */
	synchronized private void notifyAllThreads()
	{
		this.notifyAll();
	}

	/**
	 * Spins without sleeping until, for every seat, the flag is set or the thread has ended. Seats
	 * without a thread are never cleared, so their null entry is never dereferenced.
	 */
	private void waitForServerThreadsToSendPreviousMessage()
	{
		boolean canSend = false;
		while(canSend != true)
		{
			canSend = true;
			for(int i=0 ; i<threadSend.length ; ++i)
			{
				if (threadSend[i] == false && sThreads[i].isAlive())
				{
					canSend = false;
					break;
				}
			}
		}
	}

	public static void main(String args[])
	{

	}


	public YatzyMessage getM_send() {
		return m_send;
	}

	public void setM_send(YatzyMessage m_send) {
		this.m_send = m_send;
	}


	public boolean[] getThreadSend() {
		return threadSend;
	}

	public void setThreadSend(boolean[] threadSend) {
		this.threadSend = threadSend;
	}

	public NetHandler getNetHandler() {
		return netHandler;
	}

	public void setNetHandler(NetHandler netHandler) {
		this.netHandler = netHandler;
	}

	public int getPlayerRollingId() {
		return playerRollingId;
	}

	public void setPlayerRollingId(int playerRollingId) {
		this.playerRollingId = playerRollingId;
	}

	public ServerState getServerState() {
		return serverState;
	}

	public void setServerState(ServerState serverState) {
		this.serverState = serverState;
	}




}
