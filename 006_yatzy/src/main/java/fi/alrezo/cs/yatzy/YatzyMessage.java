/*
 * Converts game messages to and from one space-separated line of text. The layout is: token 0
 * message type ordinal, token 1 player number, tokens 2 to 11 five die/lock pairs, 12 roll number,
 * 13 marking decision, 14 player type, 15 state, 16 net flag, 17 place, 18 game event, and 19
 * onward the player name. Each typed constructor fills its fields and encodes right away into
 * message, and the String constructor parses such a line back. The handshake lines are separate
 * three-token texts that only isValidHello and isValidHelloResponse check.
 */
package fi.alrezo.cs.yatzy;

import java.io.StreamTokenizer;
import java.io.StringReader;

public class YatzyMessage
{
	/**
	 * Builds sample messages, prints a confirmation when the handshake texts pass their checks,
	 * and prints one encoded line.
	 */
	public static void main(String[] args)
	{
		YatzyMessage mum = new YatzyMessage("3 1 3 0 4 1 5 0 6 1 2 0 3 9 Onnellinen Koodari");

		YatzyMessage yatzyMessage = createHelloMessage();
		YatzyMessage helloMsg = new YatzyMessage(yatzyMessage.message);
		if (helloMsg.isValidHello())
			System.out.println("Hello toimii");

		yatzyMessage = createHelloResponseMessage();
		helloMsg = new YatzyMessage(yatzyMessage.message);
		if (helloMsg.isValidHelloResponse())
			System.out.println("Hello response toimii");

		yatzyMessage = new YatzyMessage("3 1 3 1 4 1 5 1 6 1 2 1 9 500 OnnellinenKoodariYhteen");
		System.out.println(yatzyMessage.encode());
		System.out.println("JIIHAAA");
	}

	public enum MessageType
	{
		INVALID, HELLO, HELLO_RESPONSE, JOIN_GAME_REQUEST, JOIN_GAME_REQUEST_ACCEPTED, INITIALIZATION, ROLL, MARKING_DECISION, LOCKING_DECISION, PLAYER_INFORMATION, GAME_EVENT;
	}

	private MessageType messageType = MessageType.INVALID;
	private int playerNbr = 0;
	private PlayerInformation playerInfo = new PlayerInformation();
	private int rollNbr = 0;
	private int[] dices =
	{ 0, 0, 0, 0, 0 };
	private int[] locks =
	{ 0, 0, 0, 0, 0 };
	private int markingDecision = 0;
	private YatzyGame.GameEvent gameEvent = YatzyGame.GameEvent.ETC;

	/**
	 * Wire text: set by encode in the typed constructors, or kept as the raw input in the String
	 * constructor.
	 */
	private String message = "";

	private static String SERVER = "server";
	private static String CLIENT = "client";
	private static String YATZY = "yatzy";

	private static String DELIMITER = " ";
	private static String REGEXP_DELIMITER = "\\s";
	// tokenin paikat
	private static int MESSAGE_TYPE_INDEX = 0;
	private static int PLAYER_NBR_INDEX = 1;
	/**
	 * The name comes last so it can span several tokens; every token from 19 onward belongs to it.
	 */
	private static int PLAYER_NAME_INDEX = 19;
	private static int PLAYER_TYPE_INDEX = 14;
	private static int PLAYER_STATE_INDEX = 15;
	private static int PLAYER_CONTROLLED_FROM_NET_INDEX = 16;
	private static int PLAYER_PLACE_INDEX = 17;
	private static int ROLL_NBR_INDEX = 12;
	private static int MARKING_DECISION_INDEX = 13;
	private static int GAME_EVENT_INDEX = 18;
	/**
	 * Dice sit at even tokens 2, 4, 6, 8 and 10, and each die's lock sits in the token right after
	 * it.
	 */
	private static int D1_INDEX = 2;
	// jos lukiessa on tätä vähemmän arvoja tulkitaan se epävalidiksi
	private static int STANDARD_MESSAGE_MIN_TOKENS = 13;

