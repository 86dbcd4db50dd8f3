/*
 * Draws the Yatzy table panel and turns mouse input into button actions. Every paint redraws from
 * the background up: players, menu buttons, text drawn glyph by glyph from letter images, the dice
 * glass when shown, and last the running animations. Each paint also moves every button's bounds
 * to where its image was drawn. Clicks and moves are tested against the activeButtons list, which
 * the set...Active methods grow and shrink; right clicks on a seat go to UIActionDelegate.
 * Animation threads share the animationThreads list with paint, so every access to it holds its
 * lock.
 */
package fi.alrezo.cs.yatzy.ui;

import fi.alrezo.cs.yatzy.Dice;
import fi.alrezo.cs.yatzy.YatzyPlayer;
import fi.alrezo.cs.yatzy.ui.animation.BananaAnimation;
import fi.alrezo.cs.yatzy.ui.animation.MoveGlassAnimation;
import fi.alrezo.cs.yatzy.ui.animation.SuperAnimation;
import fi.alrezo.cs.yatzy.ui.buttons.ChangeDiceStateButton;
import fi.alrezo.cs.yatzy.ui.buttons.ConnectToRemoteButton;
import fi.alrezo.cs.yatzy.ui.buttons.ExitGameButton;
import fi.alrezo.cs.yatzy.ui.buttons.GameRulesButton;
import fi.alrezo.cs.yatzy.ui.buttons.MusicButton;
import fi.alrezo.cs.yatzy.ui.buttons.RollDicesButton;
import fi.alrezo.cs.yatzy.ui.buttons.StartButton;
import fi.alrezo.cs.yatzy.ui.buttons.SuperYatzyButton;
import fi.alrezo.cs.yatzy.ui.control.UIActionDelegate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.LinkedList;

import javax.swing.JPanel;

public class GameArea extends JPanel implements MouseListener, MouseMotionListener{	
	
	
	/**
	 * Seats 0 to 3; a null slot is an empty seat, shown as placeholder text and skipped by
	 * paintPlayers.
	 */
	private YatzyPlayer[] players = new YatzyPlayer[4];
	/**
	 * One banana animation per seat, created up front so getAnimationForPlayer works before any
	 * player joins.
	 */
	private BananaAnimation[] bananaAnimations = new BananaAnimation[4];
	
	/**
	 * Top-left anchors for each seat's name and type text, indexed by seat.
	 */
	private static final int[] PLAYER_LOCATIONS_X = {160, 550, 140, 600};
	private static final int[] PLAYER_LOCATIONS_Y = {300, 280, 490, 470};
	
	/**
	 * Top-left corners of the PLAYER_SIZE-square right-click boxes, one per seat; the four boxes
	 * do not overlap, so a right click reaches at most one seat.
	 */
	private static final int[] PLAYER_CHAIR_LOCATIONS_X = {200, 420, 130, 480};
	private static final int[] PLAYER_CHAIR_LOCATIONS_Y = {190, 180, 390, 370};
	private final static int PLAYER_SIZE = 150;
	
	/**
	 * Entries 0 to 4 place unlocked dice and entries 5 to 9 place locked dice, both relative to
	 * DICE_OFFSET_X and DICE_OFFSET_Y.
	 */
	private static final int[] DICE_LOCATIONS_X = {62, 48, 53, 16, 20, 99, 120, 144, 176, 192}; //10 diceä
	private static final int[] DICE_LOCATIONS_Y = {93, 114, 137, 111, 140, 168, 145, 162, 175, 151}; //10 diceä
	
	private static final int CURRENT_PLAYER_LOCATION_X = 100;
	private static final int CURRENT_PLAYER_LOCATION_Y = 10;
	private static final int INFO_TEXT_LOCATION_X = 500;
	private static final int INFO_TEXT_LOCATION_Y = 7;
	
	private static final int CONNECT_BUTTON_LOCATION_X = 482;
	private static final int CONNECT_BUTTON_LOCATION_Y = 97;
	private static final int EXIT_BUTTON_LOCATION_X = 233;
	private static final int EXIT_BUTTON_LOCATION_Y = 95;
	private static final int GAME_RULES_LOCATION_X = 588;
	private static final int GAME_RULES_LOCATION_Y = 118;
	private static final int MUSIC_LOCATION_X = 78;
	private static final int MUSIC_LOCATION_Y = 118;
	private static final int START_LOCATION_X = 328;
	private static final int START_LOCATION_Y = 280;
	
