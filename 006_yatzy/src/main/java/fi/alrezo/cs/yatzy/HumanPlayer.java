package fi.alrezo.cs.yatzy;

/**
 * Local player; all decision hooks are empty and it never reports readiness to mark.
 */
public class HumanPlayer extends YatzyPlayer {

	/**
	 * hasDevice is not used.
	 */
	public HumanPlayer(boolean hasDevice) {
		m_type = PlayerType.LOCAL_PLAYER;
		m_state = PlayerState.READY_TO_GAME;
	}

	public void update(float deltaTime) {
	}

	@Override
	public boolean isReadyToMarking() {
		return false;
	}

	public void paint(float deltaTime) {

	}

	public void resetAll() {

	}

	public void makeRoll(int rollCount, Dice[] dices) {

	}

	@Override
	public void makeMarkingDecision(Dice[] dices, ScoreBoard scoreBoard,
			int rockYourRollCount) {

	}

	@Override
	public void makeLockingDecision(Dice[] dices) {

	}

}
