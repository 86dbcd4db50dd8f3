package fi.alrezo.cs.yatzy;

/**
 * Checked exception with no message or fields.
 */
public class GameIsAlreadyStartedException extends Exception {

	/**
	 * # The version of the serialized form of this class. Used by the runtime
	 * environment to ensure that the serialized instance and its class are
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

}
