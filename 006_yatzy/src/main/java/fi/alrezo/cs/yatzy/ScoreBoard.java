/*
 * Keeps a per-player table of Yatzy scores, with one row per seat and one column per
 * SCORE_TABLE_VALUES entry, and computes what a set of dice would score in each category.
 * markScore scores the dice for one category, stores the value and recomputes the upper total,
 * bonus and grand total, and getLeaders then finds the seats with the highest total. A value of -1
 * marks an unfilled cell, except BONUS, which starts at 0. Scoring works on a sorted copy of the
 * dice, so the caller's array keeps its order.
 */
package fi.alrezo.cs.yatzy;

public class ScoreBoard implements GameObject{
	


	private int[][] m_scoreTable = null;
	/**
	 * Row labels for printScoreBoard, in SCORE_TABLE_VALUES ordinal order. Both lists have 18
	 * entries and must stay aligned.
	 */
	private static final String SCORE_TABLE_VALUE_STRINGS[] = {
		"One","Two","Three","Four","Five","Six",
		"Bonus","Sub total",
		"Pair","Two pair",
		"Three equal","Four equal",
		"Small straight","Large straight",
		"Full House","Change","Yatzy",
		"Total"};

	/**
	 * Seat-indexed players set by linkPlayer. A null entry is a seat that getLeaders skips.
	 */
	private YatzyPlayer[] m_players = null;
	public static final int PLACE_ALREADY_MARKED = -2;
	/**
	 * Once the sum of ones to sixes reaches this value, calculateSumsAndBonus sets the 50-point
	 * bonus.
	 */
	public static final int UPPERSIDE_LIMIT = 63;
	private int m_subSum;
	private int m_totalSum;


	public ScoreBoard(int playerCount)
	{
		initScoreBoard(playerCount);
	}

	/**
	 * Nulls the table, so every getter and setter fails until initScoreBoard builds a new one.
	 */
	public void resetAll()
	{
		m_totalSum = 0;
		m_subSum = 0;
		m_scoreTable = null;
	}

	/**
	 * Ordinals are both the column indexes of m_scoreTable and the case numbers in getResultValue,
	 * so reordering entries changes both.
	 */
	public enum SCORE_TABLE_VALUES
	{
		ONE,TWO,THREE,FOUR,FIVE,SIX,
		BONUS,UPPER_TOTAL,
		PAIR,
		TWO_PAIR,
		THREE_EQUAL,FOUR_EQUAL,
		SMALL_STRAIGHT,LARGE_STRAIGHT,
		FULL_HOUSE,CHANGE,YATZY,
		TOTAL
	}

	/**
	 * Must run before any scoring. It discards previously linked players, sizes the table to
	 * playerCount rows, and fills every cell with -1 except BONUS.
	 */
	public void initScoreBoard(int playerCount)
	{
		resetAll();
		m_players = new YatzyPlayer[playerCount];

		m_scoreTable = new int[playerCount][SCORE_TABLE_VALUES.values().length];
		clearTable();
	}

	public void clearTable()
	{
		for (int playerIndex = 0 ; playerIndex < m_players.length ; ++playerIndex)
		{
			for (int scoreIndex = 0 ; scoreIndex < SCORE_TABLE_VALUES.values().length ; ++scoreIndex)
			{
				// -1 means not yet marked. BONUS is then reset to 0 so it can be added to the sums
				// before the threshold is reached.
				setResult(playerIndex,SCORE_TABLE_VALUES.values()[scoreIndex],-1);
			}

			setResult(playerIndex,SCORE_TABLE_VALUES.BONUS,0);
		}
	}

	public void linkPlayer(YatzyPlayer aPlayer, int aIndex)
	{
		m_players[aIndex] = aPlayer;
	}

	/**
	 * portIndex is the seat (row) index and is not range-checked.
	 */
	private void setResult(int portIndex,SCORE_TABLE_VALUES valuePlace,int value)
	{
		m_scoreTable[portIndex][valuePlace.ordinal()] = value;
	}

	/**
	 * 
	 * @param dices
	 * @param aPlayerIndex
	 * @param valuePlace
	 * @return the marked value
	 */
	public int markScore(Dice[] dices, int aPlayerIndex,SCORE_TABLE_VALUES valuePlace)
	{
		// The cell is written whether or not it was marked before, and the totals are recomputed
		// straight after so BONUS, UPPER_TOTAL and TOTAL stay consistent.
		int value = getRollValue(dices,valuePlace);
		YatzyGame.getInstance().printDices(dices);
		Debug.println("valuePlace = " + valuePlace.toString() + " value = " + value);

		setResult(aPlayerIndex, valuePlace, value);
		calculateSumsAndBonus(aPlayerIndex);

		return value;
	}


