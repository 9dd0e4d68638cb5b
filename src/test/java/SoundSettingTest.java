import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sound on/off from the menu. A class of its own: exiting closes the players, which are made once
 * a run.
 */
public class SoundSettingTest extends GameDriver
{
  @Test(timeout = 60000)
  public void soundOffStopsTheMusicAndSurvivesARestart()
  {
    startAtMenu();
    // Sound starts on, so each choose(3) below flips it.
    assertTrue(SoundControl.soundEnabled);
    choose(3);
    assertFalse("the label reads off", SoundControl.soundEnabled);
    assertNotEquals("the music stops", Player.STARTED, SoundControl.gameMusicPlayer.getState());
    choose(3);
    assertTrue(SoundControl.soundEnabled);
    assertEquals("the music plays", Player.STARTED, SoundControl.gameMusicPlayer.getState());
    // Left off before the exit, so the restart checks that off was kept rather than the default
    // on.
    choose(3);
    exitAndRestart();
    assertFalse("still off after a restart", SoundControl.soundEnabled);
  }
}
