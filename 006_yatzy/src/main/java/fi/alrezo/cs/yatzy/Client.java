/*
 * Holds the state shared between the caller's thread and the ClientThread that owns the socket.
 * connectToServer opens the socket and starts that thread. The send methods only stage a
 * YatzyMessage in m_send and set the state to WAITING_FOR_SERVER; the thread later takes the
 * message, clears the slot and writes it. The volatile fields are the hand-off points between the
 * two threads, and the handshake replaces playerId with the number the server assigns.
 */
package fi.alrezo.cs.yatzy;

import java.io.IOException;
import java.net.Socket;

public class Client {

	private NetHandler netHandler = null;
	private volatile YatzyMessage m_send = null;
	private volatile YatzyMessage m_received = null;
	private Socket m_socket = null;
	private volatile boolean threadSent = true;
	private ClientThread clientThread = null;
	private volatile ClientState clientState = ClientState.UNINITIALIZED;
	private int playerId = 0;
	private static int INVALID_HELLO_RESPONSE_TOLERANCE = 5;

	public enum ClientState {
		UNINITIALIZED, HAND_SHAKING, CONTENT, WAITING_FOR_SERVER
	};

	public static void main(String[] args) {
		return;

	}

	Client(NetHandler netHandler, int playerId) {
		this.netHandler = netHandler;
		this.playerId = playerId;
	}

	public int initialize() {
		return 0;
	}

	/**
	 * Blocks until the socket connects or throws IOException. The thread is built with the current
	 * playerId, which must already map to a player in the NetHandler, because the thread's
	 * constructor looks that player up.
	 */
	public int connectToServer(String serverAddress, int serverPort)
			throws IOException {
		Socket socket = null;
		System.out.println("Asiakas yrittää saada yhteyden palvelimeen.");
		socket = new Socket(serverAddress, serverPort);
		m_socket = socket;
		clientThread = new ClientThread(this.playerId, 1, this, socket);
		System.out
				.println("Asiakas sai yhteyden ja loi uuden säikeen huolehtimaan yhteydestä.");
		clientThread.start();

		return 0;
	}

	/**
	 * Requires an earlier connectToServer; before that call m_socket is null.
	 */
	public int disconnect() throws IOException {
		m_socket.close();

		return 0;
	}

	/**
	 * If the thread has not yet taken a previously staged message, this one replaces it.
	 */
	public int sendLockingDecision(int[] locks) throws IOException {
		m_send = new YatzyMessage(locks, this.playerId);
		this.clientState = ClientState.WAITING_FOR_SERVER;

		return 0;
	}

	public int sendMarkingDecision(int whichTurn) throws IOException {
		this.m_send = new YatzyMessage(whichTurn, this.playerId);
		this.clientState = ClientState.WAITING_FOR_SERVER;
		return 0;
	}

	public void sendGameEvent(YatzyGame.GameEvent ge) {
		this.m_send = new YatzyMessage(ge);
		this.clientState = ClientState.WAITING_FOR_SERVER;

	}

	public NetHandler getNetHandler() {
		return netHandler;
	}

	public void setNetHandler(NetHandler netHandler) {
		this.netHandler = netHandler;
	}

	public YatzyMessage getM_received() {
		return m_received;
	}

	public void setM_received(YatzyMessage received) {
		m_received = received;
	}

	public YatzyMessage getM_send() {
		return m_send;
	}

	public void setM_send(YatzyMessage send) {
		m_send = send;
	}

	public boolean isThreadSent() {
		return this.threadSent;
	}

	public void setThreadSent(boolean threadSent) {
		this.threadSent = threadSent;
	}

	public ClientState getClientState() {
		return clientState;
	}

	public void setClientState(ClientState clientState) {
		this.clientState = clientState;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

}