	/**
	 * Sums the marked ONE..SIX cells into UPPER_TOTAL, then writes TOTAL as that sum plus BONUS
	 * plus every marked cell from PAIR to YATZY, skipping -1 cells. For example, ones to sixes of
	 * 3, 6, 9, 12, 15, 18 give 63, so BONUS becomes 50, and with YATZY 50 the TOTAL is 163. BONUS
	 * is never set back to 0 here.
	 */
	public void calculateSumsAndBonus(int aPlayerIndex)
	{
		int subSum = 0;
		int total = 0;
		
		for (int i=0; i <= SCORE_TABLE_VALUES.SIX.ordinal() ; ++i)
		{
			if (getResult(aPlayerIndex, SCORE_TABLE_VALUES.values()[i]) != -1)
			{
				subSum += getResult(aPlayerIndex, SCORE_TABLE_VALUES.values()[i]);
			}
		}

		if (subSum >= UPPERSIDE_LIMIT)
		{
			setResult(aPlayerIndex, SCORE_TABLE_VALUES.BONUS, 50);
		}

		setResult(aPlayerIndex, SCORE_TABLE_VALUES.UPPER_TOTAL,subSum);
		subSum += getResult(aPlayerIndex, SCORE_TABLE_VALUES.BONUS);
		total += subSum;


		for (int i=SCORE_TABLE_VALUES.PAIR.ordinal() ; i<= SCORE_TABLE_VALUES.YATZY.ordinal() ; ++i)
		{
			if (getResult(aPlayerIndex, SCORE_TABLE_VALUES.values()[i]) != -1)
			{
				total += getResult(aPlayerIndex, SCORE_TABLE_VALUES.values()[i]);
			}
		}

		setResult(aPlayerIndex, SCORE_TABLE_VALUES.TOTAL, total);
	}


	/**
	 * Recomputes every row's sums, then returns the ascending indexes of all linked seats that
	 * share the highest TOTAL. For example, totals 10, 20, 20 give [1, 2]. With no linked seat,
	 * orderBestValue stays -1 and the array has length 0, so the second loop never reads index -1.
	 */
	public int[] getLeaders()
	{
		int orderInTable;
		int orderBestValue = -1;
		int bestValue = -1;
		int leaderCount = 0;

		for (int i = 0;i < m_players.length;++i)
		{
			calculateSumsAndBonus(i);
			orderInTable =  getResult(i, SCORE_TABLE_VALUES.TOTAL);

			if ((orderInTable > bestValue) && (m_players[i] != null))
			{
				orderBestValue = i;
				bestValue = orderInTable;
				// The check below runs for this same seat and lifts leaderCount back to 1, and
				// later seats with an equal total add to it. Seats before orderBestValue always
				// have a lower total, so the second loop may start there.
				leaderCount = 0;
			}

			if ((orderInTable >= bestValue) && (m_players[i] != null))
			{
				bestValue = orderInTable;
				++leaderCount;
			}
		}

		int[] indexArr = new int[leaderCount];
		int leaderCounter = 0;

		// Collect every linked player sharing the best total, starting from the first leader
		for (int i = orderBestValue;i < m_players.length && leaderCounter < indexArr.length ;++i)
		{
			orderInTable = getResult(i, SCORE_TABLE_VALUES.TOTAL);

			if ((m_players[i] != null) && (orderInTable >=  bestValue))
			{
				indexArr[leaderCounter] = i;
				++leaderCounter;
			}
		}
		return indexArr;
	}

	private boolean isUpperSide(SCORE_TABLE_VALUES valuePlace)
	{
		return
		(valuePlace == SCORE_TABLE_VALUES.ONE) ||
		(valuePlace == SCORE_TABLE_VALUES.TWO) ||
		(valuePlace == SCORE_TABLE_VALUES.THREE) ||
		(valuePlace == SCORE_TABLE_VALUES.FOUR) ||
		(valuePlace == SCORE_TABLE_VALUES.FIVE) ||
		(valuePlace == SCORE_TABLE_VALUES.SIX);
	}

	/**
	 * Selection sort by current value on a copy of the array. The copy is shallow, so the Dice
	 * objects are shared, but the caller's array keeps its order. For example, values 4, 1, 3
	 * become 1, 3, 4.
	 */
	public static Dice[] sortDices(Dice[] aDices)
	{
		Dice[] dices = aDices.clone();
		for( int i = 0; i < dices.length; i++ )
		{ 
			int index = i; 
			for( int j = i+1; j < dices.length; j++ )
			if (dices[j].getCurrentValue() < dices[index].getCurrentValue()) 
			{
				index = j;
			} 

			Dice temp = dices[index]; 
			dices[index] = dices[i]; 
			dices[i] = temp; 
		} 
		return dices;
	}

