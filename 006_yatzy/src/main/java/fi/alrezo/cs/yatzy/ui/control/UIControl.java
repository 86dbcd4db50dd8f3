package fi.alrezo.cs.yatzy.ui.control;

import fi.alrezo.cs.yatzy.Debug;
import fi.alrezo.cs.yatzy.Dice;
import fi.alrezo.cs.yatzy.HumanPlayer;
import fi.alrezo.cs.yatzy.ScoreBoard;
import fi.alrezo.cs.yatzy.ScoreBoard.SCORE_TABLE_VALUES;
import fi.alrezo.cs.yatzy.YatzyPlayer;
import fi.alrezo.cs.yatzy.ui.GameArea;
import fi.alrezo.cs.yatzy.ui.MainFrame;
import fi.alrezo.cs.yatzy.ui.ScoreBoardUI;

/**
 * Singleton front for the main frame; each setter updates the game area or score board and
 * repaints it.
 */
public class UIControl {
    /**
     * The UIControl reference to program's main frame object.
     */
    private MainFrame mainFrame;

    /**
     * Game area for holding dice, player etc. objects.
     */
    private GameArea gameArea;

    /**
     * ScoreBoard reference.
     */
    private ScoreBoardUI scoreBoard;

    /**
     * Flag for killing repaint thread.
     */
    private volatile boolean killThread = false;

    /**
     * Singleton instance of UIControl;
     */
    private static UIControl instance = new UIControl();

    /**
     * Constructor for UIControl. Private, since this object is singleton.
     */
    private UIControl(){
        // The score board and game area come from the frame, so it must be built first.
        mainFrame = new MainFrame();
        scoreBoard = mainFrame.getScoreBoard();
        gameArea = mainFrame.getGameArea();
    }

    public static UIControl getInstance(){
        return instance;
    }

    public void showMainFrame(){
        mainFrame.setVisible(true);
    }

    /**
     * Set specified player to existing player.
     * @param index The player position index.
     * @param player The player info object.
     */
    public void setPlayer(int index, YatzyPlayer player){
        gameArea.setPlayer(index, player);
        gameArea.repaint();
    }
    
    public MainFrame getMainFrame(){
        return mainFrame;
    }
    
    /**
     * Set the visible players to the game area.
     * @param players Array of players.
     */
    public void setPlayers(YatzyPlayer[] players) {
        // Exactly four player slots exist; any other length throws before any slot changes.
        if (players.length != 4){
            throw new RuntimeException("Wrong player table dimension!");
        }
        for(int i=0; i < 4; i++) {
            this.setPlayer(i, players[i]);
        }
    }

    /**
     * Set specified dices to be rolled.
     * @param dices The dices array holding all five dices.
     */
    public void setDices(Dice[] dices){
        gameArea.setDices(dices);
        gameArea.repaint();
    }

    /**
     * Activate or deactivate roll button
     * @param active State of the roll button
     */
    public void setRollButtonState(boolean active){
        gameArea.setRollButtonActive( active );
        gameArea.repaint();
    }

    public void setChangeDiceStateButtonsState(boolean active){

        gameArea.setChangeDiceStateButtonsActive( active );
        gameArea.repaint();
    }

    /**
     * Sets states of locks for dices.
     * @param states boolean array which denotes the locks for dices.
     */
    public void setDiceLockedStates(boolean[] states){
        // Lock flags live in UIActionDelegate; here only the repaint is added.
        UIActionDelegate.getInstance().setDiceStates(states);
        gameArea.repaint();
    }

    /**
     * Releases all dice locks.
     */
    public void releaseAllDiceLocks(){
        // Fresh array each time, so no caller shares it with the delegate.
        UIActionDelegate.getInstance().setDiceStates(new boolean[]{false,false,false,false,false});
        gameArea.repaint();
    }

    /**
     * Lock all dices, so they are not rolled.
     */
    public void lockAllDiceLocks(){
        UIActionDelegate.getInstance().setDiceStates(new boolean[]{true, true, true, true, true});
        gameArea.repaint();
    }

    /**
     * Change the state of the dice (locked = true/ free to roll= false).
     * @param index The index of the dice to change status
     */
    public void changeDiceState(int index){
        UIActionDelegate.getInstance().changeDiceState(index);
        gameArea.repaint();
    }

    /**
     * Set player who is playing now.
     * @param index The index of the player playing at the moment.
     */
    public void setCurrentPlayerIndex(int index){
        gameArea.setCurrentPlayerIndex(index);
        gameArea.repaint();
        scoreBoard.setCurrentPlayer(index);
        scoreBoard.repaint();
    }

