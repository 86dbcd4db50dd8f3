/*
 * Runs a game of Yatzy as a single shared controller that owns five dice, four player slots and
 * the score board, and keeps the Swing UI, the sound system and a network handler in step with
 * them. main takes the singleton, calls initGame to build the dice, slots, score board, UI wiring
 * and network server, then initNewGame to fill the slots, and then blocks. startNewGame picks the
 * first turn and starts each player's rolling loop. nextPlayer passes the turn between filled
 * slots and counts rounds until the game-over dialog. initGame has to run before any method that
 * reads the slots, the score board, the UI or the network handler.
 */
package fi.alrezo.cs.yatzy;

import fi.alrezo.cs.yatzy.ScoreBoard.SCORE_TABLE_VALUES;
import fi.alrezo.cs.yatzy.SoundSystem.Sounds;
import fi.alrezo.cs.yatzy.YatzyPlayer.PlayerState;
import fi.alrezo.cs.yatzy.YatzyPlayer.PlayerType;
import fi.alrezo.cs.yatzy.ui.control.UIControl;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JOptionPane;

public class YatzyGame
{
	/**
	 * Shared "unset" marker: the turn index before the first turn, an empty score board cell as
	 * returned by getResult, and the failure result of eventPlayerMarkScore.
	 */
	public static final int NOT_DEFINED = -1;

	public static final int PLAYER_QTY = 4;
	public static final int DICE_QTY = 5;

	public final static int DICE_MAX_VALUE = 6;

	/**
	 * Base port for the server; initNetHandlerAndServer tries this port and then +10, +20, +30 and
	 * +40.
	 */
	public static final int DEFAULT_PORT = 666;
	public static final int HUMAN_INDEX = 0;
	/**
	 * nextPlayer ends the game once m_round goes past this value.
	 */
	public static final int ROUND_QTY = 15;
	/**
	 * eventRollButtonPressed refuses a roll once m_turnPlayerRollQTY reaches this count.
	 */
	public static final int ROLL_QTY_IN_ROUND = 3;
	public static final String VERSION_NUMBER = "0.01";
	/**
	 * main blocks on this monitor after setup and goes on only when another thread calls notify on
	 * it.
	 */
	public Object m_gameStateTrigger = new Object();

	/**
	 * Indexed by slot: eventPlayerChangeButtonPressed reads m_HumanNames[index] and
	 * m_CPUNames[index], so both tables need PLAYER_QTY entries.
	 */
	private static final String m_HumanNames[] = { "James Dungbridge", "Hank Hangman", "Willy Freeman", "Stan Miller" };
	private static final String m_CPUNames[] = { "Timothy Fudge", "Se\u00f1ora Chiquita", "Johnny Rotten", "Parry Otter" };

	public static final int UPDATERATE = 60;
	/**
	 * (1f / 60) * 1000 is about 16.67, and the int cast cuts it to 16 ms.
	 */
	public static final int UPDATETIME_MS = (int) ((1f / UPDATERATE) * 1000);
	/**
	 * Created eagerly, so the constructor and its SoundSystem.init call run when the class is
	 * loaded.
	 */
	private static YatzyGame sm_instance = new YatzyGame();
	public static final String IMAGE_FOLDER = "images/";
	/**
	 * Last glass animation started; startAnimation uses it so glass-in and glass-out can only
	 * alternate.
	 */
	private ANIMATION_TYPE lastGlasAnimDir = null;
	private static final String GAME_TITLE = "Yatzy Game";

	private Dice m_dice[] = null;
	private GameState m_gameState = GameState.NOT_INITIALIZED;
	private GameState m_oldGameState = m_gameState;

	/**
	 * Stays -1 until initGame sets it to 1; resetGame also sets it back to 1.
	 */
	private int m_round = -1;
	private YatzyPlayer m_players[];
	private YatzyPlayer m_tempNetPlayer = null;
	private ScoreBoard m_scoreBoard;

