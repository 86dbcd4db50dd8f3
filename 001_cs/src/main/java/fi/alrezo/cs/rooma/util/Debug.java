/*
 * Holds one mutable debug flag per instance, starting at OFF.
 */
package fi.alrezo.cs.rooma.util;

public class Debug {


	public static final int ON = 1;
	public static final int OFF = 0;

	private int state = OFF;


	public int getState() {
		return state;
	}

	/**
	 * Stores any int as given; values other than ON and OFF are kept too.
	 */
	public void setState(int state) {
		this.state = state;
	}

	
}
