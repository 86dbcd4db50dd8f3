package fi.alrezo.cs.yatzy;

public abstract class YatzyPlayer implements Runnable {
    
    public static enum PlayerType {
        LOCAL_PLAYER, NET, CPU, NOT_DEFINED
    }
    
    public static enum PlayerState {
        NOT_INITIALIZED, 
        TRY_JOIN_TO_GAME, PLAYER_ACCEPTED_TO_GAME, JOINING_PROBLEM,
        READY_TO_GAME, 
        READY_TO_ROLL, 
        IN_ROLLING, 
        MAKE_LOCKING_DECISION, LOCKING_DECISION_READY, 
        MAKE_MARKING_DECISION, MARKING_DECISION_READY, TURN_OVER, 
        LEFT_GAME, GAME_OVER,                                        
    }
    
    protected PlayerType m_type = PlayerType.NOT_DEFINED;
    protected PlayerState m_state = PlayerState.NOT_INITIALIZED; 
    //player have locked some dices that will be no more rolled.
    protected boolean[] m_lockedDices = new boolean[5];     
    // player name
    protected String m_name = null;                 
    //need to mark board after rolling another time.
    protected boolean m_isReadyToMarking = false;             
    //players signalCount for locking thread gracefully.
    private Object m_actionTriggered = new Object();  
    private int m_signalCount = 0; 
    //get instance where get basic played data.
    protected final YatzyGame m_yatzy =  YatzyGame.getInstance();
    //if player is controlled from a network... 
    //keyboard or mouse events only for local human player etc...
    private boolean m_isControlledFromNet=false; 
    /**
     * Stays -1 until the player gets a place, and is passed to every animation call.
     */
    private int m_playerPlaceIndex = -1;
    
    //delay of player actions. useful for accurately control processes.  
    private final int DELAY_AFTER_CPU_MARKING = 2000; 
    private final int DELAY_AFTER_CPU_LOCKING = 1000; 
    private final int DELAY_AFTER_CPU_ROLL = 1000; 
    
    /**
     * get player name.
     * @return 
     */
    public String getName(){
        // Shows "???" until a name is set.
        return ((m_name==null)?"???":m_name); // return name of player
    }
    
    /**
     * Gives a name to player.
     * @param name 
     */

    public void setName(String name){ 
        m_name=name;
    }
    
    /**
     * set dice to player holding.
     * @param choice
     * @param locked 
     */

    public void setLockedDice(int choice, boolean locked){  
        // The index must be 0 to 4, or the array access throws.
        m_lockedDices[choice]=locked;
    }
    
    /**
     * ask some die is locked
     * @param choice
     * @return 
     */
    public boolean isDiceLocked(int choice){  
        return m_lockedDices[choice];
    }
    
    
    /**
     * set locking to all dice.
     * @param setLock 
     */
      public void setAllDiceLocks(boolean setLock ){   
        for(int a = 0; a < m_lockedDices.length; a++){
            m_lockedDices[a]= setLock;
        }
    }
    
    public void setLockedDiceAll(boolean[] lockedDiceTable){ 
        // Only five-element tables are accepted. The array is kept as it is, not copied, so later
        // changes by the caller change these locks.
        if(lockedDiceTable.length!=5)throw new RuntimeException("Wrong dice table dimensions!"); 
        m_lockedDices = lockedDiceTable ;
    }
    
    public void rollDice(Dice d){
        d.Roll(); 
    }
    
    abstract public void makeLockingDecision(Dice[]dices);
    abstract public void makeMarkingDecision(Dice[]dices, final ScoreBoard slotsBoard, int slotIndex);  
    
    /**
     * make rolling alg.
     * @param dices
     * @return 
     */
    public boolean makeRoll(Dice[]dices){   
        boolean isRoll=false;
      // A local player may roll in any state. Other players roll only while waiting to roll or
      // deciding which dice to lock.
      if(m_state==PlayerState.READY_TO_ROLL||
           m_state==PlayerState.MAKE_LOCKING_DECISION||
            m_type==PlayerType.LOCAL_PLAYER ){
            
          rollUnlockedDices(dices);
          isRoll = true;
          
      }
      return isRoll;
    }
    