	/**
	 * Slot index of the player in turn, or -1 before the first nextPlayer call and after
	 * resetGame.
	 */
	private int m_turnPlayer = -1;
	/**
	 * Rolls made in the current turn; nextPlayer sets it to 0 and it is updated through
	 * setTurnPlayerRollQTY.
	 */
	protected int m_turnPlayerRollQTY = 0;
	/**
	 * Balance between startWaiting and stopWait: stopWait decrements it after notify, so a
	 * stopWait that arrives before the wait leaves -1 and the next startWaiting returns without
	 * waiting.
	 */
	private int m_signalCount = 0;
	private boolean m_isNetGame = false;
	private boolean m_isDisabled = false;

	public final static boolean isDebug = true;

	// Component or module initializations
	UIControl m_contorlUI = null;
    /**
     * Monitor for the startWaiting/stopWait handshake, created in the constructor.
     */
    Object m_actionTriggered = null;
	private NetHandler m_netHandler = null;

	public enum GameState
	{
		DELETED, GAME_ENDED, INGAME, INITIALIZED, INMENU, NOT_INITIALIZED, PAUSED
	}

	public enum GameEvent
	{
		PLAYER_ROLL, ETC
	}

	public enum GameEvents
	{
		PLAYER_END_TURN
	}

	public enum ANIMATION_TYPE
	{
		GLASS_IN, GLASS_OUT, PLAYER_ROLL
	}

	public enum MessageType
	{
		YES_NO_MESSAGE, OK_MESSAGE
	}

	public static YatzyGame getInstance()
	{
		return sm_instance;
	}

	public static void main(String[] args)
	{
		boolean useNetClient = false;
		YatzyGame control = null;

		// Exactly one argument matching "-networkClient" in any case selects the client path; any
		// other non-empty argument list prints usage and quits.
		if (args.length == 1 && args[0].equalsIgnoreCase("-networkClient")) {
			useNetClient = true;
		} else if (args.length != 0) {
			Debug.println("usage:");
			Debug.println("   java -jar YatzyGame.jar -NetworkClient");
			Debug.println("   OR");
			Debug.println("   java -jar YatzyGame.jar");
			return;
		}

		if (useNetClient) {
			Debug.println("NetClient version of Yatzy starting...");
			control = getInstance();
			control.initGame();
			// With isNetGame true, initNewGame only shows a dialog and fills no slots.
			control.initNewGame(true, "localhost", DEFAULT_PORT);
		} else {
			Debug.println("Local version of Yatzy starting...");
			control = getInstance();
			control.initGame();
			control.initNewGame(false, null, 0);
		}

		try {
			// Game Over, main method waits here
			synchronized (control.m_gameStateTrigger) {
				control.m_gameStateTrigger.wait();
			}
		} 
		catch (Exception e) {
		}

		Debug.println("Game Over!");

	}

	/**
	 * Recalculates the turn player's sums first so that the bonus cell is up to date before it is
	 * compared with the 50-point bonus.
	 */
	public boolean isTurnPlayersOverUpsideLimit()
	{
		m_scoreBoard.calculateSumsAndBonus(m_turnPlayer);
		return m_scoreBoard.getResult(m_turnPlayer, ScoreBoard.SCORE_TABLE_VALUES.BONUS) == 50;
	}

	/**
	 * Package-private; the game is used through the sm_instance singleton.
	 */
	YatzyGame()
	{
		m_actionTriggered = new Object();	
		SoundSystem.init();
	}

	/**
	 * showDialogBox is true only for the first option, so "Yes" resets and starts a new local
	 * game, while the other button or closing the dialog exits the JVM.
	 */
	public void gameOverDialog()
	{
		SoundSystem.playSoundFX(Sounds.GAME_END);
		if( !showDialogBox(generateGameEngingText(), "GAME OVER!", MessageType.YES_NO_MESSAGE, new Object[] {
				"Yes please - I like this game!", "No thanks! - this is enough for now!" }) ) {
			System.exit(0);
		}	else {
			resetGame();
			initNewGame(false, null, 0);
		}
	}

