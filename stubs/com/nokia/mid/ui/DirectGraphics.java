package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the handset vendor's DirectGraphics (com.nokia.mid.ui, served by no registry),
 * written on MIDP 2.0 with only the members the game calls.
 */
public class DirectGraphics
{
  public static final int FLIP_HORIZONTAL = 1;

  private Graphics graphics;

  DirectGraphics(Graphics g)
  {
    graphics = g;
  }

  /**
   * Draws img at x, y; FLIP_HORIZONTAL draws it mirrored.
   */
  public void drawImage(Image img, int x, int y, int anchor, int manipulation)
  {
    if (manipulation == FLIP_HORIZONTAL)
      graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
    else
      graphics.drawImage(img, x, y, anchor);
  }

  /**
   * Draws w x h pixels in format 4444 (ARGB, four bits each) from pixels, starting at offset with
   * scanlength shorts a row. The host's drawRGB ignores translate(), so it is added here.
   */
  public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y,
                         int w, int h, int manipulation, int format)
  {
    // Unlike Nokia's drawPixels, this stub ignores manipulation and format and always reads 4444
    // ARGB.
    int[] rgb = new int[w * h];
    for (int row = 0; row < h; row++)
    {
      for (int col = 0; col < w; col++)
      {
        int p = pixels[offset + row * scanlength + col];
        int a = (p >> 12) & 15, r = (p >> 8) & 15, gr = (p >> 4) & 15, b = p & 15;
        rgb[row * w + col] = (a * 17) << 24 | (r * 17) << 16 | (gr * 17) << 8 | b * 17;
      }
    }
    graphics.drawRGB(rgb, 0, w, x + graphics.getTranslateX(), y + graphics.getTranslateY(), w, h, transparency);
  }
}
