/*
 * Base checked exception of the application, with constructors for a message, a cause, or both.
 */
package fi.alrezo.cs.rooma;

public class RoomaException extends Exception
{
	public RoomaException()
	{
		super();
	}

	public RoomaException(String p_message)
	{
		super(p_message);
	}
	
	public RoomaException(String p_message, Throwable p_cause)
	{
		super(p_message, p_cause);
	}

	public RoomaException(Throwable p_cause)
	{
		super(p_cause);
	}
}