	/**
	 * The score is read from the first leader, since every leader shares the top total. For three
	 * leaders A, B and C the separators are ", " (i=0 <= 0) and " and " (i=1 <= 1), giving "A, B
	 * and C"; for two it gives "A and B". getLeaders has to return at least one index.
	 */
	private String generateGameEngingText()
	{
		int[] leaders = m_scoreBoard.getLeaders();
		StringBuffer text = new StringBuffer();
		int score = m_scoreBoard.getResult(leaders[0], ScoreBoard.SCORE_TABLE_VALUES.TOTAL);
		if( leaders.length == 1 ) {
			text.append("Player '" + m_players[leaders[0]].m_name + "' is the winner! (Score: "+score+" )");
		} else {
			text.append("What a tough game! Victory was shared between players (with score: "+score+" )\n");
			for (int i = 0; i < leaders.length; i++) {
				text.append(m_players[leaders[i]].m_name);
				if( i <= leaders.length-3 ) {
					text.append(", ");
				} else if( i <= leaders.length-2 ) {
					text.append(" and ");
				}			
			}
		}
		text.append("\n\n Do you want to play again?");
		return text.toString();
	}

	/**
	 * Places the player in the lowest empty slot and throws once all PLAYER_QTY slots are taken.
	 */
	public YatzyPlayer addNewNetPlayer(PlayerInformation pi) throws Exception
	{
		for (int i = 0; i < m_players.length; i++) {
			if (m_players[i] == null) {
				return initPlayer(i, pi);
			}
		}
		throw new Exception("Can't add more player anymore!");

	}

	/**
	 * Connects with the placeholder player made by initNetGame; a failure is shown in a dialog and
	 * logged, and the method then returns normally.
	 */
	public void connectToServer(String server, int port)
	{
		try {
			m_netHandler.tryConnectToServer(server, port, m_tempNetPlayer);
		} 
		catch (Exception e) {
			showDialogBox("Reason:\n '" + e.getMessage(), "Can't connect to server!", MessageType.YES_NO_MESSAGE, new Object[] {
					"Try again", "Cancel" });
			Debug.println("Connection Error: " + e.getMessage());
			e.printStackTrace();
		}

	}

	private int getActivePlayerCount()
	{
		int count = 0;
		for (int i = 0; i < m_players.length; i++) {
			if( m_players[i] != null ) {
				count++;
			}
		}
		
		return count;
	}

	/**
	 * GAME_ENDED is set first so the updateGame loop stops. The players are then told the game is
	 * over, the counters are reset and the board is cleared. INITIALIZED is set last, so the slots
	 * can be edited again from eventPlayerChangeButtonPressed.
	 */
	public void resetGame()
	{	
		setGameState(GameState.GAME_ENDED);
		
		for (int i = 0; i < m_players.length; i++) {
			if( m_players[i] != null ) {
				m_players[i].setPlayerState(PlayerState.GAME_OVER, true);
			}
		}
		
		m_round = 1;
		m_isDisabled = false;
		m_isNetGame = false;
		m_signalCount = 0;
		m_turnPlayer = -1;
		m_turnPlayerRollQTY = 0;

		m_scoreBoard.clearTable();
		m_turnPlayer = NOT_DEFINED;
		setGameState(GameState.INITIALIZED);
		m_contorlUI.setStartButtonState(true);
	}
	
	public boolean eventDiceLockChange(int diceIndex, boolean pLock)
	{
		return playerChangeLockState(diceIndex, pLock);
	}

	public int eventPlayerMarkScore(int playerIndex, ScoreBoard.SCORE_TABLE_VALUES markingPlace)
	{
		// Marking needs at least one roll in this turn.
		if (m_turnPlayerRollQTY < 1)
			return NOT_DEFINED;

		int turnPlayer = m_turnPlayer;
		// Marks the row of the turn player and only if the cell is still empty; a filled cell
		// returns NOT_DEFINED and the player's state is left alone.
		if (m_scoreBoard.getResult(turnPlayer, markingPlace) == NOT_DEFINED) {
			int score = m_scoreBoard.markScore(m_dice, turnPlayer, markingPlace);
			m_players[m_turnPlayer].setPlayerState(PlayerState.MARKING_DECISION_READY, true);
			return score;
		}

		return NOT_DEFINED;

	}

	/**
	 * False outside INGAME or after the third roll; otherwise the turn player's playerRoll
	 * decides.
	 */
	public boolean eventRollButtonPressed()
	{
		if (m_gameState != GameState.INGAME)
			return false;
		boolean canRoll = true;
		if (m_turnPlayerRollQTY == ROLL_QTY_IN_ROUND) {
			canRoll = false;
		} else {
			canRoll = m_players[m_turnPlayer].playerRoll();
		}
		return canRoll;
	}

