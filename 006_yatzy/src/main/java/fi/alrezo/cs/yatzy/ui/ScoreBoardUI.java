/*
 * Paints a fixed 400x600 score board panel and handles clicks on its score rows. The constructor
 * builds one SelectScoreTargetButton per score row, keyed by its ScoreBoard.SCORE_TABLE_VALUES
 * entry. setScoreTagetState switches a button on or off and keeps the activeButtons list in step.
 * Only buttons in that list react to the mouse: movement sets their mouse-over flag and a click
 * runs them. paint draws the background, the scores of the ScoreBoard passed to setScoreBoard
 * (skipped until one is set), rollover images for active hovered buttons, and finally the current
 * player's highlight bar.
 */
package fi.alrezo.cs.yatzy.ui;

import fi.alrezo.cs.yatzy.ScoreBoard;
import fi.alrezo.cs.yatzy.ui.buttons.SelectScoreTargetButton;
import fi.alrezo.cs.yatzy.ui.buttons.SuperYatzyButton;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * 
 * This class handles the paintin of the ScoreBoard.
 * 
 */
public class ScoreBoardUI extends JPanel implements MouseListener, MouseMotionListener {

	// Button locations for displaying player score board values,
	// this is used to assistence in displaying rollover images etc.
	
	// Buttons
	private static final int ONE_X = 10;
	private static final int ONE_Y = 60;
	private static final int TWO_X = 10;
	private static final int TWO_Y = 90;
	private static final int THREE_X = 10;
	private static final int THREE_Y = 120;
	private static final int FOUR_X = 10;
	private static final int FOUR_Y = 150;
	private static final int FIVE_X = 10;
	private static final int FIVE_Y = 180;
	private static final int SIX_X = 10;
	private static final int SIX_Y = 210;
	private static final int BONUS_X = 10;
	private static final int BONUS_Y = 230;
	private static final int UPPER_TOTAL_X = 10;
	private static final int UPPER_TOTAL_Y = 260;
	
	private static final int PAIR_X = 10;
	private static final int PAIR_Y = 300;
	private static final int TWO_PAIR_X = 10;
	private static final int TWO_PAIR_Y = 330;
	private static final int THREE_EQUAL_X = 10;
	private static final int THREE_EQUAL_Y = 365;
	private static final int FOUR_EQUAL_X = 10;
	private static final int FOUR_EQUAL_Y = 395;
	private static final int SMALL_STRAIGHT_X = 10;
	private static final int SMALL_STRAIGHT_Y = 425;
	private static final int LARGE_STRAIGHT_X = 10;
	private static final int LARGE_STRAIGHT_Y = 455;
	private static final int FULL_HOUSE_X = 10;
	private static final int FULL_HOUSE_Y = 485;
	private static final int CHANGE_X = 10;
	private static final int CHANGE_Y = 515;
	private static final int YATZY_X = 10;
	private static final int YATZY_Y = 545;
	private static final int TOTAL_X = 10;
	private static final int TOTAL_Y = 570;
	
	// Score board value locations
	private static final int[] SCORE_X = {160,220,290,350};
	/**
	 * SCORE_X holds one column per player index 0..3 and SCORE_Y one row per score index, so
	 * SCORE_Y needs an entry for every SCORE_TABLE_VALUES value that paintScores walks.
	 */
	private static final int[] SCORE_Y = {50,80,110,140,170,200,230,255,290,320,350,380,410,440,470,500,530,560,590};
	private HashMap numberCache;
	/**
	 * Added to the highlight bar's x position per player, e.g. player 1 gives 220 - 25 + 10 = 205.
	 */
	private static final int[] HIGH_LIGHT_OFFSETS = {0,10,10,10};
	
	// Button handling
	private HashMap scoreBoardButtons = new HashMap();
	/**
	 * Holds only the buttons set active through setScoreTagetState, with no duplicates; the mouse
	 * handlers walk this list, not the full map.
	 */
	private LinkedList activeButtons = new LinkedList();
	
