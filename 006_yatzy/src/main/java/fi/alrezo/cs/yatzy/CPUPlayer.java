/*
 * Plays a Yatzy turn for the computer by scoring each open scoreboard place for the current dice
 * and deciding which dice to keep and where to mark. makeLockingDecision runs between rolls: it
 * either keeps every die, if a strong combination already reaches a round-dependent threshold, or
 * picks a target line and locks the dice that serve it. makeMarkingDecision runs at the end of the
 * turn: it picks a place in up to three passes over fixed preference orders and hands it to the
 * ScoreBoard. Every decision asks the shared YatzyGame which of this player's places are still
 * open.
 */
package fi.alrezo.cs.yatzy;

import fi.alrezo.cs.yatzy.ScoreBoard.SCORE_TABLE_VALUES;

public class CPUPlayer extends YatzyPlayer
{
	/**
	 * Game queried for open places, round number, upside limit and game state, so it must be set
	 * before any decision method runs.
	 */
	private YatzyGame 			m_yatzy					= null;
	
	/**
	 * Scan order for the first marking pass; since a later place must score strictly higher to
	 * replace an earlier one, earlier entries win ties.
	 */
	private static final SCORE_TABLE_VALUES[]	m_valuesOrderOfSuperiority	= 
		{
			SCORE_TABLE_VALUES.YATZY,
			SCORE_TABLE_VALUES.FULL_HOUSE,
			SCORE_TABLE_VALUES.FOUR_EQUAL,
				
			SCORE_TABLE_VALUES.LARGE_STRAIGHT,
			SCORE_TABLE_VALUES.SMALL_STRAIGHT,
			
			SCORE_TABLE_VALUES.SIX, 			// highest preferred to upside
			SCORE_TABLE_VALUES.FIVE,
			SCORE_TABLE_VALUES.FOUR,
			SCORE_TABLE_VALUES.THREE,
			SCORE_TABLE_VALUES.TWO,
			SCORE_TABLE_VALUES.ONE,				// lowest preferred to upside
			
			SCORE_TABLE_VALUES.THREE_EQUAL, 	// these three can give points also upside
			SCORE_TABLE_VALUES.TWO_PAIR,
			SCORE_TABLE_VALUES.PAIR,
			
			SCORE_TABLE_VALUES.CHANGE
		};
	
	/**
	 * Combinations checked before each reroll; if any open one already scores at least the current
	 * threshold, all dice are kept.
	 */
	SCORE_TABLE_VALUES[]	m_stopImmediate	= 
		{
			SCORE_TABLE_VALUES.YATZY, 
			SCORE_TABLE_VALUES.FULL_HOUSE, 
			SCORE_TABLE_VALUES.LARGE_STRAIGHT, 
			SCORE_TABLE_VALUES.SMALL_STRAIGHT
		};

	/**
	 * Fallback order for a poor roll: the first open place in this list is marked, whatever it
	 * scores.
	 */
	private static final SCORE_TABLE_VALUES[]	m_valuesOrderCrossout	=
		{
			SCORE_TABLE_VALUES.FOUR_EQUAL,
			SCORE_TABLE_VALUES.FULL_HOUSE,
			SCORE_TABLE_VALUES.SMALL_STRAIGHT,
			SCORE_TABLE_VALUES.LARGE_STRAIGHT,
			
			SCORE_TABLE_VALUES.ONE,				// lowest preferred to upside
			SCORE_TABLE_VALUES.THREE_EQUAL,
			SCORE_TABLE_VALUES.TWO_PAIR,
				
			SCORE_TABLE_VALUES.TWO,
			SCORE_TABLE_VALUES.THREE,
			SCORE_TABLE_VALUES.FOUR,
			SCORE_TABLE_VALUES.FIVE,
			SCORE_TABLE_VALUES.SIX, 			// highest preferred to upside
			
			SCORE_TABLE_VALUES.PAIR,			
			SCORE_TABLE_VALUES.CHANGE
		};
						
