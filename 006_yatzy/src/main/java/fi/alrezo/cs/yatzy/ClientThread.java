/*
 * Runs one client connection: run opens the socket streams, performs the handshake, then loops
 * forever, forwarding messages staged on Client and reading server lines. Any exception from these
 * steps is printed and the socket is closed, which ends the thread. Each line read in the loop
 * goes to a new HandleReceivedMessageClient, which reads this thread's m_received, clientId and
 * netPlayer through the getters.
 */
package fi.alrezo.cs.yatzy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class ClientThread extends Thread {
	private int threadId;
	private int clientId;

	private Client client;

	private PrintWriter m_out = null;
	private BufferedReader m_in = null;
	private Socket clientSocket;

	private enum ClientThreadState {
		INITIALIZED, CONNECTED, HELLO_RECEIVED, HELLO_RESPONSE_SEND, GAME_STARTED
	};

	private ClientThreadState state;
	private YatzyMessage m_send = null; // lähetetty viesti
	private YatzyMessage m_received = null; // vastaanotettu viesti
	private YatzyPlayer netPlayer;

	public ClientThread(int clientId, int threadId, Client client,
			Socket socket) {
		this.clientId = clientId;
		this.threadId = threadId;
		this.client = client;
		this.clientSocket = socket;
		this.state = ClientThreadState.INITIALIZED;
		// Looked up by the pre-handshake id; the handshake re-keys this same object through
		// setPlayersId, so the reference stays valid.
		netPlayer = this.client.getNetHandler().getNetPlayer(this.clientId);

	}

	public void run() {

		try {
			openStreams();

			handShake();

			waitForEvent();
		} catch (Exception e) {
			System.out.println(e);
			try {
				clientSocket.close();
			} catch (IOException closeError) {
				System.out.println(closeError);
			}
		}
	}

	private void openStreams() throws IOException {

		m_out = new PrintWriter(clientSocket.getOutputStream(), true);
		m_in = new BufferedReader(new InputStreamReader(
				clientSocket.getInputStream()));
		System.out
				.println("ClientThread: Asiakas on avannut kirjoitus- ja lukuyhteydet palvelimen kanssa.");
		state = ClientThreadState.CONNECTED;

	}

	private void handShake() throws IOException {
		// ensimmäinen viesti lähtee Clientistä..
		this.m_send = YatzyMessage.createHelloMessage();

		m_out.println(m_send.getMessage());
		System.out.println("Asiakas on lähettänyt tervehdysviestin.");

		// Reads up to Server.INVALID_HELLO_TOLERANCE incoming lines and skips any line that is not
		// a valid hello response; running out of tries falls through to the IOException, which run
		// handles by closing the socket.
		for (int i = 0; i < Server.INVALID_HELLO_TOLERANCE; i++) {
			m_received = new YatzyMessage(m_in.readLine());
			System.out.println("ClientThread:  on lukenut palvelimen lähettämän viestin "
					+ m_received.getMessage());

			if (m_received.isValidHelloResponse()) {
				System.out
						.println("ClientThread: Asiakas hyväksyi viestin kelvolliseksi tervehdykseksi.");

				// lähetä PlayerInformation
				PlayerInformation playerInformation = PlayerInformation
						.makePlayerInformationFromPlayer(client.getNetHandler()
								.getNetPlayer(clientId));
				// Sent with player number -1; the server's reply, read next, supplies the number
				// to use.
				m_send = new YatzyMessage(playerInformation, -1);
				m_out.println(m_send.getMessage());

				System.out.println("ClientThread: Asiakas lähetti pelaajatietonsa ("
						+ m_send.getMessage() + ")palvelimelle.");

				// vastaanota palvelimen lähettämä playerId ja pelaajatiedot
				m_received = new YatzyMessage(m_in.readLine());

				client.getNetHandler()
						.setPlayersId(netPlayer, m_received.getPlayerNbr());
				// From here on the handlers compare message player numbers with this assigned id
				// to recognise this client's own rolls and echoed decisions.
				clientId = m_received.getPlayerNbr();
				client.setPlayerId(clientId);

				netPlayer.setPlayerPlaceIndex(m_received.getPlayerInfo().m_playerPlaceIndex);

				// muuta asiakkaan tilaa
				client.setClientState(Client.ClientState.WAITING_FOR_SERVER);

				// The WAITING_FOR_SERVER state set just above is what lets waitForEvent start
				// reading; without it the loop would only send.
				return;
			}
		}
		throw new IOException("Can't make connection - fix that Jussi!");
	}

	/**
	 * Busy loop with no sleep. A staged message is taken from the client, so it is sent once.
	 */
	private void waitForEvent() throws Exception {

		Debug.println("odottaa tapahtumaa...");
		while (true) {
			// Sending is checked before reading in each pass, so a decision staged while Client is
			// CONTENT goes out before the thread blocks on the next line.
			if (client.getM_send() != null) {
				m_send = client.getM_send();
				client.setM_send(null);

				System.out
						.println("ClientThread "
								+ threadId
								+ " huomasi lähetettävän viestin "
								+ m_send.getMessage()
								+ ", joka pitää lähettää palvelimelle.");
				m_out.println(m_send.getMessage());
				System.out.println("ClientThread " + threadId
						+ " lähetti viestin.");

				// While the state stays WAITING_FOR_SERVER, readLine below blocks, so a message
				// staged during that wait is written only after the next server line arrives; in
				// CONTENT the loop only polls for a staged message.
				client.setThreadSent(true);
			}
			// vastaanota
			if (client.getClientState() == Client.ClientState.WAITING_FOR_SERVER) {
				// Each line read is handled on its own new thread, which keeps the line it was
				// started with.
				m_received = new YatzyMessage(m_in.readLine());
				new HandleReceivedMessageClient(this, client).start();
			}
		}
	}

	public YatzyPlayer getNetPlayer() {
		return netPlayer;
	}

	public void setNetPlayer(YatzyPlayer netPlayer) {
		this.netPlayer = netPlayer;
	}

	public Client getClient() {
		return this.client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public int getClientId() {
		return clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public BufferedReader getM_in() {
		return m_in;
	}

	public void setM_in(BufferedReader in) {
		m_in = in;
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

	public void setState(ClientThreadState state) {
		this.state = state;
	}

	public int getThreadId() {
		return threadId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

}
