package fi.alrezo.cs.yatzy.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Main Panel for Banana Yatzy application, in order to combine different ui components on top of eachothers.
 */
public class MainPane extends JPanel{

	/**
	 * Gameareaspecific UI component.
	 */
	private GameArea gameArea;
	
	/**
	 * A component displaying current scores of the players.
	 */
	private ScoreBoardUI scoreBoard;
	
	/**
	 * Game area fills the center while the score board takes the left edge, matching the frame
	 * width of 1200 against the 800 px game area.
	 */
	public MainPane(){
		setLayout(new BorderLayout());
		
		
		
		gameArea = new GameArea();
		scoreBoard = new ScoreBoardUI();
		add(gameArea, BorderLayout.CENTER);
		add(scoreBoard,BorderLayout.WEST);
	}
	
	public GameArea getGameArea(){
		return this.gameArea;
	}
	
	public ScoreBoardUI getScoreBoard(){
		return this.scoreBoard;
	}
	
}