	private static final int[]	sm_places				= 
		{
			0, 1, 2, 3, 4, 5, 8,
			9, 10, 11, 12, 13, 14, 15, 16
		};

	/**
	 * Divisors indexed by SCORE_TABLE_VALUES ordinal; a place's evaluation is its score divided by
	 * its entry here, so a score equal to the entry gives 1.0.
	 */
	private static final int[]	sm_maxValues			= 
		{
			5, 10, 15, 20, 25, 30, 0, 
			0, 12, 24, 18, 24, 15, 20, 
			28, 30, 50, 0
		};

	/**
	 * Returned by findDiceIndex when no die from the start index onward shows the value.
	 */
	private static final int	CANT_FIND_THIS_VALUE	= -3;
	/**
	 * Marks a DiceNumber whose face number has not been assigned.
	 */
	private static final int 	NOT_DEFINED 			= -1;

	private static final float	MAX_TRESHOLD_VALUE		= 0.5f;
	/**
	 * Spread evenly over the superiority list: with 15 entries each step of distance is worth 0.15
	 * / 15 = 0.01.
	 */
	private static final float	MAX_ORDER_EXTRA_VALUE	= 0.15f;		// max 15% extra value for the order of place (preferrability)

	/**
	 * Recomputed from the round at the start of every makeLockingDecision call.
	 */
	private float				m_tresholdValue			= 0.0f; 

	private static final float	MIN_EVALUATION_VALUE	= 0.0f; 
	private static final float	MAX_EVALUATION_VALUE	= 1.0f; 

	// constructor
	// -----------------------------------------------------------------------------
	CPUPlayer(YatzyGame yatzy)
	{
		m_type 	= PlayerType.CPU;
		// Starts ready, with no setup step needed before the first turn.
		m_state	= PlayerState.READY_TO_GAME;		// can play immediately
		m_yatzy	= yatzy;
	}

	// -----------------------------
	// -- Other methods
	// -----------------------------

	// -----------------------------------------------------------------------------
	public void update(float deltaTime) 
	{		
	}

	// -----------------------------------------------------------------------------
	public void paint(float deltaTime) 
	{
	}

	// -----------------------------------------------------------------------------
	public void resetAll() 
	{
	}

	// -----------------------------------------------------------------------------
	@Override
	public void makeMarkingDecision(Dice[] dices, ScoreBoard scoreBoard, int iPlayer) 
	{
		// Chooses the place to mark from the final dice; places already marked by this player are
		// never chosen.
		EvaluationValues myEvaluation = getBestEvaluation(dices);

		Debug.println("Computer marks["+myEvaluation.evaluationPlace+"]= "+ myEvaluation.evaluationValue + " gameState:"+ m_yatzy.getGameState());
		
		scoreBoard.markScore(dices, iPlayer, getBestEvaluation(dices).evaluationPlace);
	}
	
	/**
	 * Linear in the distance between two positions in the superiority list, e.g. a difference of 3
	 * gives 0.01 * 3 = 0.03.
	 */
	private float getOrderExtraValue(float difference)
	{
		return (MAX_ORDER_EXTRA_VALUE/m_valuesOrderOfSuperiority.length) * difference;
	}
	
