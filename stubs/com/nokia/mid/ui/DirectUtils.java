package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the handset vendor's DirectUtils (com.nokia.mid.ui, served by no registry),
 * written on MIDP 2.0 with only the members the game calls.
 */
public class DirectUtils
{
  /**
   * A mutable image of w x h filled with the colour argb (MIDP's mutable images keep no alpha).
   */
  public static Image createImage(int w, int h, int argb)
  {
    Image image = Image.createImage(w, h);
    Graphics g = image.getGraphics();
    // Unlike Nokia's version, the alpha in argb is lost here.
    g.setColor(argb);
    g.fillRect(0, 0, w, h);
    return image;
  }

  public static DirectGraphics getDirectGraphics(Graphics g)
  {
    return new DirectGraphics(g);
  }
}
