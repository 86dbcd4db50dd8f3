/*
 * Drives the running game through its real windows. main starts it on a daemon thread, and the
 * tests send synthetic mouse clicks to fixed points of the game area. They answer dialogs by title
 * and button text, and read the singleton's private m_players and m_scoreBoard through reflection.
 * Every expected change is polled with waitFor, because the game reacts on the event thread and on
 * its own threads. Each test leaves the seats and game state that the next one starts from. The
 * last tests also build their own YatzyGame, NetHandler and sockets beside the singleton.
 */
package fi.alrezo.cs.yatzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fi.alrezo.cs.yatzy.ScoreBoard.SCORE_TABLE_VALUES;
import fi.alrezo.cs.yatzy.YatzyGame.GameState;
import fi.alrezo.cs.yatzy.YatzyPlayer.PlayerType;
import fi.alrezo.cs.yatzy.ui.control.UIActionDelegate;
import fi.alrezo.cs.yatzy.ui.control.UIControl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The local game as YatzyGame.main starts it (needs a display: run under xvfb-run). The game is
 * one singleton, so the tests run in name order on the same table.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	/**
	 * Click points of the chairs, indexed by seat; both arrays must keep the same seat order.
	 */
	private static final int[] CHAIR_X = { 275, 495, 205, 555 };
	private static final int[] CHAIR_Y = { 265, 255, 465, 445 };
	private static YatzyGame game;

	@BeforeClass
	public static void startTheGame() throws Exception
	{
		// main runs on a daemon thread so class setup can return and the thread does not keep the
		// JVM alive after the tests.
		daemon(() -> YatzyGame.main(new String[0]));
		game = YatzyGame.getInstance();
		// The game counts as ready once seat 3 holds a player and the main frame is showing,
		// within 60 s.
		waitFor(60, () -> players() != null && players()[3] != null && UIControl.getInstance().getMainFrame().isShowing());
		Thread.sleep(500);
	}

	@Test(timeout = 60000)
	public void a_rightClickOnAChairCyclesTheSeat() throws Exception
	{
		// The seat is first set to CPU. From there, each right click is expected to move it one
		// step: empty, then local player, then back to CPU.
		seat(1, PlayerType.CPU);
		click(gameArea(), CHAIR_X[1], CHAIR_Y[1], MouseEvent.BUTTON3);
		waitFor(5, () -> players()[1] == null);
		click(gameArea(), CHAIR_X[1], CHAIR_Y[1], MouseEvent.BUTTON3);
		waitFor(5, () -> players()[1] != null && players()[1].getType() == PlayerType.LOCAL_PLAYER);
		click(gameArea(), CHAIR_X[1], CHAIR_Y[1], MouseEvent.BUTTON3);
		waitFor(5, () -> players()[1] != null && players()[1].getType() == PlayerType.CPU);

		// Exit before anyone has scored, with a seat emptied: the game-over dialog still comes.
		seat(1, null);
		click(gameArea(), 273, 115, MouseEvent.BUTTON1); // exit
		answer("GAME OVER!", "Yes please - I like this game!");
		waitFor(10, () -> game.takenPlaceCount() == 4);
	}

	@Test(timeout = 60000)
	public void b_startWithoutPlayersShowsTheDialogAndStartsNothing() throws Exception
	{
		for (int i = 0; i < 4; i++) {
			seat(i, null);
		}
		// Start is clicked with every seat empty; it must bring up the dialog rather than start a
		// game.
		click(gameArea(), 398, 305, MouseEvent.BUTTON1);
		answer("You idiot!", "Sorry, I am not very smart...");
		assertNotEquals(GameState.INGAME, game.getGameState());
	}

	@Test(timeout = 120000)
	public void c_humanRollsLocksAndMarksThenTheCpuTakesItsTurn() throws Exception
	{
		seat(0, PlayerType.LOCAL_PLAYER);
		seat(1, PlayerType.CPU);
		seat(2, null);
		seat(3, null);
		click(gameArea(), 398, 305, MouseEvent.BUTTON1);
		// Start must put the game in INGAME with seat 0 to move.
		waitFor(10, () -> game.getGameState() == GameState.INGAME && game.getTurnPlayer() == 0);

		Thread.sleep(2000); // the glass with the cup moves in
		click(gameArea(), 357, 342, MouseEvent.BUTTON1); // the cup
		waitFor(20, () -> game.getTurnPlayerRollQTY() == 1);
		// Die 1 is clicked again at each poll until the hand reports it locked, since an early
		// click may not take. Each try costs the 300 ms click pause plus 100 ms of polling.
		waitFor(5, () -> {
			if (!UIActionDelegate.getInstance().getDiceLockedState()[0]) {
				click(gameArea(), 254, 330, MouseEvent.BUTTON1); // die 1 in the hand
			}
			return UIActionDelegate.getInstance().getDiceLockedState()[0];
		});
		assertTrue(players()[0].isDiceLocked(0));

		// The expected score comes from the same scoring function applied to the current dice, so
		// the check holds whatever was rolled.
		int ones = ScoreBoard.getResultValue(SCORE_TABLE_VALUES.ONE.ordinal(), game.getDices());
		// This point of the score board is expected to mark ONE for seat 0.
		click(UIControl.getInstance().getMainFrame().getScoreBoard(), 100, 50, MouseEvent.BUTTON1);
		assertEquals(ones, scores(0)[SCORE_TABLE_VALUES.ONE.ordinal()]);

		// the CPU's turn completes when the turn comes back to the human in round 2
		waitFor(90, () -> game.getTurnPlayer() == 0 && game.getRound() == 2);
		// Counts the CPU's marked places, leaving out the computed BONUS, UPPER_TOTAL and TOTAL.
		// -1 means unmarked, so exactly one mark shows one full CPU turn.
		int marked = 0;
		for (SCORE_TABLE_VALUES place : SCORE_TABLE_VALUES.values()) {
			if (place != SCORE_TABLE_VALUES.BONUS && place != SCORE_TABLE_VALUES.UPPER_TOTAL
					&& place != SCORE_TABLE_VALUES.TOTAL && scores(1)[place.ordinal()] != -1) {
				marked++;
			}
		}
		assertEquals(1, marked);

		click(gameArea(), 273, 115, MouseEvent.BUTTON1); // exit
		answer("GAME OVER!", "Yes please - I like this game!");
		// After game over the game must return to INITIALIZED with every place taken, round 1 and
		// seat 0's marks cleared.
		waitFor(10, () -> game.getGameState() == GameState.INITIALIZED && game.takenPlaceCount() == 4);
		assertEquals(1, game.getRound());
		assertEquals(-1, scores(0)[SCORE_TABLE_VALUES.ONE.ordinal()]);
	}

	@Test(timeout = 60000)
	public void d_aGameEndsAfterFifteenRoundsAndPlayAgainStartsAtRoundOne() throws Exception
	{
		// Runs twice, so the second pass shows that playing again starts from round 1 and can be
		// played through once more.
		for (int round = 0; round < 2; round++) {
			assertEquals(4, game.takenPlaceCount());
			AtomicInteger turns = new AtomicInteger();
			// nextPlayer is called in a loop without any clicks, and each true return counts one
			// turn. The loop runs until nextPlayer returns false, while this thread answers the
			// game-over dialog.
			Thread table = daemon(() -> {
				while (game.nextPlayer()) {
					turns.incrementAndGet();
				}
			});
			answer("GAME OVER!", "Yes please - I like this game!");
			table.join(10000);
			// Every round gives each of the four seats one turn.
			assertEquals(YatzyGame.ROUND_QTY * 4, turns.get());
			assertEquals(1, game.getRound());
			assertEquals(GameState.INITIALIZED, game.getGameState());
		}
	}

	@Test(timeout = 60000)
	public void e_theServerSeatsARemoteClientAsANetPlayer() throws Exception
	{
		// Seat 3 is freed so the server has a place for the remote client.
		seat(3, null);
		connectRemote("Remote Player");
		waitFor(20, () -> players()[3] != null);
		assertEquals(PlayerType.NET, players()[3].getType());
		assertEquals("Remote Player", players()[3].getName());
	}

	@Test(timeout = 60000)
	public void f_aClientThatHangsUpBeforeItsHelloDoesNotStopTheServer() throws Exception
	{
		seat(2, null);
		// Opens and at once closes a plain connection on the first port that accepts, stepping by
		// 10 from DEFAULT_PORT. The server thus sees a client that never sends anything.
		for (int port = YatzyGame.DEFAULT_PORT; port <= YatzyGame.DEFAULT_PORT + 40; port += 10) {
			try {
				new Socket("localhost", port).close();
				break;
			} catch (IOException refused) {
			}
		}
		// A proper client must still be seated afterwards.
		connectRemote("Second Player");
		waitFor(20, () -> players()[2] != null);
		assertEquals("Second Player", players()[2].getName());
	}

	@Test(timeout = 60000)
	public void g_theCpuKeepsItsThreeSixesWhenSixIsAlreadyMarked() throws Exception
	{
		// Uses a separate game and board, not the running singleton. The board goes in through
		// reflection because m_scoreBoard is private.
		YatzyGame table = new YatzyGame();
		ScoreBoard board = new ScoreBoard(4);
		CPUPlayer cpu = new CPUPlayer(table);
		board.linkPlayer(cpu, 0);
		board.getPlayerScores(0)[SCORE_TABLE_VALUES.SIX.ordinal()] = 24; // SIX is marked
		Field f = YatzyGame.class.getDeclaredField("m_scoreBoard");
		f.setAccessible(true);
		f.set(table, board);

		// With SIX already marked, the CPU must still lock the three sixes, which are the first
		// three dice.
		cpu.makeLockingDecision(ScoreBoardTest.dice(6, 6, 6, 1, 2));
		for (int i = 0; i < 5; i++) {
			assertEquals(i < 3, cpu.isDiceLocked(i));
		}
	}

	/** A client against a plain socket: lines that arrive together are each handled, a staged message goes once. */
	@Test(timeout = 60000)
	public void h_aRemoteClientHandlesEachLineAndSendsAStagedMessageOnce() throws Exception
	{
		Set<Integer> handled = Collections.synchronizedSet(new HashSet<>());
		// The anonymous subclass only records the playerId of each new-player message it is
		// handed.
		NetHandler remote = new NetHandler(new YatzyGame()) {
			public void receivedNewPlayerFromServer(PlayerInformation info, int playerId)
			{
				handled.add(playerId);
			}
		};
		// Port 0 lets the system pick a free port, away from the game's own server.
		try (ServerSocket server = new ServerSocket(0)) {
			remote.tryConnectToServer("localhost", server.getLocalPort(), new NetPlayer());
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				PlayerInformation info = PlayerInformation.makePlayerInformationFromPlayer(new NetPlayer());
				// The client's first line is answered with the hello response. After its second
				// line, player messages follow, the first one on a line of its own.
				in.readLine();
				out.println(YatzyMessage.createHelloResponseMessage().getMessage());
				in.readLine();
				out.println(new YatzyMessage(info, 0).getMessage());
				// Three messages go out in one println, so the client receives them together and
				// must split them into lines to handle each one.
				out.println(new YatzyMessage(info, 1).getMessage() + "\n" + new YatzyMessage(info, 2).getMessage()
						+ "\n" + new YatzyMessage(info, 3).getMessage());
				// Polls for up to 10 s, until three ids have arrived.
				for (int i = 0; i < 100 && handled.size() < 3; i++) {
					Thread.sleep(100);
				}
				assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), handled);

				remote.sendGameEventToServer(YatzyGame.GameEvent.PLAYER_ROLL);
				String etc = new YatzyMessage(YatzyGame.GameEvent.ETC).getMessage();
				// After the roll is staged, the client receives two ETC lines. Exactly one
				// PLAYER_ROLL line may come back; a second read must time out after 1 s.
				out.println(etc + "\n" + etc);
				assertEquals(new YatzyMessage(YatzyGame.GameEvent.PLAYER_ROLL).getMessage(), in.readLine());
				s.setSoTimeout(1000);
				try {
					fail("sent again: " + in.readLine());
				} catch (SocketTimeoutException once) {
				}
			}
		}
	}

	// ---- helpers ----

	/** A client on its own thread connects to the game's server under the given name. */
	private static void connectRemote(String name)
	{
		// A fresh NetHandler with its own YatzyGame tries ports DEFAULT_PORT, +10 and so on up to
		// +40, five in all. It stops at the first where tryConnectToServer returns without an
		// exception.
		NetPlayer remote = new NetPlayer();
		remote.setName(name);
		daemon(() -> {
			for (int port = YatzyGame.DEFAULT_PORT; port <= YatzyGame.DEFAULT_PORT + 40; port += 10) {
				try {
					new NetHandler(new YatzyGame()).tryConnectToServer("localhost", port, remote);
					return;
				} catch (Exception refused) {
				}
			}
		});
	}

	private static Component gameArea()
	{
		return UIControl.getInstance().getMainFrame().getGameArea();
	}

	/** Right-clicks the chair until the seat holds the given type (null: empty). */
	private static void seat(int index, PlayerType type) throws Exception
	{
		// The seat cycles through three states, so at most three right clicks reach any of them.
		// The assert fails if none did.
		for (int i = 0; i < 3 && !seatIs(index, type); i++) {
			click(gameArea(), CHAIR_X[index], CHAIR_Y[index], MouseEvent.BUTTON3);
		}
		assertTrue(seatIs(index, type));
	}

	private static boolean seatIs(int index, PlayerType type)
	{
		YatzyPlayer p = players()[index];
		// A null type asks for an empty seat.
		return type == null ? p == null : p != null && p.getType() == type;
	}

	private static void click(Component c, int x, int y, int button) throws Exception
	{
		// The click is dispatched on the event thread as a single MOUSE_CLICKED with no modifiers.
		// The 300 ms pause gives the game time to react before the next step.
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, x, y, 1, false, button)));
		Thread.sleep(300);
	}

	/** Waits for the dialog with the title and presses its button with the text. */
	private static void answer(String title, String buttonText) throws Exception
	{
		// A one-element array lets the polling lambda hand the found button out.
		AbstractButton[] button = new AbstractButton[1];
		waitFor(30, () -> {
			for (Window w : Window.getWindows()) {
				// Every showing JDialog with exactly this title is searched; if several match, the
				// last one found wins.
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					button[0] = find((Container) w, buttonText);
				}
			}
			return button[0] != null;
		});
		// The press runs on the event thread; answer returns without waiting for it.
		SwingUtilities.invokeLater(button[0]::doClick);
	}

	private static AbstractButton find(Container c, String text)
	{
		// Depth-first search through nested containers. Returns null when no button has exactly
		// this text.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = find((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static YatzyPlayer[] players()
	{
		return (YatzyPlayer[]) field("m_players");
	}

	private static int[] scores(int seat)
	{
		return ((ScoreBoard) field("m_scoreBoard")).getPlayerScores(seat);
	}

	private static Object field(String name)
	{
		try {
			Field f = YatzyGame.class.getDeclaredField(name);
			f.setAccessible(true);
			// Read from the singleton on every call, so each helper sees the game's current
			// objects.
			return f.get(YatzyGame.getInstance());
		} catch (ReflectiveOperationException e) {
			// Reflection failures become test failures.
			throw new AssertionError(e);
		}
	}

	private static Thread daemon(Runnable r)
	{
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static void waitFor(int seconds, Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		// Polls every 100 ms, and a null result counts as false. An exception thrown by the
		// condition ends waitFor at once.
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + seconds + " s");
			}
			Thread.sleep(100);
		}
	}
}