	// -----------------------------------------------------------------------------
	private EvaluationValues	getBestEvaluation(Dice[] dices)
	{
		// Starts at -1 with no place, so the first open place evaluated is always accepted through
		// the "<= 0" test.
		EvaluationValues	myEvaluation	= new EvaluationValues();
		EvaluationValues	currentEvaluation;
		SCORE_TABLE_VALUES 	currentPlace;
		int 				lastMarkedIndex	= -1;
		int 				indexOfThis		= 0;
		float				extraValue		= 0.0f;
		
		for(int i=0; i<m_valuesOrderOfSuperiority.length;i++)
		{
			currentPlace	= m_valuesOrderOfSuperiority[i];
			// Marked places are skipped here, so only open places are candidates.
			if(m_yatzy.isThisPlaceNotMarked(this, currentPlace)==true)
			{
				currentEvaluation	= getEvaluationValue(dices, currentPlace);
				// order extra value is needed because dices can produce good result not only for several different fields even in same round (time)!	
				if(lastMarkedIndex==-1)
					extraValue = 0.0f;
				else
					extraValue	= getOrderExtraValue(i-lastMarkedIndex);
				
				// The "<= 0" alternative lets any candidate replace an unset or zero best, even
				// one that scores nothing.
				if(		(myEvaluation.evaluationValue + extraValue) < currentEvaluation.evaluationValue ||
						myEvaluation.evaluationValue <= 0.0f)// current marked place is not yet marked, so it vs. first marking of best place
				{
					// Three/Four equals and Two pair is catagories those rows has one dice and two dices and -> can be also upsite points so returns several times same roll results differently evaluated!
					if(	( 	currentEvaluation.evaluationPlace==SCORE_TABLE_VALUES.FOUR_EQUAL ||
							currentEvaluation.evaluationPlace==SCORE_TABLE_VALUES.THREE_EQUAL ||
							currentEvaluation.evaluationPlace==SCORE_TABLE_VALUES.TWO_PAIR ) &&
						myEvaluation.evaluationValue>=MIN_EVALUATION_VALUE &&
						myEvaluation.evaluationPlace.ordinal()>=SCORE_TABLE_VALUES.ONE.ordinal() &&
						myEvaluation.evaluationPlace.ordinal()<=SCORE_TABLE_VALUES.SIX.ordinal() &&
						myEvaluation.evaluationValue>=MAX_TRESHOLD_VALUE &&
						m_yatzy.isTurnPlayersOverUpsideLimit()==false
					  )
					{ }
					else 
					{
						myEvaluation.evaluationValue		= currentEvaluation.evaluationValue;		// this is best so far!
						myEvaluation.evaluationPlace		= currentEvaluation.evaluationPlace;
						indexOfThis							= i;
					}
				}
				
				// A value of 1.0 means the place's maximum was reached, so the remaining places
				// are not scanned.
				if(myEvaluation.evaluationValue==1.0f)
				{
					Debug.println("extraValue: "+extraValue);
					return myEvaluation;								// can't be better, return directly
				}
			}
		}
		// Second pass, used only when the best so far is a weak upper-row place (0 to below 0.5)
		// and the player is under the upside limit.
		EvaluationValues	upsideEvaluation=new EvaluationValues();
		
		if(myEvaluation.evaluationValue>=MIN_EVALUATION_VALUE &&
			myEvaluation.evaluationValue<MAX_TRESHOLD_VALUE && 
			myEvaluation.evaluationPlace.ordinal()>=SCORE_TABLE_VALUES.ONE.ordinal() &&
			myEvaluation.evaluationPlace.ordinal()<=SCORE_TABLE_VALUES.SIX.ordinal() &&
			m_yatzy.isTurnPlayersOverUpsideLimit()==false)
		{	// find possibly better value, now try places outside upside boundaries 1-6
			for(int i=0; i<m_valuesOrderOfSuperiority.length;i++)
			{
				currentPlace	= m_valuesOrderOfSuperiority[i];
				// Only places outside the ONE..SIX range are considered in this pass.
				if(	m_yatzy.isThisPlaceNotMarked(this, currentPlace) &&
					 ( 	currentPlace.ordinal()<SCORE_TABLE_VALUES.ONE.ordinal() ||
						 currentPlace.ordinal()>SCORE_TABLE_VALUES.SIX.ordinal() )
				  )
				{
					currentEvaluation	= getEvaluationValue(dices, currentPlace);
				
					if(lastMarkedIndex==-1)
						extraValue = 0.0f;
					else
						extraValue	= getOrderExtraValue(i-lastMarkedIndex);

					if(		(upsideEvaluation.evaluationValue + extraValue) < currentEvaluation.evaluationValue ||
							upsideEvaluation.evaluationValue <= 0.0f)					// current marked place is not yet marked, so it vs. first marking of best place
					{
							upsideEvaluation.evaluationValue	= currentEvaluation.evaluationValue;		// this is best so far!
							upsideEvaluation.evaluationPlace	= currentEvaluation.evaluationPlace;
							indexOfThis							= i;
					}
				}
			}
			// Any non-negative result here replaces the first-pass choice, even if it scores
			// lower.
			if(upsideEvaluation.evaluationValue>=MIN_EVALUATION_VALUE)
				myEvaluation	= upsideEvaluation;
		}
		// Third pass, taken when the best scores exactly 0 or is still a weak upper-row place
		// under the limit; it overrides the choice with the first open place in the crossout
		// order.
		if( myEvaluation.evaluationValue==MIN_EVALUATION_VALUE || (  myEvaluation.evaluationValue>=MIN_EVALUATION_VALUE &&
											myEvaluation.evaluationValue<MAX_TRESHOLD_VALUE && 
											myEvaluation.evaluationPlace.ordinal()>=SCORE_TABLE_VALUES.ONE.ordinal() &&
											myEvaluation.evaluationPlace.ordinal()<=SCORE_TABLE_VALUES.SIX.ordinal() &&
											m_yatzy.isTurnPlayersOverUpsideLimit()==false
										   )
		  )
		{	// only if situation is bad enough referene values can be marked
			for(int i=0; i<m_valuesOrderCrossout.length;i++)
			{
				currentPlace	= m_valuesOrderCrossout[i];
			
				if(m_yatzy.isThisPlaceNotMarked(this, currentPlace))
				{
					currentEvaluation	= getEvaluationValue(dices, currentPlace);
							
					myEvaluation.evaluationValue		= currentEvaluation.evaluationValue;
					myEvaluation.evaluationPlace		= currentEvaluation.evaluationPlace;
					break;
				}
			}
		}
		Debug.println("extraValue: "+extraValue);
	
		return myEvaluation;
	}
	
