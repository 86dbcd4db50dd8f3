package fi.alrezo.cs.yatzy.ui.control;

import fi.alrezo.cs.yatzy.ScoreBoard;
import fi.alrezo.cs.yatzy.SoundSystem;
import fi.alrezo.cs.yatzy.YatzyGame;
import fi.alrezo.cs.yatzy.YatzyPlayer;
import fi.alrezo.cs.yatzy.ui.dialogs.RulesDialog;

/**
 * Singleton that turns UI clicks into game calls and holds the five dice lock flags.
 */
public class UIActionDelegate {

    /**
     * Singleton instance of UIActionDelegate.
     */
    private static UIActionDelegate instance = new UIActionDelegate();

    /**
     * Flags for dice locked states.
     */
    private boolean[] locked = new boolean[5];

    /**
     * Flag for "Roll the dices" animation
     */
    private volatile boolean animationRunning = false;

    private UIActionDelegate() {
    }

    public static UIActionDelegate getInstance(){
        return instance;
    }
    
    public void setMusicOn() {
    	SoundSystem.music(true);
    }
    
    public void setMusicOff() {
    	SoundSystem.music(false);
    }

    /**
     * Launch a new thread. Roll the dices.
     */
    public void rerollDices(){
        // if roll animation is running do nothing
        if (animationRunning){
            return;
        }
        animationRunning  = true;
        Runnable rollTask = new Runnable(){

            public void run() {
                // Only a local player's turn triggers the roll; otherwise the thread just clears
                // the flag.
                if (YatzyGame.getInstance().isTurnPlayerRightType(
                        YatzyPlayer.PlayerType.LOCAL_PLAYER)){
                    YatzyGame.getInstance().eventRollButtonPressed();
                }
                // Cleared on both paths so the next click can roll again.
                animationRunning = false;
            }
            
        };
        new Thread(rollTask).start();
    }
    
    /**
     * Keeps the caller's array itself, so later changes to it are seen here too.
     */
    public void setDiceStates(boolean[] states){
        locked = states;
    }
    
    /**
     * Change the state of the dice between locked and free.
     * @param index Index of the dice.
     */
    public void changeDiceState(int index){
        boolean lock = !locked[index];
        if (YatzyGame.getInstance().eventDiceLockChange(index, lock))
            locked[index] = lock;
    }

    /**
     * Mark score for the player in turn, if it is a local player.
     * @param index Not used.
     * @param scoreValue The score target to mark.
     */
    public void markScore(int index, ScoreBoard.SCORE_TABLE_VALUES scoreValue){
        // Clicks during a non-local player's turn are ignored.
        if (YatzyGame.getInstance().isTurnPlayerRightType(YatzyPlayer.PlayerType.LOCAL_PLAYER)){
            YatzyGame.getInstance().eventPlayerMarkScore(
                    YatzyGame.getInstance().getTurnPlayer(), scoreValue);
        }
    }
    
    /**
     * Returns the live array, not a copy.
     */
    public boolean[] getDiceLockedState(){
        return locked;
    }
    
	public void rulesSelected() {
		SoundSystem.playSoundFX(SoundSystem.Sounds.HELP_SOUND);
		RulesDialog dialog = new RulesDialog();
		dialog.showDialog();
	}
	
	public void startGame() {
		YatzyGame.getInstance().startNewGame();
	}

    public void connectToRemote(String serverAddress, int portNumber) {
        YatzyGame.getInstance().initNewGame(true, serverAddress, portNumber);
    }

    public void playerRightClicked(int playerIndex) {
        System.out.println("player right clicked. index: " + playerIndex);
        YatzyGame.getInstance().eventPlayerChangeButtonPressed(playerIndex);
    }

    public void exitGameSelected() {
        YatzyGame.getInstance().gameOverDialog();
    }

}