    /**
     * roll unlocked dices.
     * @param dices 
     */
    protected void rollUnlockedDices( Dice[]dices){ 
        // Indexes the locks by die position, so the dice array must not be longer than the five
        // lock flags.
        for(int a = 0; a < dices.length; a++){
            if(!m_lockedDices[a]) dices[a].Roll();
        }
    }
    
    
    /**
     * @return can roll?
     */
    public boolean playerRoll(){ 
       boolean canRoll = makeRoll(m_yatzy.getDices());
       if(canRoll){
        m_yatzy.showInfoBar("Wait...");
        m_yatzy.startAnimation(YatzyGame.ANIMATION_TYPE.GLASS_OUT, m_playerPlaceIndex);  
        SoundSystem.playSoundFX(SoundSystem.Sounds.ROLL);
        m_yatzy.startAnimation(YatzyGame.ANIMATION_TYPE.PLAYER_ROLL, m_playerPlaceIndex);         
        m_yatzy.startAnimation(YatzyGame.ANIMATION_TYPE.GLASS_IN, m_playerPlaceIndex);         
        m_yatzy.setTurnPlayerRollQTY(m_yatzy.getTurnPlayerRollQTY()+1);
       }

        // Rolls are counted per turn. After the third roll the player must mark. Fewer rolls lead
        // to a locking decision.
        if(m_yatzy.getTurnPlayerRollQTY()==3){
            setPlayerState(PlayerState.MAKE_MARKING_DECISION, true);
        }else{
            setPlayerState(PlayerState.MAKE_LOCKING_DECISION, true);
        }
        
        Debug.println("Dices rolled! player: "+m_yatzy.getTurnPlayer()+ " rollQTY: "+m_yatzy.getTurnPlayerRollQTY());
        //if dice roll forced need to mark also without locking decision.
        if(m_isReadyToMarking)setPlayerState(PlayerState.MAKE_MARKING_DECISION, true);
        return canRoll;
    }  
    /**
     * text represents something of this player
     * @return 
     */
    
    @Override
    public String toString(){
       return " [name="+m_name + 
                " index="+m_playerPlaceIndex+       
                " type="+  m_type + 
                " status:"+ m_state + 
              "]";
    }
    
    /**
     * Implement thread for all players.
     */
    @Override
    public void run() {        
        // The game state is checked only between steps, so a thread blocked in startWaiting() ends
        // only after one more signal.
        while( m_yatzy.getGameState() !=  YatzyGame.GameState.GAME_ENDED ){
           m_yatzy.showInfoBar(null);
           nextStep();
           m_yatzy.showInfoBar(null);
           startWaiting();
        }
    }
    
    /**
     * Start player thread. 
     */
    
    public void startRollingLoop(){
        // Each call starts another thread on this same object.
        new Thread(this).start();
    }
    
    private void startWaiting(){
        try { synchronized( m_actionTriggered ){  
                // Waits only when no signal is pending. stopWait() lowers the count below zero, so
                // a signal sent before this point, even one sent from nextStep() on this same
                // thread, makes the loop skip the wait and run the next step at once.
                if(m_signalCount>=0) m_actionTriggered.wait();
                // Resets the count, so several signals sent before one wait still release only one
                // step; the next wait blocks again.
                m_signalCount = 0;
            }                  
        } catch (Exception e) {
           Debug.println("Thread Exception: "+e.getMessage());
           e.printStackTrace();
       }
    }
    
