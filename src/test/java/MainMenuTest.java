/*
 * Checks a fresh start: the title screen (1) shows its text and plays its music, then fire leads
 * to the main menu (2), whose entry texts must all be loaded.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MainMenuTest
{
  @Test(timeout = 60000)
  public void theTitleLeadsToTheMainMenuWithEveryEntry() throws Exception
  {
    // The stores are wiped first, so the title screen is the first thing shown.
    GameDriver.start(false);
    assertEquals(1, GameDriver.canvas.screen);
    assertEquals("the title shows the game's text", "Press fire", TrainingCanvas.loadingMessage);
    assertNotNull("the title music plays", SoundControl.gameMusicPlayer);

    GameDriver.press(Canvas.KEY_NUM5);
    GameDriver.awaitScreen(2);
    // Only the presence of each text is checked, not its wording.
    String[] entries = { TrainingCanvas.menuContinue, TrainingCanvas.menuInstructions, TrainingCanvas.menuSound,
      TrainingCanvas.menuSoundOn, TrainingCanvas.menuExit, TrainingCanvas.menuResume };
    for (int i = 0; i < entries.length; i++)
      assertNotNull("the entries' text", entries[i]);
  }
}