	public void eventPlayerChangeButtonPressed(int index)
	{
		Debug.println("gameState: " + m_gameState);
		// Slots can only be changed before a game starts. Each press cycles a slot: empty becomes
		// local human, human becomes CPU, and CPU becomes empty. A slot of any other type is left
		// as it is.
		if( m_gameState == GameState.NOT_INITIALIZED || m_gameState == GameState.INITIALIZED ) {
			PlayerInformation pi = null;
			if (m_players[index] != null) {
				if (m_players[index].getType() == PlayerType.CPU) {
					m_players[index] = null;
					m_scoreBoard.linkPlayer(null, index);
					m_contorlUI.setPlayers(m_players);
				} else if (m_players[index].getType() == PlayerType.LOCAL_PLAYER) {
					pi = new PlayerInformation();
					pi.m_name = m_CPUNames[index];
					pi.m_type = PlayerType.CPU;
					pi.m_state = PlayerState.TRY_JOIN_TO_GAME;
					initPlayer(index, pi);
				}
			} else {
				pi = new PlayerInformation();
				pi.m_name = m_HumanNames[index];
				pi.m_type = PlayerType.LOCAL_PLAYER;
				pi.m_state = PlayerState.TRY_JOIN_TO_GAME;
				initPlayer(index, pi);

			}
		}
	}

	public int getCurrentPlayerQTY()
	{
		// Returns the constant 1; takenPlaceCount counts the filled slots.
		return 1;
	}

	public Dice[] getDices()
	{
		return m_dice;
	}

	public GameState getGameState()
	{
		return m_gameState;
	}

	private String getGameStateString(GameState state)
	{
		return m_gameState.toString();
	}

	public String getPlayerName(int index)
	{
		return m_players[index].getName();
	}

	public int getRound()
	{
		return m_round;
	}

	/**
	 * Toolkit.getImage takes the string as a file path; any exception it throws is logged and null
	 * is returned.
	 */
	public Image getSystemImageResource(String resource)
	{
		try {
			Image image = java.awt.Toolkit.getDefaultToolkit().getImage(resource);
			return image;
		} catch (Exception e) {
			Debug.println("Error loading picture: '" + resource + "' reason: " + e.getMessage());
		}
		return null;
	}

	public int getTurnPlayer()
	{
		return m_turnPlayer;
	}

	public String getTurnPlayerName()
	{
		return getPlayerName(m_turnPlayer);
	}

	public int getTurnPlayerRollQTY()
	{
		return m_turnPlayerRollQTY;
	}

	/**
	 * Logs the error and sets m_isDisabled.
	 */
	private void handleException(Exception e)
	{
		Debug.println("ERROR " + e.toString() + ": " + e.getMessage());
		e.printStackTrace();
		m_isDisabled = true;
	}

	/**
	 * The order matters: the dice, the slot array and the score board (sized to the slots) must
	 * exist before they are handed to the UI. showInfoBar then shows the start prompt because the
	 * state is still NOT_INITIALIZED. resetDices(false) sets every die to -1 and skips the player
	 * locks because no turn player exists yet.
	 */
	void initGame()
	{
		m_dice = new Dice[DICE_QTY];
		for (int i = 0; i < m_dice.length; i++) {
			m_dice[i] = new Dice(DICE_MAX_VALUE);
		}

		m_players = new YatzyPlayer[PLAYER_QTY];

		m_scoreBoard = new ScoreBoard(m_players.length);

		m_contorlUI = UIControl.getInstance();
		m_contorlUI.setDices(m_dice);
		m_contorlUI.setPlayers(m_players);
		m_contorlUI.setRollButtonState(true);
		m_contorlUI.setChangeDiceStateButtonsState(true);
		m_contorlUI.enableAllScores();
		m_contorlUI.setScoreBoard(m_scoreBoard);
		m_contorlUI.startRepaintThread();

		showInfoBar(null);

		resetDices(false);

		m_contorlUI.showMainFrame();

		initNetHandlerAndServer();

		Debug.println("Game start...");
		m_isDisabled = false;
		m_round = 1;

	}