    public void stopWait(){
        synchronized( m_actionTriggered ){  //trigger player thread!
            // A negative count marks a pending signal for startWaiting(). notify() wakes the
            // thread if it is already blocked.
            m_signalCount--;
            m_actionTriggered.notify();
        }
    }
     
    
    /**
     * Players thread caller. 
     */
    public void nextStep(){   
        Debug.println("player: "+getName()+" state: "+m_state);
        if(getState()==PlayerState.TRY_JOIN_TO_GAME){  
            
            if(getType()!=PlayerType.NET) setPlayerState(PlayerState.PLAYER_ACCEPTED_TO_GAME, true);
            
        }else if(getState()==PlayerState.PLAYER_ACCEPTED_TO_GAME){  
            
            setPlayerState(PlayerState.READY_TO_GAME, true);
            
        }else if(getState()==PlayerState.JOINING_PROBLEM){
            
            // nothing to do while joining has failed
            
        }else if(getState()==PlayerState.READY_TO_GAME){ 
            
             // Passes false, so the thread blocks after this step until a stopWait() from
             // elsewhere starts the roll.
             setPlayerState(PlayerState.READY_TO_ROLL, false);
             
        } else if(getState()==PlayerState.READY_TO_ROLL){           
            
            if(getType()==PlayerType.CPU){
                playerRoll();
            }else{   
                m_yatzy.startAnimation(YatzyGame.ANIMATION_TYPE.GLASS_IN, m_playerPlaceIndex);  
            }
            
        }else if(getState()==PlayerState.MAKE_LOCKING_DECISION){                   
            
            if(getType()==PlayerType.CPU){  
                // Pauses before a CPU player decides which dice to lock, so the roll animation can
                // be seen.
                animationSleep(DELAY_AFTER_CPU_ROLL);
                makeLockingDecision(m_yatzy.getDices());
                // Shows the CPU player's lock choices in the UI before the state moves on.
                m_yatzy.setUILock(m_lockedDices);              
                if(isReadyToMarking())
                    setPlayerState(PlayerState.MAKE_MARKING_DECISION, true);     
                else
                    setPlayerState(PlayerState.LOCKING_DECISION_READY, true);
            }else{

                //when playerRoll() is called 
                //dices will be blocked then return to stage in these conditions:
                // 1) When user is called dice unlock.
                // 2) When player locking done and hits ready button.
            }

        } else if(getState()==PlayerState.LOCKING_DECISION_READY){ 
            
            if(getType()==PlayerType.CPU){
                animationSleep(DELAY_AFTER_CPU_LOCKING);
            }  
            
            setPlayerState(PlayerState.READY_TO_ROLL, true);
            
        }else if(getState()==PlayerState.MAKE_MARKING_DECISION){ 
            m_yatzy.setUIToMarkingDecisionMode();
            
            if(getType()==PlayerType.CPU){
                // Marking for a CPU player is done by the game, after the UI has been switched to
                // marking mode.
                m_yatzy.turnPlayerMakeMarkingDecision();
                setPlayerState(PlayerState.MARKING_DECISION_READY, true);
            }else{
                //return to state after mouse listener activated by user.
                // calling make marking decision.
            }
            
        } else if(getState()==PlayerState.MARKING_DECISION_READY){ 
            
            Debug.println("TurnOver...");  
            // This delay runs for every player type before the turn passes on, not just for CPU
            // players.
            animationSleep(DELAY_AFTER_CPU_MARKING);
            m_yatzy.startAnimation(YatzyGame.ANIMATION_TYPE.GLASS_OUT, m_playerPlaceIndex); 
            m_yatzy.nextPlayer();
            
        }else if(getState()==PlayerState.GAME_OVER){    
            m_yatzy.startAnimation(YatzyGame.ANIMATION_TYPE.GLASS_OUT, m_playerPlaceIndex); 
            
        }
        
    }
    
    /**
     * Returns the internal array, so writes by the caller change which dice stay unrolled.
     */
    public boolean[] getLocks(){
        return m_lockedDices;
    }
    
    private void animationSleep(int time){
        Debug.println("Delay:" + time);
        try {
            // Interruption and other exceptions are ignored, so the delay may end early without
            // any notice.
            Thread.sleep(time);
        } catch (Exception exception) { } 
    } 
    
    public  boolean isReadyToMarking() {
        return m_isReadyToMarking;
    }


    public boolean setIsReadyToMarking(boolean readyToMark) {
        m_isReadyToMarking =  readyToMark;
        // Returns the value just set, so a caller can set the flag and test it in one expression.
        return readyToMark;
    }   
    
    public String getYatzyGameTypeString(){
        return  m_type.toString(); 
    }
    
    public PlayerType getType() {
        return m_type;
    }

    public void setType(PlayerType type) {
        Debug.println("playerState: "+m_state);
        m_type = type;
    }

    public PlayerState getState() {
        return m_state;
    }

   /**
    * With stopWait true, the waiting player thread is released to handle the new state.
    */
   public void setPlayerState(PlayerState state, boolean stopWait) {
        m_state = state;
        if(stopWait)stopWait(); //override auto waiting 
    }
   
   
    public boolean isControlledFromNet() {
        return m_isControlledFromNet;
    }

    public void setIsControlledFromNet(boolean controlledFromNet) {
        m_isControlledFromNet = controlledFromNet;
    }

    public int getPlayerPlaceIndex() {
        return m_playerPlaceIndex;
    }

    public void setPlayerPlaceIndex(int placeIndex) {
        m_playerPlaceIndex = placeIndex;
    }
 

}