	private static final int GLASS_LOCATION_X = 32;
	private static final int GLASS_LOCATION_Y = 127;
	
	private static final int HAND_OFFSET_X = 150;
	private static final int HAND_OFFSET_Y = 100;
	
	private static final int ROLL_OFFSET_X = 300;
	private static final int ROLL_OFFSET_Y = 200;
	
	private static final int DICE_OFFSET_X = 182;
	private static final int DICE_OFFSET_Y = 227;
	

	/**
	 * Set from outside and may stay null, in which case no dice are drawn; only the first five are
	 * painted.
	 */
	private Dice[] dices;
	
	private RollDicesButton rollDicesButton;
	private ConnectToRemoteButton connectButton;
	private ExitGameButton exitButton;
	private GameRulesButton rulesButton;
	private MusicButton musicButton;
	private StartButton startButton;
	
	/**
	 * Button i toggles die i; its bounds follow wherever that die was last painted.
	 */
	private ChangeDiceStateButton[] changeDiceStateButtons = new ChangeDiceStateButton[5];
	
	/**
	 * listing combining all active UI buttons a.e. all buttons that should be tested when evaluating
	 * mouse clicks
	 */
	private LinkedList activeButtons = new LinkedList();
	
	/**
	 * Mirrors of the last set...Active calls; rollButtonState also decides whether
	 * paintDiceSelection draws the roll button.
	 */
	private boolean rollButtonState;
	private boolean connectButtonState;
	private boolean changeDiceStateButtonState;
	
	/**
	 * animations painted on top of the game area on each repaint
	 */
	private LinkedList animationThreads = new LinkedList();
	
	/**
	 * index pointing to the player currently playing
	 */
	private int currentPlayerIndex = 0;
	
	private String infoText = "";
	
	/**
	 * When false, mouseClicked sends every click, of any mouse button, to the active buttons and
	 * never to the right-click seat handling.
	 */
	private boolean playerChangeAllowed = true;
	
	/**
	 * Only the connect, rules, exit and music buttons start active; the start, roll and dice
	 * buttons wait for their setters.
	 */
	public GameArea(){
		setMinimumSize(new Dimension(800,600));
		setPreferredSize(new Dimension(800,600));
		
		rollDicesButton = new RollDicesButton(this);
		connectButton = new ConnectToRemoteButton(this);
		exitButton = new ExitGameButton(this);
		rulesButton = new GameRulesButton(this);
		musicButton = new MusicButton();
		
		startButton = new StartButton();
		
		setConnectButtonActive(true); //main menu stuff
		
		for(int i = 0; i < changeDiceStateButtons.length; i++){
			changeDiceStateButtons[i] = new ChangeDiceStateButton(i, this);
		}
		
		for(int i = 0; i < bananaAnimations.length; i++){
			bananaAnimations[i] = new BananaAnimation(i);
		}
		
		addMouseListener(this);
		addMouseMotionListener(this);
		
		activeButtons.add(rulesButton); //main menu stuff
		activeButtons.add(exitButton); //main menu stuff
		activeButtons.add(musicButton);
	}
	
	/**
	 * Checks membership first so the list never holds the start button twice.
	 */
	public void setStartButtonState(boolean state){
		if(state){
			if(!activeButtons.contains(startButton)){
				activeButtons.add(startButton);
			}
		}
		else{
			if(activeButtons.contains(startButton)){
				activeButtons.remove(startButton);
			}
		}
	}
	
	public void setPlayerChangeAllowed(boolean playerChangeAllowed){
		this.playerChangeAllowed = playerChangeAllowed;
	}
	
	/**
	 * Accepts seats 0 to 3; any other index is logged to stderr and ignored.
	 */
	public void setPlayer(int pos, YatzyPlayer player){
		if(pos > 3 || pos < 0){
			System.err.println("invalid player index:"+pos);
			return;
		}
		this.players[pos] = player;
	}

	public void removeAnimationThread(SuperAnimation animationThread){
		synchronized(animationThreads){
			animationThreads.remove(animationThread);
		}
	}
	
	/**
	 * The glass animation stays in animationThreads while it runs so paint draws its frames;
	 * showGlass turns true only afterwards, so the still glass is not drawn under the moving one.
	 */
	public void startGlassAnimationIn(){
		MoveGlassAnimation mga = new MoveGlassAnimation(true, this);
		synchronized(animationThreads){
			animationThreads.add(mga);
		}
		mga.startBlockingAnimation();
		synchronized(animationThreads){
			animationThreads.remove();
		}
		this.showGlass = true;
	}
	
