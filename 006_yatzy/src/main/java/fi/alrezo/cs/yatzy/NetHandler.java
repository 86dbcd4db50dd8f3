/*
 * Routes calls between the YatzyGame GUI and the network ends. It creates one Server and one
 * Client, whose starting id is OWN_CLIENT, and keeps a four-slot table in which m_NetPlayers[i]
 * and playerIds[i] describe the same player. The server-side send methods turn a player into its
 * id with getPlayerId before calling Server; the client-side send methods encode the GUI's
 * decision and stage it on Client. The received callbacks run on handler threads; most only log,
 * while the two new-player callbacks update the GUI and the table.
 */
package fi.alrezo.cs.yatzy;

import java.util.Random;

/**
 * 
 * GUI YatzygGame <--> NetHandler <--> Server/Client
 * 
 */
public class NetHandler {

	private YatzyGame m_yatzy = null; // GUI
	private Server m_server = null;
	private Client m_client = null;
	/**
	 * This value is both the Client's starting id and the local player's slot, so ClientThread's
	 * constructor looks up id 0 and finds the player that addLocalNetPlayer put in slot 0.
	 */
	private final static int OWN_CLIENT = 0;
	private YatzyPlayer[] m_NetPlayers = null;
	private int[] playerIds = null;
	private int nbrOfPlayers = 0;
	/**
	 * Marks the id of a free slot; getPlayerId returns it for unknown players, and addNetPlayer
	 * replaces it with a random id.
	 */
	private final static int UNINITIALIZED_ID = -1;

	public NetHandler(YatzyGame game) {
		m_yatzy = game;
		m_server = new Server(this);
		// The table has four slots; a slot index of 4 or more throws
		// ArrayIndexOutOfBoundsException.
		m_NetPlayers = new YatzyPlayer[4];
		playerIds = new int[4];
		for (int i = 0; i < playerIds.length; i++) {
			playerIds[i] = UNINITIALIZED_ID;
		}
		m_client = new Client(this, OWN_CLIENT);
	}

	public void initServer(int port, int nbrOfPlayers) throws Exception {
		Debug.println("initServer");

		m_server.initialize(port, nbrOfPlayers);
		m_server.start();

	}

	/**
	 * Sends the player in each occupied slot, in slot order, together with that slot's id; empty
	 * slots are only logged.
	 */
	public void sendPlayersFromServer() {
		// send all game players to clients
		for (int ii = 0; ii < m_NetPlayers.length; ii++) {

			if (m_NetPlayers[ii] != null) {
				Debug.println("send player playerIds[" + ii + "/" + playerIds[ii] + "]:" + m_NetPlayers[ii]);
				m_server.sendPlayerInformation(PlayerInformation.makePlayerInformationFromPlayer(m_NetPlayers[ii]), playerIds[ii]);
			} else {
				Debug.println("can't send m_NetPlayers[" + ii + "]: " + null);
			}
		}
		Debug.println("sendPlayersFromServer...DONE!");
	}

	// lähetä server->client (verkko-pelaaja):
	// heitetyt silmäluvut
	public void sendRollToClient(Dice[] dices, int rollNbr, YatzyPlayer player)
			throws Exception {
		// A player missing from the table is sent with id -1.
		m_server.sendRoll(dices, rollNbr, getPlayerId(player));
	}

	// lähetä server->client (verkko-pelaaja):
	// passive player needs to know rolling player's decision about locking order
	public void sendLockDecisionToClient(boolean localLocks[], YatzyPlayer player) {
		m_server.sendLockingDecision(localLocks, getPlayerId(player));

	}

	// lähetä server->client (verkko-pelaaja):
	// passive player needs to know rolling player's decision about markingtype
	public void sendMarkDecisionToClient(ScoreBoard.SCORE_TABLE_VALUES decision,
			YatzyPlayer player) {
		m_server.sendMarkingDecision(decision, getPlayerId(player));
	}

	// lähetä server->client (verkko-pelaaja):
	// pelitapahtuma
	public void sendGameEventToClient(YatzyGame.GameEvent event)
			throws Exception {
		System.out.println("NetHandler: sendGameEventToClient-metodia kutsuttu.");
		m_server.sendGameEvent(event);

	}

	public void receivedDiceRollFromServer(Dice[] dices, int rollNbr, YatzyPlayer player) throws Exception {
		System.out.println("NetHandler: receivedDiceRollFromServer-metodia kutsuttu.");
	}

