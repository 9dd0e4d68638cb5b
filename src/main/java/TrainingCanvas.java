/*
 * Runs a platform training level on a full-screen canvas, along with the title, menus, info pages,
 * high scores and a purchase flow. The constructor starts a background thread that calls repaint
 * about every 120 ms. Each paint first turns the latest key action into state changes through
 * handleInput, then either advances and draws one frame of play (screen 8) through updatePlaying
 * or draws the current non-play screen through drawScreen. The integer field screen is the shared
 * state that picks what is drawn and what keys do; key handlers, payment callbacks and the end of
 * a load all change it. Level objects come from a tagged text resource that is parsed line by line
 * into entity layers, and record stores keep high scores, a saved game, the sound setting and the
 * unlocked level.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class TrainingCanvas extends FullCanvas
  implements Runnable, ScreenHost, KeyListener, GameListener
{
  /**
   * Counts only frames whose repaint took frameDelay or longer; run increments it instead of
   * sleeping, and shorter frames leave it unchanged.
   */
  public int frameCount;
  /**
   * Pixels the world scrolls for each frame a left or right key is held; loadLevel sets 4 on level
   * 4 and 8 on every other level.
   */
  public int stepSize = 8;
  /**
   * Target frame length in milliseconds for run, which sleeps for whatever part of the 120 ms the
   * frame did not use.
   */
  private final int frameDelay = 120;

  private final int typeOne = 1;
  private final int typeTwo = 2;
  private final int typeThree = 3;
  private final int typeFour = 4;
  private final int typeFive = 5;
  private final int typeSix = 6;
  private final int typeSeven = 7;
  private final int typeEight = 8;
  private final int typeNine = 9;
  private final int typeTen = 10;
  private final int typeEleven = 11;
  private final int typeTwelve = 12; private final int typeFourteen = 14;
  private final int typeSixteen = 16;
  private final int typeSeventeen = 17;
  /**
   * Set by hideNotify when the canvas is hidden on the menu while a load runs;
   * resumeFromPauseState then returns to the menu instead of entering play, and clears it.
   */
  private static boolean resumePending = false;
  private Jungle midlet;
  /**
   * World offsets of the view. scrollX is 0 at the left edge and goes negative as the player moves
   * right; updatePlaying keeps it between minScrollX and 0, and keeps scrollY between scrollMinY
   * and 12.
   */
  private int scrollX;
  private int scrollY;
  /**
   * Most negative scrollX, which is screen width minus world width; a 176-pixel screen and the
   * default 739-pixel world give -563.
   */
  private int minScrollX;
  /**
   * Screen Y the player had after the last respawn; updatePlaying keeps the player on this row and
   * moves scrollY instead.
   */
  private int playerStartY;
  /**
   * Overlay chosen by setMessage and read by drawMessage: 1 game over, 3 ready, 4 level-complete
   * summary, 5 level number, 6 and 7 bonus with a gold or silver icon.
   */
  private int messageKind;
  /**
   * minScrollX less the player's right limit; when scrolling is clamped at the right edge, a
   * minScrollX above this value makes the player walk right on screen.
   */
  private int maxScrollX;
  /**
   * The timer fields below are recomputed by drawTimer on every play frame from startMs; the
   * minute and second totals also feed the completion time text.
   */
  private int elapsedSeconds;
  private int secondsRemainder;
  private int elapsedMinutes;
  private int secTens;
  private int secOnes;
  private int minTens;
  private int minOnes;
  /**
   * Width of the digit "1" in bigFont and half of that width; the timer steps its digits by
   * digitWidth and the colon by halfDigitWidth, and timerWidth (five digits) is its clip width.
   */
  private int halfDigitWidth;
  private int digitWidth;
  private int timerWidth;
  /**
   * Scratch result of computeMenuY, overwritten on every call.
   */
  private int menuY;
  private int moreOptionsCursor;
  private int moreOptionsY;
  /**
   * Key state read by handleInput: either a mapped game action or the raw code for -6, -7, -5,
   * KEY_NUM1 and KEY_NUM3. keyReleased zeroes it, and drawScreen zeroes it after every non-play
   * frame, so menu keys act once while held play keys act on every frame.
   */
  public int gameAction;
  /**
   * Most negative scrollY, which is screen height minus world height.
   */
  public int scrollMinY;
  /**
   * Highest unlocked level, read from the unlock store; reaching the exit in updatePlaying raises
   * it by one, never past 6.
   */
  public int unlockedLevel;
  private Thread loopThread;
  /**
   * True while the on-screen level timer counts; the exit check also tests it, so the time bonus
   * and the unlock are applied once per level.
   */
  private boolean levelTimerRunning;
  private boolean messageVisible;
  /**
   * Set by resumeFromPauseState; run then calls serviceRepaints once so the first play frame is
   * drawn straight away.
   */
  private boolean repaintRequested;
  /**
   * On the story screen, false forces a redraw; hideNotify clears it so the page is drawn again
   * when the canvas returns.
   */
  private boolean menuDrawn;
  /**
   * Set when the level-complete message expires; the next updatePlaying call advances the level
   * and clears it. While it is set, handleInput ignores keys except on screens 1 and 2.
   */
  public boolean advancePending;
  /**
   * Parser state that carries across lines: a line whose level tag equals the requested level sets
   * it, later lines without a level tag keep it, and a line with a different non-zero level clears
   * it.
   */
  public boolean levelMatched;
  /**
   * Set once the game-over or win step has run, so the save is deleted and the name is asked for
   * only once.
   */
  public boolean gameOverHandled;
  public boolean running;
  /**
   * Current screen number; paint runs play on 8 and passes every other value to drawScreen, and
   * handleInput decides what each key does from it.
   */
  public int screen;
  public int lastStoryPage;
  public Player player;
  public Sprite exitItem;
  public Sprite checkpointItem;
  /**
   * Entity layers filled by parseLine according to each line's man value and emptied by loadLevel;
   * updatePlaying collides, updates and paints them on every play frame.
   */
  private EntityLayer characterList;
  private EntityLayer towerList;
  private EntityLayer platformList;
  private EntityLayer enemyList;
  private EntityLayer itemList;
  private EntityLayer springList;
  private EntityLayer pickupList;
  private EntityLayer fixtureList;
  private EntityLayer menuItemList;
  public EntityLayer attackList;
  public EntityLayer shotList;
  /**
   * Load thread started from the menu; once Assets.loadDone is set, drawScreen joins it, drops it
   * and enters play.
   */
  private LoadThread loader;
  /**
   * Holds the frame start time, then is overwritten with the frame's elapsed time to work out the
   * sleep.
   */
  public long frameStartMs;
  /**
   * Time the menu was opened over a running game; resumeFromPauseState turns it into the pause
   * length and shifts the timers by that amount.
   */
  public long pausedAtMs;
  /**
   * The static strings below are filled from the language file by parseLine, each by its stype
   * number; a string with no matching line stays null.
   */
  public static String textFinal;
  public static String textTitleFinal;
  public static String textNotice;
  public static String menuDemoItem;
  public static String textGameOver;
  public static String labelLevel;
  public static String labelReady;
  public static String textLevelComplete;
  public static String labelLevelPrefix;
  public static String textSeparator;
  public static String textUnit;
  public static String menuContinue;
  public static String menuHiscores;
  public static String menuInstructions;
  public static String menuSound;
  public static String menuResume;
  public static String menuAbout;
  public static String menuExit;
  public static String namePrompt;
  public static String labelOk;
  public static String hiscoreName1;
  public static String hiscoreName2;
  public static String hiscoreName3;
  public static String hiscoreName4;
  public static String hiscoreName5;
  public static String sideMessage;
  public static String menuSoundOn;
  public static String menuSoundOff;
  public static String storyPageOne;
  public static String storyPageTwo;
  public static String storyPageThree;
  public static String storyPageFour;
  public static String tutorialTitle;
  public static String tutorialLineOne;
  public static String tutorialLineTwo;
  public static String tutorialLineThree;
  public static String tutorialLineFour;
  public static String tutorialLineFive;
  public static String tutorialLineSix;
  public static String instructionsTitle;
  public static String instructionsLineOne;
  public static String instructionsLineTwo;
  public static String instructionsLineThree;
  public static String instructionsLineFour;
  public static String instructionOne;
  public static String labelNext;
  public static String labelBack;
  public static String instructionFive;
  public static String storyTitle;
  public static String instructionSix;
  public static String instructionSeven;
  public static String loadingMessage;
  public static String bonusTitle;
  public static String labelScoreUnit;
  public static String labelTime;
  public static String labelBonus;
  public static String labelFirst;
  public static String creditsAuthor;
  public static String creditsLicense;
  public static String labelVersion;
  public static String labelWebsite;
  public static String labelContact;
  public static String labelSupport;
  public static String labelDisclaimer;
  public static String labelRights;
  public static String labelExtra;
  public static String winTitle;
  public static String extraInfo;
  /**
   * Buffers reused so per-frame drawing builds no new strings; coinBuffer keeps a fixed "/5"
   * suffix, and drawHud puts the current count in front of it only while drawing.
   */
  private StringBuffer menuLabel = new StringBuffer(); 
  public StringBuffer scoreBuffer = new StringBuffer(); 
  public StringBuffer textBuffer = new StringBuffer(); 
  public StringBuffer livesBuffer = new StringBuffer(1); 
  public StringBuffer coinBuffer = new StringBuffer(3); 
  public StringBuffer timeBuffer = new StringBuffer(6); 
  public StringBuffer scoreText = new StringBuffer(6); 
  public StringBuffer drawBuffer = new StringBuffer(); 
  /**
   * The small bold font set in the constructor is the one kept, because that assignment runs after
   * initStorage sets a large one.
   */
  private Font bigFont;
  private Font smallFont;
  /**
   * Level timer start; a pause adds its length here so the shown time leaves out the paused span.
   */
  private long startMs;
  /**
   * Start time of the current overlay, used by drawMessage for its display window and by
   * updatePlaying for the two-second game-over wait.
   */
  private long messageStartMs;
  private boolean titleShown;
  /**
   * One-frame select flags set by handleInput from FIRE or -5 on screens 2, 23 and 16, and read by
   * drawScreen in the same paint.
   */
  private boolean selectPressed;
  private boolean flagPressed;
  private boolean backPressed;
  /**
   * True when the menu was opened over a game in progress, so selecting entry 8 continues that
   * game instead of starting a load.
   */
  private boolean resumeFromPause;
  /**
   * Shared between the loop thread and the lifecycle and key callbacks. menuActive is set while a
   * load runs, which locks the menu cursor and shows the progress bar; paused stops the loop from
   * repainting.
   */
  private static volatile boolean menuActive;
  private static volatile boolean paused;
  /**
   * True when no game is being played: at start, during a load, and after game over or a win. It
   * blocks left and right movement, keeps the overlay on screen and stops loadLevel from starting
   * the timer.
   */
  public boolean introPlaying;
  /**
   * True when the saved record store opened; it makes the menu show the resume entry.
   */
  public boolean savedGameExists;
  private long titleStartMs;
  /**
   * Milliseconds since startMs, set by drawTimer; both the exit bonus and the summary read it.
   */
  private long elapsedMs;
  /**
   * Selected main menu row, 1 to 7, or 1 to 8 when the resume entry shows; resetGame also reads
   * it, and 1 there means a new game.
   */
  private int menuCursor;
  private int menuTop;
  private int storyPage;
  private int creditsY;
  /**
   * Last string read by getHiscoreName; the same text is returned again if a later read fails.
   */
  private String hiscoreText;
  private int hiscoreCount;
  /**
   * Record stores for high scores, the saved game, the sound setting and the unlocked level.
   */
  public RecordStore hiscoreStore;
  public RecordStore savedStore;
  public RecordStore prefsStore;
  public RecordStore unlockStore;
  private byte[] recordBytes;
  private Icon coinSprite;
  private Icon silverSprite;
  private Icon mapSprite;
  private Icon keySprite;
  private Icon goldSprite;
  private Icon heartSprite;
  private Icon starSprite;
  /**
   * State of the bouncing progress bar shared by drawBar and drawConnecting; barX is the left edge
   * of a 30-pixel block inside a 100-pixel track.
   */
  private static int barX;
  private static int barLeft;
  private static int barRight;
  /**
   * Raw code of the key being held, cleared on release and after each non-play frame; the payment
   * screen reads it to detect the star key.
   */
  private static int lastKeyCode;
  private static boolean barDirection;
  public PaymentClient purchase; 
  public PaymentScreen payment;
  private String demoLink;
  private static ShareMenu shareMenu;
  private static String winMessage = "You have trained well!\n\n You are now ready to enter the jungle and guide Dr Bungle to safety!!\n\n To rise to the challenge and continue the adventure please select Continue to be redirected to our WAP site.\n\n  Good Luck!!";
  private static String exitMessage = "To close application and download purchase options from our WAP site please press Continue.";

  private static String siteUrl = "http://www.game-portal.example"; 
  /**
   * Scrolling text panels for the win screen and the buy screen, each created on its first draw.
   */
  private TextBlock winPanel;
  private TextBlock exitPanel;
  /**
   * Which scroll arrows the win screen shows, set by the onScrolled callbacks.
   */
  private static boolean leftArrowOn = false;
  private static boolean rightArrowOn = false;

  public TrainingCanvas(Jungle jungle)
  {
    // The screen size goes into Assets first, because the bar position, the menus and the world
    // scroll limits are all computed from it.
    Assets.screenWidth = getWidth();
    Assets.screenHeight = getHeight();
    // Starts on the title screen with no game in play.
    this.screen = 1;
    this.introPlaying = true;
    
    
    // Centres the 30-pixel bar block, whose half width is 15.
    barX = Assets.screenWidth / 2 - 15;
    // The loop thread starts before the layers, fonts and payment client below exist, so early
    // frames can fail; paint drops those exceptions and the loop keeps running.
    if (!this.running)
    {
      this.running = true;
      this.loopThread = new Thread(this);
      this.loopThread.start();
    }

    
    // menuItemList has to exist before initStorage, which adds the menu icons to it.
    this.menuItemList = new EntityLayer(18, 7);
    // Loads the language text, opens the record stores and may restore a saved level, score and
    // lives. Its language pass builds no entities: a line without a level tag parses level as 0,
    // which never equals the -1 it requests, so the layers below are not needed yet.
    initStorage();

    this.midlet = jungle;
    this.characterList = new EntityLayer(1, 11);
    this.enemyList = new EntityLayer(3, 20);
    this.platformList = new EntityLayer(4, 8);
    this.itemList = new EntityLayer(5, 10);
    this.towerList = new EntityLayer(6, 10);
    this.springList = new EntityLayer(7, 8);
    
    this.pickupList = new EntityLayer(9, 10);
    this.fixtureList = new EntityLayer(10, 10);
    this.attackList = new EntityLayer(17, 5); 
    this.shotList = new EntityLayer(2, 3); 

    
    // The digit widths below are measured with this font; monospace gives every digit the same
    // width, so "1" stands for all ten.
    this.bigFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    this.smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    
    // For example, a 6-pixel digit gives a 3-pixel step after the colon and a 30-pixel timer clip.
    this.digitWidth = this.bigFont.stringWidth("1");
    this.halfDigitWidth = (this.digitWidth / 2);
    this.timerWidth = (5 * this.digitWidth);

    // Fixed 10-pixel HUD height; textTop becomes 24, the first text row on the info screens.
    Assets.hudHeight = 10;
    Assets.lineHeight = this.smallFont.getHeight();
    Assets.textTop = (2 * Assets.hudHeight + 4);

    // scoreText starts as six zeros, the width drawHud pads the score to.
    this.coinBuffer.append("/5");
    this.scoreText.append("000000");

    // Payment settings come from the application properties, and the client reports back to this
    // canvas as its listener.
    String productId = this.midlet.getAppProperty("product-id");
    this.purchase = new PaymentClient(productId);
    this.purchase.setListener(this);
    this.purchase.serverUrl = this.midlet.getAppProperty("payment-url");
    // A failure reading the property or building the share menu is swallowed, which leaves
    // shareMenu unset.
    try {
      this.demoLink = this.midlet.getAppProperty("demo-link");
      
      // The texts are passed by position; the tenth entry is the demo link read just above.
      String[] shareTexts = { 
        "Text Free Demo", 
        "Send", 
        "Back", 
        "Enter your friends phone number", 
        "Customise your message", 
        "Fixed part of text message", 
        "Compatible handsets", 
        "Terms", 
        "Check out this free game at the WAP link below!", 
        this.demoLink, 
        "Nokia 7650, 3600, 3620, 3650, 3660, N-gage, N-gage QD, 6600, 6620, 7610, 6260, 6670, 6170, 7270 & 6230.", 
        "Your operator will charge this text at your standard rates.", 
        " Enter link in your WAP browser or try Options>Find/Use detail>Web", 
        "Message sent", 
        "Message sending failed" };
      
      shareMenu = new ShareMenu(Jungle.display, this, shareTexts);
    }
    catch (Exception e)
    {
    }
  }


  /**
   * Only Continue from the first menu entry resets the level, the score and the lives (lives
   * start at 4). Other routes keep the values loaded from a saved game.
   */
  public void resetGame()
  {
    if (this.menuCursor == 1) {
      Assets.level = 1;
      Assets.score = 0;
      Assets.lives = 4;
    }
    // Cleared so the completion time text, which is built from these two fields, starts at zero
    // before drawTimer first runs.
    this.elapsedMinutes = 0;
    this.secondsRemainder = 0;
    // While introPlaying is still true, loadLevel leaves the level timer stopped; introPlaying is
    // cleared only after the level is built.
    loadLevel(Assets.level);
    this.introPlaying = false;
    this.resumeFromPause = false;
    Assets.started = true;

  }

  public void hideNotify()
  {
    // Stops run from repainting until showNotify resumes it.
    paused = true;
    if (this.payment != null)
      this.payment.requestRepaint();
    // During play the hide time is kept, so the menu that handleResume opens can later shift the
    // timers by the time spent away.
    if (this.screen == 8)
      this.pausedAtMs = System.currentTimeMillis();
    SoundControl.updatePlayerStates();
    this.menuDrawn = false;
    // Hidden on the menu while a load runs: the finished load will return to the menu instead of
    // starting play.
    if ((this.screen == 2) && (menuActive == true)) {
      resumePending = true;
    }
  }

  public void showNotify()
  {
    // When Assets.outOfMemory is set, the app exits as soon as the canvas is shown again.
    if (Assets.outOfMemory) {
      Assets.outOfMemory = false;
      this.midlet.exit();
    }

    if (paused)
      handleResume();
  }

  public void handleResume()
  {
    // Coming back to play never resumes it directly. After a finished game over it shows the menu
    // on Continue; otherwise it opens the menu on Resume with resumeFromPause set, so selecting
    // Resume continues the game.
    if (this.screen == 8) { 
      if ((this.introPlaying) && (this.player.isHidden()) && 
        (this.gameOverHandled)) {
        this.menuCursor = 1;
        this.screen = 2;
        this.resumeFromPause = false;
        stopPlayer();
      } else {
        this.screen = 2;
        this.gameAction = 0;
        this.menuCursor = 8;
        this.resumeFromPause = true;
      }
    }
    // Screen 10 is the name-entry step, so the display goes back to the midlet's game screen.
    if (this.screen == 10)
      Jungle.display.setCurrent(this.midlet.gameScreen);
    paused = false;
  }

  public void loadLevel(int level) {
    // All ten play layers are emptied so no entries from the previous level remain; menuItemList
    // is left as it is.
    this.characterList.clear();
    this.enemyList.clear();
    this.platformList.clear();
    this.itemList.clear();
    this.towerList.clear();
    
    this.springList.clear();
    this.pickupList.clear();
    this.fixtureList.clear();
    this.attackList.clear();
    this.shotList.clear();

    // Default world size, replaced by wider and shorter worlds on levels 4 and 6.
    Assets.worldWidth = 739;
    Assets.worldHeight = 403;
    if (level == 4) {
      Assets.worldWidth = 1398;
      Assets.worldHeight = 221;
    }
    
    if (level == 6) {
      Assets.worldWidth = 1400;
      Assets.worldHeight = 218;
    }
    

    // Scroll limits are negative offsets; for example, a 176x208 screen on the default 739x403
    // world gives minScrollX -563 and scrollMinY -195.
    this.minScrollX = (-1 * Assets.worldWidth + Assets.screenWidth);
    this.scrollMinY = (-1 * Assets.worldHeight + Assets.screenHeight);


    this.scrollX = 0;
    this.scrollY = 0;
    try {
      // Cleared before parsing so matching starts fresh; a read failure is swallowed and the level
      // keeps whatever was parsed up to that point.
      this.levelMatched = false;
      loadLevelFile(level);
    } catch (Exception e) {
    }

    if (level == 4)
      this.stepSize = 4;
    else {
      this.stepSize = 8;
    }
    // Per-level counters reset; coinCount has to be exactly 5 at the exit for the level to end.
    Assets.coinCount = 0;
    Assets.playerHit = false;
    Assets.silverCount = 0;
    Assets.goldCount = 0;
    Assets.checkpointReached = false;

    // Needs player and checkpointItem, both built from the level file.
    resetPlayerPosition();

    // The timer starts here only when a game is already in progress; otherwise
    // resumeFromPauseState starts it when play begins.
    if (!this.introPlaying) {
      this.startMs = System.currentTimeMillis();
      this.levelTimerRunning = true;
    }

    this.gameOverHandled = false;
  }

  public void resetPlayerPosition()
  {
    this.player.respawn(this.checkpointItem);
    this.itemList.setStateByKind(4, 7, false);

    // This is the row updatePlaying keeps the player on.
    this.playerStartY = this.player.getScreenY();


    if ((Assets.level == 4) || (Assets.level == 6)) {
      this.player.setSliding(false);
    }
    
    this.maxScrollX = (this.minScrollX - this.player.getRightLimit());

    // Clearing messageVisible first lets setMessage restart the level-number overlay, which shows
    // for one second.
    this.messageVisible = false;
    setMessage(5);

    Assets.blockedLeft = false;
    Assets.blockedRight = false;
    Assets.levelComplete = false;

    // Level 4 clears Assets.gameOver, which levels 4 and 6 test before checking their characters
    // for respawn.
    if (Assets.level == 4)
      Assets.gameOver = false;
  }

  public void paint(Graphics g)
  {
    try {
      // The font is reset every frame because drawScreen and drawWrappedText switch fonts.
      g.setFont(this.bigFont);

      // Keys are applied before drawing, so select flags and screen changes take effect in this
      // same frame.
      handleInput();

      if (this.screen == 8) {
        updatePlaying(g);
      }


      // The two screen checks are separate, so when updatePlaying moves to another screen, such as
      // name entry or the win screen, drawScreen draws it in the same paint.
      if (this.screen != 8) {
        drawScreen(g);
      }
    }
    catch (OutOfMemoryError e) {
      // Out-of-memory is reported through Assets; any other exception ends only this frame.
      Assets.showOutOfMemory(e);
    }
    catch (Exception e)
    {
    }
  }

  public void handleInput()
  {
    // The && binds first, so keys are ignored while a level-complete summary runs or waits to
    // advance, except on screens 1 and 2.
    if ((!this.advancePending) && (!Assets.levelComplete) || (this.screen == 2) || (this.screen == 1)) {
      // The flags are cleared on every pass, so a select acts only in the paint where FIRE is
      // read.
      this.selectPressed = false;
      this.backPressed = false;
      this.flagPressed = false;
      // gameAction stays set while a key is held in play, which gives continuous movement; on
      // other screens drawScreen clears it after one frame.
      switch (this.gameAction) {
      case -7:
        // -7 on the win screen puts the menu cursor on BUY GAME, and the final else below then
        // opens the menu.
        if (this.screen == 24) {
          this.menuCursor = 4;
        }
        // Screen 20 cancels the purchase, then goes back to the payment screen if one exists and
        // otherwise to the buy screen.
        if (this.screen == 20) {
          this.purchase.cancel();

          if (this.payment != null) {
            this.payment.goBack();
            this.screen = 19;
          } else {
            this.screen = 18;
          }
        } else if ((this.screen == 19) && (this.payment != null)) {
          this.payment.goBack();
        }
        else if ((this.screen == 2) || (this.screen == 8) || (this.screen == 9) || (this.screen == 1) || (menuActive)) {
        }
        else
        {
          // Any screen not listed above returns to the menu; menuDrawn is cleared so the story
          // page is drawn fresh next time.
          this.screen = 2;
          this.menuDrawn = false;
        }
        break;
      case -6:
        // Billing and moving forward each have their own try, so a failure to start billing still
        // lets the screen move forward.
        if (this.screen == 19) {
          try {
            this.payment.startBilling();
          }
          catch (Exception e)
          {
          }
          try
          {
            this.payment.goForward();

          }
          catch (Exception e)
          {
          }
        }
        else if (this.screen == 18) {
          try {
            // Opens the site through the platform and closes the app.
            this.midlet.platformRequest(siteUrl);
            this.midlet.exit();

          }
          catch (Exception e)
          {
          }
        }
        else if (this.screen == 8) {
          // After a finished game over, -6 returns to the menu on Continue; during a game it opens
          // the menu as a pause.
          if ((this.introPlaying) && (this.player.isHidden()) && 
            (this.gameOverHandled)) {
            SoundControl.updatePlayerStates();
            SoundControl.playSound(6);
            this.menuCursor = 1;
            this.screen = 2;
            stopPlayer();
          } else {
            SoundControl.updatePlayerStates();

            SoundControl.playSound(6);
            showMainMenu();
          }
        } else {
          // The checks run from the last page back to the first, so one press moves exactly one
          // step: 4 to 11, 11 to the next story page and after page 3 to 12, 12 to 14, and 14 to
          // 17. In the other order a single press on 4 would run through several pages at once.
          if (this.screen == 14) {
            this.screen = 17;
          }
          if (this.screen == 12) {
            this.screen = 14;
          }
          if (this.screen == 11) {
            this.storyPage += 1;
            if (this.storyPage > 3) {
              this.screen = 12;
            }
          }
          if (this.screen == 4) {
            this.screen = 11;
          }
        }
        // This runs outside the chain above, so -6 on the win screen opens the site and exits.
        if (this.screen == 24) {
          try {
            this.midlet.platformRequest(siteUrl);
            this.midlet.exit();

          }
          catch (Exception e)
          {
          }
        }
        break;
      case -5:
      case FIRE:
        // On the payment screen FIRE moves the payment flow forward.
        if (this.screen == 19) {
          try {
            this.payment.goForward();
          }
          catch (Exception e)
          {
          }
        }
        if (this.screen == 18) {
          // On the buy screen FIRE starts a payment request with an empty argument.
          this.purchase.requestPayment("");
        }

        if (this.screen == 2) {
          this.selectPressed = true;
        }
        // Screen 23 reads backPressed as its select flag.
        if (this.screen == 23)
          this.backPressed = true;
        if (this.screen == 16) {
          this.flagPressed = true;
        }

        // After a finished game over FIRE returns to the menu; otherwise it calls
        // shotList.activateTarget with the player unless the player is stunned.
        if (this.screen == 8) {
          if ((this.introPlaying) && (this.player.isHidden()) && 
            (this.gameOverHandled)) {
            SoundControl.updatePlayerStates();
            SoundControl.playSound(6);
            this.menuCursor = 1;
            this.screen = 2;
            stopPlayer();
          } else if (!this.player.isStunned()) {
            this.shotList.activateTarget(this.player);
          }
        }


        // These four screens go back to the menu on FIRE. The check comes before 14 becomes 17, so
        // the final screen is not left in the same press.
        if ((this.screen == 1) || (this.screen == 17) || (this.screen == 3) || (this.screen == 7))
        {
          this.screen = 2;
        }

        if (this.screen == 14) {
          this.screen = 17;
        }
        if (this.screen == 12) {
          this.screen = 14;
        }
        if (this.screen == 11) {
          this.storyPage += 1;
          if (this.storyPage > 3) {
            this.screen = 12;
          }
        }
        if (this.screen == 4) {
          this.screen = 11;
        }
        // FIRE on the win screen goes to the buy screen, while -6 there opens the site.
        if (this.screen == 24) {
          this.screen = 18;
        }
        break;
      case 0:
        // With no key held, play sets player state 5 and drops any jump request.
        if (this.screen == 8) {
          this.player.setState(5);
          this.player.setJumpRequested(false);
        }
        break;
      case UP:
        if (this.screen == 19) {
          try {
            this.payment.scrollUp();
          }
          catch (Exception e)
          {
          }
        }

        // The cursor moves only while no load runs; drawScreen wraps it at both ends.
        if ((this.screen == 2) && (menuActive == false)) {
          this.menuCursor -= 1;
        }
        if (this.screen == 23) {
          this.moreOptionsCursor -= 1;
        }
        if (this.screen == 8) {
          this.player.setJumpPressed(true);
        }

        if ((this.screen == 24) && 
          (this.winPanel != null)) {
          this.winPanel.scrollUp();
        }

        break;
      case LEFT:
      case KEY_NUM1:
        // Moving needs play on screen 8 with a living, unstunned player and no intro running.
        if ((this.screen == 8) && (!this.introPlaying) && (!this.player.dying) && (!this.player.isStunned())) {
          this.player.setState(2);
          // Key 1 also presses jump, giving a jump to the left.
          if (this.gameAction == KEY_NUM1) {
            this.player.setJumpPressed(true);
          }
          // Moving left scrolls the world right by stepSize. This is skipped while
          // Assets.blockedLeft or Player.walkingRight is set; afterwards updateWorldPos recomputes
          // the player's world position from the new scroll.
          if ((!Assets.blockedLeft) && (!Player.walkingRight)) {
            this.scrollX += this.stepSize;

            this.player.updateWorldPos();
          }
        }
        break;
      case RIGHT:
      case KEY_NUM3:
        if ((this.screen == 8) && (!this.introPlaying) && (!this.player.dying) && (!this.player.isStunned())) {
          this.player.setState(1);
          if (this.gameAction == KEY_NUM3) {
            this.player.setJumpPressed(true);
          }
          // Mirror of the left case: scrolls by minus stepSize unless Assets.blockedRight or
          // Player.walkingLeft is set.
          if ((!Assets.blockedRight) && (!Player.walkingLeft)) {
            this.scrollX -= this.stepSize;

            this.player.updateWorldPos();
          }
        }
        break;
      case DOWN:
        if (this.screen == 19) {
          try {
            this.payment.scrollDown();
          }
          catch (Exception e)
          {
          }
        }

        if ((this.screen == 2) && (menuActive == false)) {
          this.menuCursor += 1;
        }
        if (this.screen == 23) {
          this.moreOptionsCursor += 1;
        }
        if (this.screen == 8) {
          // Down in play asks the player to drop.
          this.player.setDropPressed(true);
        }

        if ((this.screen == 24) && 
          (this.winPanel != null)) {
          this.winPanel.scrollDown();
        }

        break;
      }

      // '*' key on the payment screen
      if ((this.screen == 19) && (lastKeyCode == KEY_STAR) && (this.payment != null)) {
        this.payment.startPayment();
      }
    }
  }


  public void showMainMenu()
  {
    // Opens the menu over the running game with Resume selected; the stored time lets
    // resumeFromPauseState shift the timers by the length of the pause.
    this.screen = 2;
    this.menuCursor = 8;
    this.pausedAtMs = System.currentTimeMillis();
    this.resumeFromPause = true;
  }


  public void showHighScores()
  {
    // Restarts the menu music and shows the high-score screen.
    SoundControl.updatePlayerStates();
    SoundControl.playSound(6);
    this.screen = 3;
  }

  public void setMessage(int kind) {
    // Restarts the display window, so calling this again keeps a message up longer.
    this.messageStartMs = System.currentTimeMillis();
    this.messageVisible = true;
    this.messageKind = kind;
  }

  public void drawMessage(Graphics g)
  {
    if (this.messageVisible) {
      // Messages show for 1000 ms; the level-complete summary on level 6 stays for 3000 ms.
      int duration = 1000;
      if ((this.messageKind == 4) && (Assets.level == 6))
      {
        duration = 3000;
      }
      // The overlay stays up with no time limit while introPlaying is true or on level 7.
      if ((System.currentTimeMillis() - this.messageStartMs < duration) || (this.introPlaying) || (Assets.level == 7)) {
        this.drawBuffer.delete(0, this.drawBuffer.length());
        // Kind 2 adds no text and draws no box.
        if (this.messageKind == 1)
          this.drawBuffer.append(textGameOver);
        if (this.messageKind == 3)
          this.drawBuffer.append(labelReady);
        if (this.messageKind == 4)
          this.drawBuffer.append(textLevelComplete);
        if (this.messageKind == 5) {
          this.drawBuffer.append(labelLevelPrefix);
          this.drawBuffer.append(Assets.level);
        }
        if ((this.messageKind == 6) || (this.messageKind == 7))
          this.drawBuffer.append(labelBonus);

        int centerX = Assets.screenWidth / 2;

        int centerY = Assets.screenHeight / 2;
        int boxHeight = Assets.hudHeight + 2;
        // The box half-width is half the text width plus 2 pixels of padding.
        int halfTextWidth = this.bigFont.stringWidth(this.drawBuffer.toString()) / 2 + 2;
        int boxX = centerX - halfTextWidth;
        if ((this.messageKind != 4) && (this.messageKind != 2)) {
          if ((this.messageKind == 6) || (this.messageKind == 7)) {
            // The bonus box adds 20 pixels on the left for the gold or silver icon.
            drawMessageBox(g, boxX - 20, centerY - 3, 2 * halfTextWidth + 32, boxHeight + 6);
            g.drawString(this.drawBuffer.toString(), centerX, centerY, Graphics.TOP | Graphics.HCENTER);
            if (this.messageKind == 6)
              drawSprite(g, this.goldSprite, boxX - 15, centerY + 7);
            else
              drawSprite(g, this.silverSprite, boxX - 15, centerY + 10);
          }
          else {
            drawMessageBox(g, boxX, centerY, 2 * halfTextWidth, boxHeight + 2);
            g.drawString(this.drawBuffer.toString(), centerX, centerY, Graphics.TOP | Graphics.HCENTER);
          }
        }
        
        // level complete summary
        if (this.messageKind == 4) {
          // The summary redraws the background layers on a cleared screen, but not the characters,
          // items or player.
          clearScreen(g);
          this.enemyList.paint(g);
          this.fixtureList.paint(g);
          this.springList.paint(g);
          this.towerList.paint(g);
          this.platformList.paint(g);
          this.pickupList.paint(g);

          // With hudHeight 10 the summary box is 98 pixels tall.
          int summaryHeight = 8 * Assets.hudHeight + 18;
          int summaryWidth = Assets.screenWidth - 10;
          int lineY = 5;
          drawMessageBox(g, 5, lineY, summaryWidth, summaryHeight);

          g.drawString(this.drawBuffer.toString(), Assets.screenWidth / 2, lineY, Graphics.TOP | Graphics.HCENTER);
          this.drawBuffer.delete(0, this.drawBuffer.length());
          this.drawBuffer.append(this.timeBuffer);
          g.drawString(this.drawBuffer.toString(), Assets.screenWidth / 2, lineY += Assets.hudHeight, Graphics.TOP | Graphics.HCENTER);
          int rowY = lineY + Assets.hudHeight;
          // Rows are placed by their bottom edges, starting one icon height plus 5 pixels below
          // the time line.
          rowY += Assets.images[Assets.IMAGE_SLOT_7].getHeight() + 5;

          g.setColor(0, 0, 0);
          g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);

          this.scoreBuffer.delete(0, this.scoreBuffer.length());
          // Full marks need all 18 of the gold items (5000) and all 3 silver items (3000). Anything
          // less scores 0 for that row.
          if (Assets.goldCount == 18) {
            this.scoreBuffer.append("5000 ");
          }
          else
            this.scoreBuffer.append("0 ");
          this.drawBuffer.delete(0, this.drawBuffer.length());
          this.drawBuffer.append(Assets.goldCount).append("/18 = ").append(this.scoreBuffer).append(labelScoreUnit);
          g.drawString(this.drawBuffer.toString(), Assets.screenWidth / 2 + 5, rowY, Graphics.BOTTOM | Graphics.HCENTER);

          drawSprite(g, this.goldSprite, Assets.screenWidth / 2 - this.bigFont.stringWidth(this.drawBuffer.toString()) / 2 - 5, rowY);


          this.scoreBuffer.delete(0, this.scoreBuffer.length());
          if (Assets.silverCount == 3)
            this.scoreBuffer.append("3000 ");
          else {
            this.scoreBuffer.append("0 ");
          }
          this.drawBuffer.delete(0, this.drawBuffer.length());
          this.drawBuffer.append(Assets.silverCount).append("/3 = ").append(this.scoreBuffer).append(labelScoreUnit);
          g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
          g.drawString(this.drawBuffer.toString(), Assets.screenWidth / 2 + 5, rowY += 18, Graphics.BOTTOM | Graphics.HCENTER);

          drawSprite(g, this.silverSprite, Assets.screenWidth / 2 - this.bigFont.stringWidth(this.drawBuffer.toString()) / 2 - 8, rowY);


          // Builds the time bonus text: "0" on its own, or with "500" or "100" put in front to
          // read "5000" or "1000". For example, 80000 ms gives 5000 and 120000 ms gives 1000, the
          // same limits updatePlaying used when it added the bonus.
          this.scoreBuffer.delete(0, this.scoreBuffer.length());
          this.scoreBuffer.append("0");
          if (this.elapsedMs <= 89999L) {
            this.scoreBuffer.insert(0, "500");
          } else if (this.elapsedMs <= 149999L) {
            this.scoreBuffer.insert(0, "100");
          }

          this.drawBuffer.delete(0, this.drawBuffer.length());
          this.drawBuffer.append(labelTime).append(" ").append(labelBonus).append(" ").append("= ");
          g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
          g.drawString(this.drawBuffer.toString(), Assets.screenWidth / 2, rowY += 18, Graphics.BOTTOM | Graphics.HCENTER);

          this.drawBuffer.delete(0, this.drawBuffer.length());
          this.drawBuffer.append(this.scoreBuffer).append(" ").append(labelScoreUnit);
          g.drawString(this.drawBuffer.toString(), Assets.screenWidth / 2, rowY += 15, Graphics.BOTTOM | Graphics.HCENTER);

          // The HUD is drawn on top of the summary.
          drawHud(g);
        }
      }


      // On expiry the overlay hides, and an expired level-complete summary sets advancePending for
      // updatePlaying.
      if ((System.currentTimeMillis() - this.messageStartMs >= duration) && (!this.introPlaying) && (Assets.level != 7))
      {
        this.messageVisible = false;

        if (this.messageKind == 4)
          this.advancePending = true;
      }
    }
  }

  private void drawMessageBox(Graphics g, int x, int y, int width, int height) {
    // White box with a black border that starts 2 pixels above y; the clip is left on the box, so
    // text drawn straight after it is limited to the box.
    g.setColor(255, 255, 255);
    g.setClip(x, y - 2, width, height);
    g.fillRect(x, y - 2, width, height);
    g.setColor(0, 0, 0);
    g.drawRect(x, y - 2, width, height);
  }

  public void drawHud(Graphics g)
  {
    // Black strip of hudHeight at the bottom of the screen.
    g.setClip(0, Assets.screenHeight - Assets.hudHeight, Assets.screenWidth, Assets.hudHeight);
    g.setColor(0, 0, 0);
    g.fillRect(0, Assets.screenHeight - Assets.hudHeight, Assets.screenWidth, Assets.hudHeight);




    // Each icon is clipped to an area 8 pixels wide at its top-left; the lives count follows the
    // first icon and the coin count is drawn at x 31.
    g.setClip(0, Assets.screenHeight - Assets.hudHeight, 8, 7);
    g.drawImage(Assets.images[Assets.IMAGE_SLOT_10], 0, Assets.screenHeight - Assets.hudHeight, Graphics.TOP | Graphics.LEFT);

    g.setClip(20, Assets.screenHeight - Assets.hudHeight, 8, 8);
    g.drawImage(Assets.images[Assets.IMAGE_SLOT_8], 20, Assets.screenHeight - Assets.hudHeight, Graphics.TOP | Graphics.LEFT);



    // Negative lives show as 0.
    if (Assets.lives < 0)
      Assets.lives = 0;
    this.livesBuffer.append(Assets.lives);
    g.setColor(255, 255, 255);
    g.setClip(0, Assets.screenHeight - Assets.hudHeight, Assets.screenWidth, Assets.screenHeight);
    g.drawString(this.livesBuffer.toString(), Assets.images[Assets.IMAGE_SLOT_10].getWidth(), Assets.screenHeight - Assets.hudHeight, Graphics.TOP | Graphics.LEFT);
    this.livesBuffer.deleteCharAt(0);

    // For example, a count of 3 shows as "3/5".
    this.coinBuffer.insert(0, Assets.coinCount);
    g.drawString(this.coinBuffer.toString(), 31, Assets.screenHeight - Assets.hudHeight, Graphics.TOP | Graphics.LEFT);
    this.coinBuffer.deleteCharAt(0);

    this.scoreText.delete(0, this.scoreText.length());
    // The score is capped at 999999 and padded to six digits, so 4200 shows as "004200".
    if (Assets.score > 999999) Assets.score = 999999;
    this.scoreText.append(Assets.score);
    while (this.scoreText.length() < 6)
      this.scoreText.insert(0, "0");
    g.drawString(this.scoreText.toString(), Assets.screenWidth - 3, Assets.screenHeight - Assets.hudHeight, Graphics.TOP | Graphics.RIGHT);
  }

  public void clearScreen(Graphics g)
  {
    // Light sky colour behind play and behind the summary.
    g.setColor(174, 249, 249);
    g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
    g.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
  }

  public void run()
  {
    while (this.running)
    {
      // While hidden the loop only yields, without sleeping, until showNotify clears paused.
      if (paused) {
        try {
          if (this.loader != null)
            Thread.yield();
        } catch (Exception e) {
        }
        
        Thread.yield();
      } else {
        this.frameStartMs = System.currentTimeMillis();

        repaint();

        // serviceRepaints makes the first frame after a resume draw before the sleep.
        if (this.repaintRequested) {
          serviceRepaints();
          this.repaintRequested = false;
        }
        try {
          // Pads each frame to frameDelay, so a frame that took 30 ms is followed by a 90 ms
          // sleep. repaint only queues a paint, so the measured time includes the paint only when
          // serviceRepaints ran.
          if (System.currentTimeMillis() - this.frameStartMs < this.frameDelay) {
            this.frameStartMs = (System.currentTimeMillis() - this.frameStartMs);
            if (this.frameStartMs < this.frameDelay)
              Thread.sleep(this.frameDelay - (int)this.frameStartMs);
          } else {
            this.frameCount += 1;
          }
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  public void stopThread() {
    // Setting running to false ends run's loop at its next check.
    synchronized (this.loopThread) {
      this.running = false;
      this.loopThread = null;
    }
  }

  public void joinThreads() {
    // Waits for the loop thread, then for the loader; each join has its own catch, so a failure on
    // one still tries the other.
    try {
      this.loopThread.join();
    }
    catch (Exception e)
    {
    }
    try
    {
      this.loader.join();
    }
    catch (Exception e)
    {
    }
  }

  public void keyPressed(int keyCode) {
    lastKeyCode = keyCode;

    // The mapped game action is taken first; the five listed codes are then kept raw, so
    // handleInput can match them directly and tell them apart from plain game actions.
    this.gameAction = getGameAction(keyCode);
    if ((keyCode == -6) || (keyCode == -7) || 
      (keyCode == -5) || (keyCode == KEY_NUM1) || 
      (keyCode == KEY_NUM3))
      this.gameAction = keyCode;
  }

  public void keyReleased(int keyCode)
  {
    // Releasing any key clears the action, so the next play frame runs the idle case.
    lastKeyCode = 0;
    this.gameAction = 0;
  }

  public int getScrollX() {
    return this.scrollX;
  }

  public int getScrollY() {
    return this.scrollY;
  }

  public void setScrollX(int value) {
    this.scrollX = value;
  }

  public void setScrollY(int value)
  {
    this.scrollY = value;
  }

  public void loadLevelFile(int level)
    throws IOException
  {
    try {
      String path;
      // A positive level number reads the level file. Zero or less reads the language file, whose
      // charset name comes from Assets.textEncoding. The level file is always read as ISO-8859-1.
      if (level > 0)
      {
        path = "/level.txt";
      }
      else
        path = "/lang.txt";
      // The file is read as a resource from the application package.
      InputStream in = getClass().getResourceAsStream(path);

      StringBuffer encoding = new StringBuffer();
      if (path.equals("/level.txt"))
        encoding.append("ISO-8859-1");
      else
        encoding.append(Assets.textEncoding);
      InputStreamReader reader;
      // An unknown charset falls back to the platform default encoding.
      try {
        reader = new InputStreamReader(in, encoding.toString());
      }
      catch (UnsupportedEncodingException e)
      {
        reader = new InputStreamReader(in);
      }
      StringBuffer line = new StringBuffer();

      int c = 0;
      // Reads one char at a time; each '\n' hands the gathered line to parseLine and then clears
      // it.
      while (c != -1) {
        c = reader.read();
        if ((c == 10) || (c == -1)) {
          if (c != -1) {
            // A line that fails to parse is skipped and reading goes on.
            try {
              parseLine(line, level);
            }
            catch (Exception e)
            {
            }
            line.delete(0, line.length());
          }
        }
        else {
          line.append((char)c);
        }
      }
      in.close();
    }
    catch (OutOfMemoryError e)
    {
      // Out-of-memory is reported; an IOException is passed back to the caller.
      Assets.showOutOfMemory(e);
    }
    catch (IOException e)
    {
      throw e;
    }
  }

  // Reads one line of "<tag>value" pairs; a '/' ends the line.
  private void parseLine(StringBuffer line, int requestedLevel)
    throws Exception
  {
    try
    {
      // Every value starts at 0 or false for each line, so a tag that is not on the line reads as
      // 0.
      StringBuffer textValue = new StringBuffer();
      int tagStart = 0;
      int man = 0;
      int x = 0;
      int y = 0;
      int frames = 0;
      int move = 0;
      int rate = 0;
      int stype = 0;
      int length = 0;
      int height = 0;
      int speed = 0;
      int behave = 0;
      int level = 0;
      int textFound = 0;
      boolean fill = false;
      boolean forward = false;
      for (int pos = 0; pos < line.length(); pos++) {
        char c = line.charAt(pos);

        if (c == '/') {
          break;
        }
        if (c == '<')
          tagStart = pos + 1;
        // On '>', the tag runs from just after '<' to here, and the value runs to the next '<' or
        // the end of the line. For "<X>120<Y>40", tag X gets "120" and tag Y gets "40".
        if (c == '>') {
          int scan = pos;
          String tag = line.toString().substring(tagStart, scan);
          scan++;
          int valueStart = scan;
          while ((c != '<') && (scan < line.length())) {
            c = line.charAt(scan);
            scan++;
          }
          int valueEnd = 0;
          if (scan < line.length())
            valueEnd = scan - 1;
          else {
            valueEnd = scan;
          }
          String value = line.toString().substring(valueStart, valueEnd);
          // A non-numeric value throws NumberFormatException, which is caught at the end, so
          // nothing from that line is built.
          if (tag.equals("man"))
            man = Integer.parseInt(value);
          if (tag.equals("X"))
            x = Integer.parseInt(value);
          if (tag.equals("Y"))
            y = Integer.parseInt(value);
          if (tag.equals("frames"))
            frames = Integer.parseInt(value);
          if (tag.equals("move"))
            move = Integer.parseInt(value);
          if (tag.equals("rate"))
            rate = Integer.parseInt(value);
          if (tag.equals("stype"))
            stype = Integer.parseInt(value);
          if (tag.equals("length"))
            length = Integer.parseInt(value);
          if (tag.equals("height"))
            height = Integer.parseInt(value);
          if (tag.equals("speed"))
            speed = Integer.parseInt(value);
          if (tag.equals("behave"))
            behave = Integer.parseInt(value);
          if (tag.equals("level"))
            level = Integer.parseInt(value);
          if (tag.equals("text")) {
            textValue.delete(0, textValue.length());
            textValue.append(value);
            textFound = 1;
          }
          if (tag.equals("fill"))
            fill = parseBoolean(value);
          if (tag.equals("forward")) {
            forward = parseBoolean(value);
          }
        }
      }
      // A text line sets the static string for its stype, whether or not a level matched.
      if (textFound == 1) {
        String text = textValue.toString();
        if (stype == 1)
          textGameOver = text;
        if (stype == 2)
          labelLevel = text;
        if (stype == 3)
          labelReady = text;
        if (stype == 4)
          textLevelComplete = text;
        if (stype == 5)
          labelLevelPrefix = text;
        if (stype == 6)
          textSeparator = text;
        if (stype == 7)
          textUnit = text;
        if (stype == 8)
          menuContinue = text;
        if (stype == 9)
          menuHiscores = text;
        if (stype == 10)
          menuInstructions = text;
        if (stype == 11)
          menuSound = text;
        if (stype == 12)
          menuResume = text;
        if (stype == 13)
          menuAbout = text;
        if (stype == 14)
          menuExit = text;
        if (stype == 15)
          namePrompt = text;
        if (stype == 16)
          labelOk = text;
        if (stype == 17)
          hiscoreName1 = text;
        if (stype == 18)
          hiscoreName2 = text;
        if (stype == 19)
          hiscoreName3 = text;
        if (stype == 20)
          hiscoreName4 = text;
        if (stype == 21)
          hiscoreName5 = text;
        if (stype == 22)
          sideMessage = text;
        if (stype == 23)
          menuSoundOn = text;
        if (stype == 24)
          menuSoundOff = text;
        if (stype == 25)
          storyPageOne = text;
        if (stype == 26)
          storyPageTwo = text;
        if (stype == 27)
          storyPageThree = text;
        if (stype == 28)
          storyPageFour = text;
        if (stype == 30)
          tutorialTitle = text;
        if (stype == 31)
          tutorialLineOne = text;
        if (stype == 32)
          tutorialLineTwo = text;
        if (stype == 33)
          tutorialLineThree = text;
        if (stype == 34)
          tutorialLineFour = text;
        if (stype == 35)
          tutorialLineFive = text;
        if (stype == 36)
          tutorialLineSix = text;
        if (stype == 37)
          instructionsTitle = text;
        if (stype == 38)
          instructionsLineOne = text;
        if (stype == 39)
          instructionsLineTwo = text;
        if (stype == 40)
          instructionsLineThree = text;
        if (stype == 41)
          instructionsLineFour = text;
        if (stype == 42)
          instructionOne = text;
        if (stype == 43)
          labelNext = text;
        if (stype == 44)
          labelBack = text;
        if (stype == 45)
          instructionFive = text;
        if (stype == 46)
          storyTitle = text;
        if (stype == 47)
          instructionSix = text;
        if (stype == 48)
          instructionSeven = text;
        if (stype == 49)
          loadingMessage = text;
        if (stype == 50)
          bonusTitle = text;
        if (stype == 51)
          labelScoreUnit = text;
        if (stype == 52)
          labelTime = text;
        if (stype == 53)
          labelBonus = text;
        if (stype == 54)
          labelFirst = text;
        if (stype == 55)
          creditsAuthor = text;
        if (stype == 56)
          creditsLicense = text;
        if (stype == 57)
          labelVersion = text;
        if (stype == 58)
          labelWebsite = text;
        if (stype == 59)
          labelContact = text;
        if (stype == 60)
          labelSupport = text;
        if (stype == 61)
          labelDisclaimer = text;
        if (stype == 62)
          labelRights = text;
        if (stype == 63)
          labelExtra = text;
        if (stype == 64)
          winTitle = text;
        if (stype == 65)
          extraInfo = text;
        if (stype == 66) {
          Assets.oomMessage = text;
        }
        if (stype == 67) {
          menuDemoItem = text;
        }
        if (stype == 68) {
          textNotice = text;
        }
        if (stype == 69) {
          textTitleFinal = text;
        }
        if (stype == 70) {
          textFinal = text;
        }
      }

      // For example, when level 1 is requested, "<level>1..." starts matching, untagged lines
      // after it stay matched, and "<level>2..." stops it. The tagged line itself is also built
      // when it matches.
      if (level == requestedLevel) {
        this.levelMatched = true;
      }
      if ((level != 0) && (level != requestedLevel) && (this.levelMatched)) {
        this.levelMatched = false;
      }

      // Nothing is built outside the requested level or from a line without a man value.
      if (!this.levelMatched) return; if (man == 0) return;
      Image image;
      Object object;
      switch (man) {
      case 1:
        // man 1 lines are characters; stype picks the image, and slot 14 is the default.
        image = Assets.images[Assets.IMAGE_SLOT_14];
        switch (stype) {
        case 1:
          image = Assets.images[Assets.IMAGE_SLOT_32];
          break;
        case 2:
          image = Assets.images[Assets.IMAGE_SLOT_30];
          break;
        case 3:
          image = Assets.images[Assets.IMAGE_SLOT_16];
          break;
        case 4:
          image = Assets.images[Assets.IMAGE_SLOT_17];
          break;
        case 5:
          image = Assets.images[Assets.IMAGE_SLOT_37];
          break;
        case 6:
          image = Assets.images[Assets.IMAGE_SLOT_14];
          break;
        case 7:
          image = Assets.images[Assets.IMAGE_SLOT_39];
          break;
        case 8:
          image = Assets.images[Assets.IMAGE_SLOT_15];
          break;
        case 11:
          image = Assets.images[Assets.IMAGE_SLOT_24];
        }

        // These four stypes use the position-only constructor; the others are given an image,
        // frames, motion, rate and behaviour.
        if ((stype == 9) || (stype == 10) || (stype == 12) || (stype == 14)) {
          object = new Player(this, x, y, stype);
        }
        else
          object = new Player(this, image, frames, x, y, move, stype, rate, behave);

        // A stype of 1, 9 or 10 becomes the controlled player. If several such lines match, the
        // last one wins. Every other man-1 object goes into the character layer.
        if ((stype == 1) || (stype == 9) || (stype == 10))
          this.player = ((Player)object);
        else {
          this.characterList.add(object);
        }
    
        break;
      case 3:
      case 4:
        // man 3 goes to the enemy layer and man 4 to the platform layer; stype 5 and 14 take rate,
        // length and fill, and the others take length and height.
        if ((stype == 5) || (stype == 14)) {
          object = new Enemy(this, x, y, stype, rate, length, fill);
        }
        else
          object = new Enemy(this, x, y, length, height, stype);

        if (man == 4)
          this.platformList.add(object);
        else
          this.enemyList.add(object);
        break;
      case 5:
        // man 5 items become icons in the item layer, with the image picked by stype.
        image = Assets.images[Assets.IMAGE_SLOT_9];
        switch (stype) {
        case 1:
          image = Assets.images[Assets.IMAGE_SLOT_8];
          break;
        case 2:
          image = Assets.images[Assets.IMAGE_SLOT_11];
          break;
        case 3:
          image = Assets.images[Assets.IMAGE_SLOT_10];
          break;
        case 4:
        case 5:
        case 6:
        case 7:
          image = Assets.images[Assets.IMAGE_SLOT_9];
          break;
        case 8:
          image = Assets.images[Assets.IMAGE_SLOT_7];
        }

        object = new Icon(this, image, frames, x, y, stype);

        this.itemList.add(object);
        break;
      case 6:
        // man 6 builds a decoration sized by height in the tower layer.
        object = new Decoration(this, x, y, height);
        this.towerList.add(object);
        break;
      case 7:
        // man 7 builds a spring-layer entry from rate, length, forward and speed.
        object = new Enemy(this, x, y, rate, length, forward, speed);
        this.springList.add(object);
        break;
      case 9:
      case 10:
        // man 9 goes to the pickup layer and man 10 to the fixture layer, with the image picked by
        // stype.
        image = Assets.images[Assets.IMAGE_SLOT_35];
        switch (stype) {
        case 1:
          image = Assets.images[Assets.IMAGE_SLOT_27];
          break;
        case 2:
          image = Assets.images[Assets.IMAGE_SLOT_18];
          break;
        case 4:
          image = Assets.images[Assets.IMAGE_SLOT_29];
          break;
        case 5:
          image = Assets.images[Assets.IMAGE_SLOT_36];
          break;
        case 6:
          image = Assets.images[Assets.IMAGE_SLOT_48];
          break;
        case 7:
          image = Assets.images[Assets.IMAGE_SLOT_49];
          break;
        case 8:
          image = Assets.images[Assets.IMAGE_SLOT_22];
          break;
        case 9:
          image = Assets.images[Assets.IMAGE_SLOT_47];
          break;
        case 14:
        case 10:
          image = Assets.images[Assets.IMAGE_SLOT_6];
          break;
        case 11:
          image = Assets.images[Assets.IMAGE_SLOT_51];
          break;
        case 12:
          image = Assets.images[Assets.IMAGE_SLOT_24];
        }

        if (stype == 6) {
          // For stype 6, length is passed in the rate slot.
          rate = length;
        }
        object = new Sprite(this, image, frames, x, y, rate, 0, stype);

        // stype 10 and 14 sprites are kept out of the pickup and fixture layers. They are held
        // alone as exitItem and checkpointItem and drawn separately each frame.
        if ((stype != 10) && (stype != 14))
          if (man == 9)
            this.pickupList.add(object);
          else {
            this.fixtureList.add(object);
          }
        if (stype == 10)
          this.exitItem = ((Sprite)object);
        if (stype == 14)
          this.checkpointItem = ((Sprite)object);
        break;
      }
    }
    catch (NumberFormatException e)
    {
      // Errors are printed and the line is dropped.
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private boolean parseBoolean(String value)
  {
    // Only "True" or "true" give true; any other text gives false.
    boolean result = false;
    if ((value.equals("True")) || (value.equals("true"))) {
      result = true;
    }

    if ((value.equals("False")) || (value.equals("false"))) {
      result = false;
    }
    return result;
  }

  public void initStorage()
  {
    this.titleShown = false;
    // The menu icons take a frame count and a kind, as items do in parseLine; screen 12 paints
    // them through menuItemList, and the summary and bonus screens place the gold and silver ones
    // with drawSprite.
    this.coinSprite = new Icon(this, Assets.images[Assets.IMAGE_SLOT_8], 2, 0, 0, 1);
    this.silverSprite = new Icon(this, Assets.images[Assets.IMAGE_SLOT_11], 1, 0, 0, 2);
    this.starSprite = new Icon(this, Assets.images[Assets.IMAGE_SLOT_6], 1, 0, 0, 2);
    this.mapSprite = new Icon(this, Assets.images[Assets.IMAGE_SLOT_9], 3, 0, 0, 5);
    this.keySprite = new Icon(this, Assets.images[Assets.IMAGE_SLOT_9], 3, 0, 0, 6);
    this.goldSprite = new Icon(this, Assets.images[Assets.IMAGE_SLOT_7], 3, 0, 0, 8);
    this.goldSprite.frameDelay = 3;
    this.heartSprite = new Icon(this, Assets.images[Assets.IMAGE_SLOT_10], 1, 0, 0, 3);

    this.menuItemList.add(this.coinSprite);
    this.menuItemList.add(this.silverSprite);
    this.menuItemList.add(this.starSprite);
    this.menuItemList.add(this.goldSprite);
    this.menuItemList.add(this.mapSprite);
    this.menuItemList.add(this.keySprite);
    this.menuItemList.add(this.heartSprite);

    // The constructor overwrites this after the method returns.
    this.bigFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);

    this.menuCursor = 1;
    this.moreOptionsCursor = 1;
    this.menuTop = 40;

    try
    {
      this.levelMatched = false;

      // -1 reads the language file; it has to run first because the default high-score names below
      // come from it.
      loadLevelFile(-1);
      this.hiscoreCount = 0;

      try
      {
        // The store is created if absent. A new store gets five default entries of two records
        // each, name then score, so each name's ID is one below its score's. A null name string
        // throws and leaves the store empty.
        this.hiscoreStore = RecordStore.openRecordStore("hiscores", true);
        if (this.hiscoreStore.getNumRecords() < 1) {
          addHiscore(hiscoreName1.toString(), 80000);
          addHiscore(hiscoreName2.toString(), 50000);
          addHiscore(hiscoreName3.toString(), 40000);
          addHiscore(hiscoreName4.toString(), 30000);
          addHiscore(hiscoreName5.toString(), 20000);
        }
      } catch (RecordStoreFullException e) {
        Assets.showOutOfMemory(e);
      }
    }
    catch (Exception e)
    {
    }

    try {
      // Opened without create, so a store that does not exist means there is no saved game.
      this.savedStore = RecordStore.openRecordStore("saved", false);
      this.savedGameExists = true;
      // The newest record is assumed to hold the ID just below getNextRecordID. It stores three
      // ints in the order level, score, lives, and writing must use the same order.
      byte[] record = this.savedStore.getRecord(this.savedStore.getNextRecordID() - 1);
      ByteArrayInputStream bytesIn = new ByteArrayInputStream(record);
      DataInputStream dataIn = new DataInputStream(bytesIn);
      Assets.level = dataIn.readInt();
      Assets.score = dataIn.readInt();
      Assets.lives = dataIn.readInt();
      // A restored game counts as in progress: the menu cursor starts on Resume, and since
      // resumeFromPause is false, Resume starts a load.
      this.introPlaying = false;
      this.resumeFromPause = false;
      this.menuCursor = 8;
    }
    catch (RecordStoreNotFoundException e)
    {
      this.savedGameExists = false;
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    try
    {
      // Sound defaults to on and is replaced by the stored boolean when the prefs store and its
      // last record can be read.
      SoundControl.soundEnabled = true;
      this.prefsStore = RecordStore.openRecordStore("prefs", false);
      byte[] prefsRecord = this.prefsStore.getRecord(this.prefsStore.getNextRecordID() - 1);
      ByteArrayInputStream prefsIn = new ByteArrayInputStream(prefsRecord);
      SoundControl.soundEnabled = new DataInputStream(prefsIn).readBoolean();
    } catch (RecordStoreFullException e) {
      Assets.showOutOfMemory(e);
    } catch (RecordStoreException e) {
    }
    catch (Exception e) {
    }
    loadUnlock();
  }

  private void clearBackdrop(Graphics g) {
    // Black full-screen fill, then bigFont and red, the title style every non-play screen starts
    // with.
    g.setColor(0, 0, 0);
    g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
    g.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
    g.setFont(this.bigFont);
    g.setColor(255, 0, 0);
  }

  public void updatePlaying(Graphics g) {
    if (this.player.isHidden()) {
      if (!this.introPlaying) {
        // Each time the player is ready again, one life is spent. Reaching zero shows the game-over
        // message.
        Assets.lives -= 1;
        if (Assets.lives <= 0) {
          this.introPlaying = true;
          setMessage(1);
        } else {
          resetPlayerPosition();
        }
      } else if ((this.messageVisible) && (System.currentTimeMillis() - this.messageStartMs > 2000L) && 
        (!this.gameOverHandled)) {
        // Game over, once the message has shown for more than two seconds and only once: the save
        // is deleted, then a score that qualifies opens name entry on screen 10.
        try {
          this.savedStore.closeRecordStore();
          RecordStore.deleteRecordStore("saved");
          this.savedGameExists = false;
        }
        catch (Exception e)
        {
        }

        
        if (isHiscore(Assets.score)) {
          this.screen = 10;
          this.gameOverHandled = true;
          this.midlet.inputName();
        } else {
          this.gameOverHandled = true;
        }
      }
    }

    if (this.advancePending) {
      // Any advance past level 1 ends the training: the win screen 24 shows, the game is marked
      // over with no lives, and the save is removed.
      Assets.level += 1;
      if (Assets.level > 1) {
        this.screen = 24;
        this.introPlaying = true;
        this.gameOverHandled = true;
        Assets.lives = 0;
        Assets.levelComplete = false;
        this.player.hidden = true;
        stopPlayer();

        try
        {
          this.savedStore.closeRecordStore();

        }
        catch (Exception e)
        {
        }
        try
        {
          RecordStore.deleteRecordStore("saved");

        }
        catch (Exception e)
        {
        }
        this.savedGameExists = false;
      }

      this.advancePending = false;
    }

    // On the win screen nothing from the level is drawn.
    if (this.screen != 24) {
      // While the level is complete, only the summary overlay is drawn.
      if (Assets.levelComplete) {
        drawMessage(g);
      }
      if ((!this.advancePending) && (!Assets.levelComplete))
      {
        if (!this.player.onLadder) {
          // Vertical follow: if the player's screen Y moved away from playerStartY, the world
          // scrolls by that drift and the player goes back to its row. For example, a fall from
          // 100 to 110 gives a drift of 10, so scrollY drops by 10 and the player is put back at
          // 100.
          int playerY = this.player.getScreenY();
          int drift = playerY - this.playerStartY;
          this.scrollY -= drift;
          this.player.setScreenY(playerY - drift);
          this.player.updateWorldPos();
        }
        

        // At the left edge scrolling stops and the player walks on screen instead.
        if (this.scrollX > 0) {
          this.scrollX = 0;
          this.player.setWalkingLeft(true);
        }

        if (this.scrollX < this.minScrollX) {
          this.scrollX = this.minScrollX;
          // With scrolling clamped at the right edge, the player walks on screen when its right
          // limit is positive, because that puts minScrollX above maxScrollX.
          if (this.scrollX > this.maxScrollX) {
            this.player.setWalkingRight(true);
          }
        }
        if (this.scrollY < this.scrollMinY) {
          this.scrollY = this.scrollMinY;
        }
        // scrollY may rise at most to 12.
        if (this.scrollY >= 12) {
          this.scrollY = 12;
        }
        clearScreen(g);

        // attackList is given the player before collisions and updates run.
        this.attackList.notifyTarget(this.player);


        // The player is checked against six layers; pickups, fixtures, shots and attacks are not
        // checked here.
        this.player.handleCollisions(this.characterList);
        this.player.handleCollisions(this.enemyList);
        this.player.handleCollisions(this.platformList);
        this.player.handleCollisions(this.itemList);
        this.player.handleCollisions(this.towerList);
        this.player.handleCollisions(this.springList);

        this.characterList.update(this.enemyList);
        this.characterList.update(this.platformList);

        this.attackList.update(this.enemyList);
        this.attackList.update(this.platformList);

        this.shotList.update(this.characterList);

        // Back layers are painted first.
        this.enemyList.paint(g);

        this.fixtureList.paint(g);

        this.springList.paint(g);
        this.towerList.paint(g);
        this.itemList.paint(g);

        // Draw order depends on the player state. Normally the player is drawn under the other
        // characters. When carrying or on a ladder it is drawn above the platforms. A carrying
        // kind-9 player is drawn last, above the foreground.
        if (!this.player.hitSpring)
          if (!this.player.onLadder)
            if (!this.player.crushed)
              this.player.paintAnimated(g);
        this.characterList.paint(g);

        // The exit is not drawn on levels 3 and 5, but its collision check below still runs.
        if ((Assets.level != 5) && (Assets.level != 3)) {
          this.exitItem.paintIcons(g);
        }
        this.checkpointItem.paintAnimated(g);
        this.platformList.paint(g);
        this.pickupList.paint(g);

        if (((this.player.hitSpring && this.player.kind != 9) || (this.player.onLadder)) && 
          (!this.player.crushed))
          this.player.paintAnimated(g);
        this.shotList.paint(g);
        this.attackList.paint(g);

        if ((this.player.hitSpring) && (this.player.kind == 9)) {
          this.player.paintAnimated(g);
        }
        // Reaching the exit with a coin count of exactly 5 ends the level. The time bonus
        // and unlock are applied only on the first contact, guarded by levelTimerRunning.
        if ((this.exitItem.updateAndCheckVisible()) && 
          (this.exitItem.collidesWith(this.player, 0)) && (Assets.coinCount == 5)) {
          if (this.levelTimerRunning) {
            SoundControl.playSound(5);
            // The completion time text reads minutes, separator, seconds, unit; seconds are not
            // zero-padded, so 65 s gives "1", the separator, then "5".
            this.timeBuffer.delete(0, this.timeBuffer.length());
            this.timeBuffer.append(this.elapsedMinutes).append(textSeparator.toString()).append(this.secondsRemainder).append(textUnit.toString());

            // A bonus of 5000 under 90 s and 1000 under 150 s, matching the summary text.
            if (this.elapsedMs <= 89999L)
              Assets.score += 5000;
            else if (this.elapsedMs <= 149999L) {
              Assets.score += 1000;
            }
            // For example, unlockedLevel 1 on level 1 becomes 2; it never goes past 6.
            if ((this.unlockedLevel < Assets.level + 1) && 
              (this.unlockedLevel + 1 <= 6)) {
              this.unlockedLevel += 1;
            }

            this.levelTimerRunning = false;
          }
          // Once levelComplete is set, this block is skipped on later frames, so the message
          // starts only once.
          setMessage(4);
          Assets.levelComplete = true;
        }

        if (this.checkpointItem.updateAndCheckVisible()) {
          // The first touch of the checkpoint marks it as reached, plays a sound and hides it.
          if ((!Assets.checkpointReached) && (this.checkpointItem.collidesWith(this.player, 0))) {
            SoundControl.playSound(7);
            Assets.checkpointReached = true;

            this.checkpointItem.setHidden(true);
          }
        }

        if (Assets.level == 4) {
          // Level 4 calls arrangeItems on the characters while the player's world X is 36 to 41 or
          // 911 to 916.
          if ((this.player.getWorldX() > 35) && (this.player.getWorldX() < 42)) {
            this.characterList.arrangeItems(this.scrollX, 96, 1);
          }
          if ((this.player.getWorldX() > 910) && (this.player.getWorldX() < 917)) {
            this.characterList.arrangeItems(this.scrollX, 144, 1);
          }
          // After Assets.gameOver is set on this level, the characters are checked for respawn on
          // every frame.
          if (Assets.gameOver) this.characterList.checkRespawn();
        }
        if (Assets.level == 6) {
          // Level 6 has four such windows, which alternate the values 105 and 149.
          if ((this.player.getWorldX() > 35) && (this.player.getWorldX() < 42))
          {
            this.characterList.arrangeItems(this.scrollX, 105, 2);
          }
          if ((this.player.getWorldX() > 350) && (this.player.getWorldX() < 357)) {
            this.characterList.arrangeItems(this.scrollX, 149, 2);
          }
          if ((this.player.getWorldX() > 700) && (this.player.getWorldX() < 707))
          {
            this.characterList.arrangeItems(this.scrollX, 105, 2);
          }
          if ((this.player.getWorldX() > 1050) && (this.player.getWorldX() < 1057)) {
            this.characterList.arrangeItems(this.scrollX, 149, 2);
          }
          if (Assets.gameOver) {
            this.characterList.checkRespawn();
          }
        }

        // Overlay, HUD and timer are drawn last so they sit above the level.
        drawMessage(g);
        drawHud(g);

        if ((!this.introPlaying) && (this.levelTimerRunning)) {
          // The timer shows only while a game is running.
          drawTimer(g, 0, 0);
        }
      }
    }
  }

  public Display getDisplay() {
    return Display.getDisplay(this.midlet);
  }

  public void refresh() {
    // Back to the main menu with the payment screen dropped.
    this.screen = 2;
    this.payment = null;
  }

  public void exit() {
    // Back to the buy screen with the payment screen dropped.
    this.screen = 18;
    this.payment = null;
  }

  public void drawScreen(Graphics g) {
    // whether the extra resume entry is shown in the main menu
    boolean withResume = false;
    // The resume entry shows during a game, when a save exists, or when the menu was opened over a
    // game that is not finished.
    if ((!this.introPlaying) || (this.savedGameExists) || 
      ((this.introPlaying) && (this.resumeFromPause) && (!this.gameOverHandled))) {
      withResume = true;
    }

    if (this.screen == 1) {
      // The first 2 seconds show the splash image; after that the title art and the loading text.
      if (!this.titleShown) {
        this.titleStartMs = System.currentTimeMillis();
        this.titleShown = true;
      }
      clearBackdrop(g);
      if ((this.titleShown) && (System.currentTimeMillis() - this.titleStartMs < 2000L))
      {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
        g.drawImage(Assets.images[Assets.IMAGE_SLOT_1], Assets.screenWidth / 2, Assets.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

      }
      else
      {
        // The menu music is restarted whenever it is not playing.
        if (SoundControl.gameMusicPlayer.getState() != javax.microedition.media.Player.STARTED)
          SoundControl.playSound(6);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);

        g.drawImage(Assets.images[Assets.IMAGE_SLOT_0], Assets.screenWidth / 2, -10, Graphics.TOP | Graphics.HCENTER);

        g.drawImage(Assets.images[Assets.IMAGE_SLOT_0], -11, -10, Graphics.TOP | Graphics.LEFT);
        g.drawImage(Assets.images[Assets.IMAGE_SLOT_0], Assets.screenWidth + 10, -10, Graphics.TOP | Graphics.RIGHT);

        g.drawImage(Assets.images[Assets.IMAGE_SLOT_0], Assets.screenWidth / 2, Assets.screenHeight - 10, Graphics.BOTTOM | Graphics.HCENTER);

        g.drawImage(Assets.images[Assets.IMAGE_SLOT_0], -17, Assets.screenHeight - 10, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(Assets.images[Assets.IMAGE_SLOT_0], Assets.screenWidth + 16, Assets.screenHeight - 10, Graphics.BOTTOM | Graphics.RIGHT);

        g.drawImage(Assets.images[Assets.IMAGE_SLOT_3], 0, Assets.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(Assets.images[Assets.IMAGE_SLOT_3], Assets.screenWidth, Assets.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawImage(Assets.images[Assets.IMAGE_SLOT_2], Assets.screenWidth / 2 + 6, Assets.screenHeight - 10, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawImage(Assets.images[Assets.IMAGE_SLOT_3], Assets.screenWidth / 2 - 1, Assets.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawImage(Assets.images[Assets.IMAGE_SLOT_3], Assets.screenWidth / 2, Assets.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

        g.drawImage(Assets.images[Assets.IMAGE_SLOT_5], Assets.screenWidth / 2, Assets.images[Assets.IMAGE_SLOT_5].getHeight() + 17, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(Assets.images[Assets.IMAGE_SLOT_4], 0, 10, Graphics.TOP | Graphics.LEFT);

        g.setColor(0, 0, 0);
        g.drawString("TRAINING CAMP", Assets.screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0, 0, 0);
        g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
        g.drawString(loadingMessage, Assets.screenWidth / 2, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
      }


    }


    if (this.screen == 2) {
      StringBuffer entryLabel = new StringBuffer();
      clearBackdrop(g);

      // The cursor wraps around 7 entries, or 8 with the resume entry; for example, UP from 1
      // lands on 8 when Resume shows.
      if (!withResume) {
        if (this.menuCursor <= 0)
          this.menuCursor = 7;
        if (this.menuCursor > 7)
          this.menuCursor = 1;
      }
      else {
        if (this.menuCursor <= 0)
          this.menuCursor = 8;
        if (this.menuCursor > 8) {
          this.menuCursor = 1;
        }
      }
      
      // menuTop is the Y of the selected row, where the two side markers are drawn.
      this.menuTop = computeMenuY(Assets.textTop, this.menuCursor, withResume);
      g.drawImage(Assets.images[Assets.IMAGE_SLOT_5], Assets.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
      g.drawImage(Assets.images[Assets.IMAGE_SLOT_6], 5, this.menuTop, Graphics.TOP | Graphics.LEFT);
      g.drawImage(Assets.images[Assets.IMAGE_SLOT_6], Assets.screenWidth - 5, this.menuTop, Graphics.TOP | Graphics.RIGHT);


      // While a load runs, the bar animates at the bottom.
      if (menuActive == true) {
        drawBar(g);
      }
      for (int entry = 1; entry < 9; entry++) {
        g.setColor(255, 255, 255);
        entryLabel.delete(0, entryLabel.length());
        
        if (entry == 1)
          entryLabel.append(menuContinue);

        if (entry == 2) {
          entryLabel.append(menuInstructions);
        }
        if (entry == 3) {
          entryLabel.append(menuSound);
          if (SoundControl.soundEnabled)
            entryLabel.append(menuSoundOn);
          else {
            entryLabel.append(menuSoundOff);
          }
        }
        if (entry == 4) {
          entryLabel.append("BUY GAME");
        }
        if (entry == 5) {
          entryLabel.append("TEXT TO A FRIEND");
        }
        if (entry == 6) {
          entryLabel.append("MORE OPTIONS");
        }
        
        if (entry == 7) {
          entryLabel.append(menuExit);
        }
        if (entry == 8) {
          entryLabel.append(menuResume);
        }
        
        if (entry == this.menuCursor) {
          g.setColor(225, 0, 0);
        }
        
        // Entry 8 is drawn only with the resume entry, and then on the top row.
        if (((!withResume) && (entry != 8)) || (withResume)) {
          g.drawString(entryLabel.toString(), Assets.screenWidth / 2, computeMenuY(Assets.textTop, entry, withResume), Graphics.TOP | Graphics.HCENTER);
        }
      }
      

      // Selection runs here because handleInput sets selectPressed in this same paint; menuActive
      // blocks new selections while a load runs.
      if ((this.selectPressed) && (menuActive == false)) {
        switch (this.menuCursor) {
        case 1:
          // startLoader leaves menuCursor on 1, which resetGame reads as a new game with level 1,
          // score 0 and four lives.
          startLoader();
          menuActive = true;
          break;
        case 2:
          this.screen = 4;
          break;
        case 3:
          // Sound is toggled in memory only; this method does not write the prefs store.
          SoundControl.soundEnabled = (!SoundControl.soundEnabled);
          if (!SoundControl.soundEnabled) {
            SoundControl.updatePlayerStates();
          }
         else {
            SoundControl.playSound(6);
          }
          break;
        case 7:
          this.screen = 9;
          this.midlet.exit();
          break;
        case 8:
          // Resume continues a paused game; otherwise, such as after a restore, it loads the saved
          // game.
          if (this.resumeFromPause)
            resumeFromPauseState();
          else {
            menuActive = true;
            startLoader();
          }
          break;
        case 4:
          this.screen = 18;
          break;
        case 5:
          shareMenu.showForm();
          break;
        case 6:
          this.screen = 23;
        }
      }
      // Once the load thread reports done, it is joined and dropped, and play starts through
      // resumeFromPauseState.
      if (Assets.loadDone)
      {
        try {
          this.loader.join();
        }
        catch (Exception e)
        {
        }
        try
        {
          this.loader = null;
        }
        catch (Exception e)
        {
        }
        Assets.loadDone = false;
        resumeFromPauseState();
      }


      // The title images are released once the menu shows; nothing in this class sets screen back
      // to 1 after the constructor.
      Assets.images[Assets.IMAGE_SLOT_1] = null;
      Assets.images[Assets.IMAGE_SLOT_2] = null;
      Assets.images[Assets.IMAGE_SLOT_3] = null;
      Assets.images[Assets.IMAGE_SLOT_4] = null;
    }
    if (this.screen == 23) {
      clearBackdrop(g);
      g.drawString("MORE OPTIONS", Assets.screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);

      // Two rows that wrap around; FIRE sets backPressed, then row 1 opens high scores and row 2
      // the about screen.
      if (this.moreOptionsCursor <= 0)
        this.moreOptionsCursor = 2;
      if (this.moreOptionsCursor > 2)
        this.moreOptionsCursor = 1;
      this.moreOptionsY = computeMenuY(2 * Assets.hudHeight, this.moreOptionsCursor, false);
      g.drawImage(Assets.images[Assets.IMAGE_SLOT_6], 5, this.moreOptionsY, Graphics.TOP | Graphics.LEFT);
      g.drawImage(Assets.images[Assets.IMAGE_SLOT_6], Assets.screenWidth - 5, this.moreOptionsY, Graphics.TOP | Graphics.RIGHT);
      for (int entry = 1; entry < 3; entry++) {
        g.setColor(255, 255, 255);
        this.menuLabel.delete(0, this.menuLabel.length());
        if (entry == 1)
          this.menuLabel.append(menuHiscores);
        if (entry == 2)
          this.menuLabel.append(menuAbout);
        if (entry == this.moreOptionsCursor)
          g.setColor(225, 0, 0);
        else
          g.setColor(255, 255, 255);
        g.drawString(this.menuLabel.toString(), Assets.screenWidth / 2, computeMenuY(2 * Assets.hudHeight, entry, false), Graphics.TOP | Graphics.HCENTER);
      }

      if (this.backPressed) {
        if (this.moreOptionsCursor == 1) this.screen = 3;
        if (this.moreOptionsCursor == 2) this.screen = 7;
      }
      g.setColor(225, 255, 255);
      g.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }
    if (this.screen == 3) {
      clearBackdrop(g);
      g.drawString(menuHiscores, Assets.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);

      drawHiscores(g);
      g.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }
    if (this.screen == 17) {
      clearBackdrop(g);
      g.drawString(textTitleFinal.toString(), Assets.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
      g.setColor(255, 255, 255);
      drawWrappedText(g, textFinal, 10, Assets.textTop, Assets.screenWidth - 20, this.smallFont);

      g.setFont(this.bigFont);
      g.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }
    if (this.screen == 11) {
      // The story page is drawn only when it changes or menuDrawn has been cleared; other frames
      // draw nothing here.
      if (this.lastStoryPage != this.storyPage)
        this.menuDrawn = false;
      if (!this.menuDrawn) {
        clearBackdrop(g);
        g.drawString(storyTitle.toString(), Assets.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
        g.setColor(255, 255, 255);
        g.setFont(this.smallFont);
        int textWidth = Assets.screenWidth - 20;
        this.textBuffer.delete(0, this.textBuffer.length());
        if (this.storyPage == 0)
          drawWrappedText(g, storyPageOne, 10, Assets.textTop, textWidth, this.smallFont);
        if (this.storyPage == 1)
          drawWrappedText(g, storyPageTwo, 10, Assets.textTop, textWidth, this.smallFont);
        if (this.storyPage == 2)
          drawWrappedText(g, storyPageThree, 10, Assets.textTop, textWidth, this.smallFont);
        if (this.storyPage == 3)
          drawWrappedText(g, storyPageFour, 10, Assets.textTop, textWidth, this.smallFont);
        g.setFont(this.bigFont);
        g.drawString(labelNext, 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        this.menuDrawn = true;
        this.lastStoryPage = this.storyPage;
      }
    }
    if (this.screen == 14) {
      // Fixed bonus rules matching those the summary applies: 18 gold, 3 silver and the two time
      // limits.
      this.scoreBuffer.delete(0, this.scoreBuffer.length());
      this.scoreBuffer.append("18/18 = 5000 ");
      this.scoreBuffer.append(labelScoreUnit);

      clearBackdrop(g);
      g.drawString(bonusTitle, Assets.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
      g.setColor(255, 255, 255);
      int y = Assets.textTop + 12;
      g.setFont(this.smallFont);

      drawSprite(g, this.goldSprite, 10, y);
      g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
      g.drawString(this.scoreBuffer.toString(), 30, y, Graphics.BOTTOM | Graphics.LEFT);

      this.scoreBuffer.delete(0, this.scoreBuffer.length());
      this.scoreBuffer.append("3/3 = 3000 ");
      this.scoreBuffer.append(labelScoreUnit);

      y += Assets.hudHeight + 5;
      drawSprite(g, this.silverSprite, 10, y);
      g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
      g.drawString(this.scoreBuffer.toString(), 30, y, Graphics.BOTTOM | Graphics.LEFT);

      this.scoreBuffer.delete(0, this.scoreBuffer.length());
      this.scoreBuffer.append(labelFirst).append(" ").append(labelTime).append(" < 1").append(textSeparator).append(" 30").append(textUnit);
      g.drawString(this.scoreBuffer.toString(), Assets.screenWidth / 2, y += 2 * Assets.hudHeight, Graphics.BOTTOM | Graphics.HCENTER);

      this.scoreBuffer.delete(0, this.scoreBuffer.length());
      this.scoreBuffer.append("5000 ").append(labelScoreUnit);
      g.drawString(this.scoreBuffer.toString(), Assets.screenWidth / 2, y += Assets.hudHeight, Graphics.BOTTOM | Graphics.HCENTER);

      this.scoreBuffer.delete(0, this.scoreBuffer.length());
      this.scoreBuffer.append(labelFirst).append(" ").append(labelTime).append(" < 2").append(textSeparator).append(" 30").append(textUnit);
      g.drawString(this.scoreBuffer.toString(), Assets.screenWidth / 2, y += 2 * Assets.hudHeight, Graphics.BOTTOM | Graphics.HCENTER);

      this.scoreBuffer.delete(0, this.scoreBuffer.length());
      this.scoreBuffer.append("1000 ").append(labelScoreUnit);
      g.drawString(this.scoreBuffer.toString(), Assets.screenWidth / 2, y += Assets.hudHeight, Graphics.BOTTOM | Graphics.HCENTER);
      g.setFont(this.bigFont);
      g.drawString(labelNext, 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }
    if (this.screen == 12) {
      clearBackdrop(g);
      g.drawString(tutorialTitle, Assets.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
      g.setColor(255, 255, 255);
      int y = Assets.textTop;
      int lineStep = Assets.hudHeight + 3;
      g.drawString(tutorialLineOne, 20, y += lineStep, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString(tutorialLineTwo, 20, y += lineStep, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString(tutorialLineThree, 20, y += lineStep, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString(tutorialLineFour, 20, y += lineStep, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString(tutorialLineFive, 20, y += lineStep, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString(tutorialLineSix, 20, y += lineStep, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString(instructionFive, 20, y += lineStep, Graphics.BOTTOM | Graphics.LEFT);

      g.drawString(labelNext, 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);

      this.menuItemList.paint(g);
    }
    if (this.screen == 4) {
      clearBackdrop(g);
      g.drawString(instructionsTitle, Assets.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
      g.setColor(255, 255, 255);
      int lineStep = Assets.hudHeight + 2;
      int y = Assets.textTop;
      g.drawString(instructionOne, Assets.screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
      g.drawString(instructionsLineOne, Assets.screenWidth / 2, y += lineStep, Graphics.TOP | Graphics.HCENTER);
      g.drawString(instructionsLineTwo, Assets.screenWidth / 2, y += lineStep, Graphics.TOP | Graphics.HCENTER);
      g.drawString(instructionsLineThree, Assets.screenWidth / 2, y += lineStep, Graphics.TOP | Graphics.HCENTER);
      g.drawString(instructionsLineFour, Assets.screenWidth / 2, y += lineStep, Graphics.TOP | Graphics.HCENTER);
      g.drawString(menuDemoItem, Assets.screenWidth / 2, y += lineStep, Graphics.TOP | Graphics.HCENTER);
      
      g.drawString(instructionSix, Assets.screenWidth / 2, y += lineStep, Graphics.TOP | Graphics.HCENTER);
      g.drawString(instructionSeven, Assets.screenWidth / 2, y += lineStep, Graphics.TOP | Graphics.HCENTER);
      g.drawString(labelNext, 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);

      // storyPage is reset so the story always starts on its first page.
      this.creditsY = 60;
      this.storyPage = 0;
    }
    if (this.screen == 6) {
      clearBackdrop(g);
      g.drawString(menuResume, Assets.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
    }
    if (this.screen == 18) {
      int titleY = 12;
      clearBackdrop(g);
      g.drawString("Buy Game", Assets.screenWidth / 2, titleY, Graphics.TOP | Graphics.HCENTER);
      g.setColor(255, 255, 255);
      // exitPanel is built on first draw, as wide as the screen and as tall as the screen less two
      // HUD rows.
      if (this.exitPanel == null) {
        this.exitPanel = new TextBlock(this, "", exitMessage, this.smallFont, Assets.screenWidth, 5, Assets.screenHeight - 2 * Assets.hudHeight);
      }

      this.exitPanel.paint(g, titleY + 24);

      g.setFont(this.bigFont);
      g.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
      g.drawString("Continue", 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
    }
    if (this.screen == 24) {
      // winPanel is built the same way; the arrows below follow its scroll callbacks.
      if (this.winPanel == null) {
        this.winPanel = new TextBlock(this, "", winMessage, this.smallFont, Assets.screenWidth, 5, Assets.screenHeight - 2 * Assets.hudHeight);
      }
      clearBackdrop(g);
      g.setColor(225, 0, 0);
      g.drawString(winTitle.toString(), Assets.screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);

      this.winPanel.paint(g, 6);

      g.setColor(225, 0, 0);
      if (leftArrowOn) {
        drawArrow(g, 0, Assets.screenWidth / 2, Assets.screenHeight - Assets.hudHeight - 2, 10, 8);
      }
      if (rightArrowOn) {
        drawArrow(g, 1, Assets.screenWidth / 2, Assets.screenHeight - Assets.hudHeight - 2, 10, 8);
      }

      g.setColor(225, 0, 0);
      g.setFont(this.bigFont);
      g.drawString("Continue", 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
      g.setColor(255, 255, 255);
      g.drawString("Back", Assets.screenWidth - 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }
    if (this.screen == 7) {
      clearBackdrop(g);
      g.drawString(menuAbout, Assets.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
      int y = 16;
      g.setFont(this.smallFont);
      g.setColor(255, 255, 255);
      g.drawString(creditsAuthor, Assets.screenWidth / 2, y += Assets.lineHeight, Graphics.TOP | Graphics.HCENTER);
      g.drawString(creditsLicense, Assets.screenWidth / 2, y += Assets.lineHeight, Graphics.TOP | Graphics.HCENTER);
      g.drawString(labelVersion, Assets.screenWidth / 2, y += Assets.lineHeight + 2, Graphics.TOP | Graphics.HCENTER);
      g.drawString(labelWebsite, Assets.screenWidth / 2, y += Assets.lineHeight, Graphics.TOP | Graphics.HCENTER);
      g.drawString(labelContact, Assets.screenWidth / 2, y += Assets.lineHeight, Graphics.TOP | Graphics.HCENTER);
      g.drawString(labelSupport, Assets.screenWidth / 2, y += Assets.lineHeight, Graphics.TOP | Graphics.HCENTER);
      g.drawString(labelDisclaimer, Assets.screenWidth / 2, y += Assets.lineHeight, Graphics.TOP | Graphics.HCENTER);
      g.drawString(labelRights, Assets.screenWidth / 2, y += Assets.lineHeight, Graphics.TOP | Graphics.HCENTER);

      g.drawString("v" + Jungle.version, Assets.screenWidth / 2, y += Assets.lineHeight, Graphics.TOP | Graphics.HCENTER);

      g.setFont(this.bigFont);
      g.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }
    if (this.screen == 19) {
      try {
        // The payment screen is created on first draw.
        if (this.payment == null) {
          this.payment = new PaymentScreen(Assets.screenHeight, Assets.screenWidth, this.purchase, this);
        }

        this.payment.paint(g);
      }
      catch (Exception e) {
      }
    }
    if (this.screen == 20) {
      clearBackdrop(g);
      g.drawString("Buy Game", Assets.screenWidth / 2, 12, Graphics.TOP | Graphics.HCENTER);
      // On the connecting screen, a payment screen that has not sent its payment is dropped.
      if ((this.payment != null) && (!this.payment.isPaymentSent())) {
        this.payment = null;
      }
      drawConnecting(g);
    }
    if ((this.screen == 21) || (this.screen == 22)) {
      clearBackdrop(g);
      g.drawString("Buy Game", Assets.screenWidth / 2, 12, Graphics.TOP | Graphics.HCENTER);
      g.setColor(255, 255, 255);
      // Screen 22 shows the maintenance text and screen 21 the connection failure.
      if (this.screen == 22)
      {
        drawWrappedText(g, "Sorry the system is currently unavailable due to essential maintenance please try again later.", 10, Assets.screenHeight / 2 - 20, Assets.screenWidth - 20, this.smallFont);
      }
      else
      {
        drawWrappedText(g, "Unable to establish network connection please try again later.", 10, Assets.screenHeight / 2 - 20, Assets.screenWidth - 20, this.smallFont);
      }
      g.setFont(this.bigFont);
      g.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }
    // The key action is used up after each non-play frame.
    this.gameAction = 0;
    lastKeyCode = 0;
  }

  public void onKey(int code) {
    // Codes from the payment flow pick a screen: 4 connection error, 7 maintenance, 2 connecting,
    // 3 payment, 5 back.
    switch (code) {
    case 4:
      this.screen = 21;
      break;
    case 2:
      this.screen = 20;
      break;
    case 7:
      this.screen = 22;
      break;
    case 5:
      if (this.payment != null) {
        this.payment.goBack();
        this.screen = 19;
      } else {
        this.screen = 18;
      }
      break;
    case 3:
      this.screen = 19;
    }
  }

  private void drawConnecting(Graphics g) {
    // Same bounce as drawBar but higher up, with a 5-pixel track: the block moves 5 pixels a frame
    // and steps back and turns when it would leave the track. On a 176-pixel screen the track runs
    // from 38 to 138, so the block turns once its right edge would pass 138.
    barLeft = Assets.screenWidth / 2 - 50;
    barRight = barLeft + 100;
    g.setFont(this.bigFont);
    g.setColor(225, 0, 0);
    g.drawRect(Assets.screenWidth / 2 - 50, Assets.screenHeight - 4 * this.bigFont.getHeight(), 100, 5);
    g.fillRect(barX, Assets.screenHeight - 4 * this.bigFont.getHeight(), 30, 5);

    if (barDirection)
      barX += 5;
    else {
      barX -= 5;
    }
    if (barX + 30 > barRight) {
      barX -= 5;
      barDirection = false;
    }
    if (barX < barLeft) {
      barX += 5;
      barDirection = true;
    }

    g.drawString("Connecting....", Assets.screenWidth / 2, Assets.screenHeight - 2 - 2 * this.bigFont.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
    g.setColor(255, 255, 255);
    g.drawString("Cancel", Assets.screenWidth - 10, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
  }

  public void drawWrappedText(Graphics g, String text, int x, int y, int width, Font font) {
    g.setFont(font);
    // Text that fits is drawn as one line with its bottom at y; longer text starts one lineHeight
    // below y.
    if (font.stringWidth(text.toString()) <= width)
      g.drawString(text.toString(), x, y, Graphics.BOTTOM | Graphics.LEFT);
    else {
      this.textBuffer.delete(0, this.textBuffer.length());

      for (int index = 0; index < text.length(); index++) {
        char c = text.charAt(index);

        // Characters are added until the line reaches the width; then the loop backs up to the
        // last space and steps index back too, so the removed characters are read again for the
        // next line.
        if (font.stringWidth(this.textBuffer.toString()) < width) {
          this.textBuffer.append(c);
        } else {
          // line is full: step back to the last space and start a new line
          while ((c != ' ') && (this.textBuffer.length() > 0)) {
            c = this.textBuffer.charAt(this.textBuffer.length() - 1);
            this.textBuffer.deleteCharAt(this.textBuffer.length() - 1);
            index--;
          }
          g.drawString(this.textBuffer.toString(), x, y += Assets.lineHeight, Graphics.BOTTOM | Graphics.LEFT);
          this.textBuffer.delete(0, this.textBuffer.length());
        }
      }
      if (this.textBuffer.length() > 0) {
        g.drawString(this.textBuffer.toString(), x, y += Assets.lineHeight, Graphics.BOTTOM | Graphics.LEFT);
        this.textBuffer.delete(0, this.textBuffer.length());
      }
    }
  }

  private void drawSprite(Graphics g, Icon icon, int x, int y)
  {
    // Screen coordinates are set first, then the world position is derived from them before
    // painting.
    icon.setScreenX(x);
    icon.setScreenY(y);
    icon.updateWorldPos();
    icon.paintAnimated(g);
  }


  private void startLoader()
  {
    // Marks that no game is in play and stops the timer before the load thread starts.
    this.introPlaying = true;
    stopPlayer();
    this.loader = new LoadThread(this);
    this.loader.start();
  }

  private void stopPlayer() {
    // Stops the timer, hides the overlay and clears invulnerability; a null player is ignored.
    this.levelTimerRunning = false;
    this.messageVisible = false;
    try {
      this.player.invulnerable = false;
    }
    catch (Exception e)
    {
    }
  }

  private void resumeFromPauseState()
  {
    // A hide during the load takes priority: the menu shows again and play does not start.
    if (resumePending) {
      showMainMenu();
      menuActive = false;
      resumePending = false;
    } else {
      if (this.resumeFromPause) {
        this.resumeFromPause = false;
        // Turns the stored time into the pause length and moves each running start time forward by
        // it; for example, a 4000 ms pause adds 4000 to startMs, so the timer shows no jump.
        this.pausedAtMs = (System.currentTimeMillis() - this.pausedAtMs);
        if (this.messageVisible) {
          this.messageStartMs += this.pausedAtMs;
        }
        
        try
        {
          if (this.player.invulnerable)
            this.player.invulnerableSince += this.pausedAtMs;
        } catch (Exception e) {
        }
        if (this.levelTimerRunning) {
          this.startMs += this.pausedAtMs;
        } else if (!Assets.levelComplete) {
          this.startMs = System.currentTimeMillis();
          this.levelTimerRunning = true;
          setMessage(5);
        }
      } else {
        // Not a pause, such as after a fresh load: the timer starts from zero.
        this.startMs = System.currentTimeMillis();
        this.levelTimerRunning = true;
        setMessage(5);
      }
      // Enters play and asks run to draw at once.
      this.screen = 8;
      this.repaintRequested = true;
      SoundControl.updatePlayerStates();
      menuActive = false;
    }
  }
  private void drawBar(Graphics g) {
    // Loading bar with a 100-pixel track two HUD rows above the bottom and a 30-pixel block that
    // moves 5 pixels a frame and turns at each end; sideMessage is drawn under it.
    barLeft = Assets.screenWidth / 2 - 50;
    barRight = barLeft + 100;
    g.setFont(this.bigFont);
    g.setColor(255, 0, 0);
    g.drawRect(Assets.screenWidth / 2 - 50, Assets.screenHeight - 2 * Assets.hudHeight, 100, 3);
    g.fillRect(barX, Assets.screenHeight - 2 * Assets.hudHeight, 30, 3);

    if (barDirection)
      barX += 5;
    else {
      barX -= 5;
    }
    if (barX + 30 > barRight) {
      barX -= 5;
      barDirection = false;
    }
    if (barX < barLeft) {
      barX += 5;
      barDirection = true;
    }

    g.drawString(sideMessage.toString(), Assets.screenWidth / 2, Assets.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
  }

  /**
   * Rows are hudHeight + 4 apart. With the resume entry, item 8 takes the top position and the
   * others shift down one row. For example, with padding 10, item 2 sits at base + 28.
   */
  private int computeMenuY(int top, int item, boolean withResume) {
    this.menuY = 0;
    int rowHeight = Assets.hudHeight + 4;
    if (withResume) {
      if (item == 8) {
        this.menuY = top;
      } else {
        this.menuY = (top + item * rowHeight);
      }
    }
    else {
      this.menuY = (top + (item - 1) * rowHeight);
    }
    return this.menuY;
  }

  public void drawHiscores(Graphics g)
  {
    // With hudHeight 10, rows start at 32 and step by 12; the margin is one eighth of the screen
    // width.
    int y = 2 * Assets.hudHeight + 12;
    int margin = Assets.screenWidth / 8;
    try {
      HiscoreFilter filter = new HiscoreFilter();
      HiscoreComparator comparator = new HiscoreComparator();
      RecordEnumeration records = this.hiscoreStore.enumerateRecords(filter, comparator, false);
      while (records.hasNextElement()) {
        // Each enumerated ID is drawn as a score, with the record before it as the name, matching
        // addHiscore's name-then-score pairs.
        int id = records.nextRecordId();
        String name = getHiscoreName(id - 1);
        String score = getHiscoreName(id);

        g.setColor(255, 255, 255);
        g.drawString(name, margin, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(score, Assets.screenWidth - margin, y, Graphics.TOP | Graphics.RIGHT);

        y = y + Assets.hudHeight + 2;
      }
      records.destroy();
    } catch (RecordStoreException e) {
    }
  }

  private synchronized void addHiscore(String name, int score)
    throws RecordStoreFullException
  {
    // Adds two records, the name and then the score as decimal text; a full store is passed on and
    // other errors are dropped.
    String scoreString = Integer.toString(score);
    byte[] nameBytes = name.getBytes();
    byte[] scoreBytes = scoreString.getBytes();
    try {
      this.hiscoreStore.addRecord(nameBytes, 0, nameBytes.length);
      this.hiscoreStore.addRecord(scoreBytes, 0, scoreBytes.length);
    } catch (RecordStoreFullException e) {
      throw e;
    }
    catch (Exception e)
    {
    }
  }

  public String getHiscoreName(int recordId) {
    try {
      // On a store error the previous text is returned; a null store gives a fixed fallback name.
      this.recordBytes = this.hiscoreStore.getRecord(recordId);
      this.hiscoreText = new String(this.recordBytes);
    } catch (RecordStoreException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      this.hiscoreText = "Bungle";
    }
    return this.hiscoreText;
  }

  public void updateHiscore(String name, int score)
  {
    int lastId = 1;
    try {
      String scoreString = Integer.toString(score);
      HiscoreFilter filter = new HiscoreFilter();
      HiscoreComparator comparator = new HiscoreComparator();

      RecordEnumeration records = this.hiscoreStore.enumerateRecords(filter, comparator, false);

      // The last ID in enumeration order and the record before it are replaced with the new name
      // and score. If nothing is enumerated, lastId stays 1 and the write fails and is dropped.
      while (records.hasNextElement()) {
        lastId = records.nextRecordId();
      }
      byte[] nameBytes = name.getBytes();
      byte[] scoreBytes = scoreString.getBytes();
      try {
        this.hiscoreStore.setRecord(lastId - 1, nameBytes, 0, nameBytes.length);
        this.hiscoreStore.setRecord(lastId, scoreBytes, 0, scoreBytes.length);
      } catch (RecordStoreFullException e) {
        Assets.showOutOfMemory(e);
      }
      records.destroy();
    } catch (RecordStoreException e) {
    }
    catch (Exception e)
    {
    }
  }

  public boolean isHiscore(int score) {
    boolean result = false;

    try
    {
      HiscoreFilter filter = new HiscoreFilter();
      HiscoreComparator comparator = new HiscoreComparator();
      RecordEnumeration records = this.hiscoreStore.enumerateRecords(filter, comparator, false);

      // Only the comparison with the last enumerated score decides the result, because each step
      // overwrites result. With an empty store the result is false.
      while (records.hasNextElement()) {
        if (score > Integer.parseInt(getHiscoreName(records.nextRecordId()))) {
          result = true;
        } else {
          result = false;
        }
      }

      records.destroy();
    }
    catch (RecordStoreException e)
    {
    }
    return result;
  }

  private void drawDigit(Graphics g, int digit, int x, int y) {
    // Values outside 0 to 9 draw nothing.
    switch (digit) {
    case 0:
      g.drawString("0", x, y, Graphics.TOP | Graphics.LEFT);
      break;
    case 1:
      g.drawString("1", x, y, Graphics.TOP | Graphics.LEFT);
      break;
    case 2:
      g.drawString("2", x, y, Graphics.TOP | Graphics.LEFT);
      break;
    case 3:
      g.drawString("3", x, y, Graphics.TOP | Graphics.LEFT);
      break;
    case 4:
      g.drawString("4", x, y, Graphics.TOP | Graphics.LEFT);
      break;
    case 5:
      g.drawString("5", x, y, Graphics.TOP | Graphics.LEFT);
      break;
    case 6:
      g.drawString("6", x, y, Graphics.TOP | Graphics.LEFT);
      break;
    case 7:
      g.drawString("7", x, y, Graphics.TOP | Graphics.LEFT);
      break;
    case 8:
      g.drawString("8", x, y, Graphics.TOP | Graphics.LEFT);
      break;
    case 9:
      g.drawString("9", x, y, Graphics.TOP | Graphics.LEFT);
    }
  }

  private void drawTimer(Graphics g, int x, int y) {
    this.elapsedMs = (System.currentTimeMillis() - this.startMs);
    // For example, 95000 ms gives 95 s, which is 1 minute and 35 seconds, drawn as "01:35".
    this.elapsedSeconds = ((int)this.elapsedMs / 1000);
    this.elapsedMinutes = (this.elapsedSeconds / 60);
    this.secondsRemainder = (this.elapsedSeconds - this.elapsedMinutes * 60);

    this.secTens = (this.secondsRemainder / 10);
    this.secOnes = (this.secondsRemainder - this.secTens * 10);

    this.minTens = (this.elapsedMinutes / 10);
    this.minOnes = (this.elapsedMinutes - this.minTens * 10);

    // cap the display at 99:59
    if (this.elapsedSeconds > 5999) {
      this.minTens = 9;
      this.minOnes = 9;
      this.secTens = 5;
      this.secOnes = 9;
    }
    // Drawn in black at the given point, clipped to five digit widths and one HUD row.
    g.setClip(x, y, this.timerWidth, Assets.hudHeight);
    g.setColor(0, 0, 0);
    drawDigit(g, this.minTens, x, y);
    x += this.digitWidth;
    drawDigit(g, this.minOnes, x, y);
    x += this.digitWidth;
    g.drawString(":", x, y, Graphics.TOP | Graphics.LEFT);
    x += this.halfDigitWidth;
    drawDigit(g, this.secTens, x, y);
    x += this.digitWidth;
    drawDigit(g, this.secOnes, x, y); }

  private void loadUnlock() {
    try { this.unlockStore = RecordStore.openRecordStore("unlock", true);

      // A new store gets one record holding level 1.
      if (this.unlockStore.getNumRecords() == 0) {
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(bytesOut);
        dataOut.writeInt(1);
        byte[] record = bytesOut.toByteArray();
        this.unlockStore.addRecord(record, 0, record.length);
        bytesOut.close();
        dataOut.close();
        bytesOut = null;
        dataOut = null;
      }
    } catch (Exception e) {
      this.unlockedLevel = 1;
    }
    
    try {
      // Reads the last record; any failure sets level 1 and deletes the store, so the next start
      // creates a new one.
      byte[] record = this.unlockStore.getRecord(this.unlockStore.getNextRecordID() - 1);

      ByteArrayInputStream bytesIn = new ByteArrayInputStream(record);
      DataInputStream dataIn = new DataInputStream(bytesIn);

      this.unlockedLevel = dataIn.readInt();

      bytesIn.close();
      dataIn.close();
      bytesIn = null;
      dataIn = null;
    } catch (Exception e) {
      this.unlockedLevel = 1;
      try 
      {
        this.unlockStore.closeRecordStore();
      }
      catch (Exception ignored)
      {
      }
      try {
        RecordStore.deleteRecordStore("unlock");
      }
      catch (Exception ignored)
      {
      }
    }
  }

  public void saveUnlock(int level)
  {
    try {
      // Overwrites the last record with the level, then closes the store; on failure the store is
      // closed and deleted.
      ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
      DataOutputStream dataOut = new DataOutputStream(bytesOut);

      dataOut.writeInt(level);

      byte[] record = bytesOut.toByteArray();
      this.unlockStore.setRecord(this.unlockStore.getNextRecordID() - 1, record, 0, record.length);
      bytesOut.close();
      dataOut.close();
      bytesOut = null;
      dataOut = null;

      try {
        this.unlockStore.closeRecordStore(); } catch (Exception e) {
      }
    }
    catch (Exception e)
    {
      try {
        this.unlockStore.closeRecordStore();
      }
      catch (Exception ignored)
      {
      }
      try {
        RecordStore.deleteRecordStore("unlock");
      }
      catch (Exception ignored)
      {
      }
    }
  }

  public void onScrolledToTop() {
    // Scroll callbacks set the win-screen arrows: at the top only the down arrow, at the end only
    // the up arrow, in between both, and none for onNoScroll.
    leftArrowOn = false;
    rightArrowOn = true;
  }

  public void onScrolledToEnd() {
    leftArrowOn = true;
    rightArrowOn = false;
  }

  public void onScrolledBetween() {
    leftArrowOn = true;
    rightArrowOn = true;
  }

  public void onNoScroll() {
    leftArrowOn = false;
    rightArrowOn = false;
  }

  // Draws a small arrow; direction 0 points up, otherwise down.
  private void drawArrow(Graphics g, int direction, int centerX, int baseY, int width, int height)
  {
    int leftX = centerX - width / 2;

    // For example, with width 10, height 8 and direction 0, the base runs from leftX to leftX+10
    // and both sides meet at leftX+5, 8 pixels above it.
    g.drawLine(leftX, baseY, leftX + width, baseY);

    int tipY = 0;
    if (direction == 0)
      tipY = baseY - height;
    else {
      tipY = baseY + height;
    }
    g.drawLine(leftX, baseY, leftX + width / 2, tipY);
    g.drawLine(leftX + width / 2 + width / 2, baseY, leftX + width / 2 + width / 2 - width / 2, tipY);
  }

}
