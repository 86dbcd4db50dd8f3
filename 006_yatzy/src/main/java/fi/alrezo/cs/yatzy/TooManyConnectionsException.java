/*
 * Checked exception with no fields or message of its own; its type alone is the signal.
 */
package fi.alrezo.cs.yatzy;

public class TooManyConnectionsException extends Exception
{

	/**
	 * Oletusarvoinen versiosarjanumero.
	 */
	private static final long serialVersionUID = 1L;

}