	public void receivedLockDecisionFromServer(boolean[] locks,
			YatzyPlayer player) {
		System.out.println("NetHandler: receivedLockDecisionFromServer-metodia kutsuttu.");
	}

	public void receivedMarkDesicionFromServer(ScoreBoard.SCORE_TABLE_VALUES decision,
			YatzyPlayer player) {
		System.out.println("NetHandler: receivedMarkDesicionFromServer-metodia kutsuttu.");
	}

	public void receivedNewPlayerFromServer(PlayerInformation playerInformation, int playerId) {
		System.out.println("NetHandler: receivedNewPlayerFromServer-metodia kutsuttu. playerId:" + playerId);
		
		
		// Only the own player's place index is passed to the conversion; other players pass -1.
		// initPlayer reads m_playerPlaceIndex after that call, so it uses whatever value the call
		// leaves.
		int localPlayerId = -1;
		if (isOwnPlayerInformation(playerInformation, playerId)) {
			localPlayerId = playerInformation.m_playerPlaceIndex;
		}
		playerInformation.convLocalFormatAndNetFormatSwap(localPlayerId);
		Debug.println("info: " + playerInformation + " ownTableIndex:" + localPlayerId);
		m_yatzy.initPlayer(playerInformation.m_playerPlaceIndex, playerInformation);
	}

	private boolean isOwnPlayerInformation(PlayerInformation playerInformation, int playerId) {
		
		// Compares against Client's playerId, which the handshake has already replaced with the
		// server-assigned number.
		if (m_client.getPlayerId()==playerId) {
			return true;
		}
		
		return false;
	}

	public void receivedGameEventFromServer(YatzyGame.GameEvent gameEvent) {
		System.out.println("NetHandler: receivedGameEventFromServer-metodia kutsuttu.");
	}

	// ++++++++++++++++ client ++++++++++++

	// GUI: YatzyGame --> client
	// käynnistä asiakkaan yhteydenottoprosessit
	public void tryConnectToServer(String address, int port, YatzyPlayer player)
			throws Exception {
		Debug.println("try ConnectToServer...");
		// Must run before connecting, because the new ClientThread looks up id 0 in its
		// constructor. A player that is not a NetPlayer throws ClassCastException here.
		addLocalNetPlayer((NetPlayer) player); // lisää omalla koneella pelaava
												// verkkopelaaja NetPlayersiin
		m_client.connectToServer(address, port);
	}

	// GUI: YatzyGame --> client
	// lähetä merkitsemispäätös palvelimelle
	public void sendMarkDecisionToServer(ScoreBoard.SCORE_TABLE_VALUES decision,
			YatzyPlayer player) throws Exception {
		Debug.println("sendMarkDecisionToServer...");
		// Sent as the ordinal; the receivers map it back with SCORE_TABLE_VALUES.values(), so both
		// ends need the same enum order.
		m_client.sendMarkingDecision(decision.ordinal());
	}

	// GUI: YatzyGame --> client
	// lähetä lukitukset palvelimelle
	public void sendLockDecisionToServer(boolean[] locks, YatzyPlayer player) throws Exception {
		// Exactly five dice are encoded: a locks array shorter than five throws, and extra entries
		// are ignored. For example, {true,false,false,true,false} becomes {1,0,0,1,0}.
		int[] netLocks = new int[5];
		for (int ii = 0; ii < 5; ii++) {
			netLocks[ii] = locks[ii] ? 1 : 0;
		}

		Debug.println("sendLockDecisionToServer...");

		m_client.sendLockingDecision(netLocks);
	}

	// GUI: YatzyGame --> client
	public void sendGameEventToServer(YatzyGame.GameEvent gameEvent) {
		m_client.sendGameEvent(gameEvent);
	}

	// +++++++++++++++++++++ server +++++++

	public void receivedMarkDesicion(ScoreBoard.SCORE_TABLE_VALUES values,
			YatzyPlayer player) {

		Debug.println("receivedMarkDecisionToServer...");
	}

	public void receivedLockDesicion(boolean[] values, YatzyPlayer player) {
		Debug.println("receivedLockDecision...");

	}

