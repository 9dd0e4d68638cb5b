/*
 * Keeps one game object's world position, size and animation state, and derives its screen
 * position from the scroll offsets of the shared static game canvas. Each constructor sets that
 * canvas before calling updateScreenPos. Each paint method first calls updateBounds to decide
 * visibility against the scrolled window, then refreshes the screen position and draws under a
 * clip. The eight private edge fields are scratch state: updateBounds loads them with the sprite
 * and the visible window, collidesWith overwrites them with the two boxes it compares, and both
 * then call overlaps on whatever they hold. collidesWith can also move the player, scroll the
 * canvas and set Assets flags.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An on-screen object placed in world coordinates, where worldY is the bottom edge unless
 * hangsDown is set. It handles culling, animation and box-overlap collision.
 */
public class Sprite {

    // Variables
    public final int screenWidth = Assets.screenWidth;
    /**
     * These sizes are copied from Assets when the sprite is built, so later changes to the Assets
     * values do not reach existing sprites.
     */
    public final int screenHeight = Assets.screenHeight;
    public final int worldWidth = Assets.worldWidth;
    public final int worldHeight = Assets.worldHeight;
    public final int spriteLayer = 5;
    public int worldX;
    public int worldY;
    public int type;
    public int screenX;
    public int screenY;
    public int kind;
    public int width;
    public int height;
    /**
     * One-based index into the horizontal frame strip; paintAnimated shifts the image left by
     * (frame - 1) * width so the chosen cell falls inside the clip.
     */
    public int frame;
    /**
     * Besides pacing animation, for kind 6 this is the tile count that multiplies the image width.
     */
    public int ticksPerFrame;
    public int frameTick;
    public int frameCount;
    public int frameDelay = 3;
    public int animPeriod = 3;
    public int state;
    public boolean visible;
    /**
     * Only paintAnimated checks this flag; paintIcons and paintTiled draw whenever the sprite is
     * visible.
     */
    public boolean hidden;
    public boolean hangsDown; // True when the Bounds hang down from worldY
    private boolean colliding;
    /**
     * Horizontal draw offset used in place of the frame shift when kind is 5 and type is 0.
     */
    private int flipOffset;
    /**
     * This sprite's box in world coordinates, rewritten by updateBounds and by collidesWith on
     * every call.
     */
    private int leftEdge;
    private int rightEdge;
    private int topEdge;
    private int bottomEdge;
    /**
     * The box tested against: the visible window in updateBounds, the other entity's box in
     * collidesWith.
     */
    private int hitLeft;
    private int hitRight;
    private int hitBottom;
    private int hitTop;
    private Image image;
    /**
     * Shared by all sprites and replaced by each constructor call, so every sprite reads the
     * scroll of the last canvas passed in.
     */
    public static TrainingCanvas game;

    /**
     * This constructor sets no image and leaves width, height and frameCount at 0, so the box is a
     * single point until those fields are assigned.
     */
    public Sprite(TrainingCanvas canvas, int worldX, int worldY, int type, int kind) {
        this.worldX = worldX;
        this.worldY = worldY;
        this.type = type;
        this.kind = kind;
        // Must come before updateScreenPos, which reads the scroll offsets through this static
        // field.
        Sprite.game = canvas;
        updateScreenPos();

        // Sprites whose Bounds hang down from worldY
        if ((type == 2 && (kind != 14 && kind != 4 && kind != 8)) || (type == 1 && (kind == 12 || kind == 9)) || (type == 5 && (kind == 1 || kind == 3))) {
            // The same type and kind test appears in both constructors, so a change to one must be
            // repeated in the other.
            this.hangsDown = true;
        }
    }