	/**
	 * Used by the hello factories; the type stays INVALID and message stays empty until the
	 * factory sets them.
	 */
	YatzyMessage()
	{

	}

	/**
	 * Expects at most five dice; a sixth would overflow the fixed five-slot dices array.
	 */
	YatzyMessage(Dice[] dices, int rollNbr, int playerNbr)
	{
		messageType = MessageType.ROLL;
		this.playerNbr = playerNbr;
		this.rollNbr = rollNbr;

		for (int i = 0; i < dices.length; ++i)
		{
			this.dices[i] = dices[i].getCurrentValue();
		}

		message = encode();
	}

	/**
	 * Keeps the caller's array by reference, so later edits change getLocks but not the text
	 * already encoded.
	 */
	YatzyMessage(int[] locks, int playerNbr)
	{
		this.playerNbr = playerNbr;
		messageType = MessageType.LOCKING_DECISION;
		this.locks = locks;
		message = encode();

	}

	YatzyMessage(int markingDecision, int playerNbr)
	{
		this.playerNbr = playerNbr;
		messageType = MessageType.MARKING_DECISION;
		this.markingDecision = markingDecision;
		message = encode();
	}

	/**
	 * A null pi makes encode skip the player fields, so they go out as "0".
	 */
	YatzyMessage(PlayerInformation pi, int playerNbr)
	{
		messageType = MessageType.PLAYER_INFORMATION;

		this.playerInfo = pi;
		this.playerNbr = playerNbr;

		message = encode();
	}

	YatzyMessage(YatzyGame.GameEvent gameEvent)
	{
		messageType = MessageType.GAME_EVENT;
		this.gameEvent = gameEvent;
		message = encode();
	}

	/**
	 * Lines under 13 tokens keep only the raw text and stay INVALID. For example, "yatzy client
	 * 0.01" has 3 tokens, yet isValidHello still accepts it because it checks message.
	 */
	YatzyMessage(String messageString)
	{
		String[] tokens = messageString.split(REGEXP_DELIMITER);
		message = messageString;

		if (tokens.length < STANDARD_MESSAGE_MIN_TOKENS)
		{
			return;
		}

		try
		{
			// parseOrdinal turns an out-of-range ordinal into a NumberFormatException, so a bad
			// type falls into the INVALID catch instead of causing an index error.
			messageType = MessageType.values()[parseOrdinal(
					tokens[MESSAGE_TYPE_INDEX], MessageType.values().length)];

			playerNbr = Integer.parseInt(tokens[PLAYER_NBR_INDEX]);

			int j = 0;
			// i runs 2, 4, 6, 8, 10 while j runs 0 to 4, so tokens 2 and 3 fill die 0 and lock 0,
			// and tokens 10 and 11 fill die 4 and lock 4.
			for (int i = D1_INDEX; i < D1_INDEX + 10; i += 2, ++j)
			{
				dices[j] = Integer.parseInt(tokens[i]);
				locks[j] = Integer.parseInt(tokens[i + 1]);

			}

			rollNbr = Integer.parseInt(tokens[ROLL_NBR_INDEX]);
			markingDecision = Integer.parseInt(tokens[MARKING_DECISION_INDEX]);
		}
		catch (NumberFormatException e)
		{
			messageType = MessageType.INVALID;
			return;
		}

		// Tokens from 19 on are joined with single spaces. For example, "Happy" and "Coder" become
		// "Happy Coder", appended to any existing m_name or starting it when it is null.
		for (int i = PLAYER_NAME_INDEX; i < tokens.length; ++i)
		{
			if (i > PLAYER_NAME_INDEX)
			{
				playerInfo.m_name += " ";
			}
			if (playerInfo.m_name != null)
				playerInfo.m_name += tokens[i];
			else
				playerInfo.m_name = tokens[i];
		}

		// Set for every parsed line; token 16 itself is never read.
		playerInfo.m_isControlledFromNet = true; // Vastaanotetusta viestistä
		// lue tämä tiedot
		try
		{
			// Each optional field is read only when its token exists, so shorter lines keep the
			// defaults for the fields they lack.
			if (tokens.length > PLAYER_PLACE_INDEX)
				playerInfo.m_playerPlaceIndex = Integer
						.parseInt(tokens[PLAYER_PLACE_INDEX]);
			if (tokens.length > PLAYER_STATE_INDEX)
				playerInfo.m_state = YatzyPlayer.PlayerState.values()[parseOrdinal(
						tokens[PLAYER_STATE_INDEX],
						YatzyPlayer.PlayerState.values().length)];
			if (tokens.length > PLAYER_TYPE_INDEX)
				playerInfo.m_type = YatzyPlayer.PlayerType.values()[parseOrdinal(
						tokens[PLAYER_TYPE_INDEX],
						YatzyPlayer.PlayerType.values().length)];

			if (tokens.length > GAME_EVENT_INDEX)
				gameEvent = YatzyGame.GameEvent.values()[parseOrdinal(
						tokens[GAME_EVENT_INDEX],
						YatzyGame.GameEvent.values().length)];
		}
		catch (NumberFormatException e)
		{
			// A bad optional token marks the message INVALID and skips the checks after it, but
			// the name and the fields already parsed stay set.
			messageType = MessageType.INVALID;
		}

	}

