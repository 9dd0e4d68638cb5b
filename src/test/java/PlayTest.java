/*
 * Plays level one through GameDriver. It presses keys on the emulator display and polls the
 * player's public fields and the canvas's private ones until a state shows, and each wait fails
 * after its time limit. The helpers build longer routes from these steps: reaching the ledge,
 * meeting or shooting the guard, and reaching game over with a chosen score. Positions are world
 * coordinates with y growing downward, so a jump makes worldY smaller than GROUND.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Play on the level in level.txt, keys sent to the canvas as a user presses them.
 */
public class PlayTest extends GameDriver
{
  /**
   * These are the world y of the ground, the world y of the ledge top, and the world x of the
   * tower's foot.
   */
  private static final int GROUND = 380, LEDGE = 316, TOWER_FOOT = 144;

  private static void climbToLedge(final Player player)
  {
    walkTo(TOWER_FOOT);
    // UP is held, not pressed, until the climb reaches the ledge height; the second wait then lets
    // the player settle on the ledge.
    display().keyPressed(UP);
    waitUntil("the top of the tower", new Condition() { public boolean holds() { return player.worldY <= LEDGE; } });
    display().keyReleased(UP);
    waitUntil("standing on the ledge", new Condition() {
      public boolean holds() { return player.worldY == LEDGE && player.onGround && !player.jumping && !player.falling; } });
  }

  private static void walkIntoTheGuard(Player player)
  {
    // Steps of 120 ms to the right, at most 100 of them, stop as soon as the guard stuns the
    // player.
    for (int i = 0; i < 100 && !player.stunned; i++)
      hold(RIGHT, 120);
    assertTrue("knocked out by the guard", player.stunned);
  }

  private static void shootTheGuard(final Player player)
  {
    final Player guard = (Player) layer("characterList").get(0);
    // The first character in the layer is the guard; the player closes to within 90 px before
    // firing.
    for (int i = 0; i < 100 && guard.worldX - player.worldX > 90; i++)
      hold(RIGHT, 120);
    press(FIRE);
    waitUntil("the guard shot", new Condition() { public boolean holds() { return guard.stunned; } });
  }

  /** Game over with a score that beats the lowest hiscore: the last life lost to the guard. */
  private static NameEntryForm nameFormAfterTheLastLife(int score)
  {
    final Player player = startGame();
    walkTo(400);
    // Both are set after the walk, because its items would change them: one life left, so the
    // guard's hit ends the game, and a score high enough for the table.
    Assets.lives = 1;
    Assets.score = score;
    walkIntoTheGuard(player);
    waitUntil("game over", new Condition() { public boolean holds() { return canvas.introPlaying && player.hidden; } }, 20000);
    // messageKind 1 is the GAME OVER message.
    assertEquals("GAME OVER shows", 1, ((Integer) field(canvas, "messageKind")).intValue());
    waitUntil("the name form", new Condition() { public boolean holds() { return current() instanceof NameEntryForm; } });
    return (NameEntryForm) current();
  }

  private static EntityLayer layer(String name)
  {
    return (EntityLayer) field(canvas, name);
  }

  @Test(timeout = 60000)
  public void newGameStartsLevelOneWithItsHud()
  {
    Player player = startGame();
    assertTrue("the rest of the images are loaded", Assets.initialized);
    assertNotNull(Assets.images[Assets.IMAGE_SLOT_51]);
    assertEquals("lives", 4, Assets.lives);
    assertEquals("items", 0, Assets.coinCount);
    assertEquals("score", 0, Assets.score);
    assertEquals("\"Level 1\" shows", 5, ((Integer) field(canvas, "messageKind")).intValue());
    assertEquals(1, Assets.level);
    // The level starts the player at world x 100, on the ground.
    assertEquals(100, player.worldX);
    assertEquals(GROUND, player.worldY);
    assertTrue("the timer runs", ((Boolean) field(canvas, "levelTimerRunning")).booleanValue());
  }

  @Test(timeout = 60000)
  public void walkingScrollsTheWorldAndUpJumps()
  {
    final Player player = startGame();
    display().keyPressed(UP);
    waitUntil("a jump", new Condition() { public boolean holds() { return player.worldY < GROUND - 10; } });
    display().keyReleased(UP);
    waitUntil("the landing", new Condition() { public boolean holds() { return player.worldY == GROUND && player.onGround; } });

    // Key code 49 is the '1' key; the jump counts once the player is off the ground and left of
    // the start.
    display().keyPressed(49);
    waitUntil("a jump to the left", new Condition() {
      public boolean holds() { return player.worldY < GROUND && player.worldX < 100; } });
    display().keyReleased(49);
    waitUntil("the landing", new Condition() { public boolean holds() { return player.worldY == GROUND; } });

    int x = player.worldX, scroll = canvas.getScrollX(), screenX = player.screenX;
    hold(RIGHT, 300);
    // Scroll x falls as the player walks right while screenX stays put, so the world moves under a
    // player fixed on screen.
    assertTrue("the world scrolls", canvas.getScrollX() < scroll);
    assertTrue(player.worldX > x);
    assertEquals("the player keeps its place on screen", screenX, player.screenX);
  }