	/**
	 * Fixed starting setup: human, CPU, human, CPU, using the first two names of each table.
	 */
	private void initLocalMachine()
	{
		PlayerType[] types = new PlayerType[] { PlayerType.LOCAL_PLAYER, PlayerType.CPU, PlayerType.LOCAL_PLAYER, PlayerType.CPU };
		String[] names = new String[] { m_HumanNames[0], m_CPUNames[0], m_HumanNames[1], m_CPUNames[1] };

		PlayerInformation pi[] = new PlayerInformation[PLAYER_QTY];

		for (int i = 0; i < pi.length; i++) {
			pi[i] = new PlayerInformation();
			pi[i].m_name = names[i];
			pi[i].m_type = types[i];
			pi[i].m_state = PlayerState.TRY_JOIN_TO_GAME;
		}

		initPlayers(pi);
		m_contorlUI.setStartButtonState(true);

	}

	/**
	 * Empties every slot and keeps a placeholder NetPlayer that connectToServer later passes to
	 * the handler.
	 */
	private void initNetGame()
	{
		m_isNetGame = true;
		for (int i = 0; i < m_players.length; i++) {
			m_players[i] = null;
		}
		m_tempNetPlayer = new NetPlayer();
		m_tempNetPlayer.m_name = "NetClient Player";
		m_contorlUI.setPlayers(m_players);
	}

	/**
	 * The handler is created before the loop, so initPlayer can always register players even if no
	 * port opens. There are at most five tries, for example 666 failing and then 676 succeeding.
	 * If all five fail, this is only logged.
	 */
	private void initNetHandlerAndServer()
	{
		m_netHandler = new NetHandler(this);

		boolean serverStarted = false;
		int tryCount = 0;
		int port;
		do {
			port = DEFAULT_PORT + tryCount * 10;
			try {
				int portCount = PLAYER_QTY;
				m_netHandler.initServer(port, portCount);
				serverStarted = true;
				Debug.println("Server started in port: " + port);
			} 
			catch (Exception e) {
				Debug.println("Server starting problem in port: " + port + " info: " + e.getMessage());
				tryCount++;
			}

		} while (tryCount < 5 && !serverStarted);
	}

	private void initPlayers(PlayerInformation pi[])
	{
		for (int playerIndex = 0; playerIndex < pi.length; playerIndex++) {
			initPlayer(playerIndex, pi[playerIndex]);
		}
	}

	/**
	 * The type picks the player class, and an unknown type empties the slot. A new player is
	 * linked to the score board and the network handler under the same index. The result may be
	 * null.
	 */
	public YatzyPlayer initPlayer(int placeIndex, PlayerInformation pi)
	{

		if (pi.m_type == PlayerType.LOCAL_PLAYER) {
			m_players[placeIndex] = new HumanPlayer(false);
		} else if (pi.m_type == PlayerType.NET) {
			m_players[placeIndex] = new NetPlayer();

		} else if (pi.m_type == PlayerType.CPU) {
			m_players[placeIndex] = new CPUPlayer(this);
		} else {
			m_players[placeIndex] = null;
		}

		if (m_players[placeIndex] != null) {
			YatzyPlayer p = m_players[placeIndex];
			p.setIsControlledFromNet(pi.m_isControlledFromNet);
			p.setName(pi.m_name);
			p.setPlayerPlaceIndex(placeIndex);
			m_scoreBoard.linkPlayer(p, placeIndex);
			m_netHandler.addNetPlayer(p, placeIndex, -1);
			Debug.println("Linked new player[" + placeIndex + "]: name=" + p.m_name + p.m_type);
		}
		m_contorlUI.setPlayers(m_players);
		return m_players[placeIndex];
	}

	public void sendPlayersIfNessessary()
	{
		Debug.println("Check if needeed to send players");
		m_netHandler.sendPlayersFromServer();
	}

	public int takenPlaceCount()
	{
		int count = 0;
		if (m_players == null)
			return 0;
		for (int i = 0; i < m_players.length; i++) {
			if (m_players[i] != null)
				count++;
		}
		return count;
	}

	/**
	 * Empty slots are skipped, so an array with no players counts as all ready.
	 */
	private boolean isAllReadyToGame()
	{
		if (m_players == null)
			return false;

		for (int i = 0; i < m_players.length; i++) {
			if (m_players[i] != null) {
				if (m_players[i].getState() != PlayerState.READY_TO_GAME) {
					return false;
				}
			}
		}
		return true;
	}