	/**
	 * For example, with count 11 the values 0 to 10 pass, while "11" or "-1" throw
	 * NumberFormatException carrying the token.
	 */
	private static int parseOrdinal(String token, int count)
	{
		int value = Integer.parseInt(token);
		if (value < 0 || value >= count)
			throw new NumberFormatException(token);
		return value;
	}

	/**
	 * Builds the three-token client greeting directly, without encode, so it never follows the
	 * field layout.
	 */
	public static YatzyMessage createHelloMessage()
	{
		YatzyMessage yatzyMessage = new YatzyMessage();
		yatzyMessage.messageType = MessageType.HELLO;
		yatzyMessage.message = YATZY + DELIMITER + CLIENT + DELIMITER + "0.01";
		return yatzyMessage;
	}

	public static YatzyMessage createHelloResponseMessage()
	{
		YatzyMessage yatzyMessage = new YatzyMessage();
		yatzyMessage.messageType = MessageType.HELLO_RESPONSE;
		yatzyMessage.message = YATZY + DELIMITER + SERVER + DELIMITER + "0.01";
		return yatzyMessage;
	}

	/**
	 * The first three tokens must match exactly; any tokens after them are ignored.
	 */
	public boolean isValidHello()
	{
		String[] helloTokens = message.split(REGEXP_DELIMITER);

		if (helloTokens.length < 3)
			return false;

		if (!(helloTokens[0].equals(YATZY)))
			return false;

		if (!(helloTokens[1].equals(CLIENT)))
			return false;

		if (!(helloTokens[2].equals("0.01")))
			return false;

		return true;
	}

	public boolean isValidHelloResponse()
	{
		String[] helloTokens = message.split(REGEXP_DELIMITER);

		new StreamTokenizer(new StringReader(message));

		if (helloTokens.length < 3)
			return false;

		if (!helloTokens[0].equals(YATZY))
			return false;

		if (!helloTokens[1].equals(SERVER))
			return false;

		if (!helloTokens[2].equals("0.01"))
			return false;
		return true;
	}

