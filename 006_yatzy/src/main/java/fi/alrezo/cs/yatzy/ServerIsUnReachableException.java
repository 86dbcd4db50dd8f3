/*
 * Checked exception with only the implicit no-argument constructor and no data.
 */
package fi.alrezo.cs.yatzy;

public class ServerIsUnReachableException extends Exception {

	private static final long serialVersionUID = 1L;
}
