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
    if (!keepStores)
      delete(new File(System.getProperty("user.home"), ".microemulator"));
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
    waitUntil("the main menu", new Condition() { public boolean holds() { return canvas.screen == 2; } });
  }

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
    sleep(200);
  }

  /** Moves the menu cursor to an entry and selects it. */
  public static void choose(final int entry)
  {
    waitUntil("the main menu", new Condition() { public boolean holds() { return canvas.screen == 2; } });
    for (int i = 0; i < 9 && menuCursor() != entry; i++)
      press(Canvas.KEY_NUM8);
    press(Canvas.KEY_NUM5);
  }

  public static int menuCursor()
  {
    try
    {
      java.lang.reflect.Field f = TrainingCanvas.class.getDeclaredField("menuCursor");
      f.setAccessible(true);
      return f.getInt(canvas);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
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
    File[] children = f.listFiles();
    if (children != null)
      for (int i = 0; i < children.length; i++)
        delete(children[i]);
    f.delete();
  }
}