	// Score board
	private ScoreBoard scoreBoard;
	
	// Current player
	private int currentPlayer;
	
	/**
	 * Each button is given this panel and its row's x/y; the rollover image is later drawn 25 px
	 * above that y.
	 */
	public ScoreBoardUI() {
		// Create buttons
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.ONE, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.ONE,ONE_X,ONE_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.TWO, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.TWO,TWO_X,TWO_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.THREE, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.THREE,THREE_X,THREE_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.FOUR, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.FOUR,FOUR_X,FOUR_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.FIVE, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.FIVE,FIVE_X,FIVE_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.SIX, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.SIX,SIX_X,SIX_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.BONUS, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.BONUS,BONUS_X,BONUS_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.UPPER_TOTAL, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.UPPER_TOTAL,UPPER_TOTAL_X,UPPER_TOTAL_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.PAIR, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.PAIR,PAIR_X,PAIR_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.TWO_PAIR, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.TWO_PAIR,TWO_PAIR_X,TWO_PAIR_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.THREE_EQUAL, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.THREE_EQUAL,THREE_EQUAL_X,THREE_EQUAL_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.FOUR_EQUAL, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.FOUR_EQUAL,FOUR_EQUAL_X,FOUR_EQUAL_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.SMALL_STRAIGHT, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.SMALL_STRAIGHT,SMALL_STRAIGHT_X,SMALL_STRAIGHT_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.LARGE_STRAIGHT, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.LARGE_STRAIGHT,LARGE_STRAIGHT_X,LARGE_STRAIGHT_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.FULL_HOUSE, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.FULL_HOUSE,FULL_HOUSE_X,FULL_HOUSE_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.CHANGE, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.CHANGE,CHANGE_X,CHANGE_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.YATZY, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.YATZY,YATZY_X,YATZY_Y));
		scoreBoardButtons.put(ScoreBoard.SCORE_TABLE_VALUES.TOTAL, new SelectScoreTargetButton(this, ScoreBoard.SCORE_TABLE_VALUES.TOTAL,TOTAL_X,TOTAL_Y));
		
		setMinimumSize(new Dimension(400,600));
		setPreferredSize(new Dimension(400,600));
		addMouseListener(this);
		
		addMouseMotionListener(this);
		
		// Create number cache for caching ScoreBoard numbers
		numberCache = new HashMap();
		// Keys are the Integers 0..9, so paintScores can fetch a digit image by value.
		for(int i = 0; i < 10; i++) {
			Image img = ImageProxy.getInstance().getImage("images/numbers/" + i + ".png");
			numberCache.put(i, img);
		}
	}
	
	/**
	 * The value must be one of the keys registered in the constructor, otherwise the map lookup
	 * yields null and setActive fails; activating twice adds the button only once.
	 */
	public void setScoreTagetState(ScoreBoard.SCORE_TABLE_VALUES value, boolean state) {
		((SelectScoreTargetButton)scoreBoardButtons.get(value)).setActive(state);
		if(state) {
			if(!activeButtons.contains((SelectScoreTargetButton)scoreBoardButtons.get(value)))
				activeButtons.add((SelectScoreTargetButton)scoreBoardButtons.get(value));
		} else {
			activeButtons.remove((SelectScoreTargetButton)scoreBoardButtons.get(value));
		}
	}

	public void setScoreBoard(ScoreBoard scoreBoard) {
		this.scoreBoard = scoreBoard;
	}
	
	/**
	 * Drawing order sets the layers: background first, then scores, then rollovers, with the
	 * highlight bar on top.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		
		paintBackground(g);
		if(scoreBoard != null)
			paintScores(g);
			
		Iterator i = scoreBoardButtons.keySet().iterator();
		while(i.hasNext()) {
			SelectScoreTargetButton button = (SelectScoreTargetButton)scoreBoardButtons.get(i.next());
			// Requires both flags, because mouseMoved only updates buttons in the active list and
			// a deactivated button may still carry a stale mouse-over flag.
			if(button.isActive() && button.isMouseOver()) {
				g.drawImage(button.getRollOverImage(), button.getX(), button.getY() - 25,null); 
			}
		}
		paintPlayerHighlight(g);
	}
	
	/**
	 * For each of the four players and each score index, -1 draws nothing, 0 draws a dash image,
	 * and any other value is drawn as up to three digit images at x - 12, x and x + 12.
	 */
	private void paintScores(Graphics g) {
		for(int i = 0; i < 4; i++) {
			for(int i2 = 0; i2 < ScoreBoard.SCORE_TABLE_VALUES.values().length; i2++) {
				String asString = "" + scoreBoard.getPlayerScores(i)[i2];
				if(scoreBoard.getPlayerScores(i)[i2] != -1) {
					if(scoreBoard.getPlayerScores(i)[i2] == 0) {
						// The dash is drawn 5 px higher than the digits in the same row.
						g.drawImage(ImageProxy.getInstance().getImage("images/numbers/-.png"), SCORE_X[i], SCORE_Y[i2] - 5, null);
					} else {
						int score = Integer.parseInt(asString);
						int first;
						int second;
						int third = score%10;
						// For 123, third = 3 and 123 / 10 = 12 is at least 10, so first = 1 and
						// second = 2; for 45, first = 0, second = 4, third = 5.
						if(score/10 >= 10){
							first = score/10/10;
							second = score/10%10;
						} else {
							first = 0;
							second = score/10;
						}
						if(first > 0) {
							g.drawImage((Image)numberCache.get(first), SCORE_X[i] - 12, SCORE_Y[i2], null);
						}
						// Leading zeros are skipped: for 7 both first and second are 0, so only
						// the units digit is drawn; for 105 the middle 0 is still drawn because
						// first > 0.
						if(second > 0 || first > 0) {
							g.drawImage((Image)numberCache.get(second), SCORE_X[i], SCORE_Y[i2], null);
						}
						g.drawImage((Image)numberCache.get(third), SCORE_X[i] + 12, SCORE_Y[i2], null);
					}
				}
			}
		}
	}
	
	private void paintPlayerHighlight(Graphics g) {
		// Player 0 puts the bar at 160 - 25 + 0 = 135; currentPlayer must stay within 0..3 to
		// index both arrays.
		g.drawImage(ImageProxy.getInstance().getImage("images/pystypalkki.png"), SCORE_X[currentPlayer] - 25 + HIGH_LIGHT_OFFSETS[currentPlayer], 0, null);
	}
	
	private void paintBackground(Graphics g) {
		g.drawImage(ImageProxy.getInstance().getImage("images/scoreboard_background.jpg"),0,0,null); 
	}
	
	/**
	 * Only stores the index; the bar moves on the next repaint.
	 */
	public void setCurrentPlayer(int i) {
		this.currentPlayer = i;
	}
	
	// Handle mouse input to buttons
	public void mouseClicked(MouseEvent arg0) {
		// Every active button under the click point runs, then the panel repaints to reflect any
		// state change.
		Iterator i = activeButtons.iterator();
		while(i.hasNext()) {
			SuperYatzyButton button = (SuperYatzyButton)i.next();
			if(button.contains(arg0.getX(), arg0.getY()))
				button.execute();
		}
		repaint();
	}

	public void mousePressed(MouseEvent arg0) {}
	public void mouseReleased(MouseEvent arg0) {}
	public void mouseEntered(MouseEvent arg0) {}
	public void mouseExited(MouseEvent arg0) {}
	public void mouseDragged(MouseEvent arg0) {}
	public void mouseMoved(MouseEvent arg0) {
		// Each mouse move rechecks every active button, so leaving a button clears its flag; the
		// repaint keeps the rollover image in step.
		Iterator i = activeButtons.iterator();
		while(i.hasNext()) {
			SuperYatzyButton button = (SuperYatzyButton)i.next();
			if(button.contains(arg0.getX(), arg0.getY())) 
				button.setMouseOver(true);
			else
				button.setMouseOver(false);
		}
		repaint();
	}
}
