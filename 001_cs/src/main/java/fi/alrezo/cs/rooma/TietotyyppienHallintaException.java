/*
 * RoomaException subtype that TietotyyppienHallinta.haeIdnumero throws for null or non-numeric
 * input.
 */
package fi.alrezo.cs.rooma;

public class TietotyyppienHallintaException extends RoomaException
{
	public TietotyyppienHallintaException()
	{
		super();
	}

	public TietotyyppienHallintaException(String p_message)
	{
		super(p_message);
	}

	public TietotyyppienHallintaException(Throwable p_cause)
	{
		super(p_cause);
	}
}
