import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Decoration extends Sprite {                          
 
  public final int baseLevel = 1;
  public final int blockGap = 16;     // horizontal gap between the two tile columns
  public final int tileWidth =  Assets.images[Assets.IMAGE_SLOT_34]
                                .getWidth();            // width of brick
  public final int capWidth =  Assets.images[Assets.IMAGE_SLOT_33]
                               .getWidth();             // width of tower top
  public final int capHeight =  Assets.images[Assets.IMAGE_SLOT_33]
                                .getHeight();           // height of tower top
  public final int rowSpacing = 10;                    // vertical step between tops
  public final int capOffset = 3;                       // offset between tower tops and tower
  public final int pillarInset = 4;                     // trimmed from the brick height
  /**
   * For example, a 20-pixel brick gives a 16-pixel step, so 3 rows make height 48.
   */
  public final int rowStep =  Assets.images[Assets.IMAGE_SLOT_34]
                               .getHeight() - pillarInset; // vertical step between tower tiles
  private int rowCount;                     // height of Roman brick tower
  private Image tileImage;                  // Bitmap of Roman brick tiles
  private Image capImage;                   // Bitmap of tower tops
  
  // Constructor
  public Decoration(TrainingCanvas game, int x, int y, 
        int romanWallHeight) {
    
    super(game, x, y, 3, 1); 
    
    tileImage = Assets.images[Assets.IMAGE_SLOT_34];   
    capImage = Assets.images[Assets.IMAGE_SLOT_33];   

    rowCount = romanWallHeight;
    
    height = rowCount * rowStep;  
    width = blockGap + tileWidth + tileWidth;    
  } 
  
  // Paint Roman walls and cannons
  public void paintAnimated(Graphics g) {
    updateBounds();    
    if (visible) {
      updateScreenPos();     
      
      int x, rowY;
      
      x = screenX;
      
      rowY = screenY;      
      int topY = screenY - height;
      int bottomLimit = screenHeight + rowStep;
      // rowY steps up in whole rows until it is within one row of screenHeight, so drawing starts
      // there and stays on the tower's row grid.
      while (rowY > bottomLimit) {
          rowY -= rowStep;          
        }        
      // Drawing stops at the tower top or at screen y 0.
      while ((rowY > topY) && (rowY > 0)) {
          
        // One clip spans both columns, which are drawn at x and x + blockGap.
        g.setClip(x, rowY - rowStep, width, rowStep);
        g.drawImage(tileImage, x, rowY, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(tileImage, x + blockGap, 
          rowY, Graphics.LEFT | Graphics.BOTTOM);
        
        rowY -= rowStep; 
      }
      
      // Tower tops sit after the first column. They are clipped to blockGap - tileWidth wide,
      // drawn capOffset to the left, and repeat every rowSpacing.
      x = screenX + tileWidth;

      rowY = screenY - rowSpacing;      
      while (rowY > screenHeight) {
          rowY -= rowSpacing;          
        }        
      while ((rowY > topY) && (rowY > 0)) {
        
        g.setClip(x, rowY - capHeight, 
          blockGap - tileWidth, capHeight);
        g.drawImage(capImage, 
          x - capOffset, 
          rowY, Graphics.LEFT | Graphics.BOTTOM);

        rowY -= rowSpacing;
      }
    }
  }
}
