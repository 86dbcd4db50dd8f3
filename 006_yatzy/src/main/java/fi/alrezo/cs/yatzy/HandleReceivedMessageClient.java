package fi.alrezo.cs.yatzy;

/**
 * Handles one server message for the client on a separate thread; exceptions are printed and
 * dropped.
 */
public class HandleReceivedMessageClient extends Thread {

	private Client client = null;
	private ClientThread clientThread = null;

	public HandleReceivedMessageClient(ClientThread clientThread, Client client) {
		this.client = client;
		this.clientThread = clientThread;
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
				|| (clientThread.getM_received().getMessageType() == YatzyMessage.MessageType.LOCKING_DECISION || clientThread
						.getM_received().getMessageType() == YatzyMessage.MessageType.MARKING_DECISION)
				&& clientThread.getM_received().getPlayerNbr() == clientThread
						.getClientId()) {
			return;
		}

		if (clientThread.getM_received().getMessageType() == YatzyMessage.MessageType.ROLL) {

			// Only a roll for this client's own player ends the wait; a roll for another player
			// leaves the state at WAITING_FOR_SERVER.
			if (clientThread.getM_received().getPlayerNbr() == clientThread
					.getClientId()) {
				client.setClientState(Client.ClientState.CONTENT);
			}
			System.out.println("ClientThread "
					+ clientThread.getThreadId() + " otti vastaan asiakkaan "
					+ clientThread.getM_received().getPlayerNbr() + " heiton.");
			client.getNetHandler().receivedDiceRollFromServer(
					clientThread.getM_received().getDiceDices(),
					clientThread.getM_received().getRollNbr(),
					clientThread.getNetPlayer());

		} else if (clientThread.getM_received().getMessageType() == YatzyMessage.MessageType.LOCKING_DECISION) {
			client.getNetHandler().receivedLockDecisionFromServer(
					clientThread.getM_received().getBooleanLocks(),
					clientThread.getNetPlayer());

		} else if (clientThread.getM_received().getMessageType() == YatzyMessage.MessageType.MARKING_DECISION) {
			int decision = clientThread.getM_received().getMarkingDecision();
			ScoreBoard.SCORE_TABLE_VALUES[] tableValues = ScoreBoard.SCORE_TABLE_VALUES.values();
			// Invalid ordinals are silently ignored.
			if (decision < 0 || decision >= tableValues.length) {
				return;
			}
			client.getNetHandler().receivedMarkDesicionFromServer(
					tableValues[decision], clientThread.getNetPlayer());

		} else if (clientThread.getM_received().getMessageType() == YatzyMessage.MessageType.PLAYER_INFORMATION) {
			PlayerInformation playerInformation = clientThread.getM_received()
					.getPlayerInfo();

			client.getNetHandler().receivedNewPlayerFromServer(
					playerInformation, clientThread.getM_received().getPlayerNbr());

		} else if (clientThread.getM_received().getMessageType() == YatzyMessage.MessageType.GAME_EVENT) {
			client.getNetHandler().receivedGameEventFromServer(
					clientThread.getM_received().getGameEvent());
		}
		return;

	}

}
