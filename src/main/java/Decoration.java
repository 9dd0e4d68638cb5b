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
  public Decoration(TrainingCanvas g, int x, int y, 
        int romanWallHeight) {
    
    super(g, x, y, 3, 1); 
    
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
      
      int pos, limit, i, j;
      
      pos = screenX;
      limit = screenY;
      
      i = limit;      
      int beginY = screenY - height;
      int endG = screenHeight + rowStep;
      // i steps up in whole rows until it is within one row of screenHeight, so drawing starts there
      // and stays on the tower's row grid.
      while (i > endG) {
          i -= rowStep;          
        }        
      // Drawing stops at the tower top or at screen y 0.
      while ((i > beginY) && (i > 0)) {
          
        j = rowStep;        
        // One clip spans both columns, which are drawn at pos and pos + blockGap.
        g.setClip(pos, i - j, width, j);
        g.drawImage(tileImage, pos, i, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(tileImage, pos + blockGap, 
          i, Graphics.LEFT | Graphics.BOTTOM);
        
        i -= rowStep; 
      }
      
      // Tower tops sit after the first column. They are clipped to blockGap - tileWidth wide,
      // drawn capOffset to the left, and repeat every rowSpacing.
      pos = screenX + tileWidth;
      limit = screenY - rowSpacing;

      i = limit;      
      beginY = screenY - height;
      while (i > screenHeight) {
          i -= rowSpacing;          
        }        
      while ((i > beginY) && (i > 0)) {
        
        j = capHeight;
        g.setClip(pos, i - j, 
          blockGap - tileWidth, j);
        g.drawImage(capImage, 
          pos - capOffset, 
          i, Graphics.LEFT | Graphics.BOTTOM);

        i -= rowSpacing;
      }
    }
  }
}