	/**
	 * showGlass is cleared before the move out starts, so the still glass vanishes while the
	 * animated one leaves.
	 */
	public void startGlassAnimationOut(){
		this.showGlass = false;
		MoveGlassAnimation mga = new MoveGlassAnimation(false, this);
		synchronized(animationThreads){
			animationThreads.add(mga);
		}
		mga.startBlockingAnimation();		
		synchronized(animationThreads){
			animationThreads.remove(mga);
		}
	}
	
	
	/**
	 * paint indexes players with this value, so it must stay between 0 and 3.
	 */
	public void setCurrentPlayerIndex(int currentPlayerIndex){
		this.currentPlayerIndex = currentPlayerIndex;
	}
	
	public void setDices(Dice[] dices){
		this.dices = dices;
	}
	
	public void setInfoText(String infoText){
		this.infoText = infoText;
	}
	

	/**
	 * Removing a missing element does nothing, so only add is guarded; a duplicate entry would run
	 * execute twice per click.
	 */
	public void setConnectButtonActive(boolean state){
		this.connectButtonState = state;
		if(state){
			if(!activeButtons.contains(connectButton)){
				activeButtons.add(connectButton);
			}	
		}
		else{
			activeButtons.remove(connectButton);
		}
		
	}
	
	public void setRollButtonActive(boolean state){
		this.rollButtonState = state;
		if(rollButtonState){
			if(!activeButtons.contains(rollDicesButton)){
				activeButtons.add(rollDicesButton);
			}
		}
		else{
			activeButtons.remove(rollDicesButton);
		}
	}
	
	public void setChangeDiceStateButtonsActive(boolean state){
		this.changeDiceStateButtonState = state;
		if(changeDiceStateButtonState){
			for(int i=0; i<changeDiceStateButtons.length; i++){
				if(!activeButtons.contains(changeDiceStateButtons[i])){
					activeButtons.add(changeDiceStateButtons[i]);
				}
			}
		}
		else{
			for(int i=0; i<changeDiceStateButtons.length; i++){
				activeButtons.remove(changeDiceStateButtons[i]);
			}
		}
	}
	
	/**
	 * Order matters: each step draws over the ones before, so animations painted last sit on top.
	 * Button bounds are set here, so clicks hit wherever the last paint put each button.
	 */
	public void paint(Graphics g){
		super.paint(g);
		
		paintBackground(g);
		
		
		
		// No name is drawn while the current seat is empty.
		if(players[currentPlayerIndex] != null){
			paintCurrentPlayerInfoText(g);
		}
		
		paintPlayers(g);
		paintConnectToRemoteButton(g);
		paintExitGameButton(g);
		paintRulesButton(g);
		paintMusicButton(g);
		paintStartButton(g);
		paintPlayerInfoText(g);
		paintPlayerInfo(g);
		
		if(showGlass){
			paintDiceSelection(g);
		}
		
		// A copy is taken under the lock so frames are painted without holding it, and animation
		// threads can add or remove themselves meanwhile.
		LinkedList nonSynced;
		synchronized(animationThreads){
			nonSynced = (LinkedList)animationThreads.clone();
		}
		for(Object tmp : nonSynced){
			SuperAnimation t = (SuperAnimation)tmp;
			t.paintFrame(g);
		}
	}

	/**
	 * Draws infoText with one letter image per character; a space moves 8 px right and a newline
	 * returns to the left edge 14 px lower. Uppercase letters load the lowercase name plus
	 * _capital, e.g. 'Ab' loads a_capital.png then b.png, each advancing x by the image's width,
	 * which ImageProxy knows because it waits for loading.
	 */
	private void paintPlayerInfoText(Graphics g) {
		char[] chars = infoText.toCharArray();
		
		int xOffset = 0;
		int yOffset = 0;
		
		for(int i = 0; i < chars.length; i++){
			char c = chars[i];
			if(c == ' '){
				xOffset += 8;
				continue;
			}
			else if (c == '\n'){
				xOffset = 0;
				yOffset += 14;
				continue;
			}
			
			String suffix = "";
			
			if(Character.isUpperCase(c)){
				suffix = "_capital";
			}
			Image img = ImageProxy.getInstance().getImage("images/kirjaimet/"+Character.toLowerCase(c)+suffix+".png");
			g.drawImage(img, INFO_TEXT_LOCATION_X+xOffset, INFO_TEXT_LOCATION_Y+yOffset, null);
			xOffset += img.getWidth(null);
		}
		
	}
	
