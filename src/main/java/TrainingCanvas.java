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

/**
 * Full-screen game canvas that drives its own frame loop thread and switches among menus, story
 * pages, payment screens and play by the integer in screen. Screen 8 is play, 2 the main menu, 24
 * the win panel and 18 to 22 the purchase flow.
 */
public class TrainingCanvas extends FullCanvas
  implements Runnable, ScreenHost, KeyListener, GameListener
{
  public int frameCount;
  public int stepSize = 8;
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
  private static boolean resumePending = false;
  private Jungle midlet;
  private int scrollX;
  private int scrollY;
  private int minScrollX;
  private int playerStartX;
  private int messageKind;
  private int maxScrollX;
  private int elapsedSeconds;
  private int secondsRemainder;
  private int elapsedMinutes;
  private int secTens;
  private int secOnes;
  private int minTens;
  private int minOnes;
  private int halfDigitWidth;
  private int digitWidth;
  private int timerWidth;
  private int menuY;
  private int moreOptionsCursor;
  private int moreOptionsY;
  public int gameAction;
  public int scrollMinY;
  public int unlockedLevel;
  private Thread loopThread;
  private boolean levelTimerRunning;
  private boolean messageVisible;
  private boolean repaintRequested;
  private boolean menuDrawn;
  public boolean advancePending;
  public boolean levelMatched;
  public boolean gameOverHandled;
  public boolean running;
  public int screen;
  public int lastCursor;
  public Player player;
  public Sprite bonusItem;
  public Sprite goalItem;
  private EntityLayer effectsList;
  private EntityLayer hazardList;
  private EntityLayer platformList;
  private EntityLayer enemyList;
  private EntityLayer projectileList;
  private EntityLayer hunterList;
  private EntityLayer pickupList;
  private EntityLayer fixtureList;
  private EntityLayer menuItemList;
  public EntityLayer foregroundList;
  public EntityLayer overlayList;
  private LoadThread loader;
  public long frameStartMs;
  public long pausedAtMs;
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
  private StringBuffer menuLabel = new StringBuffer(); 
  public StringBuffer scoreBuffer = new StringBuffer(); 
  public StringBuffer textBuffer = new StringBuffer(); 
  public StringBuffer coinBuffer = new StringBuffer(1); 
  public StringBuffer livesBuffer = new StringBuffer(3); 
  public StringBuffer timeBuffer = new StringBuffer(6); 
  public StringBuffer scoreText = new StringBuffer(6); 
  public StringBuffer drawBuffer = new StringBuffer(); 
  private Font bigFont;
  private Font smallFont;
  private long startMs;
  private long messageStartMs;
  private boolean titleShown;
  private boolean selectPressed;
  private boolean flagPressed;
  private boolean backPressed;
  private boolean resumeFromPause;
  private static volatile boolean menuActive;
  private static volatile boolean paused;
  public boolean introPlaying;
  public boolean savedGameExists;
  private long titleStartMs;
  private long elapsedMs;
  private int menuCursor;
  private int menuTop;
  private int storyPage;
  private int creditsY;
  private String hiscoreText;
  private int hiscoreCount;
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
  private static int barX;
  private static int barLeft;
  private static int barRight;
  private static int lastKeyCode;
  private static boolean barDirection;
  public PaymentClient purchase; 
  public PaymentScreen payment;
  private String demoLink;
  private static ShareMenu shareMenu;
  private static String winMessage = "You have trained well!\n\n You are now ready to enter the jungle and guide Dr Bungle to safety!!\n\n To rise to the challenge and continue the adventure please select Continue to be redirected to our WAP site.\n\n  Good Luck!!";
  private static String exitMessage = "To close application and download purchase options from our WAP site please press Continue.";

  private static String siteUrl = "http://www.game-portal.example"; 
  private TextBlock winPanel;
  private TextBlock exitPanel;
  private static boolean leftArrowOn = false;
  private static boolean rightArrowOn = false;

  public TrainingCanvas(Jungle paramJungle)
  {
    Assets.screenWidth = getWidth();
    Assets.screenHeight = getHeight();
    this.screen = 1;
    this.introPlaying = true;
    
    
    barX = Assets.screenWidth / 2 - 15;
    if (!this.running)
    {
      this.running = true;
      this.loopThread = new Thread(this);
      this.loopThread.start();
    }

    
    this.menuItemList = new EntityLayer(18, 7);
    initStorage();

    this.midlet = paramJungle;
    this.effectsList = new EntityLayer(1, 11);
    this.enemyList = new EntityLayer(3, 20);
    this.platformList = new EntityLayer(4, 8);
    this.projectileList = new EntityLayer(5, 10);
    this.hazardList = new EntityLayer(6, 10);
    this.hunterList = new EntityLayer(7, 8);
    
    this.pickupList = new EntityLayer(9, 10);
    this.fixtureList = new EntityLayer(10, 10);
    this.foregroundList = new EntityLayer(17, 5); 
    this.overlayList = new EntityLayer(2, 3); 

    
    this.bigFont = Font.getFont(32, 1, 8);
    this.smallFont = Font.getFont(32, 0, 8);

    
    this.digitWidth = this.bigFont.stringWidth("1");
    this.halfDigitWidth = (this.digitWidth / 2);
    this.timerWidth = (5 * this.digitWidth);

    Assets.hudHeight = 10;
    Assets.lineHeight = this.smallFont.getHeight();
    Assets.textTop = (2 * Assets.hudHeight + 4);

    this.livesBuffer.append("/5");
    this.scoreText.append("000000");

    String str10 = this.midlet.getAppProperty("product-id");
    this.purchase = new PaymentClient(str10);
    this.purchase.setListener(this);
    this.purchase.serverUrl = this.midlet.getAppProperty("payment-url");
    try {
      this.demoLink = this.midlet.getAppProperty("demo-link");
      
      String[] arrayOfString = { 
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
      
      shareMenu = new ShareMenu(Jungle.display, this, arrayOfString);
    }
    catch (Exception localException)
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
    this.elapsedMinutes = 0;
    this.secondsRemainder = 0;
    loadLevel(Assets.level);
    this.introPlaying = false;
    this.resumeFromPause = false;
    Assets.started = true;

  }

  /**
   * Marks the game paused and records when play was interrupted, so the time spent away can later
   * be subtracted from the level timer. If the menu was loading a level, the resume is deferred
   * until loading finishes.
   */
  public void hideNotify()
  {
    paused = true;
    if (this.payment != null)
      this.payment.requestRepaint();
    if (this.screen == 8)
      this.pausedAtMs = System.currentTimeMillis();
    SoundControl.updatePlayerStates();
    this.menuDrawn = false;
    if ((this.screen == 2) && (menuActive == true)) {
      resumePending = true;
    }
  }

  public void showNotify()
  {
    // A pending out-of-memory condition exits the application as soon as the canvas is shown
    // again.
    if (Assets.outOfMemory) {
      Assets.outOfMemory = false;
      this.midlet.exit();
    }

    if (paused)
      handleResume();
  }

  /**
   * Coming back from a pause during play always lands on the main menu. If the game was over,
   * Continue becomes the default choice. Otherwise Resume becomes the default, and resumeFromPause
   * is set so the timers can be shifted by the paused time.
   */
  public void handleResume()
  {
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
    if (this.screen == 10)
      Jungle.display.setCurrent(this.midlet.gameScreen);
    paused = false;
  }

  /**
   * Clears every layer before parsing, so objects from the previous level never remain. World size
   * defaults to 739 by 403, and modes 4 and 6 use wider, shorter worlds.
   */
  public void loadLevel(int paramInt) {
    this.effectsList.clear();
    this.enemyList.clear();
    this.platformList.clear();
    this.projectileList.clear();
    this.hazardList.clear();
    
    this.hunterList.clear();
    this.pickupList.clear();
    this.fixtureList.clear();
    this.foregroundList.clear();
    this.overlayList.clear();

    Assets.worldWidth = 739;
    Assets.worldHeight = 403;
    if (paramInt == 4) {
      Assets.worldWidth = 1398;
      Assets.worldHeight = 221;
    }
    
    if (paramInt == 6) {
      Assets.worldWidth = 1400;
      Assets.worldHeight = 218;
    }
    

    // Scroll limits are negative: the world can move left until its right edge meets the screen
    // edge. For example, a 176-wide screen with a world 739 wide gives a minimum of -563.
    this.minScrollX = (-1 * Assets.worldWidth + Assets.screenWidth);
    this.scrollMinY = (-1 * Assets.worldHeight + Assets.screenHeight);


    this.scrollX = 0;
    this.scrollY = 0;
    try {
      this.levelMatched = false;
      loadLevelFile(paramInt);
    } catch (Exception localException3) {
    }

    // Mode 4 uses a 4-pixel step instead of 8, so the player moves at half speed there.
    if (paramInt == 4)
      this.stepSize = 4;
    else {
      this.stepSize = 8;
    }
    Assets.coinCount = 0;
    Assets.playerHit = false;
    Assets.silverCount = 0;
    Assets.goldCount = 0;
    Assets.checkpointReached = false;

    resetPlayerPosition();

    // The level timer starts only when the game is active. During the intro or after game over it
    // stays stopped.
    if (!this.introPlaying) {
      this.startMs = System.currentTimeMillis();
      this.levelTimerRunning = true;
    }

    this.gameOverHandled = false;
  }

  public void resetPlayerPosition()
  {
    this.player.respawn(this.goalItem);
    this.projectileList.setStateByKind(4, 7, false);

    this.playerStartX = this.player.getScreenY();


    if ((Assets.level == 4) || (Assets.level == 6)) {
      this.player.setSliding(false);
    }
    
    // maxScrollX is minScrollX minus the player's right limit. It is compared against the clamped
    // scroll to decide when the player has reached the right edge.
    this.maxScrollX = (this.minScrollX - this.player.getRightLimit());

    this.messageVisible = false;
    setMessage(5);

    Assets.blockedLeft = false;
    Assets.blockedRight = false;
    Assets.levelComplete = false;

    if (Assets.level == 4)
      Assets.gameOver = false;
  }

  public void paint(Graphics paramGraphics)
  {
    try {
      paramGraphics.setFont(this.bigFont);

      handleInput();

      if (this.screen == 8) {
        updatePlaying(paramGraphics);
      }


      if (this.screen != 8) {
        drawScreen(paramGraphics);
      }
    }
    catch (OutOfMemoryError localOutOfMemoryError) {
      Assets.showOutOfMemory(localOutOfMemoryError);
    }
    catch (Exception localException)
    {
    }
  }

  public void handleInput()
  {
    // Input is ignored during play while a level advance or the level summary is pending. The menu
    // and title screens always take input.
    if ((!this.advancePending) && (!Assets.levelComplete) || (this.screen == 2) || (this.screen == 1)) {
      this.selectPressed = false;
      this.backPressed = false;
      this.flagPressed = false;
      // Each case tests several screens in sequence and may change screen partway through. The
      // chained ifs below run in the order 14, 12, 11, 4, so one press moves only one step, for
      // example screen 4 to 11 and not on to 12.
      switch (this.gameAction) {
      // Right soft key. On the payment-connecting screen it cancels and returns to the payment
      // screen if one exists, otherwise to the buy screen. On most other screens it returns to the
      // main menu.
      case -7:
        if (this.screen == 24) {
          this.menuCursor = 4;
        }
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
          this.screen = 2;
          this.menuDrawn = false;
        }
        break;
      case -6:
        if (this.screen == 19) {
          try {
            this.payment.startBilling();
          }
          catch (Exception localException1)
          {
          }
          try
          {
            this.payment.goForward();

          }
          catch (Exception localException2)
          {
          }
        }
        else if (this.screen == 18) {
          try {
            this.midlet.platformRequest(siteUrl);
            this.midlet.exit();

          }
          catch (Exception localException3)
          {
          }
        }
        else if (this.screen == 8) {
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
        if (this.screen == 24) {
          try {
            this.midlet.platformRequest(siteUrl);
            this.midlet.exit();

          }
          catch (Exception localException4)
          {
          }
        }
        break;
      case -5:
      case 8:
        if (this.screen == 19) {
          try {
            this.payment.goForward();
          }
          catch (Exception localException5)
          {
          }
        }
        if (this.screen == 18) {
          this.purchase.requestPayment("");
        }

        if (this.screen == 2) {
          this.selectPressed = true;
        }
        if (this.screen == 23)
          this.backPressed = true;
        if (this.screen == 16) {
          this.flagPressed = true;
        }

        if (this.screen == 8) {
          if ((this.introPlaying) && (this.player.isHidden()) && 
            (this.gameOverHandled)) {
            SoundControl.updatePlayerStates();
            SoundControl.playSound(6);
            this.menuCursor = 1;
            this.screen = 2;
            stopPlayer();
          } else if (!this.player.isStunned()) {
            this.overlayList.activateTarget(this.player);
          }
        }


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
        if (this.screen == 24) {
          this.screen = 18;
        }
        break;
      case 0:
        if (this.screen == 8) {
          this.player.setState(5);
          this.player.setJumpRequested(false);
        }
        break;
      case 1:
        if (this.screen == 19) {
          try {
            this.payment.scrollUp();
          }
          catch (Exception localException6)
          {
          }
        }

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
      case 2:
      case 49:
        if ((this.screen == 8) && (!this.introPlaying) && (!this.player.dying) && (!this.player.isStunned())) {
          this.player.setState(2);
          if (this.gameAction == 49) {
            this.player.setJumpPressed(true);
          }
          // Moving scrolls the world by stepSize in the opposite direction, so the player stays
          // near the screen center. Blocked flags stop scrolling at walls.
          if ((!Assets.blockedLeft) && (!Player.walkingRight)) {
            this.scrollX += this.stepSize;

            this.player.updateWorldPos();
          }
        }
        break;
      case 5:
      case 51:
        if ((this.screen == 8) && (!this.introPlaying) && (!this.player.dying) && (!this.player.isStunned())) {
          this.player.setState(1);
          if (this.gameAction == 51) {
            this.player.setJumpPressed(true);
          }
          if ((!Assets.blockedRight) && (!Player.walkingLeft)) {
            this.scrollX -= this.stepSize;

            this.player.updateWorldPos();
          }
        }
        break;
      case 6:
        if (this.screen == 19) {
          try {
            this.payment.scrollDown();
          }
          catch (Exception localException7)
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
          this.player.setDropPressed(true);
        }

        if ((this.screen == 24) && 
          (this.winPanel != null)) {
          this.winPanel.scrollDown();
        }

        break;
      }

      // '*' key on the payment screen
      if ((this.screen == 19) && (lastKeyCode == 42) && (this.payment != null)) {
        this.payment.startPayment();
      }
    }
  }


  public void showMainMenu()
  {
    this.screen = 2;
    this.menuCursor = 8;
    this.pausedAtMs = System.currentTimeMillis();
    this.resumeFromPause = true;
  }


  public void showHighScores()
  {
    SoundControl.updatePlayerStates();
    SoundControl.playSound(6);
    this.screen = 3;
  }

  public void setMessage(int paramInt) {
    this.messageStartMs = System.currentTimeMillis();
    this.messageVisible = true;
    this.messageKind = paramInt;
  }

  /**
   * Messages last one second, or three seconds for the summary in mode 6. During the intro or in
   * mode 7 they stay until cleared elsewhere.
   */
  public void drawMessage(Graphics paramGraphics)
  {
    if (this.messageVisible) {
      int i = 1000;
      if ((this.messageKind == 4) && (Assets.level == 6))
      {
        i = 3000;
      }
      if ((System.currentTimeMillis() - this.messageStartMs < i) || (this.introPlaying) || (Assets.level == 7)) {
        this.drawBuffer.delete(0, this.drawBuffer.length());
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

        int i1 = Assets.screenWidth / 2;

        int i2 = Assets.screenHeight / 2;
        int i3 = Assets.hudHeight + 2;
        int i4 = this.bigFont.stringWidth(this.drawBuffer.toString()) / 2 + 2;
        int n = i1 - i4;
        if ((this.messageKind != 4) && (this.messageKind != 2)) {
          if ((this.messageKind == 6) || (this.messageKind == 7)) {
            drawMessageBox(paramGraphics, n - 20, i2 - 3, 2 * i4 + 32, i3 + 6);
            paramGraphics.drawString(this.drawBuffer.toString(), i1, i2, 17);
            if (this.messageKind == 6)
              drawSprite(paramGraphics, this.goldSprite, n - 15, i2 + 7);
            else
              drawSprite(paramGraphics, this.silverSprite, n - 15, i2 + 10);
          }
          else {
            drawMessageBox(paramGraphics, n, i2, 2 * i4, i3 + 2);
            paramGraphics.drawString(this.drawBuffer.toString(), i1, i2, 17);
          }
        }
        
        // level complete summary
        if (this.messageKind == 4) {
          clearScreen(paramGraphics);
          this.enemyList.paint(paramGraphics);
          this.fixtureList.paint(paramGraphics);
          this.hunterList.paint(paramGraphics);
          this.hazardList.paint(paramGraphics);
          this.platformList.paint(paramGraphics);
          this.pickupList.paint(paramGraphics);

          int i5 = 8 * Assets.hudHeight + 18;
          int i8 = Assets.screenWidth - 10;
          int i6 = 5;
          drawMessageBox(paramGraphics, 5, i6, i8, i5);

          paramGraphics.drawString(this.drawBuffer.toString(), Assets.screenWidth / 2, i6, 17);
          this.drawBuffer.delete(0, this.drawBuffer.length());
          this.drawBuffer.append(this.timeBuffer);
          paramGraphics.drawString(this.drawBuffer.toString(), Assets.screenWidth / 2, i6 += Assets.hudHeight, 17);
          int i7 = i6 + Assets.hudHeight;
          i7 += Assets.images[Assets.IMAGE_SLOT_7].getHeight() + 5;

          paramGraphics.setColor(0, 0, 0);
          paramGraphics.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);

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
          paramGraphics.drawString(this.drawBuffer.toString(), Assets.screenWidth / 2 + 5, i7, 33);

          drawSprite(paramGraphics, this.goldSprite, Assets.screenWidth / 2 - this.bigFont.stringWidth(this.drawBuffer.toString()) / 2 - 5, i7);


          this.scoreBuffer.delete(0, this.scoreBuffer.length());
          if (Assets.silverCount == 3)
            this.scoreBuffer.append("3000 ");
          else {
            this.scoreBuffer.append("0 ");
          }
          this.drawBuffer.delete(0, this.drawBuffer.length());
          this.drawBuffer.append(Assets.silverCount).append("/3 = ").append(this.scoreBuffer).append(labelScoreUnit);
          paramGraphics.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
          paramGraphics.drawString(this.drawBuffer.toString(), Assets.screenWidth / 2 + 5, i7 += 18, 33);

          drawSprite(paramGraphics, this.silverSprite, Assets.screenWidth / 2 - this.bigFont.stringWidth(this.drawBuffer.toString()) / 2 - 8, i7);


          this.scoreBuffer.delete(0, this.scoreBuffer.length());
          this.scoreBuffer.append("0");
          // The "0" is prefixed to make 5000 or 1000, or left as "0". For example, 80 s shows 5000
          // and 120 s shows 1000.
          if (this.elapsedMs <= 89999L) {
            this.scoreBuffer.insert(0, "500");
          } else if (this.elapsedMs <= 149999L) {
            this.scoreBuffer.insert(0, "100");
          }

          this.drawBuffer.delete(0, this.drawBuffer.length());
          this.drawBuffer.append(labelTime).append(" ").append(labelBonus).append(" ").append("= ");
          paramGraphics.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
          paramGraphics.drawString(this.drawBuffer.toString(), Assets.screenWidth / 2, i7 += 18, 33);

          this.drawBuffer.delete(0, this.drawBuffer.length());
          this.drawBuffer.append(this.scoreBuffer).append(" ").append(labelScoreUnit);
          paramGraphics.drawString(this.drawBuffer.toString(), Assets.screenWidth / 2, i7 += 15, 33);

          drawHud(paramGraphics);
        }
      }


      // When the summary expires, advancePending is set, and the next frame's updatePlaying moves
      // on to the next mode.
      if ((System.currentTimeMillis() - this.messageStartMs >= i) && (!this.introPlaying) && (Assets.level != 7))
      {
        this.messageVisible = false;

        if (this.messageKind == 4)
          this.advancePending = true;
      }
    }
  }

  private void drawMessageBox(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    paramGraphics.setColor(255, 255, 255);
    paramGraphics.setClip(paramInt1, paramInt2 - 2, paramInt3, paramInt4);
    paramGraphics.fillRect(paramInt1, paramInt2 - 2, paramInt3, paramInt4);
    paramGraphics.setColor(0, 0, 0);
    paramGraphics.drawRect(paramInt1, paramInt2 - 2, paramInt3, paramInt4);
  }

  public void drawHud(Graphics paramGraphics)
  {
    paramGraphics.setClip(0, Assets.screenHeight - Assets.hudHeight, Assets.screenWidth, Assets.hudHeight);
    paramGraphics.setColor(0, 0, 0);
    paramGraphics.fillRect(0, Assets.screenHeight - Assets.hudHeight, Assets.screenWidth, Assets.hudHeight);




    paramGraphics.setClip(0, Assets.screenHeight - Assets.hudHeight, 8, 7);
    paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_10], 0, Assets.screenHeight - Assets.hudHeight, 20);

    paramGraphics.setClip(20, Assets.screenHeight - Assets.hudHeight, 8, 8);
    paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_8], 20, Assets.screenHeight - Assets.hudHeight, 20);



    // The life count is clamped at zero so the single-digit buffer never shows a minus sign.
    if (Assets.lives < 0)
      Assets.lives = 0;
    this.coinBuffer.append(Assets.lives);
    paramGraphics.setColor(255, 255, 255);
    paramGraphics.setClip(0, Assets.screenHeight - Assets.hudHeight, Assets.screenWidth, Assets.screenHeight);
    paramGraphics.drawString(this.coinBuffer.toString(), Assets.images[Assets.IMAGE_SLOT_10].getWidth(), Assets.screenHeight - Assets.hudHeight, 20);
    // The coin and lives buffers keep fixed text ("/5"). The number is inserted before drawing and
    // removed afterwards, which assumes a single-digit value.
    this.coinBuffer.deleteCharAt(0);

    this.livesBuffer.insert(0, Assets.coinCount);
    paramGraphics.drawString(this.livesBuffer.toString(), 31, Assets.screenHeight - Assets.hudHeight, 20);
    this.livesBuffer.deleteCharAt(0);

    this.scoreText.delete(0, this.scoreText.length());
    // The score is capped at six digits and padded with zeros. For example, 4200 draws as 004200.
    if (Assets.score > 999999) Assets.score = 999999;
    this.scoreText.append(Assets.score);
    while (this.scoreText.length() < 6)
      this.scoreText.insert(0, "0");
    paramGraphics.drawString(this.scoreText.toString(), Assets.screenWidth - 3, Assets.screenHeight - Assets.hudHeight, 24);
  }

  public void clearScreen(Graphics paramGraphics)
  {
    paramGraphics.setColor(174, 249, 249);
    paramGraphics.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
    paramGraphics.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
  }

  /**
   * Frame loop aiming at one frame per 120 ms. Frames that take 120 ms or more skip the sleep and
   * increment frameCount. While paused it only yields.
   */
  public void run()
  {
    while (this.running)
    {
      if (paused) {
        try {
          if (this.loader != null)
            Thread.yield();
        } catch (Exception localException1) {
        }
        
        Thread.yield();
      } else {
        this.frameStartMs = System.currentTimeMillis();

        repaint();

        if (this.repaintRequested) {
          serviceRepaints();
          this.repaintRequested = false;
        }
        try {
          // frameStartMs is reused to hold the frame's elapsed time. For example, 45 ms of work
          // sleeps 75 ms.
          if (System.currentTimeMillis() - this.frameStartMs < 120L) {
            this.frameStartMs = (System.currentTimeMillis() - this.frameStartMs);
            if (this.frameStartMs < 120L)
              Thread.sleep(120 - (int)this.frameStartMs);
          } else {
            this.frameCount += 1;
          }
        }
        catch (Exception localException2)
        {
        }
      }
    }
  }

  /**
   * Clears running, so run() exits after its current iteration. The loop thread reference is
   * nulled, so joinThreads afterwards cannot join it.
   */
  public void stopThread() {
    synchronized (this.loopThread) {
      this.running = false;
      this.loopThread = null;
    }
  }

  public void joinThreads() {
    try {
      this.loopThread.join();
    }
    catch (Exception localException1)
    {
    }
    try
    {
      this.loader.join();
    }
    catch (Exception localException2)
    {
    }
  }

  /**
   * Soft keys (-6, -7), fire (-5) and the '1' and '3' keys (49, 51) keep their raw codes. This
   * lets handleInput tell them apart from the mapped game actions.
   */
  public void keyPressed(int paramInt) {
    lastKeyCode = paramInt;

    this.gameAction = getGameAction(paramInt);
    if ((paramInt == -6) || (paramInt == -7) || 
      (paramInt == -5) || (paramInt == 49) || 
      (paramInt == 51))
      this.gameAction = paramInt;
  }

  /**
   * Releasing any key clears the action. Movement therefore continues only while a key is held and
   * a frame is drawn.
   */
  public void keyReleased(int paramInt)
  {
    lastKeyCode = 0;
    this.gameAction = 0;
  }

  public int getScrollX() {
    return this.scrollX;
  }

  public int getScrollY() {
    return this.scrollY;
  }

  public void setScrollX(int paramInt) {
    this.scrollX = paramInt;
  }

  public void setScrollY(int paramInt)
  {
    this.scrollY = paramInt;
  }

  public void loadLevelFile(int paramInt)
    throws IOException
  {
    try {
      String str1;
      // A positive level number reads the level file. Zero or less reads the language file, whose
      // charset name comes from Assets.textEncoding. The level file is always read as ISO-8859-1.
      if (paramInt > 0)
      {
        str1 = "/level.txt";
      }
      else
        str1 = "/lang.txt";
      InputStream localInputStream = getClass().getResourceAsStream(str1);

      StringBuffer localStringBuffer1 = new StringBuffer();
      if (str1.equals("/level.txt"))
        localStringBuffer1.append("ISO-8859-1");
      else
        localStringBuffer1.append(Assets.textEncoding);
      InputStreamReader localInputStreamReader;
      try {
        localInputStreamReader = new InputStreamReader(localInputStream, localStringBuffer1.toString());
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        localInputStreamReader = new InputStreamReader(localInputStream);
      }
      StringBuffer localStringBuffer2 = new StringBuffer();

      int i = 0;
      while (i != -1) {
        i = localInputStreamReader.read();
        // Splits the stream on '\n' only. The final line is parsed only if it ends with a newline,
        // because the -1 branch skips the parse. A parse failure on one line is swallowed, so the
        // rest of the file still loads.
        if ((i == 10) || (i == -1)) {
          if (i != -1) {
            try {
              parseLine(localStringBuffer2, paramInt);
            }
            catch (Exception localException)
            {
            }
            localStringBuffer2.delete(0, localStringBuffer2.length());
          }
        }
        else {
          localStringBuffer2.append((char)i);
        }
      }
      localInputStream.close();
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      Assets.showOutOfMemory(localOutOfMemoryError);
    }
    catch (IOException localIOException)
    {
      throw localIOException;
    }
  }

  // Reads one line of "<tag>value" pairs; a '/' ends the line.
  private void parseLine(StringBuffer paramStringBuffer, int paramInt)
    throws Exception
  {
    try
    {
      StringBuffer localStringBuffer = paramStringBuffer;
      StringBuffer localStringBuffer1 = new StringBuffer();
      int i = 0;
      int j = 0;
      int k = 0;
      int m = 0;
      int n = 0;
      int i1 = 0;
      int i2 = 0;
      int i3 = 0;
      int i4 = 0;
      int i5 = 0;
      int i6 = 0;
      int i7 = 0;
      int i8 = 0;
      int i9 = 0;
      int i10 = 0;
      int i11 = 0;
      int i12 = paramInt;
      int i13 = 0;
      boolean bool1 = false;
      boolean bool2 = false;
      // Scans the line one character at a time. A '/' anywhere stops parsing, so nothing after it
      // on the line is read, including tags.
      for (int i14 = 0; i14 < localStringBuffer.length(); i14++) {
        char c = localStringBuffer.charAt(i14);

        if (c == '/') {
          break;
        }
        if (c == '<')
          j = i14 + 1;
        // On '>', the tag name runs from just after the last '<' to here. The value runs up to the
        // next '<' or to the end of the line. For "<X>12<Y>40", X gets "12" and Y gets "40".
        if (c == '>') {
          int i15 = i14;
          String str1 = localStringBuffer.toString().substring(j, i15);
          i15++;
          int i16 = i15;
          while ((c != '<') && (i15 < localStringBuffer.length())) {
            c = localStringBuffer.charAt(i15);
            i15++;
          }
          int i17 = 0;
          // If the scan stopped on a '<', the value ends one character before it. If it ran off
          // the end, the value takes the rest of the line, which can include a trailing carriage
          // return. That return makes Integer.parseInt fail, and the catch below drops the whole
          // line.
          if (i15 < localStringBuffer.length())
            i17 = i15 - 1;
          else {
            i17 = i15;
          }
          String str2 = localStringBuffer.toString().substring(i16, i17);
          if (str1.equals("man"))
            k = Integer.parseInt(str2);
          if (str1.equals("X"))
            m = Integer.parseInt(str2);
          if (str1.equals("Y"))
            n = Integer.parseInt(str2);
          if (str1.equals("frames"))
            i1 = Integer.parseInt(str2);
          if (str1.equals("move"))
            i2 = Integer.parseInt(str2);
          if (str1.equals("rate"))
            i3 = Integer.parseInt(str2);
          if (str1.equals("stype"))
            i4 = Integer.parseInt(str2);
          if (str1.equals("length"))
            i5 = Integer.parseInt(str2);
          if (str1.equals("height"))
            i6 = Integer.parseInt(str2);
          if (str1.equals("speed"))
            i7 = Integer.parseInt(str2);
          if (str1.equals("behave"))
            i8 = Integer.parseInt(str2);
          if (str1.equals("level"))
            i9 = Integer.parseInt(str2);
          if (str1.equals("text")) {
            localStringBuffer1.delete(0, localStringBuffer1.length());
            localStringBuffer1.append(str2);
            i13 = 1;
          }
          if (str1.equals("fill"))
            bool1 = parseBoolean(str2);
          if (str1.equals("forward")) {
            bool2 = parseBoolean(str2);
          }
        }
      }
      // Any text tag on a line is stored by its stype number into one of the static label fields.
      // A later line with the same stype overwrites the earlier one. Numbers that aren't listed,
      // such as 29, are ignored.
      if (i13 == 1) {
        String str3 = localStringBuffer1.toString();
        if (i4 == 1)
          textGameOver = str3;
        if (i4 == 2)
          labelLevel = str3;
        if (i4 == 3)
          labelReady = str3;
        if (i4 == 4)
          textLevelComplete = str3;
        if (i4 == 5)
          labelLevelPrefix = str3;
        if (i4 == 6)
          textSeparator = str3;
        if (i4 == 7)
          textUnit = str3;
        if (i4 == 8)
          menuContinue = str3;
        if (i4 == 9)
          menuHiscores = str3;
        if (i4 == 10)
          menuInstructions = str3;
        if (i4 == 11)
          menuSound = str3;
        if (i4 == 12)
          menuResume = str3;
        if (i4 == 13)
          menuAbout = str3;
        if (i4 == 14)
          menuExit = str3;
        if (i4 == 15)
          namePrompt = str3;
        if (i4 == 16)
          labelOk = str3;
        if (i4 == 17)
          hiscoreName1 = str3;
        if (i4 == 18)
          hiscoreName2 = str3;
        if (i4 == 19)
          hiscoreName3 = str3;
        if (i4 == 20)
          hiscoreName4 = str3;
        if (i4 == 21)
          hiscoreName5 = str3;
        if (i4 == 22)
          sideMessage = str3;
        if (i4 == 23)
          menuSoundOn = str3;
        if (i4 == 24)
          menuSoundOff = str3;
        if (i4 == 25)
          storyPageOne = str3;
        if (i4 == 26)
          storyPageTwo = str3;
        if (i4 == 27)
          storyPageThree = str3;
        if (i4 == 28)
          storyPageFour = str3;
        if (i4 == 30)
          tutorialTitle = str3;
        if (i4 == 31)
          tutorialLineOne = str3;
        if (i4 == 32)
          tutorialLineTwo = str3;
        if (i4 == 33)
          tutorialLineThree = str3;
        if (i4 == 34)
          tutorialLineFour = str3;
        if (i4 == 35)
          tutorialLineFive = str3;
        if (i4 == 36)
          tutorialLineSix = str3;
        if (i4 == 37)
          instructionsTitle = str3;
        if (i4 == 38)
          instructionsLineOne = str3;
        if (i4 == 39)
          instructionsLineTwo = str3;
        if (i4 == 40)
          instructionsLineThree = str3;
        if (i4 == 41)
          instructionsLineFour = str3;
        if (i4 == 42)
          instructionOne = str3;
        if (i4 == 43)
          labelNext = str3;
        if (i4 == 44)
          labelBack = str3;
        if (i4 == 45)
          instructionFive = str3;
        if (i4 == 46)
          storyTitle = str3;
        if (i4 == 47)
          instructionSix = str3;
        if (i4 == 48)
          instructionSeven = str3;
        if (i4 == 49)
          loadingMessage = str3;
        if (i4 == 50)
          bonusTitle = str3;
        if (i4 == 51)
          labelScoreUnit = str3;
        if (i4 == 52)
          labelTime = str3;
        if (i4 == 53)
          labelBonus = str3;
        if (i4 == 54)
          labelFirst = str3;
        if (i4 == 55)
          creditsAuthor = str3;
        if (i4 == 56)
          creditsLicense = str3;
        if (i4 == 57)
          labelVersion = str3;
        if (i4 == 58)
          labelWebsite = str3;
        if (i4 == 59)
          labelContact = str3;
        if (i4 == 60)
          labelSupport = str3;
        if (i4 == 61)
          labelDisclaimer = str3;
        if (i4 == 62)
          labelRights = str3;
        if (i4 == 63)
          labelExtra = str3;
        if (i4 == 64)
          winTitle = str3;
        if (i4 == 65)
          extraInfo = str3;
        if (i4 == 66) {
          Assets.oomMessage = str3;
        }
        if (i4 == 67) {
          menuDemoItem = str3;
        }
        if (i4 == 68) {
          textNotice = str3;
        }
        if (i4 == 69) {
          textTitleFinal = str3;
        }
        if (i4 == 70) {
          textFinal = str3;
        }
        
        int i18 = 0;
      }

      // levelMatched turns on at a line whose level tag equals the requested level. It turns off
      // at the next line naming a different nonzero level. Lines with no level tag keep whatever
      // state the previous line left. Object lines are only built while it is on.
      if (i9 == i12) {
        this.levelMatched = true;
      }
      if ((i9 != 0) && (i9 != i12) && (this.levelMatched)) {
        this.levelMatched = false;
      }

      // A line with no man tag, or with man 0, only sets text or level state and creates no
      // object.
      if (!this.levelMatched) return; if (k == 0) return;
      Object localObject1;
      Object localObject2;
      switch (k) {
      case 1:
        localObject1 = Assets.images[Assets.IMAGE_SLOT_14];
        switch (i4) {
        case 1:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_32];
          break;
        case 2:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_30];
          break;
        case 3:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_16];
          break;
        case 4:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_17];
          break;
        case 5:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_37];
          break;
        case 6:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_14];
          break;
        case 7:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_39];
          break;
        case 8:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_15];
          break;
        case 11:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_24];
        }

        // These stype values use the Player constructor that takes only a position. The others get
        // an image, frame count, move, rate and behave.
        if ((i4 == 9) || (i4 == 10) || (i4 == 12) || (i4 == 14)) {
          localObject2 = new Player(this, m, n, i4);
        }
        else
          localObject2 = new Player(this, (Image)localObject1, i1, m, n, i2, i4, i3, i8);

        // A stype of 1, 9 or 10 becomes the controlled player. If several such lines match, the
        // last one wins. Every other man-1 object goes into the effects layer.
        if ((i4 == 1) || (i4 == 9) || (i4 == 10))
          this.player = ((Player)localObject2);
        else {
          this.effectsList.add(localObject2);
        }
    
        break;
      case 3:
      case 4:
        if ((i4 == 5) || (i4 == 14)) {
          localObject2 = new Enemy(this, m, n, i4, i3, i5, bool1);
        }
        else
          localObject2 = new Enemy(this, m, n, i5, i6, i4);

        if (k == 4)
          this.platformList.add(localObject2);
        else
          this.enemyList.add(localObject2);
        break;
      case 5:
        localObject1 = Assets.images[Assets.IMAGE_SLOT_9];
        switch (i4) {
        case 1:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_8];
          break;
        case 2:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_11];
          break;
        case 3:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_10];
          break;
        case 4:
        case 5:
        case 6:
        case 7:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_9];
          break;
        case 8:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_7];
        }

        localObject2 = new Icon(this, (Image)localObject1, i1, m, n, i4);

        this.projectileList.add(localObject2);
        break;
      case 6:
        localObject1 = new Decoration(this, m, n, i6);
        this.hazardList.add(localObject1);
        break;
      case 7:
        localObject1 = new Enemy(this, m, n, i3, i5, bool2, i7);
        this.hunterList.add(localObject1);
        break;
      case 9:
      case 10:
        localObject1 = Assets.images[Assets.IMAGE_SLOT_35];
        switch (i4) {
        case 1:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_27];
          break;
        case 2:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_18];
          break;
        case 4:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_29];
          break;
        case 5:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_36];
          break;
        case 6:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_48];
          break;
        case 7:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_49];
          break;
        case 8:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_22];
          break;
        case 9:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_47];
          break;
        case 14:
        case 10:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_6];
          break;
        case 11:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_51];
          break;
        case 12:
          localObject1 = Assets.images[Assets.IMAGE_SLOT_24];
        }

        // stype 6 reads its rate from the length tag instead of rate.
        if (i4 == 6) {
          i3 = i5;
        }
        localObject2 = new Sprite(this, (Image)localObject1, i1, m, n, i3, 0, i4);

        // stype 10 and 14 sprites are kept out of the pickup and fixture layers. They are held
        // alone as bonusItem and goalItem and drawn separately each frame.
        if ((i4 != 10) && (i4 != 14))
          if (k == 9)
            this.pickupList.add(localObject2);
          else {
            this.fixtureList.add(localObject2);
          }
        if (i4 == 10)
          this.bonusItem = ((Sprite)localObject2);
        if (i4 == 14)
          this.goalItem = ((Sprite)localObject2);
        break;
      }
    }
    catch (NumberFormatException localNumberFormatException)
    {
      localNumberFormatException.printStackTrace();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Returns true only for "True" or "true". Any other text, including "TRUE", yields false.
   */
  private boolean parseBoolean(String paramString)
  {
    String str = paramString;
    boolean bool = false;
    if ((str.equals("True")) || (str.equals("true"))) {
      bool = true;
    }

    if ((str.equals("False")) || (str.equals("false"))) {
      bool = false;
    }
    return bool;
  }

  /**
   * Loads the strings first, because the default high-score names seeded below are read from the
   * language file. Then it opens or creates the record stores. Each store failure is caught on its
   * own, so one bad store does not stop the others.
   */
  public void initStorage()
  {
    this.titleShown = false;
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

    this.bigFont = Font.getFont(32, 1, 16);
    StringBuffer localStringBuffer = new StringBuffer(8);

    this.menuCursor = 1;
    this.moreOptionsCursor = 1;
    this.menuTop = 40;

    try
    {
      this.levelMatched = false;

      loadLevelFile(-1);
      this.hiscoreCount = 0;

      try
      {
        this.hiscoreStore = RecordStore.openRecordStore("hiscores", true);
        // The first run seeds five default entries. Each entry takes two records, name then score,
        // so record IDs come in pairs.
        if (this.hiscoreStore.getNumRecords() < 1) {
          addHiscore(hiscoreName1.toString(), 80000);
          addHiscore(hiscoreName2.toString(), 50000);
          addHiscore(hiscoreName3.toString(), 40000);
          addHiscore(hiscoreName4.toString(), 30000);
          addHiscore(hiscoreName5.toString(), 20000);
        }
      } catch (RecordStoreFullException localRecordStoreFullException) {
        Assets.showOutOfMemory(localRecordStoreFullException);
      }
    }
    catch (Exception localException1)
    {
    }

    try {
      // The saved store is opened without create. Its absence throws RecordStoreNotFoundException,
      // which is how "no saved game" is detected.
      this.savedStore = RecordStore.openRecordStore("saved", false);
      this.savedGameExists = true;
      // The newest record is assumed to hold the ID just below getNextRecordID. It stores three
      // ints in the order level, score, lives, and writing must use the same order.
      byte[] arrayOfByte = this.savedStore.getRecord(this.savedStore.getNextRecordID() - 1);
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      Assets.level = localDataInputStream.readInt();
      Assets.score = localDataInputStream.readInt();
      Assets.lives = localDataInputStream.readInt();
      this.introPlaying = false;
      this.resumeFromPause = false;
      this.menuCursor = 8;
    }
    catch (RecordStoreNotFoundException localRecordStoreNotFoundException)
    {
      this.savedGameExists = false;
    }
    catch (Exception localException2) {
      localException2.printStackTrace();
    }

    try
    {
      // Music defaults to on. It stays on if the prefs store is missing or unreadable.
      SoundControl.soundEnabled = true;
      this.prefsStore = RecordStore.openRecordStore("prefs", false);
      byte[] localObject1 = this.prefsStore.getRecord(this.prefsStore.getNextRecordID() - 1);
      ByteArrayInputStream localObject2 = new ByteArrayInputStream(localObject1);
      SoundControl.soundEnabled = new DataInputStream(localObject2).readBoolean();
    } catch (RecordStoreFullException localRecordStoreFullException2) {
      Assets.showOutOfMemory(localRecordStoreFullException2);
    } catch (RecordStoreException localRecordStoreException) {
    }
    catch (Exception localException3) {
    }
    loadUnlock();
  }

  private void clearBackdrop(Graphics paramGraphics) {
    paramGraphics.setColor(0, 0, 0);
    paramGraphics.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
    paramGraphics.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
    paramGraphics.setFont(this.bigFont);
    paramGraphics.setColor(255, 0, 0);
  }

  /**
   * Per-frame play update. Handles life loss and game over first, then any pending level advance,
   * then scrolling, collisions and drawing.
   */
  public void updatePlaying(Graphics paramGraphics) {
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
        try {
          this.savedStore.closeRecordStore();
          RecordStore.deleteRecordStore("saved");
          this.savedGameExists = false;
        }
        catch (Exception localException1)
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
      Assets.level += 1;
      // After the first mode is cleared, training is over: the win panel is shown and the saved
      // game is removed.
      if (Assets.level > 1) {
        this.screen = 24;
        this.introPlaying = true;
        this.gameOverHandled = true;
        Assets.lives = 0;
        Assets.levelComplete = false;
        ((Sprite) this.player).hidden = true;
        stopPlayer();

        try
        {
          this.savedStore.closeRecordStore();

        }
        catch (Exception localException2)
        {
        }
        try
        {
          RecordStore.deleteRecordStore("saved");

        }
        catch (Exception localException3)
        {
        }
        this.savedGameExists = false;
      }

      this.advancePending = false;
    }

    if (this.screen != 24) {
      if (Assets.levelComplete) {
        drawMessage(paramGraphics);
      }
      if ((!this.advancePending) && (!Assets.levelComplete))
      {
        // Off the ladder, the player's vertical drift from its start position is moved into
        // scrollY, so the camera follows vertically while the player sprite stays at the same
        // height.
        if (!this.player.onLadder) {
          int i = this.player.getScreenY();
          int j = i - this.playerStartX;
          this.scrollY -= j;
          this.player.setScreenY(i - j);
          this.player.updateWorldPos();
        }
        

        if (this.scrollX > 0) {
          this.scrollX = 0;
          this.player.setWalkingLeft(true);
        }

        if (this.scrollX < this.minScrollX) {
          this.scrollX = this.minScrollX;
          if (this.scrollX > this.maxScrollX) {
            this.player.setWalkingRight(true);
          }
        }
        if (this.scrollY < this.scrollMinY) {
          this.scrollY = this.scrollMinY;
        }
        // Vertical scroll is capped at 12 going down and at scrollMinY going up.
        if (this.scrollY >= 12) {
          this.scrollY = 12;
        }
        clearScreen(paramGraphics);

        this.foregroundList.notifyTarget(this.player);


        this.player.handleCollisions(this.effectsList);
        this.player.handleCollisions(this.enemyList);
        this.player.handleCollisions(this.platformList);
        this.player.handleCollisions(this.projectileList);
        this.player.handleCollisions(this.hazardList);
        this.player.handleCollisions(this.hunterList);

        this.effectsList.update(this.enemyList);
        this.effectsList.update(this.platformList);

        this.foregroundList.update(this.enemyList);
        this.foregroundList.update(this.platformList);

        this.overlayList.update(this.effectsList);

        this.enemyList.paint(paramGraphics);

        this.fixtureList.paint(paramGraphics);

        this.hunterList.paint(paramGraphics);
        this.hazardList.paint(paramGraphics);
        this.projectileList.paint(paramGraphics);

        // Draw order depends on the player state. Normally the player is drawn under the effects.
        // When carrying or on a ladder it is drawn above the platforms. A carrying kind-9 player
        // is drawn last, above the foreground.
        if (!this.player.hitSpring)
          if (!this.player.onLadder)
            if (!this.player.crushed)
              this.player.paintAnimated(paramGraphics);
        this.effectsList.paint(paramGraphics);

        if ((Assets.level != 5) && (Assets.level != 3)) {
          this.bonusItem.paintIcons(paramGraphics);
        }
        this.goalItem.paintAnimated(paramGraphics);
        this.platformList.paint(paramGraphics);
        this.pickupList.paint(paramGraphics);

        if (((this.player.hitSpring && ((Sprite) this.player).kind != 9) || (this.player.onLadder)) && 
          (!this.player.crushed))
          this.player.paintAnimated(paramGraphics);
        this.overlayList.paint(paramGraphics);
        this.foregroundList.paint(paramGraphics);

        if ((this.player.hitSpring) && (((Sprite) this.player).kind == 9)) {
          this.player.paintAnimated(paramGraphics);
        }
        // Reaching the bonus item with a coin count of exactly 5 ends the level. The time bonus
        // and unlock are applied only on the first contact, guarded by levelTimerRunning.
        if ((this.bonusItem.updateAndCheckVisible()) && 
          (this.bonusItem.collidesWith(this.player, 0)) && (Assets.coinCount == 5)) {
          if (this.levelTimerRunning) {
            SoundControl.playSound(5);
            this.timeBuffer.delete(0, this.timeBuffer.length());
            this.timeBuffer.append(this.elapsedMinutes).append(textSeparator.toString()).append(this.secondsRemainder).append(textUnit.toString());

            // Under 90 s adds 5000 and under 150 s adds 1000. This matches the summary text drawn
            // in drawMessage.
            if (this.elapsedMs <= 89999L)
              Assets.score += 5000;
            else if (this.elapsedMs <= 149999L) {
              Assets.score += 1000;
            }
            // The unlock level rises by at most one per completion and never above 6.
            if ((this.unlockedLevel < Assets.level + 1) && 
              (this.unlockedLevel + 1 <= 6)) {
              this.unlockedLevel += 1;
            }

            this.levelTimerRunning = false;
          }
          setMessage(4);
          Assets.levelComplete = true;
        }

        if (this.goalItem.updateAndCheckVisible()) {
          if ((!Assets.checkpointReached) && (this.goalItem.collidesWith(this.player, 0))) {
            SoundControl.playSound(7);
            Assets.checkpointReached = true;

            this.goalItem.setHidden(true);
          }
        }

        if (Assets.level == 4) {
          // Distance windows about 7 wide, so rearranging fires over a few frames as the player
          // passes each checkpoint.
          if ((this.player.getWorldX() > 35) && (this.player.getWorldX() < 42)) {
            this.effectsList.arrangeItems(this.scrollX, 96, 1);
          }
          if ((this.player.getWorldX() > 910) && (this.player.getWorldX() < 917)) {
            this.effectsList.arrangeItems(this.scrollX, 144, 1);
          }
          if (Assets.gameOver) this.effectsList.checkRespawn();
        }
        if (Assets.level == 6) {
          if ((this.player.getWorldX() > 35) && (this.player.getWorldX() < 42))
          {
            this.effectsList.arrangeItems(this.scrollX, 105, 2);
          }
          if ((this.player.getWorldX() > 350) && (this.player.getWorldX() < 357)) {
            this.effectsList.arrangeItems(this.scrollX, 149, 2);
          }
          if ((this.player.getWorldX() > 700) && (this.player.getWorldX() < 707))
          {
            this.effectsList.arrangeItems(this.scrollX, 105, 2);
          }
          if ((this.player.getWorldX() > 1050) && (this.player.getWorldX() < 1057)) {
            this.effectsList.arrangeItems(this.scrollX, 149, 2);
          }
          if (Assets.gameOver) {
            this.effectsList.checkRespawn();
          }
        }

        drawMessage(paramGraphics);
        drawHud(paramGraphics);

        if ((!this.introPlaying) && (this.levelTimerRunning)) {
          drawTimer(paramGraphics, 0, 0);
        }
      }
    }
  }

  public Display getDisplay() {
    return Display.getDisplay(this.midlet);
  }

  public void refresh() {
    this.screen = 2;
    this.payment = null;
  }

  public void exit() {
    this.screen = 18;
    this.payment = null;
  }

  public void drawScreen(Graphics paramGraphics) {
    int i = 0;
    int j = 0;
    int k = Assets.screenHeight;
    int m = Assets.screenWidth;

    // whether the extra resume entry is shown in the main menu
    boolean bool = false;
    if ((!this.introPlaying) || (this.savedGameExists) || 
      ((this.introPlaying) && (this.resumeFromPause) && (!this.gameOverHandled))) {
      bool = true;
    }

    if (this.screen == 1) {
      if (!this.titleShown) {
        this.titleStartMs = System.currentTimeMillis();
        this.titleShown = true;
      }
      clearBackdrop(paramGraphics);
      if ((this.titleShown) && (System.currentTimeMillis() - this.titleStartMs < 2000L))
      {
        paramGraphics.setColor(0, 0, 0);
        paramGraphics.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_1], Assets.screenWidth / 2, Assets.screenHeight / 2, 3);

      }
      else
      {
        if (SoundControl.gameMusicPlayer.getState() != 400)
          SoundControl.playSound(6);
        paramGraphics.setColor(0, 0, 0);
        paramGraphics.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);

        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_0], Assets.screenWidth / 2, -10, 17);

        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_0], -11, -10, 20);
        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_0], Assets.screenWidth + 10, -10, 24);

        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_0], Assets.screenWidth / 2, Assets.screenHeight - 10, 33);

        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_0], -17, Assets.screenHeight - 10, 36);
        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_0], Assets.screenWidth + 16, Assets.screenHeight - 10, 40);

        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_3], 0, Assets.screenHeight, 36);
        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_3], Assets.screenWidth, Assets.screenHeight, 40);
        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_2], Assets.screenWidth / 2 + 6, Assets.screenHeight - 10, 33);
        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_3], Assets.screenWidth / 2 - 1, Assets.screenHeight, 33);
        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_3], Assets.screenWidth / 2, Assets.screenHeight, 36);

        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_5], Assets.screenWidth / 2, Assets.images[Assets.IMAGE_SLOT_5].getHeight() + 17, 3);
        paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_4], 0, 10, 20);

        paramGraphics.setColor(0, 0, 0);
        paramGraphics.drawString("TRAINING CAMP", Assets.screenWidth / 2, 45, 17);
        paramGraphics.setColor(0, 0, 0);
        paramGraphics.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
        paramGraphics.drawString(loadingMessage, Assets.screenWidth / 2, Assets.screenHeight - 2, 33);
      }


    }


    if (this.screen == 2) {
      StringBuffer localStringBuffer1 = new StringBuffer();
      clearBackdrop(paramGraphics);

      // The cursor wraps over 7 entries, or 8 when the resume entry is available. With 8 entries,
      // entry 8 is drawn at the top slot (see computeMenuY).
      if (!bool) {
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
      
      this.menuTop = computeMenuY(Assets.textTop, this.menuCursor, bool);
      paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_5], Assets.screenWidth / 2, 1, 17);
      paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_6], 5, this.menuTop, 20);
      paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_6], Assets.screenWidth - 5, this.menuTop, 24);


      if (menuActive == true) {
        drawBar(paramGraphics);
      }
      for (int n = 1; n < 9; n++) {
        paramGraphics.setColor(255, 255, 255);
        localStringBuffer1.delete(0, localStringBuffer1.length());
        
        if (n == 1)
          localStringBuffer1.append(menuContinue);

        if (n == 2) {
          localStringBuffer1.append(menuInstructions);
        }
        if (n == 3) {
          localStringBuffer1.append(menuSound);
          if (SoundControl.soundEnabled)
            localStringBuffer1.append(menuSoundOn);
          else {
            localStringBuffer1.append(menuSoundOff);
          }
        }
        if (n == 4) {
          localStringBuffer1.append("BUY GAME");
        }
        if (n == 5) {
          localStringBuffer1.append("TEXT TO A FRIEND");
        }
        if (n == 6) {
          localStringBuffer1.append("MORE OPTIONS");
        }
        
        if (n == 7) {
          localStringBuffer1.append(menuExit);
        }
        if (n == 8) {
          localStringBuffer1.append(menuResume);
        }
        
        if (n == this.menuCursor) {
          paramGraphics.setColor(225, 0, 0);
        }
        
        if (((!bool) && (n != 8)) || (bool)) {
          paramGraphics.drawString(localStringBuffer1.toString(), Assets.screenWidth / 2, computeMenuY(Assets.textTop, n, bool), 17);
        }
      }
      

      if ((this.selectPressed) && (menuActive == false)) {
        switch (this.menuCursor) {
        case 1:
          startLoader();
          menuActive = true;
          break;
        case 2:
          this.screen = 4;
          break;
        case 3:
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
      // When the loader thread signals completion, it is joined and the game switches to play
      // through resumeFromPauseState.
      if (Assets.loadDone)
      {
        try {
          this.loader.join();
        }
        catch (Exception localException8)
        {
        }
        try
        {
          this.loader = null;
        }
        catch (Exception localException9)
        {
        }
        Assets.loadDone = false;
        resumeFromPauseState();
      }


      // Title images are released once the menu has been shown, to free memory. The title screen
      // cannot draw them again.
      Assets.images[Assets.IMAGE_SLOT_1] = null;
      Assets.images[Assets.IMAGE_SLOT_2] = null;
      Assets.images[Assets.IMAGE_SLOT_3] = null;
      Assets.images[Assets.IMAGE_SLOT_4] = null;
    }
    if (this.screen == 23) {
      clearBackdrop(paramGraphics);
      paramGraphics.drawString("MORE OPTIONS", Assets.screenWidth / 2, 2, 17);

      if (this.moreOptionsCursor <= 0)
        this.moreOptionsCursor = 2;
      if (this.moreOptionsCursor > 2)
        this.moreOptionsCursor = 1;
      this.moreOptionsY = computeMenuY(2 * Assets.hudHeight, this.moreOptionsCursor, false);
      paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_6], 5, this.moreOptionsY, 20);
      paramGraphics.drawImage(Assets.images[Assets.IMAGE_SLOT_6], Assets.screenWidth - 5, this.moreOptionsY, 24);
      for (int n = 1; n < 3; n++) {
        paramGraphics.setColor(255, 255, 255);
        this.menuLabel.delete(0, this.menuLabel.length());
        if (n == 1)
          this.menuLabel.append(menuHiscores);
        if (n == 2)
          this.menuLabel.append(menuAbout);
        if (n == this.moreOptionsCursor)
          paramGraphics.setColor(225, 0, 0);
        else
          paramGraphics.setColor(255, 255, 255);
        paramGraphics.drawString(this.menuLabel.toString(), Assets.screenWidth / 2, computeMenuY(2 * Assets.hudHeight, n, false), 17);
      }

      if (this.backPressed) {
        if (this.moreOptionsCursor == 1) this.screen = 3;
        if (this.moreOptionsCursor == 2) this.screen = 7;
      }
      paramGraphics.setColor(225, 255, 255);
      paramGraphics.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, 40);
    }
    if (this.screen == 3) {
      clearBackdrop(paramGraphics);
      paramGraphics.drawString(menuHiscores, Assets.screenWidth / 2, 1, 17);

      drawHiscores(paramGraphics);
      paramGraphics.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, 40);
    }
    if (this.screen == 17) {
      clearBackdrop(paramGraphics);
      paramGraphics.drawString(textTitleFinal.toString(), Assets.screenWidth / 2, 1, 17);
      paramGraphics.setColor(255, 255, 255);
      drawWrappedText(paramGraphics, textFinal, 10, Assets.textTop, Assets.screenWidth - 20, this.smallFont);

      paramGraphics.setFont(this.bigFont);
      paramGraphics.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, 40);
    }
    if (this.screen == 11) {
      if (this.lastCursor != this.storyPage)
        this.menuDrawn = false;
      if (!this.menuDrawn) {
        clearBackdrop(paramGraphics);
        paramGraphics.drawString(storyTitle.toString(), Assets.screenWidth / 2, 1, 17);
        paramGraphics.setColor(255, 255, 255);
        paramGraphics.setFont(this.smallFont);
        int n = Assets.screenWidth - 20;
        this.textBuffer.delete(0, this.textBuffer.length());
        if (this.storyPage == 0)
          drawWrappedText(paramGraphics, storyPageOne, 10, Assets.textTop, n, this.smallFont);
        if (this.storyPage == 1)
          drawWrappedText(paramGraphics, storyPageTwo, 10, Assets.textTop, n, this.smallFont);
        if (this.storyPage == 2)
          drawWrappedText(paramGraphics, storyPageThree, 10, Assets.textTop, n, this.smallFont);
        if (this.storyPage == 3)
          drawWrappedText(paramGraphics, storyPageFour, 10, Assets.textTop, n, this.smallFont);
        paramGraphics.setFont(this.bigFont);
        paramGraphics.drawString(labelNext, 10, Assets.screenHeight - 2, 36);
        paramGraphics.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, 40);
        this.menuDrawn = true;
        this.lastCursor = this.storyPage;
      }
    }
    if (this.screen == 14) {
      this.scoreBuffer.delete(0, this.scoreBuffer.length());
      this.scoreBuffer.append("18/18 = 5000 ");
      this.scoreBuffer.append(labelScoreUnit);

      clearBackdrop(paramGraphics);
      paramGraphics.drawString(bonusTitle, Assets.screenWidth / 2, 1, 17);
      paramGraphics.setColor(255, 255, 255);
      int n = Assets.textTop + 12;
      paramGraphics.setFont(this.smallFont);

      drawSprite(paramGraphics, this.goldSprite, 10, n);
      paramGraphics.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
      paramGraphics.drawString(this.scoreBuffer.toString(), 30, n, 36);

      this.scoreBuffer.delete(0, this.scoreBuffer.length());
      this.scoreBuffer.append("3/3 = 3000 ");
      this.scoreBuffer.append(labelScoreUnit);

      n += Assets.hudHeight + 5;
      drawSprite(paramGraphics, this.silverSprite, 10, n);
      paramGraphics.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
      paramGraphics.drawString(this.scoreBuffer.toString(), 30, n, 36);

      this.scoreBuffer.delete(0, this.scoreBuffer.length());
      this.scoreBuffer.append(labelFirst).append(" ").append(labelTime).append(" < 1").append(textSeparator).append(" 30").append(textUnit);
      paramGraphics.drawString(this.scoreBuffer.toString(), Assets.screenWidth / 2, n += 2 * Assets.hudHeight, 33);

      this.scoreBuffer.delete(0, this.scoreBuffer.length());
      this.scoreBuffer.append("5000 ").append(labelScoreUnit);
      paramGraphics.drawString(this.scoreBuffer.toString(), Assets.screenWidth / 2, n += Assets.hudHeight, 33);

      this.scoreBuffer.delete(0, this.scoreBuffer.length());
      this.scoreBuffer.append(labelFirst).append(" ").append(labelTime).append(" < 2").append(textSeparator).append(" 30").append(textUnit);
      paramGraphics.drawString(this.scoreBuffer.toString(), Assets.screenWidth / 2, n += 2 * Assets.hudHeight, 33);

      this.scoreBuffer.delete(0, this.scoreBuffer.length());
      this.scoreBuffer.append("1000 ").append(labelScoreUnit);
      paramGraphics.drawString(this.scoreBuffer.toString(), Assets.screenWidth / 2, n += Assets.hudHeight, 33);
      paramGraphics.setFont(this.bigFont);
      paramGraphics.drawString(labelNext, 10, Assets.screenHeight - 2, 36);
      paramGraphics.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, 40);
    }
    if (this.screen == 12) {
      clearBackdrop(paramGraphics);
      paramGraphics.drawString(tutorialTitle, Assets.screenWidth / 2, 1, 17);
      paramGraphics.setColor(255, 255, 255);
      int n = Assets.textTop;
      int i1 = Assets.hudHeight + 3;
      paramGraphics.drawString(tutorialLineOne, 20, n += i1, 36);
      paramGraphics.drawString(tutorialLineTwo, 20, n += i1, 36);
      paramGraphics.drawString(tutorialLineThree, 20, n += i1, 36);
      paramGraphics.drawString(tutorialLineFour, 20, n += i1, 36);
      paramGraphics.drawString(tutorialLineFive, 20, n += i1, 36);
      paramGraphics.drawString(tutorialLineSix, 20, n += i1, 36);
      paramGraphics.drawString(instructionFive, 20, n += i1, 36);

      paramGraphics.drawString(labelNext, 10, Assets.screenHeight - 2, 36);
      paramGraphics.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, 40);

      this.menuItemList.paint(paramGraphics);
    }
    if (this.screen == 4) {
      clearBackdrop(paramGraphics);
      paramGraphics.drawString(instructionsTitle, Assets.screenWidth / 2, 1, 17);
      paramGraphics.setColor(255, 255, 255);
      int n = Assets.hudHeight + 2;
      int i1 = Assets.textTop;
      paramGraphics.drawString(instructionOne, Assets.screenWidth / 2, i1, 17);
      paramGraphics.drawString(instructionsLineOne, Assets.screenWidth / 2, i1 += n, 17);
      paramGraphics.drawString(instructionsLineTwo, Assets.screenWidth / 2, i1 += n, 17);
      paramGraphics.drawString(instructionsLineThree, Assets.screenWidth / 2, i1 += n, 17);
      paramGraphics.drawString(instructionsLineFour, Assets.screenWidth / 2, i1 += n, 17);
      paramGraphics.drawString(menuDemoItem, Assets.screenWidth / 2, i1 += n, 17);
      
      paramGraphics.drawString(instructionSix, Assets.screenWidth / 2, i1 += n, 17);
      paramGraphics.drawString(instructionSeven, Assets.screenWidth / 2, i1 += n, 17);
      paramGraphics.drawString(labelNext, 10, Assets.screenHeight - 2, 36);
      paramGraphics.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, 40);

      this.creditsY = 60;
      this.storyPage = 0;
    }
    if (this.screen == 6) {
      clearBackdrop(paramGraphics);
      paramGraphics.drawString(menuResume, Assets.screenWidth / 2, 1, 17);
    }
    if (this.screen == 18) {
      int n = 12;
      clearBackdrop(paramGraphics);
      paramGraphics.drawString("Buy Game", Assets.screenWidth / 2, n, 17);
      paramGraphics.setColor(255, 255, 255);
      if (this.exitPanel == null) {
        this.exitPanel = new TextBlock(this, "", exitMessage, this.smallFont, Assets.screenWidth, 5, Assets.screenHeight - 2 * Assets.hudHeight);
      }

      this.exitPanel.paint(paramGraphics, n + 24);

      paramGraphics.setFont(this.bigFont);
      paramGraphics.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, 40);
      paramGraphics.drawString("Continue", 10, Assets.screenHeight - 2, 36);
    }
    if (this.screen == 24) {
      if (this.winPanel == null) {
        this.winPanel = new TextBlock(this, "", winMessage, this.smallFont, Assets.screenWidth, 5, Assets.screenHeight - 2 * Assets.hudHeight);
      }
      clearBackdrop(paramGraphics);
      paramGraphics.setColor(225, 0, 0);
      paramGraphics.drawString(winTitle.toString(), Assets.screenWidth / 2, 2, 17);

      this.winPanel.paint(paramGraphics, 6);

      paramGraphics.setColor(225, 0, 0);
      if (leftArrowOn) {
        drawArrow(paramGraphics, 0, Assets.screenWidth / 2, Assets.screenHeight - Assets.hudHeight - 2, 10, 8);
      }
      if (rightArrowOn) {
        drawArrow(paramGraphics, 1, Assets.screenWidth / 2, Assets.screenHeight - Assets.hudHeight - 2, 10, 8);
      }

      paramGraphics.setColor(225, 0, 0);
      paramGraphics.setFont(this.bigFont);
      paramGraphics.drawString("Continue", 10, Assets.screenHeight - 2, 36);
      paramGraphics.setColor(255, 255, 255);
      paramGraphics.drawString("Back", Assets.screenWidth - 10, Assets.screenHeight - 2, 40);
    }
    if (this.screen == 7) {
      clearBackdrop(paramGraphics);
      paramGraphics.drawString(menuAbout, Assets.screenWidth / 2, 1, 17);
      int n = 16;
      paramGraphics.setFont(this.smallFont);
      paramGraphics.setColor(255, 255, 255);
      paramGraphics.drawString(creditsAuthor, Assets.screenWidth / 2, n += Assets.lineHeight, 17);
      paramGraphics.drawString(creditsLicense, Assets.screenWidth / 2, n += Assets.lineHeight, 17);
      paramGraphics.drawString(labelVersion, Assets.screenWidth / 2, n += Assets.lineHeight + 2, 17);
      paramGraphics.drawString(labelWebsite, Assets.screenWidth / 2, n += Assets.lineHeight, 17);
      paramGraphics.drawString(labelContact, Assets.screenWidth / 2, n += Assets.lineHeight, 17);
      paramGraphics.drawString(labelSupport, Assets.screenWidth / 2, n += Assets.lineHeight, 17);
      paramGraphics.drawString(labelDisclaimer, Assets.screenWidth / 2, n += Assets.lineHeight, 17);
      paramGraphics.drawString(labelRights, Assets.screenWidth / 2, n += Assets.lineHeight, 17);

      paramGraphics.drawString("v" + Jungle.version, Assets.screenWidth / 2, n += Assets.lineHeight, 17);

      paramGraphics.setFont(this.bigFont);
      paramGraphics.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, 40);
    }
    if (this.screen == 19) {
      try {
        if (this.payment == null) {
          this.payment = new PaymentScreen(Assets.screenHeight, Assets.screenWidth, this.purchase, this);
        }

        this.payment.paint(paramGraphics);
      }
      catch (Exception localException13) {
      }
    }
    if (this.screen == 20) {
      clearBackdrop(paramGraphics);
      paramGraphics.drawString("Buy Game", Assets.screenWidth / 2, 12, 17);
      if ((this.payment != null) && (!this.payment.isPaymentSent())) {
        this.payment = null;
      }
      drawConnecting(paramGraphics);
    }
    if ((this.screen == 21) || (this.screen == 22)) {
      clearBackdrop(paramGraphics);
      paramGraphics.drawString("Buy Game", Assets.screenWidth / 2, 12, 17);
      paramGraphics.setColor(255, 255, 255);
      if (this.screen == 22)
      {
        drawWrappedText(paramGraphics, "Sorry the system is currently unavailable due to essential maintenance please try again later.", 10, Assets.screenHeight / 2 - 20, Assets.screenWidth - 20, this.smallFont);
      }
      else
      {
        drawWrappedText(paramGraphics, "Unable to establish network connection please try again later.", 10, Assets.screenHeight / 2 - 20, Assets.screenWidth - 20, this.smallFont);
      }
      paramGraphics.setFont(this.bigFont);
      paramGraphics.drawString(labelBack, Assets.screenWidth - 10, Assets.screenHeight - 2, 40);
    }
    // Input is consumed once per drawn menu frame, so a held key does not repeat on menu screens.
    this.gameAction = 0;
    lastKeyCode = 0;
  }

  /**
   * Maps payment callback codes to screens. Code 5 returns to the payment screen if one exists,
   * otherwise to the buy screen.
   */
  public void onKey(int paramInt) {
    switch (paramInt) {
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

  private void drawConnecting(Graphics paramGraphics) {
    barLeft = Assets.screenWidth / 2 - 50;
    barRight = barLeft + 100;
    paramGraphics.setFont(this.bigFont);
    paramGraphics.setColor(225, 0, 0);
    paramGraphics.drawRect(Assets.screenWidth / 2 - 50, Assets.screenHeight - 4 * this.bigFont.getHeight(), 100, 5);
    paramGraphics.fillRect(barX, Assets.screenHeight - 4 * this.bigFont.getHeight(), 30, 5);

    // Bounces a 30-pixel block inside a 100-pixel track in 5-pixel steps, reversing at either end.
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

    paramGraphics.drawString("Connecting....", Assets.screenWidth / 2, Assets.screenHeight - 2 - 2 * this.bigFont.getHeight(), 33);
    paramGraphics.setColor(255, 255, 255);
    paramGraphics.drawString("Cancel", Assets.screenWidth - 10, Assets.screenHeight - 2, 40);
  }

  /**
   * Wraps text into lines narrower than the given width. Each line is drawn one font height below
   * the previous one, so the first line starts one row below the given y.
   */
  public void drawWrappedText(Graphics paramGraphics, String paramString, int paramInt1, int paramInt2, int paramInt3, Font paramFont) {
    paramGraphics.setFont(paramFont);
    if (paramFont.stringWidth(paramString.toString()) <= paramInt3)
      paramGraphics.drawString(paramString.toString(), paramInt1, paramInt2, 36);
    else {
      this.textBuffer.delete(0, this.textBuffer.length());
      int i = 97;

      for (int j = 0; j < paramString.length(); j++) {
        char c = paramString.charAt(j);

        if (paramFont.stringWidth(this.textBuffer.toString()) < paramInt3) {
          this.textBuffer.append(c);
        } else {
          // line is full: step back to the last space and start a new line
          while ((c != ' ') && (this.textBuffer.length() > 0)) {
            c = this.textBuffer.charAt(this.textBuffer.length() - 1);
            this.textBuffer.deleteCharAt(this.textBuffer.length() - 1);
            j--;
          }
          paramGraphics.drawString(this.textBuffer.toString(), paramInt1, paramInt2 += Assets.lineHeight, 36);
          this.textBuffer.delete(0, this.textBuffer.length());
        }
      }
      if (this.textBuffer.length() > 0) {
        paramGraphics.drawString(this.textBuffer.toString(), paramInt1, paramInt2 += Assets.lineHeight, 36);
        this.textBuffer.delete(0, this.textBuffer.length());
      }
    }
  }

  private void drawSprite(Graphics paramGraphics, Icon paramIcon, int paramInt1, int paramInt2)
  {
    paramIcon.setScreenX(paramInt1);
    paramIcon.setScreenY(paramInt2);
    paramIcon.updateWorldPos();
    paramIcon.paintAnimated(paramGraphics);
  }


  private void startLoader()
  {
    this.introPlaying = true;
    stopPlayer();
    this.loader = new LoadThread(this);
    this.loader.start();
  }

  private void stopPlayer() {
    this.levelTimerRunning = false;
    this.messageVisible = false;
    try {
      this.player.invulnerable = false;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * A resume deferred by hideNotify during loading goes back to the menu instead of starting play.
   * Otherwise the paused time is added to every running start time, so timers and messages do not
   * jump forward.
   */
  private void resumeFromPauseState()
  {
    if (resumePending) {
      showMainMenu();
      menuActive = false;
      resumePending = false;
    } else {
      if (this.resumeFromPause) {
        this.resumeFromPause = false;
        // pausedAtMs is reused to hold the paused duration.
        this.pausedAtMs = (System.currentTimeMillis() - this.pausedAtMs);
        if (this.messageVisible) {
          this.messageStartMs += this.pausedAtMs;
        }
        
        try
        {
          if (this.player.invulnerable)
            this.player.invulnerableSince += this.pausedAtMs;
        } catch (Exception localException) {
        }
        if (this.levelTimerRunning) {
          this.startMs += this.pausedAtMs;
        } else if (!Assets.levelComplete) {
          this.startMs = System.currentTimeMillis();
          this.levelTimerRunning = true;
          setMessage(5);
        }
      } else {
        this.startMs = System.currentTimeMillis();
        this.levelTimerRunning = true;
        setMessage(5);
      }
      this.screen = 8;
      this.repaintRequested = true;
      SoundControl.updatePlayerStates();
      menuActive = false;
    }
  }
  private void drawBar(Graphics paramGraphics) {
    barLeft = Assets.screenWidth / 2 - 50;
    barRight = barLeft + 100;
    paramGraphics.setFont(this.bigFont);
    paramGraphics.setColor(255, 0, 0);
    paramGraphics.drawRect(Assets.screenWidth / 2 - 50, Assets.screenHeight - 2 * Assets.hudHeight, 100, 3);
    paramGraphics.fillRect(barX, Assets.screenHeight - 2 * Assets.hudHeight, 30, 3);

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

    paramGraphics.drawString(sideMessage.toString(), Assets.screenWidth / 2, Assets.screenHeight - 2, 33);
  }

  /**
   * Rows are hudHeight + 4 apart. With the resume entry, item 8 takes the top position and the
   * others shift down one row. For example, with padding 10, item 2 sits at base + 28.
   */
  private int computeMenuY(int paramInt1, int paramInt2, boolean paramBoolean) {
    this.menuY = 0;
    int i = Assets.hudHeight + 4;
    if (paramBoolean) {
      if (paramInt2 == 8) {
        this.menuY = paramInt1;
      } else {
        this.menuY = (paramInt1 + paramInt2 * i);
      }
    }
    else {
      this.menuY = (paramInt1 + (paramInt2 - 1) * i);
    }
    return this.menuY;
  }

  public void drawHiscores(Graphics paramGraphics)
  {
    Object localObject1 = null;
    int i = 2 * Assets.hudHeight + 12;
    int j = Assets.screenWidth / 8;
    try {
      HiscoreFilter localRecordFilter = new HiscoreFilter();
      HiscoreComparator localRecordComparator = new HiscoreComparator();
      RecordEnumeration localRecordEnumeration = this.hiscoreStore.enumerateRecords(localRecordFilter, localRecordComparator, false);
      while (localRecordEnumeration.hasNextElement()) {
        int k = localRecordEnumeration.nextRecordId();
        // Record IDs from the enumeration are treated as score records, with the name one ID
        // below. This relies on the filter passing only score records and on the name-then-score
        // pairing.
        String str1 = getHiscoreName(k - 1);
        String str2 = getHiscoreName(k);

        paramGraphics.setColor(255, 255, 255);
        paramGraphics.drawString(str1, j, i, 20);
        paramGraphics.drawString(str2, Assets.screenWidth - j, i, 24);

        i = i + Assets.hudHeight + 2;
      }
      localRecordEnumeration.destroy();
    } catch (RecordStoreException localRecordStoreException) {
    }
  }

  /**
   * Writes the name record, then the score record. The score is stored as decimal text, so readers
   * must parse it with Integer.parseInt.
   */
  private synchronized void addHiscore(String paramString, int paramInt)
    throws RecordStoreFullException
  {
    String str = Integer.toString(paramInt);
    byte[] arrayOfByte1 = paramString.getBytes();
    byte[] arrayOfByte2 = str.getBytes();
    try {
      this.hiscoreStore.addRecord(arrayOfByte1, 0, arrayOfByte1.length);
      this.hiscoreStore.addRecord(arrayOfByte2, 0, arrayOfByte2.length);
    } catch (RecordStoreFullException localRecordStoreFullException) {
      throw localRecordStoreFullException;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Reads any record as a string. A null record yields "Bungle". A store error leaves the previous
   * hiscoreText in place.
   */
  public String getHiscoreName(int paramInt) {
    try {
      this.recordBytes = this.hiscoreStore.getRecord(paramInt);
      this.hiscoreText = new String(this.recordBytes);
    } catch (RecordStoreException localRecordStoreException) {
      localRecordStoreException.printStackTrace();
    } catch (NullPointerException localNullPointerException) {
      this.hiscoreText = "Bungle";
    }
    return this.hiscoreText;
  }

  public void updateHiscore(String paramString, int paramInt)
  {
    Object localObject1 = null;
    int i = 1;
    try {
      String str = Integer.toString(paramInt);
      HiscoreFilter localRecordFilter = new HiscoreFilter();
      HiscoreComparator localRecordComparator = new HiscoreComparator();

      RecordEnumeration localRecordEnumeration = this.hiscoreStore.enumerateRecords(localRecordFilter, localRecordComparator, false);

      // Walks to the last enumerated ID, which is the lowest entry under the comparator, and
      // overwrites that name and score pair with the new entry.
      while (localRecordEnumeration.hasNextElement()) {
        i = localRecordEnumeration.nextRecordId();
      }
      byte[] arrayOfByte1 = paramString.getBytes();
      byte[] arrayOfByte2 = str.getBytes();
      try {
        this.hiscoreStore.setRecord(i - 1, arrayOfByte1, 0, arrayOfByte1.length);
        this.hiscoreStore.setRecord(i, arrayOfByte2, 0, arrayOfByte2.length);
      } catch (RecordStoreFullException localRecordStoreFullException) {
        Assets.showOutOfMemory(localRecordStoreFullException);
      }
      localRecordEnumeration.destroy();
    } catch (RecordStoreException localRecordStoreException) {
    }
    catch (Exception localException)
    {
    }
  }

  public boolean isHiscore(int paramInt) {
    int i = paramInt;

    Object localObject1 = null;
    boolean bool = false;

    try
    {
      HiscoreFilter localRecordFilter = new HiscoreFilter();
      HiscoreComparator localRecordComparator = new HiscoreComparator();
      RecordEnumeration localRecordEnumeration = this.hiscoreStore.enumerateRecords(localRecordFilter, localRecordComparator, false);

      // Only the comparison with the last enumerated score decides the result, because each step
      // overwrites bool. With an empty store the result is false.
      while (localRecordEnumeration.hasNextElement()) {
        if (i > Integer.parseInt(getHiscoreName(localRecordEnumeration.nextRecordId()))) {
          bool = true;
        } else {
          bool = false;
        }
      }

      localRecordEnumeration.destroy();
    }
    catch (RecordStoreException localRecordStoreException)
    {
    }
    return bool;
  }

  private void drawDigit(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3) {
    switch (paramInt1) {
    case 0:
      paramGraphics.drawString("0", paramInt2, paramInt3, 20);
      break;
    case 1:
      paramGraphics.drawString("1", paramInt2, paramInt3, 20);
      break;
    case 2:
      paramGraphics.drawString("2", paramInt2, paramInt3, 20);
      break;
    case 3:
      paramGraphics.drawString("3", paramInt2, paramInt3, 20);
      break;
    case 4:
      paramGraphics.drawString("4", paramInt2, paramInt3, 20);
      break;
    case 5:
      paramGraphics.drawString("5", paramInt2, paramInt3, 20);
      break;
    case 6:
      paramGraphics.drawString("6", paramInt2, paramInt3, 20);
      break;
    case 7:
      paramGraphics.drawString("7", paramInt2, paramInt3, 20);
      break;
    case 8:
      paramGraphics.drawString("8", paramInt2, paramInt3, 20);
      break;
    case 9:
      paramGraphics.drawString("9", paramInt2, paramInt3, 20);
    }
  }

  /**
   * Splits elapsed milliseconds into mm:ss digits. For example, 754000 ms gives 12:34.
   */
  private void drawTimer(Graphics paramGraphics, int paramInt1, int paramInt2) {
    this.elapsedMs = (System.currentTimeMillis() - this.startMs);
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
    paramGraphics.setClip(paramInt1, paramInt2, this.timerWidth, Assets.hudHeight);
    paramGraphics.setColor(0, 0, 0);
    drawDigit(paramGraphics, this.minTens, paramInt1, paramInt2);
    paramInt1 += this.digitWidth;
    drawDigit(paramGraphics, this.minOnes, paramInt1, paramInt2);
    paramInt1 += this.digitWidth;
    paramGraphics.drawString(":", paramInt1, paramInt2, 20);
    paramInt1 += this.halfDigitWidth;
    drawDigit(paramGraphics, this.secTens, paramInt1, paramInt2);
    paramInt1 += this.digitWidth;
    drawDigit(paramGraphics, this.secOnes, paramInt1, paramInt2); }

  /**
   * Creates the unlock store holding a single int 1 on first run, then reads that int back. Any
   * read failure resets the level to 1 and deletes the store so the next launch rebuilds it.
   */
  private void loadUnlock() {
    try { this.unlockStore = RecordStore.openRecordStore("unlock", true);

      if (this.unlockStore.getNumRecords() == 0) {
        ByteArrayOutputStream localByteArrayOutputStream1 = new ByteArrayOutputStream();
        DataOutputStream localDataOutputStream1 = new DataOutputStream(localByteArrayOutputStream1);
        localDataOutputStream1.writeInt(1);
        byte[] arrayOfByte1 = localByteArrayOutputStream1.toByteArray();
        this.unlockStore.addRecord(arrayOfByte1, 0, arrayOfByte1.length);
        localByteArrayOutputStream1.close();
        localDataOutputStream1.close();
        localByteArrayOutputStream1 = null;
        localDataOutputStream1 = null;
      }
    } catch (Exception localException1) {
      this.unlockedLevel = 1;
    }
    
    try {
      byte[] arrayOfByte2 = this.unlockStore.getRecord(this.unlockStore.getNextRecordID() - 1);

      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte2);
      DataInputStream localDataInputStream2 = new DataInputStream(localByteArrayInputStream);

      this.unlockedLevel = localDataInputStream2.readInt();

      localByteArrayInputStream.close();
      localDataInputStream2.close();
      localByteArrayInputStream = null;
      localDataInputStream2 = null;
    } catch (Exception localException2) {
      this.unlockedLevel = 1;
      try 
      {
        this.unlockStore.closeRecordStore();
      }
      catch (Exception localException3)
      {
      }
      try {
        RecordStore.deleteRecordStore("unlock");
      }
      catch (Exception localException4)
      {
      }
    }
  }

  public void saveUnlock(int paramInt)
  {
    try {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);

      localDataOutputStream.writeInt(paramInt);

      byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
      // Overwrites the newest record in place instead of adding one, so the store keeps exactly
      // one value. The store is closed afterwards, so a second call without reopening fails and
      // deletes the store.
      this.unlockStore.setRecord(this.unlockStore.getNextRecordID() - 1, arrayOfByte, 0, arrayOfByte.length);
      localByteArrayOutputStream.close();
      localDataOutputStream.close();
      localByteArrayOutputStream = null;
      localDataOutputStream = null;

      try {
        this.unlockStore.closeRecordStore(); } catch (Exception localException1) {
      }
    }
    catch (Exception localException2)
    {
      try {
        this.unlockStore.closeRecordStore();
      }
      catch (Exception localException3)
      {
      }
      try {
        RecordStore.deleteRecordStore("unlock");
      }
      catch (Exception localException4)
      {
      }
    }
  }

  public void onUpdate() {
    leftArrowOn = false;
    rightArrowOn = true;
  }

  public void onReset() {
    leftArrowOn = true;
    rightArrowOn = false;
  }

  public void onPause() {
    leftArrowOn = true;
    rightArrowOn = true;
  }

  public void onResume() {
    leftArrowOn = false;
    rightArrowOn = false;
  }

  // Draws a small arrow; direction 0 points up, otherwise down.
  private void drawArrow(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    int i = paramInt3;

    int j = paramInt2 - paramInt4 / 2;

    paramGraphics.drawLine(j, paramInt3, j + paramInt4, paramInt3);

    int k = 0;
    if (paramInt1 == 0)
      k = i - paramInt5;
    else {
      k = i + paramInt5;
    }
    paramGraphics.drawLine(j, paramInt3, j + paramInt4 / 2, k);
    // The second edge runs from the right end of the base back to the tip, so the two lines meet
    // at the center.
    paramGraphics.drawLine(j + paramInt4 / 2 + paramInt4 / 2, paramInt3, j + paramInt4 / 2 + paramInt4 / 2 - paramInt4 / 2, k);
  }

}
