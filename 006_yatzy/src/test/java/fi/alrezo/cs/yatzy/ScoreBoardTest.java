/*
 * Checks ScoreBoard's scoring of single hands, then boards with marks: the upper bonus, totals and
 * leaders. The helper dice builds six-sided dice with set values; GameTest uses it as well.
 */
package fi.alrezo.cs.yatzy;

import static fi.alrezo.cs.yatzy.ScoreBoard.SCORE_TABLE_VALUES.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import fi.alrezo.cs.yatzy.ScoreBoard.SCORE_TABLE_VALUES;

import org.junit.Test;

public class ScoreBoardTest
{
	/**
	 * Package visible for GameTest. Values are set directly, so -1 can stand for a die not yet
	 * rolled.
	 */
	static Dice[] dice(int... values)
	{
		Dice[] dices = new Dice[values.length];
		for (int i = 0; i < values.length; i++) {
			dices[i] = new Dice(6);
			dices[i].setCurrentValue(values[i]);
		}
		return dices;
	}

	private static int score(SCORE_TABLE_VALUES place, int... values)
	{
		return ScoreBoard.getResultValue(place.ordinal(), dice(values));
	}

	@Test
	public void upperPlacesSumTheirNumberAndAnUnrolledHandScoresNothing()
	{
		assertEquals(12, score(FOUR, 4, 1, 4, 6, 4));
		assertEquals(0, score(SIX, 1, 2, 3, 4, 5));
		// A single die at -1 makes even CHANGE score 0.
		assertEquals(0, score(CHANGE, 6, 6, -1, 6, 6));
	}

	@Test
	public void pairsCountTheHighestAndTwoPairsWhereverTheOddDieSorts()
	{
		// The pairs are 2 and 5; the higher one scores 5+5 = 10.
		assertEquals(10, score(PAIR, 2, 5, 6, 2, 5));
		assertEquals(0, score(PAIR, 1, 2, 3, 4, 6));
		// 5+5+4+4 = 18. Across the three cases the odd die sorts first (2), last (6) and in the
		// middle (3).
		assertEquals(18, score(TWO_PAIR, 5, 4, 2, 5, 4));
		assertEquals(14, score(TWO_PAIR, 2, 2, 6, 5, 5));
		assertEquals(10, score(TWO_PAIR, 1, 4, 3, 1, 4));
		assertEquals(0, score(TWO_PAIR, 1, 1, 2, 3, 4));
	}

	@Test
	public void setsStraightsFullHouseChanceAndYatzy()
	{
		assertEquals(9, score(THREE_EQUAL, 3, 1, 3, 6, 3));
		assertEquals(0, score(THREE_EQUAL, 3, 1, 3, 6, 1));
		assertEquals(20, score(FOUR_EQUAL, 5, 5, 2, 5, 5));
		assertEquals(0, score(FOUR_EQUAL, 5, 5, 2, 5, 2));
		assertEquals(15, score(SMALL_STRAIGHT, 5, 3, 1, 4, 2));
		assertEquals(0, score(SMALL_STRAIGHT, 6, 3, 5, 4, 2));
		assertEquals(20, score(LARGE_STRAIGHT, 6, 3, 5, 4, 2));
		assertEquals(0, score(LARGE_STRAIGHT, 5, 3, 1, 4, 2));
		// 5+5+5+3+3 = 21. Five fours, in the third case, do not count as a full house.
		assertEquals(21, score(FULL_HOUSE, 5, 3, 5, 3, 5));
		assertEquals(18, score(FULL_HOUSE, 2, 6, 2, 6, 2));
		assertEquals(0, score(FULL_HOUSE, 4, 4, 4, 4, 4));
		assertEquals(16, score(CHANGE, 1, 2, 3, 4, 6));
		assertEquals(50, score(YATZY, 6, 6, 6, 6, 6));
		assertEquals(0, score(YATZY, 6, 6, 6, 5, 6));
	}

	@Test
	public void bonusComesAtSixtyThreeAndTotalsFollowTheMarks()
	{
		ScoreBoard board = new ScoreBoard(2);
		board.markScore(dice(6, 6, 6, 6, 1), 0, SIX);
		board.markScore(dice(5, 5, 5, 5, 1), 0, FIVE);
		board.markScore(dice(4, 4, 4, 4, 1), 0, FOUR);
		// 24+20+16 = 60 is below 63, so there is no bonus yet.
		assertEquals(0, board.getResult(0, BONUS));
		board.markScore(dice(3, 1, 1, 2, 2), 0, THREE);
		assertEquals(63, board.getResult(0, UPPER_TOTAL));
		// Adding 3 for THREE reaches 63, which brings the bonus of 50.
		assertEquals(50, board.getResult(0, BONUS));
		// 1 to 5 is not a large straight, so marking it returns 0.
		assertEquals(0, board.markScore(dice(1, 2, 3, 4, 5), 0, LARGE_STRAIGHT));
		// 63 + 50 + 0 = 113.
		assertEquals(113, board.getResult(0, TOTAL));
		// Seat 1 has no marks and reports -1.
		assertEquals(-1, board.getResult(1, TOTAL));
	}

	@Test
	public void leadersAreTheLinkedSeatsSharingTheBestTotal()
	{
		ScoreBoard board = new ScoreBoard(4);
		board.linkPlayer(new HumanPlayer(false), 0);
		board.linkPlayer(new HumanPlayer(false), 1);
		board.linkPlayer(new HumanPlayer(false), 3);
		board.markScore(dice(1, 2, 3, 4, 6), 0, CHANGE);
		board.markScore(dice(6, 6, 2, 4, 2), 1, CHANGE);
		board.markScore(dice(5, 5, 5, 4, 1), 3, CHANGE);
		// CHANGE gives 16, 20 and 20, so seats 1 and 3 share the best total. Seat 2 is not linked.
		assertArrayEquals(new int[] { 1, 3 }, board.getLeaders());
	}
}
