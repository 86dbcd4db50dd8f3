/*
 * RoomaException subtype; Huonelista throws it when the search criteria are null.
 */
package fi.alrezo.cs.rooma.kali;

import fi.alrezo.cs.rooma.RoomaException;

public class RoomaKaliException extends RoomaException
{
	public RoomaKaliException()
	{
		super();
	}

	public RoomaKaliException(String p_message)
	{
		super(p_message);
	}

	public RoomaKaliException(Throwable p_cause)
	{
		super(p_cause);
	}
}