	/**
	 * Same glyph drawing as paintPlayerInfoText for the current player's name, with tighter steps:
	 * 7 px per space and 10 px per line.
	 */
	private void paintCurrentPlayerInfoText(Graphics g) {
		String currPlayName = this.players[currentPlayerIndex].getName();
		
		char[] chars = currPlayName.toCharArray();
		
		int xOffset = 0;
		int yOffset = 0;
		
		for(int i = 0; i < chars.length; i++){
			char c = chars[i];
			if(c == ' '){
				xOffset += 7;
				continue;
			}
			else if (c == '\n'){
				xOffset = 0;
				yOffset += 10;
				continue;
			}
			
			String suffix = "";
			
			if(Character.isUpperCase(c)){
				suffix = "_capital";
			}
			Image img = ImageProxy.getInstance().getImage("images/kirjaimet/"+Character.toLowerCase(c)+suffix+".png");
			g.drawImage(img, CURRENT_PLAYER_LOCATION_X+xOffset, CURRENT_PLAYER_LOCATION_Y+yOffset, null);
			xOffset += img.getWidth(null);
		}
	}

	/**
	 * Plain text per seat: empty seats show a placeholder, filled ones show the name and, 10 px
	 * lower, the type.
	 */
	private void paintPlayerInfo(Graphics g){
		g.setColor(Color.WHITE);
		for(int i = 0; i<this.players.length; i++){
			if(players[i] == null){
		    	g.drawString("Empty place here",PLAYER_LOCATIONS_X[i],PLAYER_LOCATIONS_Y[i]);
			}else{
								
		    	g.drawString(players[i].getName(),PLAYER_LOCATIONS_X[i],PLAYER_LOCATIONS_Y[i]);
		    	g.drawString(""+players[i].getType(),PLAYER_LOCATIONS_X[i],PLAYER_LOCATIONS_Y[i]+10);
		    	//TODO luo info-kuvakkeet ja liitä ne tiedon paikalle
			}
		}
	}
	
	/**
	 * Draws the image, sizes the click box to it, then overlays the rollover image while hovered;
	 * the exit, rules and music painters follow the same steps.
	 */
	private void paintConnectToRemoteButton(Graphics g){
		Image img = ImageProxy.getInstance().getImage("images/net-game.png");
		g.drawImage(img, CONNECT_BUTTON_LOCATION_X, CONNECT_BUTTON_LOCATION_Y, null);
		this.connectButton.setBounds(CONNECT_BUTTON_LOCATION_X, CONNECT_BUTTON_LOCATION_Y, img.getWidth(null), img.getHeight(null));
		if(connectButton.isMouseOver()){
			g.drawImage(connectButton.getRollOverImage(),CONNECT_BUTTON_LOCATION_X, CONNECT_BUTTON_LOCATION_Y, null);
		}
	}
		
	private void paintExitGameButton(Graphics g){
		Image img = ImageProxy.getInstance().getImage("images/exit.png");
		g.drawImage(img, EXIT_BUTTON_LOCATION_X, EXIT_BUTTON_LOCATION_Y, null);
		this.exitButton.setBounds(EXIT_BUTTON_LOCATION_X, EXIT_BUTTON_LOCATION_Y, img.getWidth(null), img.getHeight(null));
		if(exitButton.isMouseOver()){
			g.drawImage(exitButton.getRollOverImage(),EXIT_BUTTON_LOCATION_X, EXIT_BUTTON_LOCATION_Y, null);
		}
	}
	
