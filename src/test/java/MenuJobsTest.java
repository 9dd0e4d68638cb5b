/*
 * Drives the menu's other jobs end to end through GameDriver: pausing by hiding the canvas, saving
 * on exit and restoring on the next start, paging through the instructions, and the hiscore and
 * about pages.
 */
import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main menu's entries besides a new game, sound and the purchase, as a user takes them.
 */
public class MenuJobsTest extends GameDriver
{
  @Test(timeout = 60000)
  public void hidingTheGameLandsOnResumeAndResumeMovesTheTimers() throws Exception
  {
    startGame();
    long started = ((Long) field(canvas, "startMs")).longValue();
    // Showing another Displayable hides the canvas, as an incoming call would; on return the game
    // sits at the menu with Resume under the cursor.
    Jungle.display.setCurrent(new Form("A call"));
    sleep(1500);
    Jungle.display.setCurrent(canvas);
    awaitScreen(2);
    assertEquals("at Resume", 8, menuCursor());
    press(FIRE);
    awaitScreen(8);
    long moved = ((Long) field(canvas, "startMs")).longValue() - started;
    // The lower bound allows for timer steps around the 1500 ms pause, and the upper bound leaves
    // room for slow key handling.
    assertTrue("the timer moved by the paused time: " + moved, moved >= 1400 && moved < 5000);
  }

  @Test(timeout = 90000)
  public void exitingSavesTheGameAndTheNextStartResumesIt()
  {
    startGame();
    walkTo(400);
    int score = Assets.score, lives = Assets.lives;
    assertTrue(score > 0);
    press(SOFT_LEFT);
    awaitScreen(2);
    // The Assets statics are zeroed before the restart, so equal values afterwards can only come
    // from the saved store.
    exitAndRestart();
    assertTrue("a saved game", canvas.savedGameExists);
    assertEquals(score, Assets.score);
    assertEquals(lives, Assets.lives);
    assertEquals("Resume is offered", 8, menuCursor());

    press(FIRE);
    // choose waits for screen 2 before it moves the cursor to Resume (8).
    choose(8);
    awaitScreen(8);
    assertEquals("the game goes on", score, Assets.score);
    assertEquals(lives, Assets.lives);
  }

  @Test(timeout = 60000)
  public void instructionsPageThroughToTheMenu()
  {
    startAtMenu();
    choose(2);
    awaitScreen(4);
    press(FIRE);
    awaitScreen(11);
    // Each fire turns one story page, counted 1 to 3.
    for (int page = 1; page <= 3; page++)
    {
      press(FIRE);
      assertEquals("story page", page, ((Integer) field(canvas, "storyPage")).intValue());
    }
    press(SOFT_LEFT);
    awaitScreen(12);
    press(FIRE);
    awaitScreen(14);
    press(FIRE);
    awaitScreen(17);
    press(FIRE);
    awaitScreen(2);

    choose(2);
    awaitScreen(4);
    press(FIRE);
    awaitScreen(11);
    // The right soft key leaves the instructions straight from screen 11.
    press(SOFT_RIGHT);
    awaitScreen(2);
  }

  @Test(timeout = 60000)
  public void moreOptionsShowsTheHiscoresAndTheAboutPage()
  {
    startAtMenu();
    choose(6);
    awaitScreen(23);
    press(FIRE);
    awaitScreen(3);
    // The stores were wiped at start, so the table holds its initial entries.
    assertEquals("the top entry", "Ann", canvas.getHiscoreName(1));
    press(SOFT_RIGHT);
    awaitScreen(2);
    choose(6);
    awaitScreen(23);
    press(DOWN);
    press(FIRE);
    awaitScreen(7);
    assertEquals("the version line's source", "1.0.0", Jungle.version);
    press(SOFT_RIGHT);
    awaitScreen(2);
  }
}
