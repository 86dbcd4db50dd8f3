/*
 * Server-side worker thread for one line read by a ServerThread. It accepts a locking or marking
 * decision only while the server is WAITING_FOR_DECISION, and only from the client whose id equals
 * the rolling player's id; anything else returns silently. An accepted decision switches the
 * server to CONTENT before the NetHandler is called, so a second decision arriving while the state
 * is CONTENT is dropped.
 */
package fi.alrezo.cs.yatzy;

public class HandleReceivedMessage extends Thread {

	private Server server = null;
	private ServerThread serverThread = null;
	/** The message this handler was started for, taken before the thread reads the next line. */
	private YatzyMessage received = null;

	public HandleReceivedMessage(ServerThread serverThread, Server server) {
		this.server = server;
		this.serverThread = serverThread;
		this.received = serverThread.getM_received();
	}

	public void run() {
		handleReceivedMessage();
	}

	private void handleReceivedMessage() {
		// ainoastaan vuorossa olevan pelaajan lukitsemis- tai merkitsemispäätös hyväksytään
		if (server.getServerState() != Server.ServerState.WAITING_FOR_DECISION
				|| server.getPlayerRollingId() != serverThread.getClientId()
				|| (received.getMessageType() != YatzyMessage.MessageType.LOCKING_DECISION && received
						.getMessageType() != YatzyMessage.MessageType.MARKING_DECISION)) {
			return;
		}

		if (received.getMessageType() == YatzyMessage.MessageType.LOCKING_DECISION) {

			// save the state
			server.setServerState(Server.ServerState.CONTENT);

			System.out.println("ServerThread " + serverThread.getThreadId()
					+ " otti vastaan asiakkaan " + serverThread.getClientId()
					+ " lukitsemispäätöksen.");
 
			server.getNetHandler().receivedLockDesicion(
					received.getBooleanLocks(),
					serverThread.getNetPlayer());

		} else if (received.getMessageType() == YatzyMessage.MessageType.MARKING_DECISION) {
			int decision = received.getMarkingDecision();
			ScoreBoard.SCORE_TABLE_VALUES[] tableValues = ScoreBoard.SCORE_TABLE_VALUES.values();
			// An out-of-range index, such as -1, returns before the state change, so the server
			// keeps waiting for a valid decision.
			if (decision < 0 || decision >= tableValues.length) {
				return;
			}

			// save the state
			server.setServerState(Server.ServerState.CONTENT);

			// The index is mapped back through values(), so its meaning follows the enum's
			// declaration order.
			server.getNetHandler().receivedMarkDesicion(
					tableValues[decision], serverThread.getNetPlayer());

		} else if (received.getMessageType() == YatzyMessage.MessageType.GAME_EVENT) {
			server.getNetHandler().receivedGameEventFromServer(
					received.getGameEvent());
		}
		return;

	}
}