	private void paintRulesButton(Graphics g){
		Image img = ImageProxy.getInstance().getImage("images/game_rules.png");
		g.drawImage(img, GAME_RULES_LOCATION_X, GAME_RULES_LOCATION_Y, null);
		this.rulesButton.setBounds(GAME_RULES_LOCATION_X, GAME_RULES_LOCATION_Y, img.getWidth(null), img.getHeight(null));
		if(rulesButton.isMouseOver()){
			g.drawImage(rulesButton.getRollOverImage(),GAME_RULES_LOCATION_X, GAME_RULES_LOCATION_Y, null);
		}
	}
	/**
	 * Drawn and bounded only while the start button is active, so an inactive start button shows
	 * nothing.
	 */
	private void paintStartButton(Graphics g){
		Image img = ImageProxy.getInstance().getImage("images/start.png");
		if(this.activeButtons.contains(startButton)){
			g.drawImage(img, START_LOCATION_X, START_LOCATION_Y, null);
			this.startButton.setBounds(START_LOCATION_X, START_LOCATION_Y, img.getWidth(null), img.getHeight(null));
			if(startButton.isMouseOver()){
				g.drawImage(startButton.getRollOverImage(),START_LOCATION_X, START_LOCATION_Y, null);
			}
		}
	}
	/**
	 * The image follows the button's on/off status; bounds are refreshed either way.
	 */
	private void paintMusicButton(Graphics g){
		if(this.musicButton.getStatus()){
			Image img = ImageProxy.getInstance().getImage("images/music_on.png");
			g.drawImage(img, MUSIC_LOCATION_X, MUSIC_LOCATION_Y, null);
			this.musicButton.setBounds(MUSIC_LOCATION_X, MUSIC_LOCATION_Y, img.getWidth(null), img.getHeight(null));
			if(musicButton.isMouseOver()){
				g.drawImage(musicButton.getRollOverImage(),MUSIC_LOCATION_X, MUSIC_LOCATION_Y, null);
			}
		} else {
			Image img = ImageProxy.getInstance().getImage("images/music_off.png");
			g.drawImage(img, MUSIC_LOCATION_X, MUSIC_LOCATION_Y, null);
			this.musicButton.setBounds(MUSIC_LOCATION_X, MUSIC_LOCATION_Y, img.getWidth(null), img.getHeight(null));
			if(musicButton.isMouseOver()){
				g.drawImage(musicButton.getRollOverImage(),MUSIC_LOCATION_X, MUSIC_LOCATION_Y, null);
			}
		}
	}
	
	private boolean showGlass = false;
	
	/**
	 * Paints glass needed for selecting dices.
	 * @param g
	 */
	private void paintDiceSelection(Graphics g){
		// The glass sits at a fixed spot; the dice tray is drawn at DICE_OFFSET, the origin for
		// all dice coordinates.
		Image img = ImageProxy.getInstance().getImage("images/suurennuslasi.png");
		g.drawImage(img, GLASS_LOCATION_X, GLASS_LOCATION_Y, null);
		img = ImageProxy.getInstance().getImage("images/noppien-valinta.png");
		g.drawImage(img, DICE_OFFSET_X, DICE_OFFSET_Y, null);
		
		if(rollButtonState){
			paintRollButton(g);
		}
		
		if(dices != null){
			paindDices(g);
		}
		
	}
	
	private void paintRollButton(Graphics g){
		ImageProxy.getInstance().getImage("images/roll_icon.png");
		// The roll button has a fixed 50x70 hit box; its rollover image is drawn slightly up and
		// left of it.
		this.rollDicesButton.setBounds(332, 307, 50, 70);
		if(rollDicesButton.isMouseOver()){
			g.drawImage(rollDicesButton.getRollOverImage(),328, 292, null);
		}
	}
	
	/**
	 * Draws up to five dice; a die with value -1 is skipped and gets no new bounds. Locked dice
	 * use the table image at location i+5, unlocked ones the hand image at location i. Example:
	 * die index 1 locked lands at 182+120, 227+145 = (302, 372); unlocked at 182+48, 227+114 =
	 * (230, 341). The toggle button gets a 20x20 box there.
	 */
	private void paindDices(Graphics g){
		Image img;
		for(int i = 0; i < dices.length; i++){
			if(i > 4){
				break;
			}
			int value = dices[i].getCurrentValue();
			if(value == -1){
				continue;
			}
			
			// Lock flags come from UIActionDelegate, indexed like dices.
			if(UIActionDelegate.getInstance().getDiceLockedState()[i]){

				img = ImageProxy.getInstance().getImage("images/nopat/noppa"+(i+1)+"-luku"+value+"-table.png");
				g.drawImage(img,
						DICE_OFFSET_X+DICE_LOCATIONS_X[i+5],
						DICE_OFFSET_Y+DICE_LOCATIONS_Y[i+5],
						null);
	
				changeDiceStateButtons[i].setBounds(DICE_OFFSET_X+DICE_LOCATIONS_X[i+5], DICE_OFFSET_Y+DICE_LOCATIONS_Y[i+5], 20, 20);
				// Hovering a locked die shows the hand rollover image, an unlocked one the table
				// image.
				if(changeDiceStateButtons[i].isMouseOver()){
					img = changeDiceStateButtons[i].getRollOverImageHand(value);
					g.drawImage(img,DICE_OFFSET_X+DICE_LOCATIONS_X[i+5], DICE_OFFSET_Y+DICE_LOCATIONS_Y[i+5], null);
				}
			}
			else{
				img = ImageProxy.getInstance().getImage("images/nopat/noppa"+(i+1)+"-luku"+value+"-hand.png");
				g.drawImage(img,
						DICE_OFFSET_X+DICE_LOCATIONS_X[i],
						DICE_OFFSET_Y+DICE_LOCATIONS_Y[i],
						null);
	
				changeDiceStateButtons[i].setBounds(DICE_OFFSET_X+DICE_LOCATIONS_X[i], DICE_OFFSET_Y+DICE_LOCATIONS_Y[i], 20, 20);
				if(changeDiceStateButtons[i].isMouseOver()){
					img = changeDiceStateButtons[i].getRollOverImageTable(value);
					g.drawImage(img,DICE_OFFSET_X+DICE_LOCATIONS_X[i], DICE_OFFSET_Y+DICE_LOCATIONS_Y[i], null);
				}
			}	
		}
	}
	
