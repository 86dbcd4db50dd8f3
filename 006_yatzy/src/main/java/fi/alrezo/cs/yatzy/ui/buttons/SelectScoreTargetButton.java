package fi.alrezo.cs.yatzy.ui.buttons;

import fi.alrezo.cs.yatzy.ScoreBoard;
import fi.alrezo.cs.yatzy.ui.ImageProxy;
import fi.alrezo.cs.yatzy.ui.control.UIActionDelegate;

import java.awt.Image;

import javax.swing.JPanel;

public class SelectScoreTargetButton extends SuperYatzyButton {

    // Button container object
    private JPanel parent;

    // Identifies which score value is connected to this button
    private ScoreBoard.SCORE_TABLE_VALUES value;

    // Marks if the button should be seen
    private boolean isActive;

    @Override
    public String toString(){
    	// Concatenating with "" gives "null" when value is null instead of throwing.
    	return "" + value;
    }
    
    // Location of the button
    private int x,y;

    /**
     * Constructor for SelectScoreTargetButton
     * @param parent Button container
     * @param value SCORE_TABLE_VALUE which identifies the button
     * @param x Initial x position of the button
     * @param y Initial y position of the button
     */
    public SelectScoreTargetButton(JPanel parent, ScoreBoard.SCORE_TABLE_VALUES value, int x, int y){
        this.parent = parent;
        this.value = value;
        this.x = x;
        this.y = y;
        // Hit area is 400 by 25 and sits just above y, so y marks the row's bottom edge.
        setBounds(this.x, this.y-25, 400, 25);
        isActive = false;
    }

    public void setActive(boolean isActive){
        this.isActive = isActive;
    }

    public boolean isActive(){
        return this.isActive;
    }

    /**
     * Changes only the shadowing fields; the hit area set in the constructor does not move.
     */
    public void setLocation(int x, int y){
        this.x = x;
        this.y = y;
    }

    public int getX(){
        return this.x;
    }

    public int getY(){
        return this.y;
    }

    public void execute() {
        // The first argument is not used by markScore, so 0 is passed.
        UIActionDelegate.getInstance().markScore(0, value);
    }

    
    public Image getRollOverImage() {
        return ImageProxy.getInstance().getImage("images/vaakapalkki.png");
    }
}
