/*
 * MIDlet entry point that builds the game canvas and shows it on start. On exit it writes the game
 * in progress, the sound preference and the unlock state to record stores, then closes the sounds
 * and stores and stops the canvas threads. Name entry goes through inputName, which shows
 * NameEntryForm; that form's OK command calls hiscore, which records the score and returns to the
 * high-score screen.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class Jungle extends MIDlet
{
  public TrainingCanvas gameScreen;
  public NameEntryForm nameEntryForm;
  public static Display display;
  public static String version;

  public Jungle( )
  {
    display = Display.getDisplay(this);

    // load txt encoding instructions

    try
    {
      Assets.textEncoding = getAppProperty("txt-encoding");
    }
    catch(Exception e)
    {
    }

    // load version details

    try
    {
      // A missing property makes getAppProperty return null, so equals throws and the catch sets
      // "0.0".
      version = getAppProperty("MIDlet-Version");

      if(version.equals("null"))
      {
        version = "0.0";
      }
    }
    catch(Exception e)
    {
      version = "0.0";
    }


    gameScreen = new TrainingCanvas(this);
  }

  public void startApp( )
  {
    // Nothing is shown while the out-of-memory flag is set.
    if(!Assets.outOfMemory)
    {
      display.setCurrent(gameScreen);
      gameScreen.repaint();
      gameScreen.serviceRepaints();
    }
  }

  public void pauseApp( )
  {
  }

  public void destroyApp(boolean isUnconditional)
  {
    // Try to save the game in progress

    try
    {
      // Saves only once play is under way: intro finished, lives left and the player not
      // stunned.
      if (!gameScreen.introPlaying && Assets.lives != 0 && !gameScreen.player.isStunned())
      {
        ByteArrayOutputStream outputByteArray = new ByteArrayOutputStream();
        DataOutputStream  outData = new DataOutputStream(outputByteArray);

        if(Assets.level > 6)
        {
          Assets.level = 6;
        }

        // The record is three ints, 12 bytes, written as level, score, lives; anything reading it
        // must use the same order.
        outData.writeInt (Assets.level);
        outData.writeInt (Assets.score);
        outData.writeInt (Assets.lives);

        try
        {
          // The store is closed first because a record store this MIDlet still has open cannot be
          // deleted; the null-pointer catch covers a store that was never opened.
          gameScreen.savedStore.closeRecordStore();
          RecordStore.deleteRecordStore("saved");
        }
        catch (RecordStoreException rsex) { }
        catch (NullPointerException nulex) { }

        try
        {
          gameScreen.savedStore = RecordStore.openRecordStore("saved",true);
        }
        catch (RecordStoreException rsex)
        {}

        try
        {
          // A record is added only to an empty store, so if the delete failed and the old store
          // was reopened, its old record stays.
          if(gameScreen.savedStore.getNumRecords() == 0)
          {
            byte[] outputBuffer = outputByteArray.toByteArray();
            gameScreen.savedStore.addRecord(outputBuffer, 0, outputBuffer.length);
          }

        }
        catch (RecordStoreNotFoundException rsex) { }
      }
    }
    catch (Exception e)
    {
       e.printStackTrace();
    }

    // save preference settings

    try
    {
      try
      {
        gameScreen.prefsStore.closeRecordStore();
        RecordStore.deleteRecordStore("prefs");
      }
      catch (NullPointerException nulex) { }
      catch (RecordStoreException rsex) { }

      try
      {
        gameScreen.prefsStore = RecordStore.openRecordStore("prefs",true);
      }
      catch (RecordStoreException rsex)
      {}

      try
      {
        // Uses the same close, delete, reopen and add-if-empty steps as the saved game, with a
        // record holding one boolean for the sound setting.
        if(gameScreen.prefsStore.getNumRecords() == 0)
        {
          ByteArrayOutputStream outPrefsByteArray = new ByteArrayOutputStream();
          DataOutputStream  outPrefsData = new DataOutputStream(outPrefsByteArray);
          outPrefsData.writeBoolean(SoundControl.soundEnabled);
          byte[] outPrefsBuffer = outPrefsByteArray.toByteArray();
          gameScreen.prefsStore.addRecord(outPrefsBuffer, 0, outPrefsBuffer.length);
        }
      }
      catch (RecordStoreException rsex) { }
      catch (Exception e) { }

      // ensure unlock data is saved

      gameScreen.saveUnlock(gameScreen.unlockedLevel);
    }
    catch (Exception e) {

    }
    finally
    {

      // stop midi playing

      try
      {
        SoundControl.closePlayers();
      }
      catch (Exception e) { }




      // close game data record stores, dropping an incomplete hiscore table

      try
      {
        boolean resetScores = false;

        // A hiscore table without exactly 10 records is deleted after closing, so only a full
        // ten-entry table lasts to the next run.
        if(gameScreen.hiscoreStore.getNumRecords() != 10)
        {
          resetScores = true;
        }

        gameScreen.hiscoreStore.closeRecordStore();

        if(resetScores == true)
        {
          RecordStore.deleteRecordStore("hiscores");
        }
      }
      catch (Exception e) { }
      try
      {
        gameScreen.savedStore.closeRecordStore();
      }
      catch (NullPointerException nullex) { }
      catch (Exception e) { }

      try
      {
        gameScreen.prefsStore.closeRecordStore();
      }
      catch (NullPointerException nullex) { }
      catch (Exception e) { }

      gameScreen.stopThread();

      try
      {
        gameScreen.joinThreads();
      }
      catch (Exception e) { }

    }

  }

  public void exit( )
  {
    // Runs the same save-and-close work as a destroy started by the platform, then tells the
    // platform the MIDlet has ended.
    destroyApp(false);
    notifyDestroyed();
  }

  public void hiscore( )
  {
    // Reads the name last accepted by nameEntryForm, so inputName must have run first or the null
    // form throws.
    gameScreen.updateHiscore(nameEntryForm.getName(),Assets.score);

    if(!Assets.outOfMemory)
    {
      gameScreen.showHighScores();
      display.setCurrent(gameScreen);
    }
  }

  public void inputName( )
  {
    // Creates a new form on each call, titled with the canvas's menuHiscores text.
    nameEntryForm = new NameEntryForm(this, gameScreen, gameScreen.menuHiscores);
    display.setCurrent(nameEntryForm);
  }

}