	// -----------------------------------------------------------------------------
	private EvaluationValues	getEvaluationValue(Dice[] dices, SCORE_TABLE_VALUES currentPlace) 
	{
		// Sorting reassigns only the local reference; the ScoreBoard scoring below receives the
		// sorted dice.
		dices	= ScoreBoard.sortDices(dices);
		// Totals and bonus are computed rows, not markable places, so asking for them is rejected
		// with an exception.
		if(	currentPlace==SCORE_TABLE_VALUES.BONUS
				|| currentPlace==SCORE_TABLE_VALUES.TOTAL
					|| currentPlace==SCORE_TABLE_VALUES.UPPER_TOTAL)
			{
				throw new RuntimeException("Can't get avaluation value for: "+currentPlace);
			}
		EvaluationValues	myEvaluation	= new EvaluationValues();
	
		// -2 flags an already-marked place, so it falls below any real evaluation and below every
		// positive stop threshold.
		if(m_yatzy.isThisPlaceNotMarked(this, currentPlace)==false)
			myEvaluation.evaluationValue	= -2f;
		else
			myEvaluation.evaluationValue	= ((float)ScoreBoard.getResultValue(currentPlace.ordinal(), dices)) / sm_maxValues[currentPlace.ordinal()];
	
		myEvaluation.evaluationPlace		= currentPlace;
		return myEvaluation;
	}
	

	// -----------------------------------------------------------------------------
	private int findDiceIndex(Dice[] dices, int value, int startingIndex)
	{
		// Returns the first match at or after startingIndex, allowing repeated searches past a
		// previous hit.
		for(int i=startingIndex; i<dices.length; i++)
			if(dices[i].getCurrentValue()==value)
				return i;
			
		return CANT_FIND_THIS_VALUE;
	}

	// -----------------------------------------------------------------------------
	private boolean dicesHasValue(Dice[] sortedDices, int value)
	{
		// True if any die shows the value; the dice need not actually be sorted for this test.
		return (findDiceIndex(sortedDices, value, 0) != CANT_FIND_THIS_VALUE);
	}
	
