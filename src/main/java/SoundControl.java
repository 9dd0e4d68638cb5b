/*
 * Holds seven shared MIDI players that are created and realized when the class loads, plays one of
 * them by numeric id, and shuts them all down on exit. Before each sound, updatePlayerStates stops
 * and deallocates every player so all are back in REALIZED. Only then does playSound prefetch and
 * start the requested player, so a new sound cuts off whatever was playing, music included.
 * soundEnabled gates all playback and is written to the prefs store by Jungle.destroyApp.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundControl {

  /**
   * Set only by the static block; a player whose creation failed stays null.
   */
  public static Player bananaPlayer, baddiePlayer, bungleHitPlayer, bonusPlayer, levelCompletePlayer, gameMusicPlayer, mapPlayer;

  public static boolean soundEnabled, playersReady;

  static{
    try {
      // Used only to reach a Class object for getResourceAsStream; the paths begin with "/" so
      // they are looked up from the resource root.
      Object object = new Object();

      // The first exception ends creation and is swallowed below, leaving that player and every
      // later one null.
      bananaPlayer = Manager.createPlayer(object.getClass().getResourceAsStream("/bananav6c.mid"), "audio/midi");
      bananaPlayer.realize();

      baddiePlayer = Manager.createPlayer(object.getClass().getResourceAsStream("/baddiehitv5c.mid"), "audio/midi");
      baddiePlayer.realize();

      bungleHitPlayer = Manager.createPlayer(object.getClass().getResourceAsStream("/bunglehitv6c.mid"), "audio/midi");
      bungleHitPlayer.realize();

      bonusPlayer = Manager.createPlayer(object.getClass().getResourceAsStream("/bonusc.mid"), "audio/midi");
      bonusPlayer.realize();

      levelCompletePlayer = Manager.createPlayer(object.getClass().getResourceAsStream("/lvlcompletev3c.mid"), "audio/midi");
      levelCompletePlayer.realize();

      mapPlayer = Manager.createPlayer(object.getClass().getResourceAsStream("/mapc.mid"), "audio/midi");
      mapPlayer.realize();

      InputStream musicStream = object.getClass().getResourceAsStream("/gamemusic.mid");
      gameMusicPlayer = Manager.createPlayer(musicStream,"audio/midi");
      gameMusicPlayer.realize();
      // A loop count of -1 repeats the game music until it is stopped.
      gameMusicPlayer.setLoopCount(-1);
      musicStream.close();
      musicStream = null;

      object = null;

    }
    catch (IllegalArgumentException e)
    {
    }
    catch (IOException o)
    {
    }
    catch (MediaException m)
    {
    }
    catch (Exception err)
    {
    }
  }

  /**
   * Synchronized on the class so two callers cannot interleave the stop-and-deallocate pass with
   * starting a player.
   */
  public synchronized static void playSound(int sound) {

    if(soundEnabled)
    {
      try
      {
        updatePlayerStates();

        if(playersReady)
        {
          // Ids map to players as 1 banana, 2 baddie, 3 bungleHit, 4 map, 5 levelComplete, 6 game
          // music and 7 bonus; any other id plays nothing.
          if(sound == 1)
          {
            bananaPlayer.prefetch();
            bananaPlayer.start();
          }

          if(sound == 2)
          {
            baddiePlayer.prefetch();
            baddiePlayer.start();
          }

          if(sound == 3)
          {
            bungleHitPlayer.prefetch();
            bungleHitPlayer.start();
          }

          if(sound == 7)
          {
            bonusPlayer.prefetch();
            bonusPlayer.start();
          }

          if(sound == 5)
          {
            levelCompletePlayer.prefetch();
            levelCompletePlayer.start();
          }

          if(sound == 4)
          {
            mapPlayer.prefetch();
            mapPlayer.start();
          }

          if(sound == 6)
          {
           if(gameMusicPlayer.getState() != Player.PREFETCHED || gameMusicPlayer.getState() != Player.STARTED)
           {
              gameMusicPlayer.prefetch();
              gameMusicPlayer.start();
            }
          }
        }

      }
      catch (MediaException m) { }
      catch (Exception e) { }
    }

  }

  public static void updatePlayerStates()
  {
    try {

      try {
        // First pass: stop moves a started player back to PREFETCHED.
        if(bananaPlayer.getState() == Player.STARTED)
        {
          bananaPlayer.stop();
        }
      }
      catch (Exception e) {}

      try {
        if(baddiePlayer.getState() == Player.STARTED)
        {
          baddiePlayer.stop();
        }
      }
      catch (Exception e) {}

      try {
        if(bungleHitPlayer.getState() == Player.STARTED)
        {
          bungleHitPlayer.stop();
        }
      }
      catch (Exception e) {}

      try {
        if(bonusPlayer.getState() == Player.STARTED)
        {
          bonusPlayer.stop();
        }
      }
      catch (Exception e) {}

      try {
        if(levelCompletePlayer.getState() == Player.STARTED)
        {
          levelCompletePlayer.stop();
        }
      }
      catch (Exception e) {}

      try {
        if(mapPlayer.getState() == Player.STARTED)
        {
          mapPlayer.stop();
        }
      }
      catch (Exception e) {}

      try {
        if(gameMusicPlayer.getState() == Player.STARTED)
        {
          gameMusicPlayer.stop();
        }
      }
      catch (Exception e) {}

      // This second pass runs after the first, so a player that was just stopped is now PREFETCHED
      // and is deallocated down to REALIZED. Each call has its own try, so one failure does not
      // skip the rest.
      try {
        if(bananaPlayer.getState() == Player.PREFETCHED)
        {
          bananaPlayer.deallocate();
        }
      }
      catch (Exception e) {}

      try {
        if(baddiePlayer.getState() == Player.PREFETCHED)
        {
          baddiePlayer.deallocate();
        }
      }
      catch (Exception e) {}

      try {
        if(bungleHitPlayer.getState() == Player.PREFETCHED)
        {
          bungleHitPlayer.deallocate();
        }
      }
      catch (Exception e) {}

      try {
        if(bonusPlayer.getState() == Player.PREFETCHED)
        {
          bonusPlayer.deallocate();
        }
      }
      catch (Exception e) {}

      try {
        if(levelCompletePlayer.getState() == Player.PREFETCHED)
        {
          levelCompletePlayer.deallocate();
        }
      }
      catch (Exception e) {}

      try {
        if(mapPlayer.getState() == Player.PREFETCHED)
        {
          mapPlayer.deallocate();
        }
      }
      catch (Exception e) {}

      try {
        if(gameMusicPlayer.getState() == Player.PREFETCHED)
        {
          gameMusicPlayer.deallocate();
        }
      }
      catch (Exception e) {}

      // Ready only when all seven players are REALIZED; a null player makes this throw, and the
      // outer catch keeps the old value, which starts false, so nothing plays.
      if(bananaPlayer.getState() == Player.REALIZED && baddiePlayer.getState() == Player.REALIZED && bungleHitPlayer.getState() == Player.REALIZED && bonusPlayer.getState() == Player.REALIZED && levelCompletePlayer.getState() == Player.REALIZED && gameMusicPlayer.getState() == Player.REALIZED && mapPlayer.getState() == Player.REALIZED)
      {
        playersReady = true;
      }
      else
      {
        playersReady = false;
      }
    }
    catch (Exception e) {}
  }

  public static void closePlayers()
  {
    try {
      // Brings every player to REALIZED before closing; an exception on one close skips the closes
      // after it.
      updatePlayerStates();
      bananaPlayer.close();
      baddiePlayer.close();
      bungleHitPlayer.close();
      bonusPlayer.close();
      levelCompletePlayer.close();
      mapPlayer.close();
      gameMusicPlayer.close();
    }
    catch (Exception err) { }

  }
}
