import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the game in MicroEmulator in-process, as its host does, and drives it through keys sent to
 * the current screen.
 */
public class GameDriver
{
  public interface Condition
  {
    boolean holds() throws Exception;
  }

  public static Jungle midlet;
  public static TrainingCanvas canvas;

  /**
   * Starts the MIDlet with its application properties and file RMS; keepStores keeps the stores of
   * an earlier start.
   */
  public static void start(boolean keepStores)
  {
    // Clears the directory the file RMS keeps its stores in, so saved games and hiscores start
    // afresh.
    if (!keepStores)
      delete(new File(System.getProperty("user.home"), ".microemulator"));
    // With the system class loader, the game's static fields are the ones this test reads and
    // sets.
    Headless.main(new String[] { "--usesystemclassloader", "-d", "org/microemu/device/default/device.xml", "--rms", "file", "Jungle",
      "--propertiesjad", "src/main/resources/META-INF/MANIFEST.MF" });
    midlet = (Jungle) MIDletBridge.getCurrentMIDlet();
    canvas = midlet.gameScreen;
  }

  /** A new start, past the title to the main menu. */
  public static void startAtMenu()
  {
    start(false);
    press(Canvas.KEY_NUM5);
    awaitScreen(2);
  }

  public static void awaitScreen(final int screen)
  {
    waitUntil("screen " + screen, new Condition() { public boolean holds() { return canvas.screen == screen; } });
  }

  /** Exit from the menu, then a new start that keeps the stores, as a new run of the program. */
  public static void exitAndRestart()
  {
    choose(7);
    waitUntil("the exit", new Condition() { public boolean holds() { return !canvas.running; } });
    // Statics outlive the restart in this JVM, so they are reset to what a new run starts with;
    // the saved game must bring score and lives back.
    Assets.score = 0;
    Assets.lives = 0;
    SoundControl.soundEnabled = true;
    start(true);
  }

  /** A new game from the menu, once play has started. */
  public static Player startGame()
  {
    startAtMenu();
    choose(1);
    awaitScreen(8);
    sleep(300);
    return canvas.player;
  }

  /** Walks, a step at a time, until the player's worldX is within a step of x. */
  public static void walkTo(int x)
  {
    // Each loop gives up after 200 steps if blocked; within 4 either way counts as there, so the
    // walk does not swing back and forth.
    for (int i = 0; i < 200 && canvas.player.worldX < x - 4; i++)
      hold(RIGHT, 120);
    for (int i = 0; i < 200 && canvas.player.worldX > x + 4; i++)
      hold(LEFT, 120);
  }

  public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  public static DisplayAccess display()
  {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  public static Displayable current()
  {
    return display().getCurrent();
  }

  /** Holds a key for a few frames, as a thumb does. */
  public static void press(int key)
  {
    hold(key, 300);
  }

  public static void hold(int key, long ms)
  {
    display().keyPressed(key);
    sleep(ms);
    display().keyReleased(key);
    // A pause after release, so the next press is taken as a new one.
    sleep(150);
  }

  /** Moves the menu cursor to an entry and selects it. */
  public static void choose(final int entry)
  {
    awaitScreen(2);
    // After at most 9 moves it selects whatever is under the cursor.
    for (int i = 0; i < 9 && menuCursor() != entry; i++)
      press(Canvas.KEY_NUM8);
    press(Canvas.KEY_NUM5);
  }

  public static int menuCursor()
  {
    return ((Integer) field(canvas, "menuCursor")).intValue();
  }

  /** A private member of the game, read as it stands. */
  public static Object field(Object owner, String name)
  {
    try
    {
      java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  /** Waits until no thread is left in the run method of the given class, as when each send has ended. */
  public static void awaitThreadsEnd(final String className)
  {
    waitUntil("the end of " + className + "'s threads", new Condition() {
      public boolean holds()
      {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
          for (int i = 0; i < stack.length; i++)
            if (stack[i].getClassName().equals(className) && stack[i].getMethodName().equals("run"))
              return false;
        return true;
      }
    });
  }

  public static void waitUntil(String what, Condition condition)
  {
    waitUntil(what, condition, 10000);
  }

  public static void waitUntil(String what, Condition condition, long ms)
  {
    long end = System.currentTimeMillis() + ms;
    Exception last = null;
    while (System.currentTimeMillis() < end)
    {
      try
      {
        // A condition that throws counts as not yet; the last exception goes into the failure
        // message.
        if (condition.holds())
          return;
      }
      catch (Exception e)
      {
        last = e;
      }
      sleep(50);
    }
    fail("waited in vain for " + what + (last == null ? "" : ": " + last));
  }

  public static void sleep(long ms)
  {
    try
    {
      Thread.sleep(ms);
    }
    catch (InterruptedException e)
    {
      throw new RuntimeException(e);
    }
  }

  private static void delete(File f)
  {
    // listFiles returns null for a plain file or a missing path; children go first because a
    // directory must be empty to be deleted.
    File[] children = f.listFiles();
    if (children != null)
      for (int i = 0; i < children.length; i++)
        delete(children[i]);
    f.delete();
  }
}