	/**
	 * Computes what valuePlace would score with these dice, without touching the table.
	 */
	public int getRollValue(Dice[] dices,SCORE_TABLE_VALUES valuePlace)
	{
		dices = sortDices(dices);
		return getResultValue(valuePlace.ordinal(),dices);
	}

	// Expects sorted dices: an unrolled die (-1) is then the first one
	public final static boolean isAllDicesRolled(Dice[] aDices)
	{
		// An empty array, or a -1 die in the lowest position, returns true, and getResultValue
		// then scores 0.
		if (aDices.length > 0)
		{
			return aDices[0].getCurrentValue() == -1;
		}
		return true;
	}

	/**
	 * Scores the category whose ordinal is aValueIndex by comparing the sorted positions 0
	 * (lowest) to 4 (highest), and assumes exactly five dice. Ordinals 6, 7 and 17 fall through to
	 * default, and any pattern that doesn't match gives 0.
	 */
	public static int getResultValue (int aValueIndex,Dice[] adices)
	{
		int value = 0;
		adices = sortDices(adices);

		if (isAllDicesRolled(adices))
		{
			return 0;
		}

		switch (aValueIndex)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			{
				//calculate sum
				for(int i=0 ;i < 5 ; ++i)
				{
					// Counts only dice showing face aValueIndex+1. For example, ordinal 2 with
					// dice 3, 3, 3, 5, 6 gives 9.
					if (adices[i].getCurrentValue() == (aValueIndex+1))
					{
						value += adices[i].getCurrentValue();
					}
				}
			}
			break;

			case 8: // PAIR
			{
				// Neighbours are checked from the top down, so the highest pair wins. For example,
				// 2, 2, 5, 5, 6 gives 10.
				if (adices[4].getCurrentValue() == adices[3].getCurrentValue())
				{
					value = 2 * adices[4].getCurrentValue();
				}
				else if	 (adices[3].getCurrentValue() == adices[2].getCurrentValue())
				{
					value = 2 * adices[3].getCurrentValue();
				}
				else if	 (adices[2].getCurrentValue() == adices[1].getCurrentValue())
				{
					value = 2 * adices[2].getCurrentValue();
				}
				else if	 (adices[1].getCurrentValue() == adices[0].getCurrentValue())
				{
					value = 2 * adices[1].getCurrentValue();
				}


			}
			break;

			// Pairs at 4-3 and 2-1 or 1-0 (e.g. 1,1,3,4,4), or at 3-2 and 1-0.
			case 9: // TWO_PAIR
			{
				if	(	(adices[4].getCurrentValue() == adices[3].getCurrentValue()) &&
						(adices[2].getCurrentValue() == adices[1].getCurrentValue() || adices[1].getCurrentValue() == adices[0].getCurrentValue())
				)
				{
					// In both matching layouts index 1 lies in the lower pair, so it supplies that
					// pair's face. For example, 1, 1, 3, 4, 4 gives 8 + 2 = 10.
					value = 2 * adices[4].getCurrentValue();
					value += 2 * adices[1].getCurrentValue();
				}
				else if	(	(adices[3].getCurrentValue() == adices[2].getCurrentValue()) &&
						(adices[1].getCurrentValue() == adices[0].getCurrentValue())
				)
				{
					value = 2 * adices[3].getCurrentValue();
					value += 2 * adices[1].getCurrentValue();
				}
			}
			break;

			case 10: // THREE_EQUAL
			{
				// On sorted dice three equal values are adjacent, and every window of three
				// contains index 2. For example, 2, 4, 4, 4, 6 gives 12.
				if	((adices[4].getCurrentValue() == adices[2].getCurrentValue()) ||
						(adices[3].getCurrentValue() == adices[1].getCurrentValue()) ||
						(adices[2].getCurrentValue() == adices[0].getCurrentValue()))
				{
					value = 3 * adices[2].getCurrentValue();
				}

			}
			break;

			case 11: // FOUR_EQUAL
			{
				// Four equal means indexes 1..4 or 0..3 match, and index 2 lies in both. For
				// example, 5, 5, 5, 5, 6 gives 20.
				if	((adices[4].getCurrentValue() == adices[1].getCurrentValue()) ||
						(adices[3].getCurrentValue() == adices[0].getCurrentValue()))
				{
					value = 4 * adices[2].getCurrentValue();
				}

			}
			break;

			case 12: // SMALL_STRAIGHT
			{
				// Only the exact sorted run 1 to 5 scores, and the large straight below needs 2 to
				// 6.
				if(	(adices[4].getCurrentValue() == 5) &&
						(adices[3].getCurrentValue() == 4) &&
						(adices[2].getCurrentValue() == 3) &&
						(adices[1].getCurrentValue() == 2) &&
						(adices[0].getCurrentValue() == 1) )
				{
					value = 15;
				}
			}
			break;
			case 13: // LARGE_STRAIGHT
			{
				if	((adices[4].getCurrentValue()) == 6 &&
						(adices[3].getCurrentValue()) == 5 &&
						(adices[2].getCurrentValue()) == 4 &&
						(adices[1].getCurrentValue()) == 3 &&
						(adices[0].getCurrentValue() == 2 ))
				{
					value = 20;
				}
			}
			break;
			case 14: // FULL_HOUSE
			{
				// The dice are either three high and two low (2, 2, 5, 5, 5 gives 19) or two high
				// and three low (2, 2, 2, 5, 5 gives 16). The inequality rules out five equal
				// dice.
				if (	(adices[4].getCurrentValue() == adices[2].getCurrentValue()) &&
						(adices[1].getCurrentValue() == adices[0].getCurrentValue()) &&
						(adices[4].getCurrentValue() != adices[0].getCurrentValue()) )
				{
					value = adices[4].getCurrentValue()*3;
					value += adices[0].getCurrentValue()*2;
				}
				else if	(	(adices[4].getCurrentValue() == adices[3].getCurrentValue()) &&
						(adices[2].getCurrentValue() == adices[0].getCurrentValue()) &&
						(adices[4].getCurrentValue() != adices[0].getCurrentValue()) )
				{
					value = adices[4].getCurrentValue()*2;
					value += adices[0].getCurrentValue()*3;
				}
			}
			break;
			case 15: // CHANGE
			{
				for( int i = 0; i < 5; i++ )
				{
					value += adices[i].getCurrentValue();
				}
			}
			break;
			case 16: // YATZY
			{
				// On sorted dice, equal ends mean all five dice are equal.
				if (adices[4].getCurrentValue() == adices[0].getCurrentValue())
				{
					value = 50;
				}
			}
			break;
			default:
		}

