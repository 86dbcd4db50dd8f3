/*
 * One die: Roll draws uniformly from 1 to m_dimension through Random.nextInt and stores the
 * result, so dimension 6 gives 1 to 6. The value is 0 until the die is rolled or set.
 */
package fi.alrezo.cs.yatzy;

import java.util.Random;

public class Dice {
	private int m_dimension;
	private int m_currentValue;
	Random m_rand;

	public Dice(int dimension) {
		m_dimension = dimension;
		m_rand = new Random();
	}

	public void setDimension(int dimension) {
		m_dimension = dimension;
	}

	public int Roll() {
		m_currentValue = m_rand.nextInt(m_dimension) + 1;
		return m_currentValue;
	}

	public int getCurrentValue() {
		return m_currentValue; 
	}

	public void setCurrentValue(int value) {
		m_currentValue = value;
	}

	public String toString() {
		return "" + m_currentValue;
	}
}
