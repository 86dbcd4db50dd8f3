/*
 * Client-side worker thread for one line read by ClientThread. It ignores the message unless
 * Client is WAITING_FOR_SERVER. Otherwise it dispatches the message by type to a NetHandler
 * callback, always passing this connection's own net player as the player argument. Exceptions
 * raised while handling are printed and dropped in run.
 */
package fi.alrezo.cs.yatzy;

public class HandleReceivedMessageClient extends Thread {

	private Client client = null;
	private ClientThread clientThread = null;
	/** The message this handler was started for, taken before the thread reads the next line. */
	private YatzyMessage received = null;

	public HandleReceivedMessageClient(ClientThread clientThread, Client client) {
		this.client = client;
		this.clientThread = clientThread;
		this.received = clientThread.getM_received();
	}

	public void run() {
		try {
			handleReceivedMessage();
		} catch (Exception e) {
			System.out.println(e);
		}

	}

	private void handleReceivedMessage() throws Exception {
		// omia lukitsemis- ja merkitsemispäätöksiä ei käsitellä uudelleen
		if (client.getClientState() != Client.ClientState.WAITING_FOR_SERVER
				|| (received.getMessageType() == YatzyMessage.MessageType.LOCKING_DECISION || received
						.getMessageType() == YatzyMessage.MessageType.MARKING_DECISION)
				&& received.getPlayerNbr() == clientThread
						.getClientId()) {
			// && binds tighter than ||, so a decision is dropped only when its player number is
			// this client's: with clientId 2, a LOCKING_DECISION from player 2 stops here and one
			// from player 3 goes on.
			return;
		}

		if (received.getMessageType() == YatzyMessage.MessageType.ROLL) {

			if (received.getPlayerNbr() == clientThread
					.getClientId()) {
				// Receiving its own roll moves Client to CONTENT, so ClientThread stops reading
				// until the GUI stages the next decision.
				client.setClientState(Client.ClientState.CONTENT);
			}
			System.out.println("ClientThread "
					+ clientThread.getThreadId() + " otti vastaan asiakkaan "
					+ received.getPlayerNbr() + " heiton.");
			client.getNetHandler().receivedDiceRollFromServer(
					received.getDiceDices(),
					received.getRollNbr(),
					clientThread.getNetPlayer());

		} else if (received.getMessageType() == YatzyMessage.MessageType.LOCKING_DECISION) {
			client.getNetHandler().receivedLockDecisionFromServer(
					received.getBooleanLocks(),
					clientThread.getNetPlayer());

		} else if (received.getMessageType() == YatzyMessage.MessageType.MARKING_DECISION) {
			int decision = received.getMarkingDecision();
			ScoreBoard.SCORE_TABLE_VALUES[] tableValues = ScoreBoard.SCORE_TABLE_VALUES.values();
			// Out-of-range marking indexes are dropped silently.
			if (decision < 0 || decision >= tableValues.length) {
				return;
			}
			client.getNetHandler().receivedMarkDesicionFromServer(
					tableValues[decision], clientThread.getNetPlayer());

		} else if (received.getMessageType() == YatzyMessage.MessageType.PLAYER_INFORMATION) {
			PlayerInformation playerInformation = received
					.getPlayerInfo();

			client.getNetHandler().receivedNewPlayerFromServer(
					playerInformation, received.getPlayerNbr());

		} else if (received.getMessageType() == YatzyMessage.MessageType.GAME_EVENT) {
			client.getNetHandler().receivedGameEventFromServer(
					received.getGameEvent());
		}
		return;

	}

}