  @Test(timeout = 60000)
  public void upAndDownClimbTheTower()
  {
    final Player player = startGame();
    climbToLedge(player);
    assertTrue("on the ledge", player.onGround);

    display().keyPressed(DOWN);
    // climbing must show partway down, and it must end at the ground.
    waitUntil("climbing down", new Condition() { public boolean holds() { return player.climbing && player.worldY > LEDGE + 10; } });
    waitUntil("the foot of the tower", new Condition() { public boolean holds() { return player.worldY == GROUND && !player.climbing; } });
    display().keyReleased(DOWN);
  }

  @Test(timeout = 60000)
  public void fireShootsAndTheSpringCarries()
  {
    final Player player = startGame();
    press(FIRE);
    EntityLayer shots = canvas.shotList;
    // FIRE launches the first shot in the list.
    assertTrue("a shot flies", ((SpriteEffect) shots.get(0)).isActive());

    for (int i = 0; i < 50 && !player.hitSpring; i++)
      hold(RIGHT, 120);
    assertTrue("on the spring", player.hitSpring);
    final int x = player.worldX;
    // No key is held here, so the move comes from the spring alone.
    waitUntil("carried to the right", new Condition() { public boolean holds() { return player.worldX > x + 20; } });
  }

  @Test(timeout = 60000)
  public void brickPlatformCellsLieApart()
  {
    startGame();
    // Screen position 20,60 is turned into world coordinates by the current scroll, so the blocks
    // land on the 176×220 image.
    Enemy bricks = new Enemy(canvas, -canvas.getScrollX() + 20, -canvas.getScrollY() + 60, 3, 0, 6);
    Image screen = Image.createImage(176, 220);
    bricks.paintBlocks(screen.getGraphics());
    int[] gap = new int[1], next = new int[1];
    int cellEnd = bricks.screenX + 6 + bricks.cellWidth;
    // Samples 3 px into the 6 px gap after the first cell, then 3 px into the next cell; with
    // screenX 20 and cellWidth 16, cellEnd is 42, the gap sample 45 and the cell sample 51.
    screen.getRGB(gap, 0, 1, cellEnd + 3, bricks.screenY + 6, 1, 1);
    screen.getRGB(next, 0, 1, cellEnd + 6 + 3, bricks.screenY + 6, 1, 1);
    // The mask drops the alpha byte that getRGB returns.
    assertEquals("the green gap after the first cell", 0x009933, gap[0] & 0xffffff);
    assertFalse("the second cell", (next[0] & 0xffffff) == 0x009933);
  }

  @Test(timeout = 60000)
  public void itemsCountAndScore()
  {
    Player player = startGame();
    walkTo(400);
    assertEquals("the map piece", 1, Assets.coinCount);
    assertEquals("the gold under the ledge", 10, Assets.goldCount);
    assertEquals("the extra life", 5, Assets.lives);
    // The 10 gold score 100 each, the price the bonus test also gives them, plus 100 for the rest:
    // 1100 in all.
    assertEquals(100 + 10 * 100, Assets.score);
    assertFalse(player.stunned);
  }

  @Test(timeout = 60000)
  public void eachBonusIsPaidOnceAtItsCount()
  {
    Player player = startGame();
    // Gold scores 100 each; the 5000 bonus comes once, at the 18th, so the 19th adds only 100:
    // 1900 + 5000 = 6900.
    for (int i = 1; i <= 19; i++)
      player.collideCoin(new Icon(canvas, Assets.images[Assets.IMAGE_SLOT_7], 3, player.worldX, player.worldY, 8), 5);
    assertEquals("19 gold, the bonus at the 18th", 19 * 100 + 5000, Assets.score);
    assertEquals("the bonus message", 6, ((Integer) field(canvas, "messageKind")).intValue());
    // Silver scores 500 each, with a 3000 bonus at the 3rd: 6900 + 2000 + 3000 = 11900.
    for (int i = 1; i <= 4; i++)
      player.collideCoin(new Icon(canvas, Assets.images[Assets.IMAGE_SLOT_11], 1, player.worldX, player.worldY, 2), 5);
    assertEquals("4 silver, the bonus at the 3rd", 19 * 100 + 5000 + 4 * 500 + 3000, Assets.score);
  }

