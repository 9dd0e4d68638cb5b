/*
 * Moves a small image around a loop on the edges of its parent spring Enemy and draws it. Each
 * update first puts a turning shuttle onto its next edge, then moves it by step along the top or
 * bottom edge. If it has passed minPos or maxPos, it is then parked at the spring's side, halfway
 * up, with turning set. minPos, maxPos and halfTrack are read once in the constructor; update
 * reads the spring's position and height on every call.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Entity for spring movement
public class Shuttle extends Sprite {                          
 
  private Image shuttleImage = Assets.images[Assets.IMAGE_SLOT_35];     //shuttle image
  private int halfTrack;
  private int step;
  private boolean flipped;
  private boolean turning;
  private boolean reversed;
  private Enemy path;
  private int minPos, maxPos;
  private int halfImageWidth, halfImageHeight;
  
  public Shuttle(TrainingCanvas game, 
        int x, int y, 
        Enemy newPath,
        boolean newReversed,
        int newStep) {
    
    super(game, x, y, 6, 1);
    
    this.height = shuttleImage.getHeight();   
    this.width = shuttleImage.getWidth(); 
    
    path = newPath;
    reversed = newReversed;
    step = newStep;
    
    halfImageWidth = Assets.images[Assets.IMAGE_SLOT_42].getWidth() / 2; 
    halfImageHeight = Assets.images[Assets.IMAGE_SLOT_42].getHeight() / 2;  
    
    minPos = path.getWorldX() + halfImageWidth;
    maxPos = path.getWorldX() + path.getWidth() - halfImageWidth;
    halfTrack = path.getHeight() / 2;
    
    updateScreenPos();
  } 
  
  //paints side shuttles upon parent spring's activation
  public void paintAnimated(Graphics g) {
    if (!hidden == true) {            
      updateScreenPos();                        
      // Flipped: the image ends at screenX and hangs below screenY. Otherwise it starts at screenX
      // and sits above screenY.
      if (flipped) {
        g.setClip(screenX - width, screenY, width, height);
        g.drawImage(shuttleImage, screenX, screenY, Graphics.RIGHT + Graphics.TOP);              
      } else {
        g.setClip(screenX , screenY - height, width, height);
        g.drawImage(shuttleImage, screenX, screenY, Graphics.LEFT + Graphics.BOTTOM);
      }
    }    
  }
 
  
  //sets up shuttle limits and animation initialization
  public void update() {
    // A turning shuttle waits one call at the side, then is placed one step inside the limit on
    // the other edge. The edge move below runs in the same call, so it leaves at minPos + 2 *
    // step, or maxPos - 2 * step.
    if (worldX < minPos && turning) {
      
      // put it back at the track start in case it gets behind
      turning = false;
      worldX = path.getWorldX() + halfImageWidth + step;
      
      if (reversed) {
        worldY = path.getWorldY();
        flipped = true;
      } else {
        worldY = path.getWorldY() - path.getHeight();      
        flipped = false;
      }
    }
    
    if (worldX > maxPos && turning) {

      // put it at path max width if it is ahead
      turning = false;
      worldX = path.getWorldX() + path.getWidth() - halfImageWidth - step;
      
      if (reversed) {
        worldY = path.getWorldY() - path.getHeight(); 
        flipped = false;
      } else {
        worldY = path.getWorldY();
        flipped = true;
      }
    }
 
    // handle movement along x path
    if (worldY == path.getWorldY() && !turning) {      
      if (reversed) {
        worldX += step;            
      } else {
        worldX -= step;            
      }      
    }
    
    // handle movement along x path
    if (worldY == path.getWorldY() - path.getHeight() && !turning) {      
      if (reversed) {
        worldX -= step;            
      } else {
        worldX += step;            
      }      
    }
    
    // Since the spring's worldX is below minPos whenever halfImageWidth is positive, the next
    // call's first test fires and the turn finishes.
    if (worldX < minPos) {
      worldX = path.getWorldX();
      worldY = path.getWorldY() - halfTrack;
      flipped = true;    
      turning = true;
    }
    
    if (worldX > maxPos) {
      worldX = path.getWorldX() + path.getWidth();
      worldY = path.getWorldY() - halfTrack;
      flipped = false;
      turning = true;
    }
  }
}