    // Constructor for Sprites with Multiple Frames in one Image
    public Sprite(TrainingCanvas canvas, Image image, int frameCount, int worldX, int worldY, int ticksPerFrame, int type, int kind) {
        this.worldX = worldX;
        this.worldY = worldY;
        Sprite.game = canvas;
        this.image = image;
        this.frameCount = frameCount;
        frame = 1;
        this.ticksPerFrame = ticksPerFrame;
        // Each frame is an equal slice of the strip: a 96-wide image with 4 frames gives width 24;
        // a frameCount of 0 throws ArithmeticException here.
        width = this.image.getWidth() / this.frameCount;
        height = this.image.getHeight();
        this.type = type;
        this.kind = kind;

        // Fixed Widths and Draw Offsets per Frame Count
        if (kind == 5) {
            if (this.frameCount == 1) {
                width = 12;
            }
            // With 2 frames the box is 15 wide and, for type 0, paintAnimated draws the image 12
            // pixels further left.
            if (this.frameCount == 2) {
                width = 15;
                flipOffset = 12;
            }
            if (this.frameCount == 3) {
                width = 16;
                flipOffset = 26;
            }
            if (this.frameCount == 4) {
                width = this.image.getWidth();
            }
            if (this.frameCount == 5) {
                width = this.image.getWidth() - 15;
            }
        }

        // Tiled Sprites
        if (kind == 6) {
            // Width covers every tile: a 16-wide image with ticksPerFrame 5 gives 80, which
            // paintTiled fills with repeated copies.
            width = this.image.getWidth() * this.ticksPerFrame;
        }

        if (kind == 10) {
            // Matches the height of the image that paintIcons draws bottom-centred.
            height = Assets.images[Assets.IMAGE_SLOT_34].getHeight();
        }

        updateScreenPos();

        // Sprites whose Bounds hang down from worldY
        if ((type == 2 && (kind != 14 && kind != 4 && kind != 8)) || (type == 1 && (kind == 12 || kind == 9)) || (type == 5 && (kind == 1 || kind == 3))) {
            this.hangsDown = true;
        }
    }

    public int getScreenX() {
        return this.screenX;
    }

    public int getScreenY() {
        return this.screenY;
    }

    public void setScreenX(int value) {
        this.screenX = value;
    }

    public void setScreenY(int value) {
        this.screenY = value;
    }

    public void setWorldX(int value) {
        this.worldX = value;
    }

    public void setWorldY(int value) {
        this.worldY = value;
    }

    public int getWorldX() {
        return worldX;
    }