	public boolean isNetGame()
	{
		return m_isNetGame;
	}

	public boolean isThisPlaceNotMarked(YatzyPlayer player, SCORE_TABLE_VALUES markingPlace)
	{
		// Before the score board exists, every cell counts as unmarked.
		if (m_scoreBoard == null)
			return true;
		return (m_scoreBoard.getResult(player, markingPlace) == NOT_DEFINED);
	}

	public boolean isTurnPlayerRightType(PlayerType type)
	{
		// False before the first turn is given out.
		if (m_turnPlayer < 0)
			return false;
		if (m_players[m_turnPlayer].getType() == type)
			return true;
		return false;
	}

	/**
	 * Fills the slots in order from index 0 through initPlayers.
	 */
	public void makePlayersFromNet(PlayerInformation[] pi, int firstPlayerPlaceIndex)
	{
		initPlayers(pi);
		m_contorlUI.setPlayers(m_players);
	}

	public boolean nextPlayer()
	{
		Debug.println("Next player...\n");
		// Holds the lock on this for the whole turn change, including the game-over dialog.
		synchronized (this) {
			int oldplayer = m_turnPlayer;
			int count = 0;
			// Moves forward one slot per pass and skips empty slots. Leaving the last slot raises
			// the round before the index wraps. Example with only slot 0 filled: 0→1→2→3, then
			// from 3 the round goes up and the index wraps to 0 on the fourth pass. The method
			// returns false because the turn came back to the same slot.
			do {
				count++;

				if (m_turnPlayer == m_players.length - 1) {
					m_round++;
				}
				// Checked inside the loop, so the round that goes past ROUND_QTY opens the
				// game-over dialog before any slot is chosen.
				if (m_round > ROUND_QTY) {
					gameOverDialog();
					return false;
				}
				m_turnPlayer = (m_turnPlayer + 1) % PLAYER_QTY;
				if (count > 1) {
					Debug.println("SkipPlayer index: " + m_turnPlayer);
				}
			} 
			while (m_players[m_turnPlayer] == null && count < 5);

			// Five passes without finding a player means every slot is empty.
			if (count >= 5) {
				throw new RuntimeException("no player!");
			}
			// Prepares the new turn: the roll count goes to 0, the dice values and locks are
			// cleared, and the player is set to roll.
			m_turnPlayerRollQTY = 0;
			setUIToReadyToRollMode();
			Debug.println("Player in turn: '" + m_turnPlayer + "' playerType:" + m_players[m_turnPlayer].getYatzyGameTypeString());
			m_players[m_turnPlayer].setIsReadyToMarking(false);
			m_players[m_turnPlayer].setPlayerState(PlayerState.READY_TO_ROLL, true);
			m_contorlUI.setCurrentPlayerIndex(m_turnPlayer);

			return (oldplayer != m_turnPlayer);
		}
	}

	public void startAnimation(ANIMATION_TYPE type, int playerIndex)
	{
		boolean startedAnimation = false;
		// A glass-in request is ignored when the glass is already in, and a glass-out request
		// works only after a glass-in, so repeated requests do nothing. Player-roll animations
		// always run.
		if (type == ANIMATION_TYPE.GLASS_IN && lastGlasAnimDir != ANIMATION_TYPE.GLASS_IN) {
			m_contorlUI.startMoveGlassInAnimation();
			startedAnimation = true;
		} else if (type == ANIMATION_TYPE.GLASS_OUT && lastGlasAnimDir == ANIMATION_TYPE.GLASS_IN) {
			m_contorlUI.startMoveGlassOutAnimation();
			startedAnimation = true;
		} else if (type == ANIMATION_TYPE.PLAYER_ROLL) {
			m_contorlUI.animatePlayer(playerIndex);
			startedAnimation = true;
		}
		if (startedAnimation) {
			if (type == ANIMATION_TYPE.GLASS_IN || type == ANIMATION_TYPE.GLASS_OUT) {
				lastGlasAnimDir = type;
			}
		}

	}

	/**
	 * Counter for setTest; its value mod 6 chooses which of six animations setTest plays.
	 */
	private int tila = 0;