		return value;
	}

	public int getResult(int portIndex,SCORE_TABLE_VALUES valuePlace)
	{
		return m_scoreTable[portIndex][valuePlace.ordinal()];
	}

	public int getResult(YatzyPlayer player, SCORE_TABLE_VALUES valuePlace)
	{
		// The seat is found by reference identity (==), not equals().
		int portIndex = -1;
		for (int i=0 ; i<m_players.length ; ++i)
		{
			if (m_players[i] == player)
			{
				portIndex = i;
				break;
			}
		}

		if (portIndex == -1)
		{
			throw new RuntimeException("Player is not linked to the scoreboard...");
		}
		else
		{
			return getResult(portIndex, valuePlace);
		}

	}

	/**
	 * Returns the live row rather than a copy, as getAllScores does for the whole table, so writes
	 * by callers change the scoreboard.
	 */
	public int[] getPlayerScores(int aIndex)
	{
		return m_scoreTable[aIndex];
	}

	public int[][] getAllScores()
	{
		return m_scoreTable;
	}

	public void printScoreBoard()
	{
		Debug.println("*** Score board ****");
		Debug.println("---------------------------------");
		
		// Needs at least one seat, since the column count is read from row 0.
		for (int scoreIndex = 0; scoreIndex < m_scoreTable[0].length ; ++scoreIndex)
		{
			StringBuffer buffer = new StringBuffer(SCORE_TABLE_VALUE_STRINGS[scoreIndex]);

			for (int i = (15 - SCORE_TABLE_VALUE_STRINGS[scoreIndex].length()) ; i > 0 ; --i )
			{
				buffer.append(" ");
			}
			buffer.append("|");
			
			for (int i = 0 ; i<m_scoreTable.length ; ++i)
			{
				// A leading space pads single-digit and negative values, so -1 prints as " -1" in
				// line with two-digit values.
				if (m_scoreTable[i][scoreIndex] < 10)
				{
					buffer.append(" ");
				}
				buffer.append(m_scoreTable[i][scoreIndex]);
				buffer.append("|");
			}
			
			Debug.println(buffer.toString());
		}
		
		Debug.println("---------------------------------");
		Debug.println("SUM = " + m_totalSum);
	}
	
	@Override
	public void update(float deltaTime) {
		
	}
	@Override
	public void paint(float deltaTime) {
		
	}
}