	// -----------------------------------------------------------------------------
	private int	getDiceNumberQTY(int numberToFind, Dice[] dices)
	{
		int count	= 0;
		// Counts dice showing exactly this face value; returns 0 if none match.
		for(int i=0; i<dices.length; i++)
			if(dices[i].getCurrentValue()==numberToFind)
				count++;
			
		return count;
	}


	/**
	 * Pairs a face number with how many dice show it; ordering is by that count alone.
	 */
	private class DiceNumber implements Comparable
	{
		public int 	m_amountOfSameNumber	= 0;
		public int 	m_diceNumber 			= NOT_DEFINED;
		
		public int compareTo(Object in) 
		{
			// Positive when this entry has more dice than the other, so sorting on "compareTo > 0"
			// puts larger counts first.
			return m_amountOfSameNumber-((DiceNumber)in).m_amountOfSameNumber;
		}

		public String toString()
		{
			return "["+m_diceNumber + "= " + m_amountOfSameNumber+"]";
		}
	}
	
	// -----------------------------------------------------------------------------
	private DiceNumber[] getBestNumberQTY(Dice[] dices, int MAX)	// counts of each dice number 1..MAX, sorted by count (largest first)
	{
		// Entry i stands for face number i + 1; every die value must lie in 1..MAX or the count
		// step indexes outside the array.
		DiceNumber[] 	highestNumbers	= new DiceNumber[MAX];
		
		for(int i=0; i<highestNumbers.length; i++)
			highestNumbers[i]	= new DiceNumber();

		for(int i=0; i<highestNumbers.length; i++)
		{
			// Fresh entry for face number i + 1 with a count of 0.
			highestNumbers[i]				= new DiceNumber();
			highestNumbers[i].m_diceNumber	= i+1;
		}
		for(int i=0; i<dices.length; i++)
		{
			// Example: dice 6,3,3,6,3 raise face 3 to a count of 3 and face 6 to a count of 2,
			// leaving the other faces at 0.
			highestNumbers[dices[i].getCurrentValue()-1].m_amountOfSameNumber++;
		}
		// Sorts the entries in place, leaving the array ordered by count, largest first.
		DiceNumber	temp;
		// Swaps whenever a later entry has a larger count; for 6,3,3,6,3 the first two entries
		// become [3= 3] and [6= 2].
		for(int i=0; i<highestNumbers.length; i++)
			for(int j=i+1; j<highestNumbers.length; j++)
				if(highestNumbers[j].compareTo(highestNumbers[i]) > 0)
				{
					temp				= highestNumbers[i];
					highestNumbers[i]	= highestNumbers[j];
					highestNumbers[j]	= temp;
				}
	
		return highestNumbers;
	}