	public void setTest()
	{
		Debug.println("tila%6=" + tila % 6);
		switch (tila % 6) {
			case 0:
				m_contorlUI.startMoveGlassInAnimation();
				break;
			case 1:
				m_contorlUI.startMoveGlassOutAnimation();
				break;
			case 2:
				m_contorlUI.animatePlayer(0);
				break;
			case 3:
				m_contorlUI.animatePlayer(1);
				break;
			case 4:
				m_contorlUI.animatePlayer(2);
				break;
			case 5:
				m_contorlUI.animatePlayer(3);
				break;
			default:
				break;
		}
		tila++;
	}

	private boolean playerChangeLockState(int dice, boolean state)
	{
		// Only a local human in turn may change locks, so a CPU turn or no turn at all returns
		// false.
		if (!isTurnPlayerRightType(PlayerType.LOCAL_PLAYER))
			return false;
		Debug.println("dice:" + dice + " lock: " + state);
		m_players[m_turnPlayer].setLockedDice(dice, state);
		return true;
	}

	/**
	 * A null argument means the game's own dice. Dice the turn player has locked are shown in
	 * parentheses, for example "Dices: [3,(5),2,(5),1]".
	 */
	public void printDices(Dice dices[])
	{
		Dice[] pDice = dices;
		if (pDice == null)
			pDice = m_dice;

		YatzyPlayer p = null;
		if (m_players != null)
			p = m_players[m_turnPlayer];

		StringBuffer sb = new StringBuffer();

		sb.append("Dices: [");
		for (int i = 0; i < pDice.length; i++) {

			boolean state = (p != null) ? p.isDiceLocked(i) : false;
			sb.append( (state ? "(" : "") + pDice[i] + (state ? ")" : ""));
			if (i < pDice.length - 1) {
				sb.append(",");
			} else {
				sb.append("]");
			}
		}
		Debug.println(sb.toString());
	}

	/**
	 * With unlock false the dice values are also set to -1; in both cases the turn player's locks
	 * are cleared. The UI gets five unlocked states, one for each of the DICE_QTY dice.
	 */
	public void resetDices(boolean unlock)
	{
		if( !unlock ) {
			for (int i = 0; i < m_dice.length; i++) {
				m_dice[i].setCurrentValue(-1);
			}
		}
		if( m_turnPlayer != NOT_DEFINED ) {
			m_players[m_turnPlayer].setAllDiceLocks(false);
		}

		m_contorlUI.setDiceLockedStates( new boolean[] {false,false,false,false,false} );
	}

	public void setGameState(GameState gameState)
	{
		m_gameState = gameState;
		Debug.println("New Game mode: " + getGameStateString(m_gameState));
		showInfoBar(null);
	}

	public void setIsNetGame(boolean isNetGame)
	{
		m_isNetGame = isNetGame;
	}

	public void setTurnPlayerRollQTY(int value)
	{
		m_turnPlayerRollQTY = value;
	}

	public void setUIToMarkingDecisionMode()
	{
		// Keeps the dice values but clears the locks, then locks every die and turns off the roll
		// and lock buttons, so the dice cannot change while the score is chosen.
		resetDices(true);
		
		m_contorlUI.setRollButtonState(false);
		m_contorlUI.setChangeDiceStateButtonsState(false);
		m_players[m_turnPlayer].setAllDiceLocks(true);
		m_contorlUI.setDiceLockedStates( m_players[m_turnPlayer].getLocks() );
	}

	public void setUIToReadyToRollMode()
	{
		resetDices(false);
		m_contorlUI.setRollButtonState(true);
		m_contorlUI.setChangeDiceStateButtonsState(true);
	}

	public void setUILock(boolean locks[])
	{
		// The UI shows the locks held by the turn player.
		m_contorlUI.setDiceLockedStates( m_players[m_turnPlayer].getLocks() );
	}

	public boolean showDialogBox(String text, String title, MessageType type, Object options[])
	{
		// Returns true only when option index 0 is chosen; closing the dialog gives -1 and so
		// false.
		if (JOptionPane.showOptionDialog(m_contorlUI.getMainFrame(),
				text,
				title,
				(type == MessageType.YES_NO_MESSAGE) ? JOptionPane.YES_NO_OPTION : JOptionPane.WARNING_MESSAGE,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options,
				0) == 0) {
			return true;
		}

		return false;
	}