	public void receivedNewPlayer(PlayerInformation info, int playerId) {
		System.out.println("NetHandler: receivedNewPlayer-metodia kutsuttu");
		// Any failure while creating or storing the player is logged and shown in a dialog instead
		// of being thrown.
		try {
			// lisää GUI:n pelaajien joukkoon
			YatzyPlayer player = m_yatzy.addNewNetPlayer(info);
			// lisää client
			addNetPlayer(player, player.getPlayerPlaceIndex(), playerId);
		} catch (Exception e) {
			Debug.println("Can't add received player: " + e.getMessage());
			e.printStackTrace();
			m_yatzy.showDialogBox(e.getMessage(), "Can't add new net player",
					YatzyGame.MessageType.OK_MESSAGE, null);
		}
	}

	public void receivedGameEvent(YatzyGame.GameEvent gameEvent) {
		System.out.println("NetHandler: receivedGameEvent-metodia kutsuttu");
	}

	public void receivedNewClientConnection() {
		return; // NOP
	}

	public void closeServer() {
		if (m_server != null)
			m_server.closeServer();
	}

	// ++++++++++++++ NetPlayer persistance ++++++++++++

	public int getPlayerId(YatzyPlayer player) {
		// Matches by object identity and returns the first matching slot's id, or -1 when the
		// player is absent.
		for (int ii = 0; ii < m_NetPlayers.length; ii++) {
			if (m_NetPlayers[ii] == player)
				return playerIds[ii];
		}
		return UNINITIALIZED_ID;
	}

	/**
	 * Returns the first slot with that id; since free slots hold -1, getPlayerIndex(-1) returns
	 * the first free slot.
	 */
	public int getPlayerIndex(int playerId) {
		for (int ii = 0; ii < m_NetPlayers.length; ii++) {
			if (playerIds[ii] == playerId)
				return ii;
		}
		return -1;
	}

	/**
	 * Likewise, getNetPlayer(-1) returns null from the first free slot.
	 */
	public YatzyPlayer getNetPlayer(int playerId) {
		for (int ii = 0; ii < m_NetPlayers.length; ii++) {
			if (playerIds[ii] == playerId)
				return m_NetPlayers[ii];
		}
		return null;
	}

	public void addNetPlayer(YatzyPlayer player, int playerIndex, int playerId) {
		Random rnd = new Random();

		// assign a random id if none was given
		if (playerId == UNINITIALIZED_ID)
			playerId = Math.abs(rnd.nextInt());

		// Counts only when the slot was empty, so replacing a player leaves nbrOfPlayers
		// unchanged; duplicate ids are not checked.
		if (m_NetPlayers[playerIndex] == null) {
			nbrOfPlayers++;
		}

		m_NetPlayers[playerIndex] = player;
		playerIds[playerIndex] = playerId;
	}

	/**
	 * local player
	 * 
	 * @param player
	 */
	public void addLocalNetPlayer(YatzyPlayer player) {
		// Like addNetPlayer, this increments the count only when slot 0 was empty.
		if (m_NetPlayers[OWN_CLIENT] == null) {
			nbrOfPlayers++;
		}
		m_NetPlayers[OWN_CLIENT] = player;
		// Id 0 matches Client's starting playerId; the handshake later overwrites it through
		// setPlayersId.
		playerIds[OWN_CLIENT] = OWN_CLIENT;
	}

	public void setPlayersId(YatzyPlayer player, int playerId) {

		for (int i = 0; i < m_NetPlayers.length; i++) {
			if (m_NetPlayers[i] == player) {
				playerIds[i] = playerId;
			}
		}

	}

	// getters & setters

	public int[] getPlayerIds() {
		// Returns the table's own array, so writes by callers change the lookups.
		return playerIds;
	}

	/**
	 * The lookups index this array up to m_NetPlayers.length, so it must be at least that long.
	 */
	public void setPlayerIds(int playerIds[]) {
		this.playerIds = playerIds;
	}

	public YatzyPlayer[] getM_NetPlayers() {
		return m_NetPlayers;
	}

	public void setM_NetPlayers(YatzyPlayer[] netPlayers) {
		m_NetPlayers = netPlayers;
	}

	public YatzyGame getM_yatzy() {
		return m_yatzy;
	}

	public void setM_yatzy(YatzyGame m_yatzy) {
		this.m_yatzy = m_yatzy;
	}

	public int getNbrOfPlayers() {
		return nbrOfPlayers;
	}

	public void setNbrOfPlayers(int nbrOfPlayers) {
		this.nbrOfPlayers = nbrOfPlayers;
	}

}