    public void setInfoText(String infoText){
        gameArea.setInfoText(infoText);
        gameArea.repaint();
    }

    /**
     * Disables the given score target.
     * @param valueName The name of the selectable value in score table.
     */
    public void disableScore(SCORE_TABLE_VALUES valueName){
        scoreBoard.setScoreTagetState(valueName, false);
        scoreBoard.repaint();
    }

    public void enableScore(SCORE_TABLE_VALUES valueName){
        scoreBoard.setScoreTagetState(valueName, true);
        scoreBoard.repaint();
    }
    
    public void enableAllScores(){
        SCORE_TABLE_VALUES[] values = SCORE_TABLE_VALUES.values();
        for (int i = 0; i < values.length; i++) {
            SCORE_TABLE_VALUES val = values[i];
            // These rows are computed, never chosen, so they stay disabled.
            if ((val == SCORE_TABLE_VALUES.BONUS) || (val == SCORE_TABLE_VALUES.UPPER_TOTAL) || (val == SCORE_TABLE_VALUES.TOTAL)){
                // no action for bonus, upper total and total scores.
                continue;
            }
            enableScore(val);
        }
    }
    
    /**
     * Unlike enableAllScores, this includes the bonus and total rows.
     */
    public void disableAllScores(){
        SCORE_TABLE_VALUES[] values = SCORE_TABLE_VALUES.values();
        for (int i = 0; i < values.length; i++) {
            disableScore(values[i]);
        }
    }

    /**
     * Sets the score values for UI.
     * @param scoreBoard The score values to be displayed in UI.
     */
    public void setScoreBoard(ScoreBoard scoreBoard){
        this.scoreBoard.setScoreBoard(scoreBoard);
        this.scoreBoard.repaint();
    }

    /**
     * Starts the glass animation directed inside.
     */
    public void startMoveGlassInAnimation(){
        Debug.println("in animation...");
        gameArea.startGlassAnimationIn();
    }

    /**
     * Starts the glass animation directed outside.
     */
    public void startMoveGlassOutAnimation(){
        Debug.println("out animation...");
        gameArea.startGlassAnimationOut();
    }

    public void animatePlayer(int index) {
        Debug.println("player animation...("+index+")");
        gameArea.getAnimationForPlayer(index).startBlockingAnimation();
    }

    /**
     * Repaints both views; the repaint thread calls this every 50 ms.
     */
    public void refreshUI(){
        scoreBoard.repaint();
        gameArea.repaint();
    }

    /**
     * Starts repaint thread to repaint the objects at some fps.
     */
    public void startRepaintThread(){
        // Loops refreshUI about 20 times per second until killThread is set.
        Runnable repaintTask = new Runnable(){
            public void run() {
                while(!killThread){
                    try {
                        refreshUI();
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Reset so that a later startRepaintThread can run again.
                killThread = false;
            }
        };

        new Thread(repaintTask).start();
    }

    /**
     * Kills the repaint thread.
     */
    public void killRepaintThread(){
        // The thread stops after its current sleep, up to 50 ms later.
        killThread = true;
    }

    
    /**
     * Unlike most setters here, this does not repaint; the next refresh shows it.
     */
    public void setStartButtonState(boolean state) {
    	Debug.println("startButtonState:"+state);
        gameArea.setStartButtonState(state);
    }
    
    public void setPlayerChangeAllowed(boolean allowed) {
        gameArea.setPlayerChangeAllowed(allowed);
    }
    
    /**
     * Standalone demo: two players in slots 0 and 2, five rolled six-sided dice.
     */
    public static void main(String[] args){
        UIControl ctrl = UIControl.getInstance();
        ctrl.showMainFrame();

        HumanPlayer ply = new HumanPlayer(false);
        ply.setName("testaaja 1");
        ctrl.setPlayer(0, ply);

        ply  = new HumanPlayer(false);
        ply.setName("testaaja 2");
        ctrl.setPlayer(2, ply);

        Dice d1 = new Dice(6);
        d1.Roll();
        Dice d2 = new Dice(6);
        d2.Roll();
        Dice d3 = new Dice(6);
        d3.Roll();
        Dice d4 = new Dice(6);
        d4.Roll();
        Dice d5 = new Dice(6);
        d5.Roll();
        Dice[] dices = new Dice[5];
        dices[0] = d1;
        dices[1] = d2;
        dices[2] = d3;
        dices[3] = d4;
        dices[4] = d5;
        ctrl.setDices(dices);
        ctrl.setRollButtonState(true);
        ctrl.setChangeDiceStateButtonsState(true);
        ctrl.setCurrentPlayerIndex(0);
        ctrl.setInfoText( "Roll the dice and play the game" );
    }

    

}