	public void showInfoBar(String injectText)
	{
		String infotext = "";
		// Text passed in replaces the hint, but outside INGAME the bar always shows the start
		// prompt.
		if (injectText != null) {
			infotext = injectText;
		} else if (m_turnPlayer >= 0) {
			YatzyPlayer tp = m_players[m_turnPlayer];
			if (tp != null && tp.getType() == PlayerType.CPU) {
				infotext = "CPUs turn, wait...";
			} else if (tp != null && tp.getType() == PlayerType.LOCAL_PLAYER) {
				if (tp.getState() == PlayerState.READY_TO_ROLL) {
					infotext = "Select the cup to throw\nthe dice";
				} else if (tp.getState() == PlayerState.MAKE_LOCKING_DECISION) {
					infotext = "Select dice that you want\nto keep. When ready\nselect the cup";
				} else if (tp.getState() == PlayerState.MAKE_MARKING_DECISION) {
					infotext = "You used all your rolls.\nMark your score to the\nscoreboard";
				}
			}
		}
		// During a game, the roll count and round are put in front of the hint.
		if (m_gameState == GameState.INGAME) {
			m_contorlUI.setInfoText("Roll:( " + m_turnPlayerRollQTY + ") Round: (" + m_round + ")\n" + infotext);
		} 
		else {
			m_contorlUI.setInfoText("Press the start button");
		}
	}

	private void startLoops()
	{
		// nextPlayer runs first so m_turnPlayer points to a filled slot (the lowest, starting from
		// -1) before any player's loop starts.
		nextPlayer();
		for (int i = 0; i < m_players.length; i++) {
			if (m_players[i] != null) {
				m_players[i].startRollingLoop();
			}
		}
	}

	public void initNewGame(boolean isNetGame, String localAdress, int port)
	{
		if( isNetGame ) {
			showDialogBox("Unfortunately network game is disabled,\nbecause our network module wasn't stable enough...", "Disabled feature!", MessageType.OK_MESSAGE, new Object[]  { "OK" });
		} else {
			initLocalMachine();
		}
		m_contorlUI.setPlayerChangeAllowed(true);
		m_contorlUI.setStartButtonState(true);

	}

	public void startNewGame()
	{
		// Needs at least one filled slot. The loops start before INGAME is set, and from then on
		// the slots are locked and the start button is turned off.
		if( getActivePlayerCount() < 1 ) {
			showDialogBox("Can't start game without players!", "You idiot!", MessageType.OK_MESSAGE, new Object[]  { "Sorry, I am not very smart..." });
			return;
		}
		startLoops();
		setGameState(GameState.INGAME);
		m_contorlUI.setPlayerChangeAllowed(false);
		m_contorlUI.setStartButtonState(false);
	}

    private void startWaiting()
    {
        try {
            Debug.println("YatzyGame start waiting...");
            synchronized (m_actionTriggered) {
                // Waits only when no stopWait has come in yet, then sets the counter back to 0 for
                // the next step.
                if (m_signalCount >= 0) {
                    m_actionTriggered.wait();
                }
                m_signalCount = 0;
            }
        }
        catch (Exception ex) {
            Debug.println("YatzyGame waiting error: "+ex.getMessage());
        }
    }

    public void stopWait()
    {
            Debug.println("YatzyGame stop waiting...");
            synchronized (m_actionTriggered) {
               // Wakes one thread in startWaiting; the decrement also covers a notify that comes
               // before the wait.
               m_actionTriggered.notify();
               m_signalCount--;
            }
    }

	public void turnPlayerMakeMarkingDecision()
	{
		// The turn player picks a cell using the shared dice and score board.
		m_players[m_turnPlayer].makeMarkingDecision(m_dice, m_scoreBoard, m_turnPlayer );
	}

	private void updateGame(float deltaTime)
	{
		// Runs one step per pass: the turn player takes a step, the info bar is updated, and the
		// loop blocks until stopWait. It ends when resetGame sets GAME_ENDED.
		while (m_gameState != GameState.GAME_ENDED) {

			if (m_turnPlayer < 0)
				throw new RuntimeException("Player who has turn is not defined!" + m_turnPlayer);

			m_players[m_turnPlayer].nextStep();

			showInfoBar(null);

			startWaiting();

			showInfoBar(null);
		}

	}

}