	// -----------------------------------------------------------------------------
	// -- returns index on succesfully insert (otherwise -1)
	// -----------------------------------------------------------------------------
	private int	insertToShortedTable(Comparable[] table, Comparable newItem)
	{
			// Stays -1 unless the new item is inserted and a swap happens; otherwise it holds the
			// position of the first swap.
			int		firstIndex	= -1;
			Comparable temp;
			
			// The table is expected in descending order, so the new item can enter only if it
			// beats the smallest, last entry, which it overwrites.
			if(newItem.compareTo(table[table.length-1])>0)	// check the last item 
			{
				table[table.length-1] = newItem;
				
				// Moves the overwritten last slot up to its place in descending order; e.g. items
				// 9,5,3 with a new 7 become 9,7,5, first swap at index 1.
				for(int i=0; i<table.length; i++)
					for(int j=i+1; j<table.length; j++)		// very close to bubble sort
						if( table[j].compareTo(table[i]) > 0)
						{
							if(firstIndex==-1)
								firstIndex	= i;
							
							temp 		= table[i];
							table[i] = table[j];
							table[j] = temp;
						}
			}
		return firstIndex;
	}

		
	// -----------------------------------------------------------------------------
	private TARGETLINES getBestTargetLine(Dice[] dices)
	{
		// Sorts in place before the presence checks and counts.
		ScoreBoard.sortDices(dices);
		
		//	CHECK FOR STRAIGHTS FIRST ----------------------------------------
		if (dicesHasValue(dices, 2)
			&&	dicesHasValue(dices, 3)
				&& dicesHasValue(dices, 4)
					&& dicesHasValue(dices, 5))
		{
			if(m_yatzy.isThisPlaceNotMarked(this, SCORE_TABLE_VALUES.LARGE_STRAIGHT))
		     	return TARGETLINES.LARGE_STRAIGHT;
			else if(m_yatzy.isThisPlaceNotMarked(this, SCORE_TABLE_VALUES.SMALL_STRAIGHT))
				return TARGETLINES.SMALL_STRAIGHT;
		}
		
		//	CHECK FOR EITHER TWO PAIR / FOUR OR THREE EQUALS / FULLHOUSE ----------	
		DiceNumber[]	bestQTYs	= getBestNumberQTY(dices, 6);
		
		
		//----- search for row which gives very good point now
		for(int i=0; i<bestQTYs.length; i++)
			if(bestQTYs[i].m_diceNumber != NOT_DEFINED)
			{
				// Maps face n to the upper-row place n by offsetting from ONE's ordinal.
				SCORE_TABLE_VALUES theTarget = SCORE_TABLE_VALUES.values()[SCORE_TABLE_VALUES.ONE.ordinal()+(bestQTYs[i].m_diceNumber-1)];
				if(		m_yatzy.isThisPlaceNotMarked(this, theTarget) && 
						bestQTYs[i].m_amountOfSameNumber>1)
				{
					return TARGETLINES.values()[TARGETLINES.SEVERAL_OF_NUMBER_ONE.ordinal()+bestQTYs[i].m_diceNumber-1];
				}
			}
		
		
		//----- search for full house now
		if(m_yatzy.isThisPlaceNotMarked(this, SCORE_TABLE_VALUES.FULL_HOUSE) && 
			bestQTYs[0].m_amountOfSameNumber>=3 &&
			bestQTYs[0].m_diceNumber*bestQTYs[1].m_diceNumber/2>2 &&
			bestQTYs[1].m_diceNumber>4)		// three equals (or four/five - equals included)
			return TARGETLINES.FULL_HOUSE;
		else if(m_yatzy.isThisPlaceNotMarked(this, SCORE_TABLE_VALUES.TWO_PAIR) &&
					bestQTYs[0].m_amountOfSameNumber>=2 && bestQTYs[1].m_amountOfSameNumber>1 &&
					bestQTYs[0].m_diceNumber*bestQTYs[1].m_diceNumber/2>2)
				return TARGETLINES.FULL_HOUSE;

		
		
		boolean	preferEqualGroups	= m_yatzy.isThisPlaceNotMarked(this, SCORE_TABLE_VALUES.FOUR_EQUAL) ||
										m_yatzy.isThisPlaceNotMarked(this, SCORE_TABLE_VALUES.THREE_EQUAL);

		// The leading group counts only for face 3 or higher with at least two dice; the second
		// group needs face 4 or higher and at least one die.
		boolean leftBiggerGroup		= (bestQTYs[0].m_diceNumber > 2 &&
										   bestQTYs[0].m_amountOfSameNumber>1);
	
		boolean rightBiggerGroup	= (bestQTYs[1].m_diceNumber > 3 &&
										   bestQTYs[1].m_amountOfSameNumber>=1);

		// Aims at the leading face when its group qualifies, otherwise at the second face.
		int 	targetIndex			= ((leftBiggerGroup) ? 0 : 1);
		
		if( preferEqualGroups && (leftBiggerGroup || rightBiggerGroup) )
		{
			return TARGETLINES.values()[TARGETLINES.SEVERAL_OF_NUMBER_ONE.ordinal()+bestQTYs[targetIndex].m_diceNumber-1];	// try to throw equals/two pair
		}
		else 
		{
			//----- Then try to go for upside 6, 5, 4, etc. values ---------------
			for(int i=0; i<bestQTYs.length; i++)
				if(bestQTYs[i].m_diceNumber != NOT_DEFINED)
				{
					SCORE_TABLE_VALUES theTarget = SCORE_TABLE_VALUES.values()[SCORE_TABLE_VALUES.ONE.ordinal()+(bestQTYs[i].m_diceNumber-1)];
					if(		m_yatzy.isThisPlaceNotMarked(this, theTarget) && 
							bestQTYs[i].m_amountOfSameNumber>=1)
					{
						return TARGETLINES.values()[TARGETLINES.SEVERAL_OF_NUMBER_ONE.ordinal()+bestQTYs[i].m_diceNumber-1];
					}
				}
		}

		Debug.println("largest: "+bestQTYs[0]+" second largest:"+bestQTYs[1]+" Roll all!");
		return TARGETLINES.ROLL_ALL_AGAIN;
	}
		