    public int getWorldY() {
        return worldY;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getFrame() {
        return this.frame;
    }

    public int getKind() {
        return this.kind;
    }

    public int getType() {
        return this.type;
    }

    public void setFrame(int value) {
        frame = value;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void updateScreenPos() {
        // Screen position is world position plus scroll, moved up by hudHeight. updateWorldPos
        // is its exact inverse.
        this.screenX = worldX - (-1 * game.getScrollX());                // Camera Position Reference
        // With worldX 100 and scroll -40, screenX is 60; with worldY 200, scroll 0 and hudHeight
        // 20, screenY is 180.
        this.screenY = worldY - (-1 * game.getScrollY()) - Assets.hudHeight; // Camera Position Reference
    }

    public void updateWorldPos() {
        // Undoes updateScreenPos: screenX 60 with scroll -40 gives worldX 100 again.
        this.worldX = (-1 * game.getScrollX()) + screenX;                // Camera Position Reference
        this.worldY = (-1 * game.getScrollY()) + screenY + Assets.hudHeight; // Camera Position Reference
    }

    public void updateBounds() {

        visible = false;
        leftEdge = worldX;
        rightEdge = worldX + width;

        // With worldY 100 and height 30, a hanging sprite spans 100 to 130, otherwise 70 to 100.
        if (hangsDown) {
            topEdge = worldY;
            bottomEdge = worldY + this.height;
        } else {
            topEdge = worldY - this.height;
            bottomEdge = worldY;
        }

        // Check for Visibility
        hitLeft = (-1 * game.getScrollX());
        // The visibility window starts at the negated scroll and spans screenWidth by screenHeight.
        hitRight = hitLeft + screenWidth;
        hitTop = (-1 * game.getScrollY());
        hitBottom = hitTop + screenHeight;

        // Edges are compared inclusively, so a sprite touching the window border counts as
        // visible.
        if (overlaps()) {
            this.visible = true;
        }
    }

    public boolean updateAndCheckVisible() {

        updateBounds();

        return this.visible;
    }

    public void paintAnimated(Graphics g) {

        updateBounds();

        // Render Frame, if its Visible
        if (visible && !hidden) {

            updateScreenPos();

            // Rendering Block
            g.setClip(screenX, screenY - this.height, width, this.height);

            if (kind == 5 && type == 0) {
                g.drawImage(image, screenX - flipOffset, screenY, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                // For frame 3 of 24-pixel frames, the image is drawn 48 pixels left so its third
                // cell lands in the clip.
                g.drawImage(image, screenX - ((frame - 1) * width), screenY, Graphics.BOTTOM | Graphics.LEFT);
            }

            // Frame Animation
            if (frameTick == ticksPerFrame) {
                // Drawing happens before this check, so with ticksPerFrame 2 the frame advances on
                // every third visible paint; frames do not advance while the sprite is hidden or
                // off screen.
                frame++;
                frameTick = 0;

                // Reset Frame
                if (frame > frameCount) {
                    frame = 1;
                }
            }

            // With ticksPerFrame 0 the counter never rises, so the frame advances on every paint.
            if (frameTick < ticksPerFrame) {
                frameTick++;
            }

            // These Kinds always show their first Frame
            if (kind == 11 || kind == 12) {
                // The reset runs after drawing, so a frame chosen with setFrame between paints is
                // shown once before returning to frame 1.
                frame = 1;
            }
        }
    }

    public boolean collidesWith(Sprite entity, int layerType) {

        // Any exception in the body, including a failed cast below, is swallowed and the method
        // returns colliding as it stood.
        try {

            colliding = false;

            // Skip Collisions for these Combinations
            if (entity.type == 1 && entity.kind == 6) {
                return colliding;

            } else if (type == 1 && kind == 14 && entity.type == 2 && entity.kind == 15) {
                return colliding;
            }

            // Update own Bounds
            rightEdge = worldX + width;
            // Here the box is always measured up from worldY, whatever hangsDown says, unless the
            // type 5 kind 3 branch below changes it.
            leftEdge = worldX;
            topEdge = worldY - height;
            bottomEdge = worldY;

            // Temp variables
            hitLeft = entity.worldX;
            // The entity's box is built the same way, bottom-anchored at its worldY.
            hitRight = entity.worldX + entity.width;
            hitBottom = entity.worldY;
            hitTop = entity.worldY - entity.height;

            // Clip Bounds for Enemy
            if (entity.type == 2) {

                Enemy enemy = (Enemy) entity;

                // No Collision for these Kinds
                if (enemy.kind == 8 || enemy.kind == 14) {
                    return colliding;

                } else if (enemy.kind == 4 || enemy.kind == 5 || enemy.kind == 6 || enemy.kind == 7) {
                    // Trims 4 pixels from each side: a 20-wide enemy tests as 16 wide.
                    hitLeft += 4;
                    hitRight -= 4;
                }

                if (enemy.kind != 4) {
                    // Except for kind 4, the enemy box starts at worldY and, for most kinds,
                    // shrinks to a horizontal line there; kind 7 spans its height, and on level 4
                    // kind 1 spans its width instead.
                    hitTop = entity.worldY;

                    if (enemy.kind == 15) {
                        hitTop += 5;
                    }

                    if (enemy.kind != 7) {
                        hitBottom = hitTop;
                    } else {
                        hitBottom = hitTop + enemy.height;
                    }

                    if (Assets.level == 4 && enemy.kind == 1) {
                        hitBottom = hitTop + enemy.width;
                    }
                }
            }

            // Narrow Bounds to the Centres
            if (entity.type == 3) {
                // Reduces this box to a vertical line at its centre and the entity to a 10-pixel
                // band: worldX 200 and width 30 give 210 to 220.
                leftEdge = worldX + (width / 2);
                rightEdge = leftEdge;
                int entityCenterX = entity.worldX + (entity.width / 2);
                hitLeft = entityCenterX - 5;
                hitRight = entityCenterX + 5;
            }

            // Clip Bounds for Player
            if (entity.type == 1) {

                if (entity.kind == 12) {
                    Player player = (Player) entity;
                    hitLeft = player.worldX + 12;
                    hitRight = player.worldX + player.width - 12;
                    hitBottom = player.worldY + player.height - 18;
                    hitTop = hitBottom;
                }

                if (entity.kind == 14) {
                    // The kind 14 player tests as a single point at its horizontal centre, 6
                    // pixels above worldY.
                    hitLeft = entity.worldX + (entity.width / 2);
                    hitRight = hitLeft;
                    hitBottom = entity.worldY - 6;
                    hitTop = hitBottom;
                }

                if (entity.kind == 9) {
                    hitTop = entity.worldY + 40;
                    hitBottom = entity.worldY + entity.height;
                }
            }

            if (type == 1) {

                // Clip Bounds for Player
                Player player = (Player) this;

                // Trims the box to match the pose: frames 1, 2, 7 and 8 lose 9 pixels left and 4
                // right, frames 3, 4, 9 and 10 the mirror, other frames none.
                if (player.kind == 1 && (entity.type == 2 || (entity.type == 1 && entity.kind == 12))) {

                    int frame = getFrame();

                    if (frame == 1 || frame == 2 || frame == 7 || frame == 8) {
                        leftEdge += 9;
                        rightEdge -= 4;
                    }

                    if (frame == 3 || frame == 4 || frame == 9 || frame == 10) {
                        leftEdge += 4;
                        rightEdge -= 9;
                    }
                }

                if (player.kind == 10) {
                    leftEdge += 7;
                }

                if (player.kind == 7) {
                    // Widens the entity box by 35 pixels to the right, not this sprite's box.
                    hitRight += 35;
                }

                if (kind == 9) {
                    // Kind 9 uses a 17-wide box starting 23 pixels in, hanging from 40 below
                    // worldY to its bottom.
                    topEdge = worldY + 40;
                    bottomEdge = worldY + height;
                    leftEdge = worldX + 23;
                    rightEdge = leftEdge + 17;
                }
            }

            // Bounds hang down from worldY
            if (type == 5 && kind == 3) {
                topEdge = worldY;
                bottomEdge = topEdge + height;
            }

            // Check for Overlaps between apparent and entity Bounds
            colliding = overlaps();

            // Extra Collision Detection for Player
            if (!colliding) {
                // This extra pass only runs when the player missed and the layer type is 4. Its
                // result is always reset to false below, so it works only through side effects.
                if (type == 1 && (kind == 1 || kind == 10) && entity.type == 2 && layerType == 4) {

                    // Restores full width, dropping the frame trims made above.
                    rightEdge = worldX + width;
                    leftEdge = worldX;

                    Player player = (Player) this;

                    if (player.kind == 1 && (entity.kind == 1 || entity.kind == 11 || entity.kind == 15)) {

                        if (!player.onLadder) {

                            // Tests the player's top edge against a 21-pixel band ending 8 below
                            // the entity's hanging bottom: entity worldY 50 and height 20 give 57
                            // to 78.
                            topEdge = worldY - height;
                            bottomEdge = topEdge;
                            hitLeft = hitLeft + 2;
                            hitRight = hitRight - 2;
                            hitBottom = entity.worldY + entity.height + 8;
                            hitTop = hitBottom - 21;
                            colliding = overlaps();

                            if (colliding) {
                                Assets.blocked = true;
                                if (player.onGround) {
                                    // Puts the player's top edge 8 pixels below the entity's
                                    // bottom, 78 in the example above.
                                    setWorldY(entity.worldY + entity.height + this.height + 8);
                                }
                                if (player.jumping) {
                                    player.jumping = false;
                                    player.dizzy = true;
                                }
                            }
                        }
                    }

                    // Sideways Collision
                    if (!colliding && !player.onLadder) {
                        if (entity.kind == 1 || entity.kind == 15) {
                            hitBottom = entity.worldY + entity.height;
                            hitTop = entity.worldY;
                            // The test box is one player width wide at the entity edge the player
                            // is moving towards: action 1 uses its left edge, action 2 its right
                            // edge.
                            if (player.getLastAction() == 1) {
                                hitLeft = entity.worldX;
                                hitRight = hitLeft + player.width;
                            }
                            if (player.getLastAction() == 2) {
                                hitRight = entity.worldX + entity.width;
                                hitLeft = hitRight - player.width;
                            }

                            colliding = overlaps();

                            if (colliding) {
                                colliding = false;
                                int oldX = this.worldX;
                                if (player.getLastAction() == 1) {
                                    setWorldX(entity.worldX - this.width);
                                    Assets.blockedRight = true;
                                }
                                if (player.getLastAction() == 2) {
                                    setWorldX(entity.worldX + entity.width);
                                    Assets.blockedLeft = true;
                                }
                                // Shifts the scroll by the opposite of the push, so screenX stays
                                // the same: a push of -6 raises scrollX by 6.
                                int pushed = getWorldX() - oldX;
                                game.setScrollX(game.getScrollX() - pushed);
                                updateScreenPos();
                            }
                        }
                    }

                    colliding = false;
                }
            }

        } catch (Exception e) { }

        // Kind 11 Enemies never report a Collision
        if (entity.type == 2 && entity.kind == 11) {
            colliding = false;
        }
        return colliding;
    }

    /**
     * Each axis passes when either interval holds an end of the other, so containment, touching
     * ends and zero-width lines or points all count as overlap.
     */
    private boolean overlaps() {

        boolean result = false;

        // Check for Overlaps between apparent and entity Bounds
        if (((leftEdge >= hitLeft && leftEdge <= hitRight)
                || (rightEdge >= hitLeft && rightEdge <= hitRight)
                || (hitLeft >= leftEdge && hitLeft <= rightEdge)
                || (hitRight >= leftEdge && hitRight <= rightEdge))
                && ((bottomEdge <= hitBottom && bottomEdge >= hitTop)
                || (topEdge <= hitBottom && topEdge >= hitTop)
                || (hitBottom <= bottomEdge && hitBottom >= topEdge)
                || (hitTop <= bottomEdge && hitTop >= topEdge))) {
            result = true;
        }
        return result;
    }

    public void paintIcons(Graphics g) {

        updateBounds();

        // Render Frame, if its Visible
        if (visible) {

            updateScreenPos();

            // Rendering Block
            int centerX = screenX + ((width / 2));

            // The clip keeps all three images inside the sprite box, so anything drawn past its
            // edges is cut off.
            g.setClip(screenX, screenY - this.height, width, this.height);

            // Draw bottom-centred Image
            g.drawImage(Assets.images[Assets.IMAGE_SLOT_34], centerX, screenY, Graphics.BOTTOM | Graphics.HCENTER);

            int topY = screenY - this.height;

            // Draw top-centred Image
            g.drawImage(Assets.images[Assets.IMAGE_SLOT_6], centerX, topY, Graphics.TOP | Graphics.HCENTER);

            int iconX = screenX + 5;
            int iconY = screenY - (this.height / 2);

            // Placed 5 pixels in from the left, with its top at the box's vertical middle.
            g.drawImage(Assets.images[Assets.IMAGE_SLOT_35], iconX, iconY, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void paintTiled(Graphics g) {

        updateBounds();

        if (visible) {

            updateScreenPos();

            // Setup Lower X and Width
            int tileX = screenX;
            int endX = screenX + width;
            // The skip loop stops at the first tile whose right edge reaches the screen: screenX
            // -100 with 16-wide tiles starts drawing at -4.
            int leftLimit = -image.getWidth();

            // Skip Tiles left of the Screen
            while (tileX < leftLimit) {
                tileX += image.getWidth();
            }

            // Paint the Images
            while (tileX < endX && tileX < screenWidth) {

                // Each tile gets its own clip, so painting stops at the screen width or the strip
                // end, whichever comes first.
                g.setClip(tileX, screenY - this.height, image.getWidth(), this.height);

                g.drawImage(image, tileX, screenY, Graphics.BOTTOM | Graphics.LEFT);

                // Increment by Image Width
                tileX += image.getWidth();
            }
        }
    }
}
