package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the handset vendor's full-screen canvas (com.nokia.mid.ui, served by no registry),
 * written on MIDP 2.0: a Canvas in full-screen mode, whose soft keys reach keyPressed as -6 (left)
 * and -7 (right), and whose keypad 2, 4, 6, 8 and 5 are the game actions UP, LEFT, RIGHT, DOWN and
 * FIRE, as on the handset.
 */
public abstract class FullCanvas extends Canvas
{
  protected FullCanvas()
  {
    setFullScreenMode(true);
  }

  public int getGameAction(int keyCode)
  {
    switch (keyCode)
    {
      case KEY_NUM2: return UP;
      case KEY_NUM4: return LEFT;
      case KEY_NUM6: return RIGHT;
      case KEY_NUM8: return DOWN;
      case KEY_NUM5: return FIRE;
    }
    return super.getGameAction(keyCode);
  }
}