	/**
	 * Fills 20 slots, and any slot left null becomes "0". For example, a ROLL (ordinal 6) with
	 * dice 3, 4, 5, 6, 2 and no locks starts "6 p 3 0 4 0 5 0 6 0 2 0".
	 */
	public String encode()
	{
		String[] values = new String[PLAYER_NAME_INDEX + 1];

		values[MESSAGE_TYPE_INDEX] = "" + messageType.ordinal();
		values[PLAYER_NBR_INDEX] = playerNbr + "";
		values[ROLL_NBR_INDEX] = rollNbr + "";
		values[MARKING_DECISION_INDEX] = markingDecision + "";

		if (playerInfo != null)
		{
			values[PLAYER_NAME_INDEX] = playerInfo.m_name;
			values[PLAYER_CONTROLLED_FROM_NET_INDEX] = (playerInfo.m_isControlledFromNet ? 1
					: 0)
					+ "";
			values[PLAYER_PLACE_INDEX] = playerInfo.m_playerPlaceIndex + "";
			if (playerInfo.m_state != null)
			{
				values[PLAYER_STATE_INDEX] = playerInfo.m_state.ordinal() + "";
			}
			if (playerInfo.m_type != null)
			{
				values[PLAYER_TYPE_INDEX] = playerInfo.m_type.ordinal() + "";
			}
		}

		values[GAME_EVENT_INDEX] = gameEvent.ordinal() + "";

		int j = 0;
		for (int i = D1_INDEX; i < D1_INDEX + 10; i += 2, ++j)
		{
			values[i] = dices[j] + "";

			values[i + 1] = locks[j] + "";
		}

		// muodostetaan koko message
		String message = "";

		// A name that contains spaces simply becomes several trailing tokens, and the String
		// constructor joins them back.
		for (int i = 0; i < values.length; ++i)
		{
			if (values[i] == null)
			{
				values[i] = "0";
			}
			if (i > 0)
			{
				message += " ";
			}
			message += values[i];
		}

		return message;
	}

	/**
	 * Any nonzero lock value counts as locked; only the first five entries are read.
	 */
	public boolean[] getBooleanLocks()
	{
		boolean[] ret = new boolean[5];

		for (int i = 0; i < 5; ++i)
		{
			ret[i] = !(locks[i] == 0);
		}

		return ret;
	}

	/**
	 * Returns the internal array, so edits change this object but not the encoded message text.
	 */
	public int[] getLocks()
	{
		return locks;
	}

	public void setLocks(int[] locks)
	{
		this.locks = locks;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public int[] getDices()
	{
		return dices;
	}

	/**
	 * Builds five new Dice(6) objects, each set to the matching stored die value.
	 */
	public Dice[] getDiceDices()
	{
		Dice[] dices = new Dice[]
		{ new Dice(6), new Dice(6), new Dice(6), new Dice(6), new Dice(6) };
		for (int i = 0; i < dices.length; ++i)
		{
			dices[i].setCurrentValue(this.dices[i]);
		}
		return dices;
	}

	public void setDices(int[] dices)
	{
		this.dices = dices;
	}

	public int getMarkingDecision()
	{
		return markingDecision;
	}

	public void setMarkingDecision(int markingDecision)
	{
		this.markingDecision = markingDecision;
	}

	public int getPlayerNbr()
	{
		return playerNbr;
	}

	public void setPlayerNbr(int playerNbr)
	{
		this.playerNbr = playerNbr;
	}

	public int getRollNbr()
	{
		return rollNbr;
	}

	public void setRollNbr(int rollNbr)
	{
		this.rollNbr = rollNbr;
	}

	public MessageType getMessageType()
	{
		return messageType;
	}

	public void setMessageType(MessageType messageType)
	{
		this.messageType = messageType;
	}

	public String getPlayerName()
	{
		return playerInfo.m_name;
	}

	public void setPlayerName(String m_name)
	{
		playerInfo.m_name = m_name;
	}

	public PlayerInformation getPlayerInfo()
	{
		return playerInfo;
	}

	public void setPlayerInfo(PlayerInformation playerInfo)
	{
		this.playerInfo = playerInfo;
	}

	public YatzyGame.GameEvent getGameEvent()
	{
		return gameEvent;
	}

	public void setGameEvent(YatzyGame.GameEvent gameEvent)
	{
		this.gameEvent = gameEvent;
	}
}
