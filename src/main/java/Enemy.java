/*
 * Sets up and paints several kinds of scenery and story sprites, with the inherited kind value
 * choosing both the images and sizes set by the constructors and which drawing branch runs. The
 * three constructors cover tiled platforms, ropes and bricks; an animated spring that owns two
 * Shuttle sprites; and collectable pieces and crystals. paintAnimated draws kinds 1, 2, 3, 11 and
 * 15, paintPieces kinds 5 and 14, paintBlocks kinds 6, 7 and 8, and paintSpring the spring. Each
 * starts with updateBounds and draws nothing unless visible. Image strips are drawn by clipping to
 * one cell and shifting the image left by (frame - 1) cell widths.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Story elements (NPC and enemy creation and animation)
public class Enemy extends Sprite {   

  private Image bodyImage;     // Image of body
  private Image jointImage;    // Image of joints 
  private Image endImage;    //image of spring ends
  private Image coilImage;    //spring coils image
  
  private int bodyWidth;       // Width of body image
  private int bodyHeight;      // Height of body image
  private int segmentWidth;    // Width of each segment of body
  private int tileCount;       // Number of tiles in each jumper platform
  private int dotWidth;        // Width of each joint image
  private int dotHeight;       // Height of each joint image
  
  /**
   * endOffset is the x distance from the left edge to the right spring end; coilCount and
   * coilSpacing set how many coil images are drawn and how far apart.
   */
  private int endOffset, coilCount, coilSpacing, speed;   //spring variables
  /**
   * Both are moved on every paintSpring call, even when the spring is off screen, and are drawn
   * only when it is visible.
   */
  private Shuttle leftShuttle, rightShuttle;
  private boolean reversed;     //reverses spring sprites
  public int pieceWidth;              //crystal sprite width
  public int pieceCount;              //crystal sprite number
  public int crystalWidth;                //crystal image half width
  public int crystalHeight;   
  public int dazzleWidth;   
  public int dazzleHeight;   
  private boolean solid;      //true if crystal is collectable 
  
  private final int edgeInset = 2; //spaces handle placement
  private final int topInset = 2;
  private final int bottomInset = 4;
          
  private final int ropeType = 5;   //types of enemies
  public final int boardType = 6; 
  public final int cellWidth =  Assets.images[Assets.IMAGE_SLOT_34].getWidth();  //width of brick tile
  
  /**
   * Size of jointImage for kind 6, used to clip the piece drawn left of each brick.
   */
  private int tileW, tileH;
  
    
  public Enemy(TrainingCanvas game, int x, int y, 
        int tileCount, 
        int rows,
        int newKind) {

    super(game, x, y, 2, newKind); 
    
    this.tileCount = tileCount;                 // # platforms in jumper top
    // frame starts at 1, so the (frame - 1) strip offsets in the paint methods select the first
    // cell.
    frame = 1;

    // Get body bitmap dimensions
    if (kind == 1) {  
      // Jumper elements
      bodyImage = Assets.images[Assets.IMAGE_SLOT_31];
      bodyWidth = bodyImage.getWidth();
      
      width = (this.tileCount * bodyWidth);
      
      jointImage = Assets.images[Assets.IMAGE_SLOT_31]; 
      dotWidth = jointImage.getWidth();    
      // Joints overlap by 2 pixels. With rows nonzero, height is dotHeight times
      // (rows + 1); a 12-pixel joint image and 3 give 40.
      dotHeight = jointImage.getHeight() - 2;
      
      // With rows 0 the sprite reaches from worldY down to worldHeight instead of a fixed number
      // of joints.
      height = worldHeight - worldY;      
      if (rows != 0)
        height = dotHeight + dotHeight * rows; 
      
    }
    
    if (kind == 2 || kind == 3) { 
      // Sextant Man
      bodyImage = Assets.images[Assets.IMAGE_SLOT_26]; 
      frameCount = 3;
      segmentWidth = bodyImage.getWidth() / frameCount;
      
      // One left-end cell, tileCount middle cells and one right-end cell: a 60-pixel three-frame
      // strip (segmentWidth 20) with tileCount 2 gives 80.
      width = (2 * segmentWidth) + (this.tileCount * segmentWidth);
      bodyHeight = bodyImage.getHeight(); 
      
      jointImage = Assets.images[Assets.IMAGE_SLOT_31]; 
      // Joints hang below the body, so the height is bodyHeight plus dotHeight; kind 2 trims 3
      // pixels from the joint, kind 3 uses all of it.
      if (kind == 2)
        dotHeight = jointImage.getHeight() - 3; 
      if (kind == 3)
        dotHeight = jointImage.getHeight(); 
      
      height = bodyHeight + dotHeight;
      dotWidth = jointImage.getWidth();      
    } 
    
    // Rope and Crystals
    if (kind == 11 || kind == 15) { 
      bodyImage = Assets.images[Assets.IMAGE_SLOT_50]; 
      frameCount = 1; 
      segmentWidth = bodyImage.getWidth() / frameCount;
      
      width = this.tileCount * segmentWidth; 
      // The slice height paintSegments draws; paintAnimated overwrites it for kind 15 while
      // painting.
      bodyHeight = 16;
        
      if (kind == 11) {
        height = 15;  
        dotHeight = height;
      }
        
      if (kind == 15) {
        jointImage = Assets.images[Assets.IMAGE_SLOT_50]; 
        dotWidth = jointImage.getWidth();   
        dotHeight = 10;        
        // Since dotHeight is 10, height is 20 only when rows is 0, which paintRungs tests to leave
        // out the rung column.
        height = 20 + dotHeight * rows;    //height grows with the given count
      
      }
    }
    
    // Bricks
    if (kind == 6) { 
      bodyImage = Assets.images[Assets.IMAGE_SLOT_34]; 
      jointImage = Assets.images[Assets.IMAGE_SLOT_35];
      tileH = jointImage.getHeight();    
      tileW = jointImage.getWidth();  
      
      // Each brick has a 6-pixel gap on both sides: tileCount 3 with a 20-pixel brick gives 4 * 6
      // + 3 * 20 = 84.
      width = ((this.tileCount + 1) * 6) + (this.tileCount * cellWidth);      
      height = 16;    
      
    }
    
    // Bricks with springs
    if (kind == 7) { 
      bodyImage = Assets.images[Assets.IMAGE_SLOT_19]; 
      frameCount = 3;
      segmentWidth = bodyImage.getWidth() / frameCount;
      
      // Left end, tileCount middle cells and right end of the three-frame strip, as paintBlocks
      // draws them.
      width = segmentWidth + segmentWidth + (this.tileCount * segmentWidth); 
      height = bodyImage.getHeight(); 
      
    }
    
    // cannon and balls with springs
    if (kind == 8) { 
      bodyImage = Assets.images[Assets.IMAGE_SLOT_34];   //cannon tower
      jointImage = Assets.images[Assets.IMAGE_SLOT_20];    //spring
  
      width = jointImage.getWidth(); 
      // Tall enough for a bodyImage tile with jointImage stacked above it, as paintBlocks draws
      // upward from screenY.
      height = bodyImage.getHeight() + jointImage.getHeight();
    }
  }
  
  // Spring Image constructor
  public Enemy(TrainingCanvas game, int x, int y,
    int spriteDelay,                          // Delay between frames
    int columns, boolean goLeft, int sp) {
    
    super(game, x, y, 2, 4);           // spring
       
    endImage = Assets.images[Assets.IMAGE_SLOT_42];       //spring end
    coilImage = Assets.images[Assets.IMAGE_SLOT_43];      //coil between springs
    coilSpacing = coilImage.getWidth();
    // endImage holds two frames side by side, so segmentWidth is one frame.
    segmentWidth = endImage.getWidth() / 2; 
    // Example: 4 columns of 10-pixel coils and a 24-pixel end image give 40 + 12 = 52, and
    // endOffset becomes 52 - 12 = 40.
    width = columns * coilImage.getWidth() + endImage.getWidth() / 2; 
    height = endImage.getHeight(); 
        
    frame = 1;
    coilCount = columns; 
    speed = sp;  
    endOffset = width - segmentWidth;
    ticksPerFrame = spriteDelay;
    reversed = goLeft;
    
    // The Shuttle constructor reads this sprite's worldX, width and height for its limits, so
    // width and height must be set before these lines. leftShuttle starts near the right end on
    // the top edge (worldY - height), rightShuttle near the left end on worldY.
    leftShuttle = new Shuttle(game, worldX + width - segmentWidth / 2 -9, worldY - height, this, reversed, speed);
    rightShuttle = new Shuttle(game, worldX + segmentWidth / 2 -9, worldY, this, reversed, speed);  
    
    updateScreenPos();
  }
  
  
  //Constructor for pieces (items) to collect
  public Enemy(TrainingCanvas game, int x, int y, 
    int newKind,            
    int spriteDelay, 
    int pCount,           
    boolean isActive) {
 
    super(game, x, y, 2, newKind);   // portal
   
    pieceCount = pCount;      //number of items
    
    if (kind == 5) {
      bodyImage = Assets.images[Assets.IMAGE_SLOT_23];    //rope image
      // The rope image has two frames; pieceCount pieces sit side by side, each pieceWidth wide.
      pieceWidth = bodyImage.getWidth() / 2;
      solid = isActive;  //if we're able to pick it up
      
      // A piece that cannot be picked up is 5 pixels tall, matching the slice paintPieces draws
      // for it.
      if (solid)
        height = bodyImage.getHeight();
      else
        height = 5;
      
      width = (pieceWidth * pieceCount);  
    }
   
    if (kind == 14) {
      bodyImage = Assets.images[Assets.IMAGE_SLOT_40];          //crystal
      jointImage = Assets.images[Assets.IMAGE_SLOT_41];        //crystal dazzle
      crystalWidth = bodyImage.getWidth() / 2; 
      crystalHeight = bodyImage.getHeight(); 
      // The dazzle strip has four frames: paintPieces uses frames 1 and 2 for the column and 3 and
      // 4 for the bottom pair.
      dazzleWidth = jointImage.getWidth() / 4; 
      dazzleHeight = jointImage.getHeight(); 
      
      width = crystalWidth + dazzleWidth + dazzleWidth; 
      // Crystal, then pieceCount dazzle rows, plus one more row for the bottom pair: crystal 16,
      // dazzle 8 and pieceCount 3 give 16 + 24 + 8 = 48.
      height = crystalHeight + (pieceCount * dazzleHeight) + dazzleHeight; 
    }

    ticksPerFrame = spriteDelay;
    frame = 1;
    updateScreenPos();    
  } 
   

  //paints portal (hole) sprite to screen
  public void paintAnimated(Graphics g) {
    updateBounds();    
    if (visible) { 
      updateScreenPos();     

      int pos, limit;
      pos = screenX;
      limit = screenY;
      
      int endX = pos + width;
            
      // Paint NPC
      if (kind == 1) {
        // Skips whole tiles left of the screen and keeps pos on the tile grid: screenX -45 with
        // 20-pixel tiles steps to -25, then -5, the first tile partly visible.
        int endPos = -bodyWidth;
        while (pos < endPos) {
          pos += bodyWidth;
        }
        
        // Stops at the sprite's right edge or the screen's right edge, whichever comes first.
        while (pos < endX && pos < screenWidth) {  
          g.setClip(pos, limit, bodyWidth, height);
          g.drawImage(bodyImage, pos, limit, Graphics.LEFT | Graphics.TOP);
          pos += bodyWidth;
        }
      }

      // Kind 15 is painted in three passes that rewrite the shared bodyHeight and dotHeight first:
      // a 5-pixel moving top slice, rungs 10 pixels apart, then a 15-pixel bottom slice placed 15
      // pixels above the sprite's bottom. The fields keep 15 and 17 between paints.
      boolean activeRope = false;
      
      if (kind == 15) {
        activeRope = true;
        bodyHeight = 5;
        dotHeight = 5;
      }
      
      // pos may already be advanced by the kind 1 loop; paintSegments draws nothing for kind 1,
      // and paintRungs starts from screenX.
      paintSegments(g, pos, limit, kind, activeRope);

      if (kind == 15) {
        dotHeight = 10;
      }
      
      paintRungs(g, pos, limit, kind);  

      if (kind == 15) {
        dotHeight = 15; 
        bodyHeight = 17;       
          
        paintSegments(g, pos, (screenY + height) - 15, kind, false);
      }
    }
  }
  
   
  // Paint segments of NPC, rope or crystals
  private void paintSegments(Graphics g, int pos, int limit, int paintKind, boolean moving) {
    if (paintKind == 2 || paintKind == 3 || 
      paintKind == 11 || paintKind == 15) {      
      
      // Paint segments 
      int segment = 0;
      // Segment 0 is the left end, 1 to tileCount the middle and tileCount + 1 the right end.
      int lastSegment = tileCount + 1;
      int actualHeight = bodyHeight;
      int deltaPos = 0;
      
      // The moving kind 15 pass shows only 5 pixels. Kind 11 and the still kind 15 pass draw the
      // image 24 pixels higher, so the clip shows a lower slice of it.
      if (paintKind == 15 && moving)
        actualHeight = 5;
      
      if (paintKind == 11 || (paintKind == 15 && !moving))
        deltaPos = 24;

      int beginX = -segmentWidth;
      int endX = pos + width;
                
      // Counts the skipped segments so frame choice stays right: screenX -50 with 20-pixel
      // segments ends at pos -10, segment 2.
      while (pos < beginX) {
        pos += segmentWidth;
        segment++;
      }
          
      while (pos < endX && pos < screenWidth) {  
        // Only multi-frame strips (kinds 2 and 3, frameCount 3) choose a frame per segment. Kinds
        // 11 and 15 have frameCount 1 and leave frame as it is; the constructor sets it to 1.
        if (frameCount > 1) {     // Animate NPC or floor rope
          if (segment <= tileCount) {
            frame = 2;
          } 
          
          // The order matters: every segment up to tileCount is first set to 2, then segment 0 is
          // overridden to 1, and tileCount + 1 is set to 3.
          if (segment == 0) {
            frame = 1;
          } 
          
          if (segment == lastSegment) {
            frame = 3;
          } 
        } 
  
        g.setClip(pos, limit, segmentWidth, actualHeight);
        g.drawImage(bodyImage, pos - ((frame - 1) * segmentWidth),
          limit - deltaPos, Graphics.LEFT | Graphics.TOP); 
        
        // Joints hang below each body cell. On the end cells the clip moves 5 pixels inward while
        // the image stays at pos, which trims the joint's outer edge.
        if (paintKind == 2 || paintKind == 3) {
          int xPos = pos;
          if (frame == 1) 
            xPos += 5;
          if (frame == 3) 
            xPos -= 5;              
          g.setClip(xPos, limit + bodyHeight, 
            segmentWidth, dotHeight);
          
          g.drawImage(jointImage, pos, limit + bodyHeight,
            Graphics.LEFT | Graphics.TOP); 
        }
        
        pos += segmentWidth;
        segment++;
      }
    }
  } 
  
    
  // Paint rungs 
  private void paintRungs(Graphics g, int pos, int limit, int paintKind) {
    
    //paint rungs (rope sections) unless they do not fit on screen
    if (paintKind == 1 ||
       (paintKind == 15 && height != 20)) {
      // deltaHeight lifts each rung image inside its clip: 2 pixels for kind 1, 5 for kind 15.
      int deltaHeight = 0;
            
      if (paintKind == 1) 
        deltaHeight = 2;
           
      if (paintKind == 15)
        deltaHeight = 5;

      int xPos = screenX;
      // Kind 1 never assigns bodyHeight, so its int default 0 makes its column start at screenY.
      int yPos = screenY + bodyHeight;

      int limitY = screenHeight + dotHeight;
      // yPos moves only in whole dotHeight steps toward the range from two rungs above the screen
      // to one below, so rows stay on the sprite's rung grid.
      int startY = -dotHeight - dotHeight;
      int endX = xPos + width;
 
      int endY = screenY + height;
      // Kind 15 stops 15 pixels short of the bottom, where the third paintSegments pass draws the
      // end slice.
      if (paintKind == 15)
        endY = endY - 15;
        
      int beginX = -dotWidth;
      while (xPos < beginX) {
        xPos += dotWidth;          
      }

      while (xPos < endX && xPos < screenWidth) {  
        while (yPos < startY) {
          yPos += dotHeight;
        }

        while (yPos > limitY) {
          yPos -= dotHeight;
        }
       
        while (yPos < limitY && yPos < endY) {
        
          g.setClip(xPos, yPos, dotWidth, dotHeight);
          g.drawImage(jointImage, xPos, yPos - deltaHeight, Graphics.LEFT | Graphics.TOP);
          yPos += dotHeight;
        }
               
        xPos += dotWidth;
        // Each column restarts from the top of the rung area.
        yPos = screenY + bodyHeight;
      }
    }
  } 


  //paint collectable pieces
  public void paintPieces(Graphics g) {    
    updateBounds();
    if (visible && !hidden) {
      updateScreenPos();     
      if (kind == 5) {
        int actualHeight;
        int buffer = 0;
        int pos = screenX;
        // Solid pieces are clipped to a height equal to the sprite's width. Other pieces get an
        // aqua backing over the whole sprite and show only a 5-pixel slice each.
        if (solid)
          actualHeight = width;
        else {
          g.setClip(screenX, screenY, width, height);   //aqua
          g.setColor(197, 248, 249);
          g.fillRect(screenX, screenY, width, height);
          actualHeight = 5;
        }
        
        // buffer counts the drawn pieces, pieceCount in all, each pieceWidth to the right of the
        // last; frame picks the cell of the two-frame image.
        while (buffer < pieceCount) {
          g.setClip(pos, screenY, pieceWidth, actualHeight);
          g.drawImage(bodyImage, 
            pos - ((frame - 1) * pieceWidth),
            screenY, Graphics.LEFT | Graphics.TOP);
          
          buffer++;
          pos += pieceWidth;
        }
      } 

      if (kind == 14) {
        // frame 1 maps to dazzle frame 3 and frame 2 to frame 4, so the bottom pair animates with
        // the last two cells of the strip while the column uses the first two.
        int frameNumber = 0;
        if (frame == 1)
          frameNumber = 3;
        
        if (frame == 2)
          frameNumber = 4;
        
        // The pair is centered on x = screenX + crystalWidth, the crystal cell's right edge, and
        // bottom-anchored one dazzle row above the sprite's bottom.
        int xPos = (screenX + crystalWidth) - dazzleWidth;
        int yPos = (screenY + height) - dazzleHeight;
        
        g.setClip(xPos, yPos - dazzleHeight, 
                  dazzleWidth, dazzleHeight);
        
        g.drawImage(jointImage,
                    xPos - ((frameNumber - 1) * dazzleWidth),
                    yPos, Graphics.LEFT | Graphics.BOTTOM);
                    
        xPos += dazzleWidth;
        g.setClip(xPos, yPos - dazzleHeight, 
                  dazzleWidth, dazzleHeight); 
        g.drawImage(jointImage,
                    xPos - ((frameNumber - 1) * dazzleWidth),
                    yPos, Graphics.LEFT | Graphics.BOTTOM);
                  
        int count = 0; 
        xPos = (screenX + crystalWidth) - dazzleWidth;
        // The column starts at the crystal's bottom edge and steps down one dazzle per piece. Each
        // dazzle is bottom-anchored, so the first overlaps the crystal's lowest rows, and the
        // crystal, drawn last, is painted over that overlap.
        yPos = screenY + crystalHeight;

        while (count < pieceCount) {
          g.setClip(xPos, yPos - dazzleHeight, 
                    dazzleWidth, dazzleHeight);
          g.drawImage(jointImage,
                      xPos - ((frame - 1) * dazzleWidth),
                      yPos, Graphics.LEFT | Graphics.BOTTOM);
          
          yPos += dazzleHeight;
          count++;
        }
        
        xPos = screenX;
        yPos = screenY;
        
        g.setClip(xPos, yPos, crystalWidth, crystalHeight);
        g.drawImage(bodyImage,
                    xPos - ((frame - 1) * crystalWidth),
                    yPos, Graphics.LEFT | Graphics.TOP);
      }

      // Flips frame between 1 and 2 when frameTick reaches ticksPerFrame, then restarts the count.
      // With ticksPerFrame 3 and frameTick at 0, three paints raise it to 3 and the fourth flips;
      // with 0 the frame flips on every paint.
      if (frameTick == ticksPerFrame) {        
        if (frame == 1) {      
          frame = 2;
        } else {
          frame = 1;
        }
        frameTick = 0;
      }
      
      if (frameTick < ticksPerFrame) {
        frameTick++;
      }        
    }
  }
  
  //paint bricks and cannon tower
  public void paintBlocks(Graphics g) {
    updateBounds();
    if (visible) {
      updateScreenPos();
      // brick tiles
      if (kind == 6) {
        int pos, limit, tilePos;
        // Bricks start 6 pixels in and 5 pixels down, and the side piece sits another 5 pixels
        // lower.
        pos = screenX + 6;
        limit = screenY + 5;
        tilePos = limit + 5;
      
        // endX works out to screenX + width - cellWidth, so exactly tileCount bricks are drawn.
        // With tileCount 3 and cellWidth 20, bricks go at +6, +32 and +58, and +84 fails against
        // endX at +64.
        int endX = (pos + width - 6 - cellWidth);
      
        g.setClip(screenX, screenY, width, height);   //green
        g.setColor(0, 153, 51);
        g.fillRect(screenX, screenY, width, height);
      
        while (pos < endX) {  
          g.setClip(pos, limit, width, height-5);
          g.drawImage(bodyImage, pos, limit, Graphics.LEFT | Graphics.TOP);
        
          g.setClip(pos - tileW, tilePos, tileW, tileH);
          // Right-anchored at pos and clipped to its own size, the joint image fills the space
          // just left of each brick.
          g.drawImage(jointImage, pos, tilePos, Graphics.RIGHT | Graphics.TOP);
        
          pos += cellWidth + 6;
        }
      }
   
      // Kind 7 draws frame 1 at the left, frame 2 in each of the tileCount middle cells and frame
      // 3 at the right, shifting the strip by 0, one and two cell widths.
      if (kind == 7) {
        g.setClip(screenX, screenY, segmentWidth, height);
      
        g.drawImage(bodyImage, screenX, screenY, Graphics.LEFT | Graphics.TOP);
      
        int pos = (screenX + segmentWidth);
      
        for (int buffer = 0; buffer < tileCount; buffer++) {
          g.setClip(pos, screenY, segmentWidth, height);
          g.drawImage(bodyImage, pos - segmentWidth, screenY, Graphics.LEFT | Graphics.TOP);
          pos += segmentWidth;
        }
      
        g.setClip(pos, screenY, segmentWidth, height);
        g.drawImage(bodyImage, pos - (2*segmentWidth), screenY, Graphics.LEFT | Graphics.TOP);
      }
    
      if (kind == 8) {
        // Kind 8 draws upward from screenY. A row of bodyImage tiles rests on screenY from 5
        // pixels in to 10 pixels short of jointImage's width. jointImage goes above them,
        // overlapping 6 pixels, then comes a black 10-pixel square in the 10 pixels above screenY,
        // then one bodyImage whose bottom is 8 pixels below the sprite's top.
        int upImageH = bodyImage.getHeight();
      
        int pos = screenX + 5;
        int upImageW = bodyImage.getWidth();
        int limit = screenX + (jointImage.getWidth() - 10);
      
        while (pos < limit) {  
          g.setClip(pos, (screenY - upImageH), bodyImage.getWidth(), upImageH);
          g.drawImage(bodyImage, pos, screenY, Graphics.LEFT | Graphics.BOTTOM);
        
          pos += upImageW;
        }
      
        limit = screenY - bodyImage.getHeight() - jointImage.getHeight() + 6;
        g.setClip(screenX, limit, jointImage.getWidth(), jointImage.getHeight());
        g.drawImage(jointImage, screenX, limit, Graphics.LEFT | Graphics.TOP);
        
        pos = (screenX + (width / 2)-6);
        limit = (screenY - 10);
      
        g.setClip(pos, limit, 10, 10);
        g.setColor(0, 0, 0);
        g.fillRect(pos, limit, 10, 10);
      
        pos = pos + 4;
        limit = (screenY - height) + 8; 
      
        g.setClip(pos, (limit - upImageH), bodyImage.getWidth(), upImageH);
        g.drawImage(bodyImage, pos, limit, Graphics.LEFT | Graphics.BOTTOM);
      }            
    }
  }
  

  //paints spring and spring ends and upon one of their elevation to mid-level,
  //paints side shuttles that can detect player and activate a spring launch as they get below the top ends
  public void paintSpring(Graphics g) {                
    updateBounds(); 
    // The shuttles advance before the visibility test, so they keep moving while the spring is off
    // screen.
    leftShuttle.update();     //initialize shuttle sprites and their location
    rightShuttle.update();
    
    if (visible && !hidden == true) {                       
      updateScreenPos();    
            
      //spring and shuttles are only paintable when the spring is visible on screen
      leftShuttle.paintAnimated(g);    
      rightShuttle.paintAnimated(g);

      //paints spring coils in-between end spring sprites
      int index = 0;
      int coilX = screenX + (segmentWidth / 2 );
      int topY = screenY - height;
      // One clip covers both coil rows: one bottom-anchored on screenY and one top-anchored on
      // screenY - height.
      g.setClip(screenX, (screenY - height), width, height + 1);  
       
      while (index < coilCount) {
        g.drawImage(coilImage, coilX, screenY, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(coilImage, coilX, topY, Graphics.LEFT | Graphics.TOP);
        coilX += coilSpacing;
        index++;
      }
      
      //paint spring end (2) sprites according to their frame update tick
      g.setClip(screenX, (screenY - height), segmentWidth, height);
      g.drawImage(endImage, 
                  screenX - ((frame - 1) * segmentWidth),
                  screenY, Graphics.LEFT | Graphics.BOTTOM);
      
      // The right end's cell ends at the sprite's right edge.
      int xPos = screenX + endOffset;
      g.setClip(xPos, screenY - height, segmentWidth, height);
      g.drawImage(endImage, 
                  xPos - ((frame - 1) * segmentWidth),
                  screenY, Graphics.LEFT | Graphics.BOTTOM);
      
      //updates the spring ends ea. sprite slight changes if the tick is the right number of pixels wide
      if (frameTick == ticksPerFrame) {
        if (frame == 1) {
          frame = 2;
        } else {
          frame = 1;
        }
        frameTick = 0;
      }
                        
      if (frameTick < ticksPerFrame) {
        frameTick++;
      }
    }
  }
  
  
  //returns state of whether spring is left (true) or right (false) 
  public boolean isReversed() {
    return reversed;
  }
  

  //returns the speed of the spring motion
  public int getSpeed() {
    return speed;
  }  
}
