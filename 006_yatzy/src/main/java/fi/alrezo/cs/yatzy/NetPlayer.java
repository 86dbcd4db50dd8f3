/*
 * Network-driven player: the constructor sets type NET and state ready-to-game, the update, paint
 * and decision hooks do nothing, and isReadyToMarking always returns false.
 */
package fi.alrezo.cs.yatzy;

public class NetPlayer extends YatzyPlayer
{
	public NetPlayer()
	{
		m_type = PlayerType.NET;
		m_state = PlayerState.READY_TO_GAME;
	}
	public void update(float deltaTime) 
	{
		
		
	}
	public void paint(float deltaTime) 
	{
		
	}
	public void resetAll() 
	{
		
	}
	@Override
	public void makeMarkingDecision(Dice[] aDices, ScoreBoard aScoreboard,int portIndex)
	{
		
	}
	@Override
	public void makeLockingDecision(Dice[] aDices)
	{
		
	}

	@Override
	public boolean isReadyToMarking()
	{
		return false;
	}
}