	/**
	 * Only occupied seats get a banana drawn.
	 */
	private void paintPlayers(Graphics g){
		for(int i = 0; i<this.players.length; i++){
			if(players[i] == null){
				continue;
			}
			bananaAnimations[i].paintBanana(g);
		}
	}

	
	/**
	 * Indexes above 3 return null.
	 */
	public BananaAnimation getAnimationForPlayer(int playerIndex){
		if(playerIndex > 3){
			return null;
		}
		return bananaAnimations[playerIndex];
	}

	/**
	 * The right shading is drawn from x 713.
	 */
	private void paintBackground(Graphics g){
		Image img = ImageProxy.getInstance().getImage("images/gamearea_background.jpg");
		g.drawImage(img, 0, 0, null);
		img = ImageProxy.getInstance().getImage("images/tummennus_vasen.png");
		g.drawImage(img, 0, 0, null);
		img = ImageProxy.getInstance().getImage("images/tummennus_oikea.png");
		g.drawImage(img, 713, 0, null);
	}

	public void mouseClicked(MouseEvent e) {
		// Left and no-button clicks, and every click while player change is not allowed, go to the
		// buttons; other mouse buttons go to seat handling.
		if((!playerChangeAllowed)||e.getButton() == MouseEvent.NOBUTTON || e.getButton() == MouseEvent.BUTTON1){
			// Iterates a copy so a button's execute can add or remove active buttons without
			// breaking the loop; every button containing the point runs.
			LinkedList nonSynced = new LinkedList();
			nonSynced.addAll(activeButtons);
			for(Object tmp : nonSynced){
				SuperYatzyButton yb = ((SuperYatzyButton)tmp);
				if(yb.contains(e.getX(), e.getY())){
					yb.execute();
				}
			}
			repaint();
		}
		else{
			handleRighClick(e);
		}
	}


	public void mousePressed(MouseEvent e) {
	}


	public void mouseReleased(MouseEvent e) {
	}


	public void mouseEntered(MouseEvent e) {
	}


	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Sets hover on each active button from the pointer position; inactive buttons keep their last
	 * hover flag.
	 */
	public void mouseMoved(MouseEvent e) {
		for(Object tmp : activeButtons){
			if(((SuperYatzyButton)tmp).contains(e.getX(), e.getY())){
				((SuperYatzyButton)tmp).setMouseOver(true);
			}
			else{
				((SuperYatzyButton)tmp).setMouseOver(false);
			}
		}
		repaint();
	}
	
	/**
	 * Bounds are strict, so a click exactly on a box edge hits no seat. Example: (250, 250) falls
	 * in seat 0's box, x 200 to 350 and y 190 to 340.
	 */
	private void handleRighClick(MouseEvent e){
		for(int i = 0; i<PLAYER_CHAIR_LOCATIONS_X.length; i++){
			if((e.getPoint().x > PLAYER_CHAIR_LOCATIONS_X[i]) && 
					(e.getPoint().x < PLAYER_CHAIR_LOCATIONS_X[i]+PLAYER_SIZE)&&
					(e.getPoint().y > PLAYER_CHAIR_LOCATIONS_Y[i]) && 
					(e.getPoint().y < PLAYER_CHAIR_LOCATIONS_Y[i]+PLAYER_SIZE)){
				System.out.println("klikki! "+i);
				UIActionDelegate.getInstance().playerRightClicked(i);	
			}
		}
	}
}