	//---------------------------------------------------
	private void makeLocking(Dice[] dices, TARGETLINES target)
	{
		// Clears every lock first, so dice not chosen below are rerolled.
		setAllDiceLocks(false);					// start from scratch
		
		if(target==TARGETLINES.FULL_HOUSE)
		{
			DiceNumber[]	bestQTYs	= getBestNumberQTY(dices, 6);
			
			// Locks every die showing either of the two most common faces, e.g. 3,3,3,6,1 keeps
			// the three 3s and the 6.
			for(int ii=0; ii<2; ii++)				// lock just the different kind of dices
				for(int j=0; j<dices.length; j++)
					if(bestQTYs[ii].m_diceNumber==dices[j].getCurrentValue())
						setLockedDice(j, true);
		}
		else if(target==TARGETLINES.LARGE_STRAIGHT)
		{
			// One flag per face value, so each face in 2..6 is locked on a single die only and
			// duplicates are rerolled.
			boolean[]	checkDouble	= new boolean[6];
			int			currentValue;
			for(int i=0; i<dices.length; i++)
			{
				currentValue	= dices[i].getCurrentValue();			// lock each number only once
				if(	checkDouble[currentValue-1]==false && 
					(	currentValue==2 || currentValue==3 ||
						currentValue==4 || currentValue==5 ||
						currentValue==6)
				  )
				{
					checkDouble[currentValue-1]	= true;
					setLockedDice(i,true);
				}
			}	
		}
		else if(target==TARGETLINES.SMALL_STRAIGHT)
		{
			// Same single-lock rule for faces 1..5.
			boolean[]	checkDouble	= new boolean[6];
			int			currentValue;
			for(int i=0; i<dices.length; i++)
			{
				currentValue	= dices[i].getCurrentValue();			// lock each number only once
				if(	checkDouble[currentValue-1]==false && 
					(	currentValue==1 || currentValue==2 ||
						currentValue==3 || currentValue==4 ||
						currentValue==5)
				  )
				{
					checkDouble[currentValue-1]	= true;
					setLockedDice(i,true);
				}
			}
		}
		else if(	target==TARGETLINES.SEVERAL_OF_NUMBER_ONE	||
					target==TARGETLINES.SEVERAL_OF_NUMBER_TWO	||
					target==TARGETLINES.SEVERAL_OF_NUMBER_THREE	||
					target==TARGETLINES.SEVERAL_OF_NUMBER_FOUR	||
					target==TARGETLINES.SEVERAL_OF_NUMBER_FIVE	||
					target==TARGETLINES.SEVERAL_OF_NUMBER_SIX
				)
		{
			// Converts the target to a face by ordinal offset, e.g. SEVERAL_OF_NUMBER_FOUR has
			// offset 3, so dice showing 4 are locked.
			int	numberToLock	= target.ordinal()-TARGETLINES.SEVERAL_OF_NUMBER_ONE.ordinal();
			for(int i=0; i<dices.length; i++)
				if(dices[i].getCurrentValue()==numberToLock+1)
					setLockedDice(i,true);
		}
		else
			setAllDiceLocks(false);				// Roll all again, start from scratch
	}
	
