package fi.alrezo.cs.yatzy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Serves one client socket: reads a hello, answers it, exchanges player info, then relays the
 * server's broadcast messages and the client's replies until the server leaves its running states.
 */
public class ServerThread extends Thread
{
	private int threadId;
	private int clientId;
	private Server server;
	private PrintWriter m_out = null;
	private BufferedReader m_in = null;
	private Socket clientSocket;
	private ServerThreadState state;
	private YatzyMessage m_send = null;
	private YatzyMessage m_received = null;
	private YatzyPlayer netPlayer;

	private enum ServerThreadState
	{
		INITIALIZED, CONNECTED, HELLO_RECEIVED, HELLO_RESPONSE_SEND, GAME_STARTED;
	}

	public ServerThread(int clientId, int threadId, Server server,
			Socket clientSocket)
	{
		this.clientId = clientId;
		this.threadId = threadId;
		this.server = server;
		this.clientSocket = clientSocket;
		this.state = ServerThreadState.INITIALIZED;
		// Fetched before the handshake; handShake replaces it after receivedNewPlayer registers
		// the client's data.
		this.netPlayer = this.server.getNetHandler().getNetPlayer(clientId);
	}

	@Override
	public void run()
	{
		// Any IOException, including a dropped connection, ends the thread silently; the socket
		// is closed when the thread ends.
		try
		{
			openStreams();
			handShake();
			if (state == ServerThreadState.HELLO_RESPONSE_SEND)
				waitForEvent();
		}
		catch (IOException e)
		{
		}
		finally
		{
			try
			{
				clientSocket.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	private void openStreams() throws IOException
	{
		m_out = new PrintWriter(clientSocket.getOutputStream(), true);
		m_in = new BufferedReader(new InputStreamReader(clientSocket
				.getInputStream()));
		state = ServerThreadState.CONNECTED;
	}

	private void handShake() throws IOException
	{
		System.out
				.println("ServerThread: Palvelin on avannut kirjoitus- ja lukuyhteydet asiakkaan kanssa.");
		int msgsgReceived = 0;
		// Up to INVALID_HELLO_TOLERANCE bad hellos are skipped; after that the loop exits and
		// the thread ends without entering waitForEvent.
		while (msgsgReceived < Server.INVALID_HELLO_TOLERANCE)
		{

			// readLine returns null at end of stream, which the YatzyMessage constructor will not
			// accept.
			String line = m_in.readLine();
			if (line == null)
				return;
			m_received = new YatzyMessage(line);
			System.out
					.println("ServerThread" + threadId
							+ ": Palvelin on lukenut asiakkaan lähettämän viestin "
							+ m_received.getMessage());

			// Yritetään handshakea
			if (!m_received.isValidHello())
			{
				msgsgReceived++;
				continue;
			}

			// Ollaan validi ..

			System.out
					.println("ServerThread" + threadId
							+ ": Palvelin hyväksyi viestin kelvolliseksi tervehdykseksi.");

			// Ok .. lähetetään vastaus tervehtimiseen(Hello)
			m_send = YatzyMessage.createHelloResponseMessage();
			m_out.println(m_send.getMessage());

			System.out.println("ServerThread" + threadId
					+ ": Palvelin lähetti vastauksen tervehdykseen.");

			// ja pelaajan tiedot vastaan
			line = m_in.readLine();
			if (line == null)
				return;
			m_received = new YatzyMessage(line);

			System.out
					.println("ServerThread" + threadId
							+ ": Palvelin otti asiakkaan pelaajatiedot ("
							+ m_received.getMessage() + ") vastaan.");

			// Tarvittavat pelaajatiedot näin
			PlayerInformation pi = m_received.getPlayerInfo();
			// Must run before getNetPlayer so the returned player carries the data just received.
			server.getNetHandler().receivedNewPlayer(pi, this.clientId);
			this.netPlayer = server.getNetHandler().getNetPlayer(clientId);

			// ja serveriltä takaisin uudet tiedot
			m_send = new YatzyMessage(PlayerInformation
					.makePlayerInformationFromPlayer(netPlayer), this.clientId);
			// The reply is built from the server-side player, so the client gets back values the
			// server may have changed.
			m_out.println(m_send.getMessage());

			state = ServerThreadState.HELLO_RESPONSE_SEND;
			break;
		}
	}

	private void waitForEvent() throws IOException
	{

		while (server.getServerState() != Server.ServerState.UNINITIALIZED)
		{

			// getThreadSend marks per thread that the current broadcast was already written, so
			// one message is sent once even though the loop keeps waking.
			if (server.getM_send() != null && !server.getThreadSend()[threadId])
			{

				m_send = server.getM_send();
				System.out
						.println("ServerThread "
								+ threadId
								+ " huomasi lähetettävän viestin "
								+ m_send.getMessage()
								+ ", joka pitää lähettää asiakkaalle.");
				m_out.println(m_send.getMessage());
				System.out.println("ServerThread " + threadId
						+ " lähetti viestin.");
				server.getThreadSend()[threadId] = true;

			}

			// Only the client whose turn it is while the server waits for a decision skips the
			// wait; every other thread blocks until the server notifies, unless a message it has
			// not sent yet is already there or the server has been closed.
			if (server.getServerState() != Server.ServerState.WAITING_FOR_DECISION
					|| server.getPlayerRollingId() != this.clientId)
				try
				{
					synchronized (server)
					{
						if (server.getServerState() != Server.ServerState.UNINITIALIZED
								&& (server.getM_send() == null
								|| server.getThreadSend()[threadId]))
							server.wait();
					}
				}
				catch (InterruptedException e)
				{

				}

			// ready avoids blocking on readLine so the loop can return to check for broadcasts;
			// each line is handled on its own thread, which keeps the line it was started with.
			while (m_in.ready())
			{
				m_received = new YatzyMessage(m_in.readLine());
				new HandleReceivedMessage(this, server).start();
			}

		}

	}

	// Getterit

	public int getClientId()
	{
		return clientId;
	}

	public void setClientId(int clientId)
	{
		this.clientId = clientId;
	}

	public YatzyMessage getM_received()
	{
		return m_received;
	}

	public void setM_received(YatzyMessage m_received)
	{
		this.m_received = m_received;
	}

	public YatzyMessage getM_send()
	{
		return m_send;
	}

	public void setM_send(YatzyMessage m_send)
	{
		this.m_send = m_send;
	}

	public YatzyPlayer getNetPlayer()
	{
		return netPlayer;
	}

	public void setNetPlayer(YatzyPlayer netPlayer)
	{
		this.netPlayer = netPlayer;
	}

	public int getThreadId()
	{
		return threadId;
	}

	public void setThreadId(int threadId)
	{
		this.threadId = threadId;
	}
}
