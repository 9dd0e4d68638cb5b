/*
 * A sprite drawn from a horizontal strip of equal frame cells, showing one 1-based frame through a
 * clip. Kinds other than 2, 3 and 8 flip between a base frame and an alternate frame as they are
 * painted.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Icon extends Sprite {

  public Image stripImage;
  public int baseFrame, altFrame;
  public final int variant = 3;

  public Icon(TrainingCanvas gameScreen, Image image, int frameTotal, int tileX, int tileY, int kind) {
    super(gameScreen, tileX, tileY, 4, kind);

    stripImage = image;
    frameCount = frameTotal;

    height = stripImage.getHeight();
    // Each cell is the image width divided by the frame count; a 48-pixel strip of 3 frames gives
    // 16-pixel cells.
    width = stripImage.getWidth() / frameCount;

    frame = 1;

    updateScreenPos();

    if(this.kind == 1)
    {
      baseFrame = 1;
      altFrame = 2;
    }

    if(this.kind == 5 || this.kind == 7)
    {
      baseFrame = 1;
      frame = baseFrame;
      altFrame = 3;
    }

    if(this.kind == 6)
    {
      baseFrame = 2;
      frame = baseFrame;
      altFrame = 3;
    }

    if(this.kind == 8)
    {
      frame = 3;
    }

  }

  public void paintAnimated(Graphics g)
  {
    updateBounds();

    if(visible && !hidden)
    {

      updateScreenPos();

      g.setClip(screenX, screenY - height, width, height + 1);
      // The strip is shifted left by (frame-1) cell widths so the clip shows only that cell; frame
      // 2 of 16-pixel cells draws at screenX-16.
      g.drawImage(stripImage, screenX - ((frame-1) * width), screenY, Graphics.BOTTOM + Graphics.LEFT);

      if(kind != 2 && kind != 3 && kind != 8)
      {
        // Once running, frameTick counts 1, 2, 3 and the frame flips at 3, so the picture changes
        // on every third paint.
        if(frameTick == 3)
        {
          if(frame == baseFrame)
          {
            frame = altFrame;
          }
          else
          {
            frame = baseFrame;
          }

          frameTick = 0;
        }

        if(frameTick < 3)
        {
          frameTick++;
        }
      }

    }
  }
}