	// -----------------------------------------------------------------------------
	private float	calculateTresholdValue()
	{
		final float MAX_VALUE 	= MAX_TRESHOLD_VALUE;
		
		// Falls by 0.2/6 per round from 0.5: round 1 gives 0.5, round 4 gives 0.4, round 7 gives
		// 0.3.
		return(MAX_VALUE-((m_yatzy.getRound()-1)*(0.2f/6f)));
	}
	
	// -----------------------------------------------------------------------------
	@Override
	public void makeLockingDecision(Dice[] dices) 
	{
		EvaluationValues	evaluation;
		m_tresholdValue	= calculateTresholdValue();
		
		// Marked places evaluate to -2, so only open combinations can trigger the early stop.
		for(int i=0; i < m_stopImmediate.length; i++)
		{
			evaluation	= getEvaluationValue(dices, m_stopImmediate[i]);
			
			if(evaluation.evaluationValue>=m_tresholdValue)
			{
				Debug.println("Stop immediately and lock all" + "(tresholdValue=" + m_tresholdValue+"... "+evaluation);

				// Keeping all dice and flagging readiness ends rolling for this turn.
				setAllDiceLocks(true);
				m_isReadyToMarking	= true;
				return;
			}
		}
		
		// No combination is strong enough yet, so a target is chosen and only the dice that serve
		// it are kept.
		TARGETLINES	target	= getBestTargetLine(dices);
		makeLocking(dices, target);
		m_yatzy.printDices(dices);
		Debug.println("target: "+ target + " thresholdValue= "+m_tresholdValue);
	}
	
	
	// --------------------------------------------
	// Some simple Test code
	// --------------------------------------------
	public static void main(String[] Args)
	{
		Dice[] dices = new Dice[5];
		for(int i=0; i<dices.length; i++)
			dices[i] = new Dice(6);

		ScoreBoard	scoreBoard	= null;

		// Both players share the YatzyGame returned by getInstance and mark different rows of one
		// four-player board.
		CPUPlayer	c1	= new CPUPlayer(YatzyGame.getInstance());
		CPUPlayer	c2	= new CPUPlayer(YatzyGame.getInstance());

		int		iPlayer			= 0;
		int		numberOfPlayers	= 4;
		
		scoreBoard	= new ScoreBoard(numberOfPlayers);

		if(true)
		{
			dices[0].setCurrentValue(1);
			dices[1].setCurrentValue(1);
			dices[2].setCurrentValue(1);
			dices[3].setCurrentValue(2);
			dices[4].setCurrentValue(1);

			c1.makeMarkingDecision(dices, scoreBoard, iPlayer);

			dices[0].setCurrentValue(6);
			dices[1].setCurrentValue(3);
			dices[2].setCurrentValue(3);
			dices[3].setCurrentValue(6);
			dices[4].setCurrentValue(3);

			c2.makeMarkingDecision(dices, scoreBoard, ++iPlayer);
			scoreBoard.printScoreBoard();
		}


	}

	/**
	 * The six SEVERAL_OF_NUMBER entries must stay first and in face order 1..6, because target
	 * lines and faces are converted by ordinal arithmetic.
	 */
	public enum TARGETLINES	
		{
			SEVERAL_OF_NUMBER_ONE,
			SEVERAL_OF_NUMBER_TWO,
			SEVERAL_OF_NUMBER_THREE,
			SEVERAL_OF_NUMBER_FOUR,
			SEVERAL_OF_NUMBER_FIVE,
			SEVERAL_OF_NUMBER_SIX,
			LARGE_STRAIGHT,
			SMALL_STRAIGHT,
			FULL_HOUSE,
			ROLL_ALL_AGAIN
		}
		
	// helper class
	class EvaluationValues
	{
		/**
		 * A null place with -1 means nothing chosen yet; -2 flags an already-marked place, and
		 * otherwise the value is the normalised score.
		 */
		SCORE_TABLE_VALUES	evaluationPlace		= null;
		float				evaluationValue		= -1.0f;

		public String toString()
		{
			return "["+evaluationPlace+"="+evaluationValue+"]";
		}
	}

}
