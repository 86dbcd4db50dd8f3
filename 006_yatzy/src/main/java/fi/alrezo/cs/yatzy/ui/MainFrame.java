/*
 * Builds the 1200x625 window holding a MainPane and lets the keyboard drive the dice. Keys 1 to 5
 * toggle dice 0 to 4 through UIControl, and r or R asks UIActionDelegate to reroll. Closing the
 * window ends the process.
 */
package fi.alrezo.cs.yatzy.ui;

import fi.alrezo.cs.yatzy.ui.control.UIActionDelegate;
import fi.alrezo.cs.yatzy.ui.control.UIControl;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class MainFrame extends JFrame{
	
	private MainPane mainPane;
	
	public MainFrame(){
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// System.exit ends the whole JVM, so any other running threads stop with the
				// window.
				System.exit(0);
			}
		});
		setSize(new Dimension(1200,625));
		setTitle("Banana Yatzy");
		mainPane = new MainPane();
		add(mainPane);
		
		// The listener sits on the frame, so it receives keys only while the frame itself holds
		// keyboard focus.
		addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				switch(e.getKeyChar()){
					case '1':
						UIControl.getInstance().changeDiceState(0); break;
					case '2':
						UIControl.getInstance().changeDiceState(1); break;
					case '3':
						UIControl.getInstance().changeDiceState(2); break;
					case '4':
						UIControl.getInstance().changeDiceState(3); break;
					case '5':
						UIControl.getInstance().changeDiceState(4); break;
					case 'r':
					case 'R':
						UIActionDelegate.getInstance().rerollDices(); break;
				}
			
			}
			
		});
		
	}

	/**
	 * Old AWT event hook: it only logs the event and returns false, leaving it unhandled.
	 */
	public boolean action(Event arg0, Object arg1) {
		System.out.println("event:"+arg0 +" arg:"+arg1);
		return false;
	}

	public GameArea getGameArea(){
		return this.mainPane.getGameArea();
	}
	
	public ScoreBoardUI getScoreBoard(){
		return mainPane.getScoreBoard();
	}
}