  @Test(timeout = 90000)
  public void theGuardKnocksThePlayerOutAndALifeIsSpent()
  {
    final Player player = startGame();
    final Player guard = (Player) layer("characterList").get(0);
    walkIntoTheGuard(player);
    assertTrue("the guard goes down too", guard.stunned);
    waitUntil("back at the start", new Condition() {
      public boolean holds() { return !player.stunned && player.worldX == 100 && player.worldY == GROUND; } });
    // The walk picks up the extra life, taking the 4 lives to 5, before the hit spends one.
    assertEquals(5 - 1, Assets.lives);
  }

  @Test(timeout = 120000)
  public void afterTheCheckpointTheBogSendsThePlayerBackThere()
  {
    final Player player = startGame();
    walkTo(390);
    shootTheGuard(player);
    walkTo(600);
    assertTrue("the checkpoint is touched", Assets.checkpointReached);
    walkTo(690);
    waitUntil("sunk in the bog", new Condition() { public boolean holds() { return player.stunned; } }, 20000);
    waitUntil("back at the checkpoint", new Condition() {
      // The player respawns 20 px left of the checkpoint at x 590.
      public boolean holds() { return !player.stunned && player.worldX == 590 - 20 && player.worldY == GROUND; } });
  }

  @Test(timeout = 90000)
  public void theLastLifeEndsTheGameAndAHiscoreAsksForTheName()
  {
    NameEntryForm form = nameFormAfterTheLastLife(25000);
    TextField name = (TextField) form.get(0);
    name.setString("12345");
    display().commandAction((Command) field(form, "okCommand"), form);
    // An all-digit name keeps the form up, with its field emptied.
    assertEquals("an all-digit name is refused", form, current());
    assertEquals("and the field cleared", "", name.getString());

    name.setString("Tarzan");
    display().commandAction((Command) field(form, "okCommand"), form);
    waitUntil("the hiscore table", new Condition() { public boolean holds() { return current() == canvas && canvas.screen == 3; } });
    // After the lowest entry is replaced, slot 9 reads the new name and slot 10 the score.
    assertEquals("the lowest entry gave way", "Tarzan", canvas.getHiscoreName(9));
    assertEquals("the score stored", String.valueOf(Assets.score), canvas.getHiscoreName(10));
  }

  @Test(timeout = 90000)
  public void anEmptyNameTakesThePreviousEntrysName()
  {
    NameEntryForm form = nameFormAfterTheLastLife(30001);
    display().commandAction((Command) field(form, "okCommand"), form);
    waitUntil("the hiscore table", new Condition() { public boolean holds() { return canvas.screen == 3; } });
    // With the field left empty, the new entry takes the name Eve from the table.
    assertEquals("Eve", canvas.getHiscoreName(9));
    assertEquals(String.valueOf(Assets.score), canvas.getHiscoreName(10));
  }

  @Test(timeout = 60000)
  public void panelTextSplitsAWordLongerThanALine()
  {
    startAtMenu();
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // ten characters a line
    TextBlock panel = new TextBlock(canvas, "", "Well done, congratulations", font, 10 * font.stringWidth("a") + 1 + 2 * 5, 5, 200);
    // The width is ten 'a' widths, one spare pixel and twice the 5 passed after it, so the
    // 26-character text needs four lines.
    assertEquals("\"Well done,\", the space, \"congratula\", \"tions\"", 4, ((Integer) field(panel, "lineCount")).intValue());
  }

  @Test(timeout = 120000)
  public void theFifthItemOpensTheEndAndTheWinPanelFollows()
  {
    final Player player = startGame();
    climbToLedge(player);
    walkTo(340);
    assertEquals("the ledge's two map pieces", 2, Assets.coinCount);
    shootTheGuard(player);
    walkTo(716);
    // Three more pieces past the guard make five, which completes the level.
    assertEquals(5, Assets.coinCount);
    waitUntil("the summary", new Condition() { public boolean holds() { return Assets.levelComplete; } });
    assertEquals(4, ((Integer) field(canvas, "messageKind")).intValue());
    waitUntil("the win panel", new Condition() { public boolean holds() { return canvas.screen == 24; } });

    press(DOWN);
    // DOWN and UP don't leave the win panel.
    press(UP);
    assertEquals(24, canvas.screen);
    press(SOFT_RIGHT);
    assertEquals("Back: the menu", 2, canvas.screen);
    // Back lands on the menu with Buy game (4) under the cursor.
    assertEquals("at Buy game", 4, menuCursor());
  }
}
