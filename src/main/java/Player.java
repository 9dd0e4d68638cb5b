/*
 * Animates a sprite whose behaviour and drawing depend on its kind. Kind 1 reacts to jump, drop
 * and climb input. Kinds 9 and 12 are a body, a label and an icon joined by lines, kinds 10 and 14
 * are a bar with a sliced strip on top, and the rest show one frame of a horizontal image strip.
 * For strip kinds, paintAnimated runs updateBehaviour (skipped for kinds 1 and 5), then
 * updatePhysics, then draws; the composite kinds call updatePhysics from their own drawing
 * branches. handleCollisions is called once per entity layer and mostly sets flags such as
 * onGround, hitFloor, hitSide, hitSpring and onLadder, which the next updatePhysics reads. The
 * static sliding, walkingLeft and walkingRight fields are shared by every instance.
 */
import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player extends Sprite
{
	/**
	 * 1-based column of the four-column effect strip drawn while stunned; stepping past 4 wraps it
	 * to 1 and hides the sprite.
	 */
	public int animFrame;
	public int startX;
	public int startY;
	public int startAction;
	public Image stripImage;
	public Image effectImage;
	/**
	 * State that updatePhysics handled on the previous tick; each state branch compares it with
	 * its own number to detect entry and reset the frame once.
	 */
	public int lastAction;
	public int effectHeight;
	public int effectWidth;
	public int maxHits;
	public int bounceLimit;
	/**
	 * Index into riseSteps or fallSteps, shared by the jump, the fall and the stun knock-up; each
	 * of them resets it to 0 when it ends.
	 */
	public int fallStep;
	public int halfWidth;
	public int pushDistance;
	/**
	 * Starts at 0 and becomes 1 on the first side contact, so sinking begins on the second
	 * consecutive contact tick and then runs at 1 px per tick.
	 */
	public int sideCounter;
	/**
	 * Clip height measured down from the sprite's top edge; a value below height hides the bottom
	 * rows, e.g. 16 on a floor shows only the top 16 px.
	 */
	public int drawHeight;
	public int behaviour;
	/**
	 * Patrol bounds copied from the platform in collidePlatform; maxX subtracts this sprite's
	 * width so its right edge stays on the platform.
	 */
	public int minX;
	public int maxX;
	/**
	 * Counts every tick in the behaviour 2 or 3 attack mode of kind 2; after more than 100, an
	 * idle attack pose returns to walking.
	 */
	public int idleTicks;
	/**
	 * Timer for updateSway, kept separate from frameCounter so bobbing and frame stepping run on
	 * independent counts.
	 */
	public int tickCounter;
	public int frameCounter;
	/**
	 * Y to snap to in the layer-4 pass: the ground's worldY, or 5 px lower for ground kind 15.
	 */
	public int targetY;

	public boolean jumpRequested;
	public boolean onGround;
	public boolean falling;
	public boolean onLadder;
	public boolean jumpPressed;
	public boolean dropPressed;
	public boolean climbing;
	public boolean atLadderTop;
	public boolean atLadderFoot;
	/**
	 * Set when a drop starts a climb at the ladder top, so the sprite is not forced out of
	 * climbing while it still stands on the ground; cleared once it leaves the ground.
	 */
	public boolean bounced;
	public boolean hitSpring;
	public boolean pushLeft;
	public boolean hitFloor;
	public boolean hitSide;
	public boolean hitCeiling;
	public boolean dying;
	public boolean dieRequested;
	public boolean flipImage;

	public final int runFrames = 5;
	public final int jumpFrames = 4;
	public final int idleFrames = 1;
	public final int hurtFrames = 3;
	public final int deadFrames = 1;
	public final int pushFrames = 2;
	public int speed;
	public int fallSpeed;

	public static boolean sliding;

	public static boolean walkingRight;
	public static boolean walkingLeft;
	/**
	 * Upward steps of a jump; they add up to 25 px over six ticks.
	 */
	public static int[] riseSteps = {
		8, 5, 5, 3, 3, 1 };
	public static int[] fallSteps = {
		11, 11, 11, 11 };
	/**
	 * Vertical bob steps for updateSway; the 21 entries add up to -7, so one pass moves worldY
	 * down 7 px, or up 7 px while reverse is set.
	 */
	public static int[] walkOffsets = {
		1, 3, 4, 6, 6, 4, 1, 1, 1, -1, -2, -4, -4, -6, -6, -4, -4, -4, -1, 1, 1};
	/**
	 * Adds up to 0, so a full pass returns kind 5 to its starting height.
	 */
	public static int[] swayOffsets = {
		-6, -8, -8, -6, -4, -2, 2, 4, 6, 8, 8, 6 };
	/**
	 * Horizontal sway for kind 5; adds up to 0, so the sprite ends each pass where it began.
	 */
	public static int[] sideSway = {
		0, 5, 3, 0, -3, -5, 0, -5, -3, 0, 3, 5}; 

	/**
	 * Layout sizes for kinds 9 and 12, taken from the body and label images in the second
	 * constructor.
	 */
	public int frameWidth;
	public int frameHeight;
	public int halfFrameHeight;
	public int labelWidth;
	public int labelHeight;
	public int bobIndex;
	public int swayIndex;

	private Image bodyImage;
	private Image labelImage;
	private Image iconImage;
	private Image tagImage;

	/**
	 * When set, updateSway negates each bob step except for kind 10.
	 */
	private boolean reverse;

	/**
	 * Bob table for kinds 10 and 14; its 17 entries add up to 0, so there is no drift.
	 */
	private static int jumpOffsets[] = {
		2, 1, -1, -1, 0, 1, -2, -1, 1, 2, -1, -1, 0, 2, -1, -2, 1};

	private int sliceWidth;
	private int sliceHeight;
	private int barHeight;
	/**
	 * Screen-X bound that ends the opposite-direction walk flags; half the screen width, or 55 on
	 * level 4.
	 */
	private int limitX;

	private Image barImage;
	private Image sliceImage;

	/**
	 * Time in milliseconds at which invulnerability began; updateInvulnerable ends it after 10000
	 * ms.
	 */
	public long invulnerableSince;

	public boolean invulnerable;
	public boolean stunned;
	public boolean dizzy;
	/**
	 * Set for one- or two-frame strips and for kinds 9 and 12; stationary sprites skip the
	 * unsupported fall and use the proximity trigger in updateBehaviour.
	 */
	public boolean stationary;
	public boolean jumping;
	public boolean crushed;

	public int getLastAction()
	{
		return lastAction;
	}

	public boolean isClimbing()
	{
		return climbing;
	}

	public int getRightLimit()
	{
		return limitX;
	}

	public void setState(int value)
	{
		state = value;
	}

	public void setWalkingLeft(boolean value)
	{
		walkingLeft = value;
	}

	public void setWalkingRight(boolean value)
	{
		walkingRight = value;
	}

	public void setStunned(boolean value)
	{
		stunned = value;
	}

	public boolean isStunned()
	{
		return stunned;
	}

	public void setJumpPressed(boolean value)
	{
		jumpPressed = value;
	}

	public void setDropPressed(boolean value)
	{
		dropPressed = value;
	}

	public void setJumpRequested(boolean value)
	{
		jumpRequested = value;
	}

	/**
	 * Frames are 1-based and frameCount itself is valid; e.g. with 5 frames, setFrame(6) gives 1.
	 */
	public void setFrame(int value)
	{
		frame = value;
		if(frame > frameCount)
			frame = 1;
	}

	public int getFrame()
	{
		return frame;
	}

	/**
	 * Builds a strip sprite whose frames sit side by side in image; delay becomes frameTick and
	 * mode becomes behaviour.
	 */
	public Player(TrainingCanvas game, Image image, int frames, int x, int y, int action, int type,
						int delay, int mode)
	{
		super(game, x, y, 1, type);
		speed = Sprite.game.stepSize;
		fallSpeed = 5;
		stripImage = image;
		startX = worldX;
		startY = worldY;
		startAction = action;
		effectImage = Assets.images[Assets.IMAGE_SLOT_44];
		frameCount = frames;
		height = stripImage.getHeight();
		// Frame width is the strip width divided evenly by frames; the draw code relies on this to
		// shift the strip by (frame - 1) * width.
		width = stripImage.getWidth() / frameCount;
		halfWidth = width / 2;
		effectHeight = effectImage.getHeight();
		effectWidth = effectImage.getWidth() / 4;
		animFrame = 1;
		behaviour = mode;
		frameTick = delay;
		visible = true;
		onGround = true;
		maxHits = 4;
		bounceLimit = 8;
		drawHeight = height;
		// Screen position depends on worldX, worldY and the size set above, so it is computed only
		// after they are known.
		updateScreenPos();

		// Kind 1 gets three shots in shotList that point back at this sprite.
		if(kind == 1)
		{
			spawnShots();
		}

		state = action;
		frame = 1;

		if(frameCount == 2 || frameCount == 1)
			stationary = true;

		if(kind == 2 || kind == 7)
		{
			// The effect variant comes from behaviour: 2 or 4 gives 2, 3 or 5 gives 4, and anything
			// else gives 0.
			int effectKind = 0;
			if(behaviour == 2 || behaviour == 4)
				effectKind = 2;
			if(behaviour == 3 || behaviour == 5)
				effectKind = 4;
			SpriteEffect effect = new SpriteEffect(Sprite.game, this, effectKind);
			Sprite.game.attackList.add(effect);
		}

		if(kind == 6)
		{
			SpriteEffect effect = new SpriteEffect(Sprite.game, this, 3);
			Sprite.game.attackList.add(effect);
		}

		// On levels 4 and 6, kind 7 starts hidden; its effect is still created above.
		if((Assets.level == 4 || Assets.level == 6) &&
				kind == 7)
		{
			hidden = true;
		}

		Assets.blocked = false;
	}

	/**
	 * Builds the composite kinds: 9 and 12 (body plus label) and 10 and 14 (bar plus slice strip);
	 * other kinds keep only position and speed.
	 */
	public Player(TrainingCanvas game, int x, int y, int type)
	{
		super(game, x, y, 1, type);

		speed = Sprite.game.stepSize;
		fallSpeed = 5;
		startX = worldX;
		startY = worldY;

		if(kind == 9 || kind == 12)
		{
			bodyImage = Assets.images[Assets.IMAGE_SLOT_12];
			labelImage = Assets.images[Assets.IMAGE_SLOT_13];
			iconImage = Assets.images[Assets.IMAGE_SLOT_32];
			tagImage = Assets.images[Assets.IMAGE_SLOT_46];
			frameTick = 1;
			width = bodyImage.getWidth();
			// The 14 px gap between body and label matches the labelY offset used when painting.
			height = bodyImage.getHeight() + 14 + labelImage.getHeight();
			state = 6;
			frameCounter = frameTick;
			frameHeight = bodyImage.getHeight();
			frameWidth = bodyImage.getWidth();
			halfFrameHeight = frameHeight / 2;
			labelHeight = labelImage.getHeight();
			labelWidth = labelImage.getWidth();
			spawnShots();
			stationary = true;
			updateScreenPos();
		}

		if(kind == 10 || kind == 14)
		{
			worldY += 2;
			barImage = Assets.images[Assets.IMAGE_SLOT_21];
			sliceImage = Assets.images[Assets.IMAGE_SLOT_45];
			frameCount = 2;
			// The slice strip starts with two frames and shows frame 2.
			sliceWidth = sliceImage.getWidth() / frameCount;
			sliceHeight = sliceImage.getHeight();
			frame = 2;
			frameTick = 4;
			barHeight = barImage.getHeight();
			width = barImage.getWidth();
			height = barImage.getHeight() + sliceImage.getHeight();
			state = 6;
			frameCounter = frameTick;

			// Only kind 10 gets shots; kind 14 shares the layout but fires none.
			if(kind == 10)
				spawnShots();

			updateScreenPos();
		}
	}

	/**
	 * Adds three variant-1 effects to shotList, each tied to this sprite.
	 */
	private void spawnShots()
	{
		for(int i = 0; i < 3; i++)
		{
			SpriteEffect effect =
				new SpriteEffect(Sprite.game, this, 1);
			Sprite.game.shotList.add(effect);
		}
	}

	/**
	 * Restores the start position, or after a checkpoint places the sprite relative to s, then
	 * clears every action flag and recentres the scroll.
	 */
	public void respawn(Sprite s)
	{
		worldX = startX;
		worldY = startY;

		if(Assets.checkpointReached)
		{
			if(kind == 9)
			{
				worldX = s.getWorldX();
				// Kind 9 is anchored at its top, so it takes s's X and a fixed height instead of
				// standing left of s.
				worldY = 140;
			}
			else
			{
				worldX = s.getWorldX() - width;
				worldY = s.getWorldY();
			}
		}
		hidden = false;
		stunned = false;
		dying = false;
		dizzy = false;
		invulnerable = false;
		onLadder = false;
		climbing = false;
		lastAction = startAction;
		// Idle state with frame 3; lastAction goes back to the start action so the idle branch
		// picks a matching frame.
		state = 5;
		frame = 3;
		jumpRequested = false;
		jumping = false;
		falling = false;
		fallStep = 0;
		walkingRight = false;
		walkingLeft = false;
		jumpPressed = false;
		// e.g. worldX 300, width 20 and a 176 px wide screen give scrollX -222, so worldX +
		// scrollX is 78 and the sprite's centre is at 88, half the screen.
		Sprite.game.setScrollX(-(worldX - Assets.screenWidth / 2 + width / 2));
		Sprite.game.setScrollY(-(worldY - height - Assets.screenHeight / 2));

		if(Assets.level != 4)
			limitX = Assets.screenWidth / 2;
		else if(Assets.level == 4)
		{
			limitX = 55;
			Sprite.game.setScrollX(-(worldX - 20));
		}

		if(Assets.level == 6)
		{
			if(Assets.checkpointReached)
				Sprite.game.setScrollX(-(worldX + 20));
			else
				Sprite.game.setScrollX(0);

			Sprite.game.setScrollY(-(Assets.worldHeight - Assets.screenHeight));

			// A hit recorded by kind 9 in collideMonster makes a level-6 respawn come back dizzy
			// and invulnerable.
			if(Assets.playerHit)
			{
				dizzy = true;
				startInvulnerable();
			}
		}

		// Clamping after repositioning keeps scrollX at or below 0 and scrollY at or above
		// -worldHeight.
		if(Sprite.game.getScrollX() > 0)
			Sprite.game.setScrollX(0);

		if(Sprite.game.getScrollY() < -Assets.worldHeight)
			Sprite.game.setScrollY(-Assets.worldHeight);

		updateScreenPos();
	}

	/**
	 * Updates and draws one tick; composite kinds skip the strip branch and draw in their own
	 * blocks below.
	 */
	public void paintAnimated(Graphics g)
	{
		if(kind == 9 || kind == 10 || kind == 12 || kind == 14);
		else if(hidden);
		else if(visible)
		{
			if(kind != 1 && kind != 5)
				updateBehaviour();

			updatePhysics();

			// Stunned sprites are not drawn from the strip, except kind 1, which stays visible in
			// its stunned frame.
			if(!stunned || kind == 1 && stunned)
			{
				if(dying)
				{
					// Dying frames 7 and 10 draw only their top 14 rows here; the block below adds
					// the bottom 7 rows from frame 8 or 9.
					if(frame == 7 || frame == 10)
						drawHeight = 14;
					else
						drawHeight = height;
				}
				g.setClip(screenX, screenY - height, width, drawHeight);
				g.drawImage(stripImage,
					screenX - (frame - 1) * width, screenY, Graphics.LEFT | Graphics.BOTTOM);
				if(dizzy)
				{
					// Toggling on each paint alternates the two halves of the dizzy image, one per
					// tick.
					flipImage = !flipImage;
					int imageHeight = Assets.images[Assets.IMAGE_SLOT_25].getHeight();
					int imageWidth = Assets.images[Assets.IMAGE_SLOT_25].getWidth() / 2;
					int imageX = screenX;
					if(frame == 5 || frame == 6)
						imageX -= 5;
					if(state == 1 || state == 2 || state == 5 &&
							 frame != 5 && frame != 6)
						imageX -= 4;
					g.setClip(imageX, screenY - imageHeight, imageWidth,
						imageHeight);
					if(flipImage)
					{
						g.drawImage(Assets.images[Assets.IMAGE_SLOT_25],
							imageX, screenY, Graphics.LEFT | Graphics.BOTTOM);
					}
					else
					{
						g.drawImage(Assets.images[Assets.IMAGE_SLOT_25],
							imageX - imageWidth, screenY, Graphics.LEFT | Graphics.BOTTOM);
					}
				}
				if(dying)
				{
					if(frame == 7 || frame == 10)
					{
						drawHeight = 7;
						// Frame is swapped for this draw only and restored right after, so the
						// state machine keeps its own frame.
						if(frame == 7)
							frame = 8;
						if(frame == 10)
							frame = 9;
						g.setClip(screenX, screenY - drawHeight, width, drawHeight);
						g.drawImage(stripImage,
							screenX - (frame - 1) * width, screenY, Graphics.LEFT | Graphics.BOTTOM);
						if(frame == 8)
							frame = 7;
						if(frame == 9)
							frame = 10;
					}
				}
			}
			// The stun effect plays its four columns once, one per paint, then the sprite is
			// hidden.
			if(stunned && kind != 1)
			{
				int effectX = (screenX + width / 2) - effectWidth / 2;
				g.setClip(effectX, screenY - effectHeight, effectWidth, effectHeight);
				g.drawImage(effectImage,
					effectX - (animFrame - 1) * effectWidth, screenY, Graphics.LEFT | Graphics.BOTTOM);
				animFrame++;
				if(animFrame > 4)
				{
					animFrame = 1;
					hidden = true;
				}
			}
			// Resets the clip to the whole screen so later drawing is not cut by this sprite's
			// clip.
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		else
		{
			// An invisible sprite still moves on level 6, and a stunned one is hidden at once.
			if(Assets.level == 6)
				updatePhysics();
			if(stunned)
				hidden = true;
		}
		if(kind == 9 || kind == 12)
		{
			updatePhysics();
			if(hidden);
			else if(visible)
			{
				// Kinds 9 and 12 are drawn from the top-left (LEFT | TOP), so worldY is their top edge.
				// The other kinds use the bottom anchor (LEFT | BOTTOM), where worldY is the bottom
				// edge.
				g.setClip(screenX, screenY, frameWidth, frameHeight);
				g.drawImage(bodyImage, screenX, screenY, Graphics.LEFT | Graphics.TOP);
				int labelX = screenX + frameWidth / 2 - labelWidth / 2;
				int labelY = screenY + frameHeight + 14;
				int labelWorldX = worldX + frameWidth / 2 - labelWidth / 2;
				int labelWorldY = worldY + frameHeight + 14;
				if(kind == 12)
				{
					// The exit item is placed relative to the label and painted before the label,
					// so the label draws over it.
					Sprite.game.exitItem.setWorldX(labelWorldX + 22);
					Sprite.game.exitItem.setWorldY(labelWorldY + 7);

					Sprite.game.exitItem.paintIcons(g);

					// A crushed player is pinned 12 px above this sprite's bottom, takes its
					// landing frame and is painted here so it moves with this sprite.
					if(Sprite.game.player.crushed)
					{
						Sprite.game.player.resetFallFrame();
						Sprite.game.player.setWorldY(worldY + height - 12);
						Sprite.game.player.updateScreenPos();
						Sprite.game.player.paintAnimated(g);
					}
				}
				g.setClip(labelX, labelY, labelWidth, labelHeight);
				g.drawImage(labelImage, labelX, labelY, Graphics.LEFT | Graphics.TOP);
				if(kind == 9)
				{
					int iconX = screenX + 24;
					int iconY = screenY + frameHeight + 1;
					g.setClip(iconX, iconY, 18, 20);
					// The 18 px clip combined with an offset of 180 shows the 11th 18-px column of
					// the icon strip.
					g.drawImage(iconImage, iconX - 18 * 10, iconY, Graphics.LEFT | Graphics.TOP);
					if(dizzy)
					{
						int dizzyX = iconX - 5;
						int dizzyY = iconY - 4;
						int imageHeight = Assets.images[Assets.IMAGE_SLOT_25].getHeight();
						int imageWidth = Assets.images[Assets.IMAGE_SLOT_25].getWidth() / 2;
						g.setClip(dizzyX, dizzyY, imageWidth, imageHeight);
						if(flipImage)
						{
							g.drawImage(Assets.images[Assets.IMAGE_SLOT_25],
								dizzyX, dizzyY, Graphics.LEFT | Graphics.TOP);
						}
						else
						{
							g.drawImage(Assets.images[Assets.IMAGE_SLOT_25],
								dizzyX - imageWidth, dizzyY, Graphics.LEFT | Graphics.TOP);
						}
						flipImage = !flipImage;
					}
				}
				g.setColor(0, 0, 0);
				g.setClip(0, 0, Sprite.game.getWidth(), Sprite.game.getHeight());
				// Four black lines join the label to the body; the clip is widened to the whole
				// canvas first so the lines are not cut.
				g.drawLine(labelX + 1, labelY, screenX + 1, screenY + halfFrameHeight);
				g.drawLine(labelX + labelWidth - 2, labelY, screenX + frameWidth - 1,
					screenY + halfFrameHeight);
				g.drawLine(screenX + frameWidth / 2 - labelWidth / 2 + 11,
					labelY, screenX + 7, screenY + 24);
				g.drawLine(screenX + 25, labelY, screenX + 33, screenY + 19);
				if(stunned)
				{
					int tagX = screenX + 25;
					int tagY = screenY + 17;
					g.setClip(tagX, tagY, tagImage.getWidth(), tagImage.getHeight());
					g.drawImage(tagImage, tagX, tagY, Graphics.LEFT | Graphics.TOP);
				}
			}
		}
		if(kind == 10 || kind == 14)
		{
			if(kind == 10)
				updatePhysics();
			// While this sprite's shot is active the slice becomes a 12-frame strip starting at
			// frame 11; once the shot ends it goes back to the 2-frame slice at frame 2.
			if(Sprite.game.shotList.isTargetActive(this))
			{
				sliceImage = Assets.images[Assets.IMAGE_SLOT_32];
				frameCount = 12;
				frame = 11;
				frameTick = 5;
				sliceWidth = sliceImage.getWidth() / frameCount;
				sliceHeight = sliceImage.getHeight();
			}
			else if(sliceImage == Assets.images[Assets.IMAGE_SLOT_32])
			{
				sliceImage = Assets.images[Assets.IMAGE_SLOT_45];
				frameCount = 2;
				frame = 2;
				sliceWidth = sliceImage.getWidth() / frameCount;
				sliceHeight = sliceImage.getHeight();
			}
			if(hidden);
			else if(visible)
			{
				if(kind == 14)
				{
					updatePhysics();

					Sprite.game.exitItem.setWorldX(worldX + 14);
					Sprite.game.exitItem.setWorldY(worldY - 3);

					Sprite.game.exitItem.paintIcons(g);

					if(Sprite.game.player.crushed)
					{
						Sprite.game.player.resetFallFrame();
						Sprite.game.player.setWorldY(worldY);
						Sprite.game.player.updateScreenPos();
						Sprite.game.player.paintAnimated(g);
					}
				}
				g.setClip(screenX, screenY - barHeight, width, barHeight);
				g.drawImage(barImage, screenX, screenY, Graphics.LEFT | Graphics.BOTTOM);
				if(kind == 10)
				{
					int sliceX = screenX + width / 2 - sliceWidth / 2;
					int sliceY;
					// The 12-frame strip is drawn 1 px lower than the 2-frame slice.
					if(frameCount == 12)
						sliceY = screenY + 1;
					else
						sliceY = screenY;
					g.setClip(sliceX, sliceY - sliceHeight, sliceWidth, sliceHeight);
					g.drawImage(sliceImage,
						sliceX - (frame - 1) * sliceWidth, sliceY, Graphics.LEFT | Graphics.BOTTOM);
				}
			}
		}
	}

	/**
	 * Runs one tick in a fixed order: input for kinds 1 and 9, the state machine, jump and fall
	 * arcs, dying and dizzy timers, sway, stun knock-up, world clamps, and finally the screen
	 * position.
	 */
	public void updatePhysics()
	{
		if(stunned);
		else
		{
			if(kind == 1 || kind == 9)
			{
				if(!onLadder && bounced)
				{
					climbing = false;
					bounced = false;
					state = 5;
				}

				if(climbing && onGround && !bounced)
				{
					climbing = false;
					state = 5;
				}

				// This climb check runs before the jump check below and clears jumpPressed. A
				// press at the foot of the tower (atLadderFoot) or while already climbing therefore
				// climbs instead of jumping.
				if(jumpPressed && (atLadderFoot || climbing) &&
					 Sprite.game.gameAction != Canvas.KEY_NUM1 && Sprite.game.gameAction != Canvas.KEY_NUM3)
				{
					state = 3;
					climbing = true;
					jumpPressed = false;
				}

				if(jumpPressed && !dying && kind != 9)
				{
					// A jump press is used up even while Assets.blocked is set; the jump is just
					// not requested.
					if(!Assets.blocked)
						jumpRequested = true;
					jumpPressed = false;
				}

				if(jumpPressed && (dying || kind == 9))
				{
					// A dying sprite and kind 9 move 10 px up per press instead of jumping.
					worldY -= 10;
					jumpPressed = false;
				}

				if(dropPressed && (atLadderTop || climbing) && !dying)
				{
					state = 4;
					climbing = true;
					dropPressed = false;
					bounced = true;
				}

				if(dropPressed && (dying || kind == 9))
				{
					worldY += 10;
					dropPressed = false;
				}

				// Clears any drop press that no branch took, so it does not carry over to a later
				// tick.
				if(dropPressed)
					dropPressed = false;

				if(climbing && !onGround)
					bounced = false;
			}

			switch(state)
			{
			// Walking right: the frame goes up by one each time frameCounter reaches frameTick,
			// and kinds other than 10 loop between frames 3 and 4.
			case 1:
				if(dying || kind == 6);
				else
				{
					if(lastAction != 1)
					{
						if(kind != 10)
							frame = 3;
						frameCounter = 0;
					}
					if(frameCounter == frameTick)
					{
						frame++;
						frameCounter = 0;
					}
					if(frameCounter < frameTick)
						frameCounter++;
					if(kind != 10 && frame >= 5)
						frame = 3;
					if(frame > frameCount)
						frame = 1;
				}

				if(walkingRight && !Assets.blockedRight && (kind == 1 || kind == 9 || kind == 10))
					worldX += speed;

				if(walkingLeft && !Assets.blockedRight && (kind == 1 || kind == 9 || kind == 10))
				{
					worldX += speed;
					updateScreenPos();
					if(screenX + width > limitX)
						walkingLeft = false;
				}

				// Kinds without input walk 3 px per tick by themselves; the same holds for state
				// 2.
				if(kind != 1 && kind != 9 && kind != 10)
					worldX += 3;

				lastAction = 1;
				break;

			case 2:
				if(dying || kind == 6);
				else
				{
					// Walking left loops frames 1 and 2.
					if(lastAction != 2)
					{
						frame = 1;
						frameCounter = 0;
					}
					if(frameCounter == frameTick)
					{
						frame++;
						frameCounter = 0;
					}
					if(frameCounter < frameTick)
						frameCounter++;
					if(frame >= 3)
						frame = 1;
				}

				if(walkingLeft && !Assets.blockedLeft && (kind == 1 || kind == 9 || kind == 10))
					worldX -= speed;

				if(walkingRight && !Assets.blockedLeft && (kind == 1 || kind == 9 || kind == 10))
				{
					worldX -= speed;
					updateScreenPos();

					if(screenX < limitX)
						walkingRight = false;
				}

				if(kind != 1 && kind != 9 && kind != 10)
					worldX -= 3;

				lastAction = 2;

				break;

			// Climbing up alternates frames 5 and 6 and rises fallSpeed, 5 px, per tick; state 4
			// is the same going down.
			case 3:
				if(dying || kind == 9);
				else
				{
					if(lastAction != 3)
						frame = 5;
					else
						frame++;

					if(frame == 7)
						frame = 5;

					worldY -= fallSpeed;
					lastAction = 3;
				}
				break;

			case 4:
				if(dying || kind == 9);
				else
				{
					if(lastAction != 4)
						frame = 5;
					else
						frame++;

					if(frame == 7)
						frame = 5;

					worldY += fallSpeed;
					lastAction = 4;
				}
				break;

			// Idle picks a standing frame from the last direction: frame 3 after right, climbing
			// or startup, frame 2 after left.
			case 5:
				if(climbing || dying);
				else
				{
					if(lastAction == 0 || lastAction == 1 || lastAction == 3 || lastAction == 4)
					{
						if(kind == 1)
							frame = 3;
						lastAction = 1;
					}
					if(lastAction == 2 && kind == 1)
						frame = 2;

					if(kind == 10)
						frame = 1;
				}
				break;

			// Loops through every frame, one step per frameTick ticks, wrapping past frameCount to
			// 1.
			case 6:
				if(frameCounter == frameTick)
				{
					frame++;
					frameCounter = 0;
				}
				if(frameCounter < frameTick)
					frameCounter++;
				if(frame > frameCount)
					frame = 1;
				break;

			case 7:
				if(lastAction != 7)
				{
					frame = 6;
					frameCounter = 0;
				}
				// Frames alternate every 5 ticks. The switch to frame 5 happens only when this
				// sprite's attack in attackList is not already active, and it sets that attack off.
				if(frameCounter == 5)
				{
					if(frame == 6 && !Sprite.game.attackList.isTargetActive(this))
					{
						frame = 5;
						Sprite.game.attackList.activateTarget(this);
					}
					else
						frame = 6;
					frameCounter = 0;
				}
				if(frameCounter < 5)
					frameCounter++;
				lastAction = 7;
				break;

			// Same pattern as state 7 with frames 7 and 8; frame 8 sets off the attack.
			case 8:
				if(lastAction != 8)
				{
					frame = 7;
					frameCounter = 0;
				}
				if(frameCounter == 5)
				{
					if(frame == 7 && !Sprite.game.attackList.isTargetActive(this))
					{
						frame = 8;
						Sprite.game.attackList.activateTarget(this);
					}
					else
						frame = 7;
					frameCounter = 0;
				}
				if(frameCounter < 5)
					frameCounter++;
				lastAction = 8;
				break;
			}

			// A pending jump starts only from a free, grounded state; otherwise jumpRequested
			// stays set until one is reached.
			if(jumpRequested && !jumping && !falling && !climbing && !stunned && !dying)
			{
				jumpRequested = false;
				jumping = true;
			}

			// Dropping adds 11 px on each of the first four ticks, 44 px in all. After that,
			// fallStep is held at 3, so the sprite keeps falling 11 px per tick until
			// resetFallFrame clears falling on landing.
			if(falling)
			{
				if(fallStep < fallSteps.length)
				{
					worldY += fallSteps[fallStep];
					fallStep++;
				}
				else
				{
					fallStep = 3;
					worldY += fallSteps[fallStep];
				}
				if(kind == 1)
				{
					if(lastAction == 1)
						frame = 10;
					if(lastAction == 2)
						frame = 7;
				}
				if(kind == 10)
				{
					worldX += 5;
					Player.sliding = false;
				}
			}
			// Jump arc: riseSteps raise worldY by 8, 5, 5, 3, 3 and 1, which is 25 px over six
			// ticks. The seventh tick switches to falling and resets fallStep to 0. fallStep
			// is shared with dropping and with the knock-up below.
			if(jumping)
			{
				if(fallStep < riseSteps.length)
				{
					worldY -= riseSteps[fallStep];
					fallStep++;
				}
				else
				{
					jumping = false;
					falling = true;
					fallStep = 0;
				}
				if(lastAction == 1)
					frame = 9;
				if(lastAction == 2)
					frame = 8;
				drawHeight = height;
			}
			// Unsupported sprites fall: most kinds drop a flat 11 px per tick, while kinds 1 and
			// 10 start the fallSteps sequence.
			if(!onGround && !climbing && !stationary && !hitSpring && !hitFloor && !hitSide && !dying && !crushed &&
					!jumping && !falling)
			{
				if(kind != 1 && kind != 10)
					worldY += 11;
				else
				{
					falling = true;
					fallStep = 0;
				}
			}
		}
		if(dying)
		{
			// One-time setup when death starts: the first dying frame comes from the last
			// direction, and reverse makes the sway bob upward.
			if(dieRequested)
			{
				if(lastAction == 1)
					frame = 9;
				if(lastAction == 2)
					frame = 7;
				dieRequested = false;
				Player.sliding = false;
				reverse = true;
				bobIndex = 0;
			}

			updateInvulnerable();

			// Dying frames alternate 9 and 10 after walking right, 7 and 8 after walking left;
			// updateInvulnerable ends dying after 10 seconds.
			frame++;

			if(lastAction == 1 && frame >= 11)
				frame = 9;
			if(lastAction == 2 && frame >= 9)
				frame = 7;

			updateSway();
		}

		if(dizzy)
			updateInvulnerable();

		if(kind == 5 || kind == 9 || kind == 10 || kind == 12 || kind == 14)
			updateSway();

		if(stunned && (kind == 1 || kind == 9 || kind == 10))
		{
			if(kind == 1)
			{
				frame = 12;
				drawHeight = height;
			}
			// Knock-up after a stun: the same 25 px rise as a jump, then 16 px down per tick. The
			// sprite is hidden once its top (worldY - height) passes worldHeight, and fallStep is
			// reset for reuse.
			if(fallStep < riseSteps.length)
			{
				worldY -= riseSteps[fallStep];
				fallStep++;
			}
			else
				worldY += 16;

			if(worldY - height > worldHeight)
			{
				hidden = true;
				fallStep = 0;
			}
		}

		// Other kinds turn around at the world edges: the left edge sets state 1, the right edge
		// sets state 2.
		if(kind == 1 || kind == 6 || kind == 7 || kind == 9 || kind == 10);
		else
		{
			if(worldX < 0)
			{
				worldX = 0;
				state = 1;
			}
			if(worldX > worldWidth - width)
			{
				worldX = worldWidth - width;
				state = 2;
			}
		}

		if(kind == 1 || kind == 9 || kind == 10)
		{
			if(worldX > worldWidth - width)
				worldX = worldWidth - width;

			if(kind != 9)
			{
				if(worldX < 0 && Assets.level < 7)
					worldX = 0;

				// Bottom-anchored sprites keep their top at or below 0, except during a jump.
				if(worldY - height < 0 && !jumping)
					worldY = height;

				if(worldY > worldHeight && !stunned && !hitSide && !hitFloor)
					worldY = worldHeight;
			}

			// Kind 9 is top-anchored, so its limits apply to the top edge: at least -42, and its
			// bottom at most worldHeight while not stunned.
			if(kind == 9)
			{
				if(worldX < -20)
					worldX = -20;

				if(worldY + height > worldHeight && !stunned)
					worldY = worldHeight - height;

				if(worldY < -42)
					worldY = -42;
			}
		}

		updateScreenPos();
	}

	/**
	 * Chooses the next state for non-player kinds: patrolling between minX and maxX, turning at
	 * walls, attacking, and proximity triggers.
	 */
	public void updateBehaviour()
	{
		if(kind == 8 && hitFloor)
		{
			if(lastAction == 1 && worldX > maxX)
				state = 2;
			if(lastAction == 2 && worldX < minX)
				state = 1;
		}

		if(kind == 8 || kind == 14);
		else if(!stationary)
		{
			// Touching a floor, ceiling or side turns a moving sprite around, and this takes
			// precedence over the behaviour patrol.
			if(hitFloor || hitCeiling || hitSide)
			{
				if(lastAction == 1)
					state = 2;
				if(lastAction == 2)
					state = 1;
			}
			else
			{
				if(behaviour == 1)
				{
					if(lastAction == 1 && worldX > maxX)
						state = 2;
					if(lastAction == 2 && worldX < minX)
						state = 1;
				}

				if((behaviour == 2 || behaviour == 3) && kind == 2)
				{
					// Going past a patrol end switches to an attack pose: state 8 on the right,
					// state 7 on the left.
					if(lastAction == 1 && worldX > maxX)
						state = 8;
					if(lastAction == 2 && worldX < minX)
						state = 7;
					idleTicks++;
					if((frame == 6 || frame == 7) &&
							!Sprite.game.attackList.isTargetActive(this) &&
							idleTicks > 100)
					{
						// Once an attack has ended, the sprite walks back the other way: left
						// after pose 8, right after pose 7.
						if(lastAction == 8)
							state = 2;
						if(lastAction == 7)
							state = 1;
						idleTicks = 0;
					}
				}
			}
		}

		if(stationary)
		{
			// Once fully past the left edge, the sprite wraps to the right edge. A behaviour of 5
			// stays off screen.
			if(worldX + width < 0)
			{
				if(behaviour != 5)
					worldX = worldWidth;
			}

			int offset = 0;

			if(Assets.level == 6 &&
				kind == 7)
			{
				// On level 6, kind 7 fires when the player's right edge, not its left, comes
				// within range.
				offset = Sprite.game.player.getWidth();
			}

			int rangeLeft = Sprite.game.player.getWorldX() - 5 + offset;
			int rangeRight = Sprite.game.player.getWorldX() + 5 + offset;

			// The comparison is strict, so this triggers only within less than 5 px either side.
			// It sets off this sprite's effect while in range; an active effect is left as it is.
			if(worldX > rangeLeft && worldX < rangeRight)
			{
				Sprite.game.attackList.activateTarget(this);
			}
		}
	}

	/**
	 * Resolves contact with another sprite s from a monster layer; this sprite is skipped while
	 * stunned or hidden.
	 */
	public void collideMonster(Player s, int layerType)
	{
		if(s.kind != 1)
			s.updateBounds();

		if(s.visible && !stunned && !hidden && !s.isHidden() && !s.stunned &&
				collidesWith(s, layerType))
		{
			// Kinds 12 and 14 carry this sprite rather than hurt it, so touching them only sets
			// crushed.
			if(s.getKind() != 12 && s.getKind() != 14)
			{
				// A dizzy sprite stuns the other sprite but is not stunned itself.
				if(!dizzy)
					stunned = true;

				s.stunned = true;

				if(kind == 1 || kind == 9 || kind == 10)
				{
					if(dizzy)
						SoundControl.playSound(2);
					else
						SoundControl.playSound(3);
				}
				else
					SoundControl.playSound(2);

				// Kind 9's hit is kept in Assets.playerHit, which respawn reads on level 6.
				if(kind == 9)
					Assets.playerHit = true;
			}
			else
			{
				crushed = true;
				drawHeight = height;
			}
		}
	}

	/**
	 * Applies the effect of a touched icon by its kind; every branch except a blocked hurt or
	 * dizzy hides the icon so it is counted once.
	 */
	public void collideCoin(Icon icon, int layerType)
	{
		if(icon.updateAndCheckVisible() &&
				!icon.isHidden() && !stunned && !hidden && collidesWith(icon, layerType))
			switch(icon.getKind())
			{
				case 2:
				case 1:
					if(icon.getKind() == 2)
					{
						Assets.silverCount++;
						Assets.score += 500;
						// The bonus needs the count to equal 3 exactly, so it is paid once as the
						// count rises by one per pickup.
						if(Assets.silverCount == 3)
						{
							Sprite.game.setMessage(7);
							Assets.score += 3000;
						}

						SoundControl.playSound(7);
					}
					else
					{
						Assets.coinCount++;
						Assets.score += 100;
						if(Assets.coinCount == 5)
							Sprite.game.setMessage(3);

						SoundControl.playSound(4);
					}
					icon.setHidden(true);

					break;

				case 3:
					Assets.lives++;

					SoundControl.playSound(7);
					icon.setHidden(true);
					break;

				case 7:
				case 5:
					// Kinds 5 and 7 start dying and 10 seconds of invulnerability; while
					// invulnerable the icon stays and has no effect.
					if(!invulnerable)
					{
						dying = true;
						dieRequested = true;
						startInvulnerable();
						jumping = false;
						falling = false;
						icon.setHidden(true);
					}
					break;

				case 6:
					if(!invulnerable)
					{
						dizzy = true;
						startInvulnerable();
						icon.setHidden(true);
					}
					break;

				case 8:
					Assets.goldCount++;
					Assets.score += 100;

					// The 18th gold piece pays a 5000 bonus on top of its 100.
					if(Assets.goldCount == 18)
					{
						Sprite.game.setMessage(6);
						Assets.score += 5000;
					}

					SoundControl.playSound(1);
					icon.setHidden(true);
					break;
			}
	}

	private void startInvulnerable()
	{
		invulnerable = true;
		invulnerableSince = System.currentTimeMillis();
	}

	/**
	 * Only called while dying or dizzy; after 10000 ms it clears both and restores the full
	 * drawHeight.
	 */
	private void updateInvulnerable()
	{
		if(System.currentTimeMillis() - invulnerableSince > 10000L)
		{
			if(dying)
				dying = false;

			if(dizzy)
				dizzy = false;

			 invulnerable = false;
			 invulnerableSince = 0L;
			 drawHeight = height;
		}
	}

	/**
	 * Marks ladder contact; handleCollisions clears the ladder flags before each pass, so they
	 * describe only the current pass.
	 */
	public void collideBlock(Decoration b, int layerType)
	{
		if(b.updateAndCheckVisible() && !dying &&
				!stunned && !hidden && collidesWith(b, layerType))
		{
			onLadder = true;
			drawHeight = height;
			if(climbing)
				sliding = false;
			// Exact equality: the foot needs worldY equal to the block's bottom, the top needs it
			// equal to the block's top, so being 1 px off sets neither.
			if(worldY == b.getWorldY())
				atLadderFoot = true;
			if(worldY == b.getWorldY() - b.getHeight())
				atLadderTop = true;
			if(climbing)
			{
				// While climbing, the sprite is centred on the ladder: block centre minus
				// halfWidth.
				worldX = b.getWorldX() + b.getWidth() / 2 - halfWidth;
				updateScreenPos();
			}
		}
	}

	/**
	 * Sets contact flags from a platform's kind (5 floor, 6 ceiling, 7 side, 4 spring, 1, 2, 3 or
	 * 15 ground), then applies position snaps unless climbing down.
	 */
	public void collidePlatform(Enemy t, int layerType)
	{
		// Kind 1 is tested even when updateAndCheckVisible reports it not visible.
		if(updateAndCheckVisible() || kind == 1)
		{
			if(!stunned && !hidden && collidesWith(t, layerType))
			{
				int platformY = t.getWorldY();

				if(t.getKind() == 5)
					hitFloor = true;

				if(t.getKind() == 6 && !dizzy)
				{
					if(kind == 1)
						SoundControl.playSound(3);

					hitCeiling = true;
				}

				if(t.getKind() == 7 && !dizzy)
					hitSide = true;

				if(t.getKind() == 1 || t.getKind() == 2 || t.getKind() == 3 ||
						 t.getKind() == 15)
				{
					onGround = true;
					if(t.getKind() == 15)
						targetY = platformY + 5;
					else
						targetY = platformY;
				}

				if(kind != 1 && kind != 10)
				{
					if(onGround && kind != 8 && kind != 14 ||
							hitFloor && !onGround && (kind == 8 || kind == 14))
					{
						minX = t.getWorldX();
						maxX = t.getWorldX() + t.getWidth() - width;
					}
				}

				if(t.getKind() == 4)
				{
					hitSpring = true;
					if(kind == 1)
						sliding = false;
					pushLeft = t.isReversed();
					pushDistance = t.getSpeed();
					// The spring moves worldX and scrollX by the same distance in opposite
					// directions.
					if(pushLeft)
					{
						Sprite.game.setScrollX(Sprite.game.
							getScrollX() + pushDistance);
						worldX -= pushDistance;
					}
					else
					{
						Sprite.game.setScrollX(Sprite.game.
							getScrollX() - pushDistance);
						worldX += pushDistance;
					}
				}

				if(state != 4)
				{
					if(hitCeiling && kind == 1)
					{
						// A ceiling stuns only when the sprite is already at or below the snap
						// line platformY + 5. Either way it is then pinned there.
						if(worldY >= platformY + 5)
							stunned = true;
						worldY = platformY + 5;
					}

					if(hitSpring)
					{
						worldY = platformY - t.getHeight();
						drawHeight = height;
					}

					// Floor snaps: kind 1 sinks 5 px and shows its top 16 rows, kinds 10 and 14
					// sit 3 px in (or 56 px if they land while falling), and kind 7 sits 7 px
					// above.
					if(hitFloor && (kind == 1 || kind == 10 ||
							kind == 7 || kind == 14))
					{
						if(kind == 1)
						{
							worldY = platformY + 5;
							drawHeight = 16;
						}
						if(kind == 10 || kind == 14)
						{
							if(kind == 10)
								sliding = true;
							if(!falling)
								worldY = platformY + 3;
							else
							{
								worldY = platformY + 56;
								falling = false;
							}
						}
						if(kind == 7)
							worldY = platformY - 7;
					}
					if(hitSide && t.getKind() == 7)
					{
						if(sideCounter == 1)
						{
							worldY++;
							drawHeight--;
							sideCounter = 0;
						}
						if(sideCounter < 1)
							sideCounter++;

						// The sprite is stunned once its top has sunk below the side platform's
						// worldY.
						if(worldY - height > platformY)
						{
							SoundControl.playSound(3);
							stunned = true;
						}
					}
				}
				// Any platform contact ends a fall, including spring and side contacts.
				resetFallFrame();
			}
		}
	}

	/**
	 * Ends a fall and picks the landing frame from the last action; nothing happens if not
	 * falling.
	 */
	private void resetFallFrame()
	{
		if(falling)
		{
			if(lastAction == 1)
				frame = 3;
			if(lastAction == 2)
				frame = 2;
			if(lastAction == 3 || lastAction == 4)
				frame = 3;
			falling = false;
			fallStep = 0;
		}
	}

	/**
	 * Routes one layer's entities to the matching collide method by layer type; any exception just
	 * ends that layer's pass.
	 */
	public void handleCollisions(EntityLayer el)
	{
		try
		{
			int layerType = el.getType();
			switch(layerType)
			{
				case 5:
					try
					{
						Enumeration e = el.elements();
						while(e.hasMoreElements())
							 collideCoin((Icon) e.nextElement(), layerType);
					}
					catch(Exception ex)
					{
					}
					break;

				case 6:
					try
					{
						// Ladder flags are cleared first so they hold only for this pass.
						onLadder = false;
						atLadderTop = false;
						atLadderFoot = false;

						Enumeration e = el.elements();
						while(e.hasMoreElements())
							 collideBlock((Decoration) e.nextElement(), layerType);
					}
					catch(Exception ex)
					{
					}
					break;

				case 1:
					try
					{
						// On levels 3 and 5, crushed is cleared on each monster pass and stays
						// only while contact continues; on other levels it stays set.
						if(Assets.level == 5 ||
								Assets.level == 3)
							crushed = false;

						Enumeration e = el.elements();
						while(e.hasMoreElements())
							collideMonster((Player) e.nextElement(), layerType);
						break;
					}
					catch(Exception ex)
					{
					}
					// a failed monster pass falls through to the platform pass

				case 3:
				case 4:
				case 7:
					try
					{
						// Each pass resets the flags it owns: layer 4 resets the blocked flags,
						// layer 3 the ground and hit flags, layer 7 the spring flags.
						if(layerType == 4 && (kind == 1 || kind == 9 || kind == 10))
						{
							Assets.blockedLeft = false;
							Assets.blockedRight = false;
							Assets.blocked = false;
						}
						if(layerType == 3)
						{
							onGround = false;
							hitSide = false;
							hitFloor = false;
							hitCeiling = false;
						}
						if(layerType == 7)
						{
							hitSpring = false;
							pushLeft = false;
						}

						// Platforms are checked from last to first, so on overlaps the
						// first-listed platform sets targetY last.
						for(int k = el.size() - 1; k > -1; k--)
							 collidePlatform((Enemy) el.get(k), layerType);

						// The snap uses ground flags from the latest layer-3 pass, so these layers
						// must be handled in that order each frame to avoid stale flags.
						if(layerType == 4)
						{
							if(state != 4 && onGround && !hitSide &&
									!hitFloor && !hitCeiling)
							{

								// Kind 7 climbs 10 px per pass instead of snapping, and kind 9 is
								// top-anchored, so its top sits height above targetY.
								if(kind == 7)
									worldY -= 10;
								else
									worldY = targetY;

								if(kind == 9)
									worldY = targetY - height;

								drawHeight = height;
								sideCounter = 0;
							}

							updateScreenPos();
						}
					}
					catch(Exception ex)
					{
					}
					break;
			}
		}
		catch(Exception ex)
		{
		}
	}

	public boolean isSliding()
	{
		return Player.sliding;
	}

	public void setSliding(boolean b)
	{
		Player.sliding = b;
	}

	/**
	 * Bobs the sprite one table step every frameTick ticks; when the index reaches the end it
	 * resets to 0 and skips moving for that step.
	 */
	public void updateSway()
	{
		int[] table = walkOffsets;

		if(kind == 10 || kind == 14)
			table = jumpOffsets;

		if(kind == 5)
			table = swayOffsets;

		if(tickCounter == frameTick)
		{
			tickCounter = 0;
			if(bobIndex < table.length)
			{
				int step = table[bobIndex];

				if(reverse && kind != 10)
					step *= -1;

				worldY -= step;
				bobIndex++;
				updateScreenPos();
			}
			else
				bobIndex = 0;

			if(kind == 5)
			{
				if(swayIndex < sideSway.length)
				{
					int step = sideSway[swayIndex];

					worldX += step;
					swayIndex++;
					updateScreenPos();
				}
				else
					swayIndex = 0;
			}

			if(kind == 1 || kind == 9)
			{
				// Kinds 1 and 9 flip reverse at the world's vertical edges, so the -7 px drift of
				// walkOffsets turns around instead of running off.
				if(worldY + height > worldHeight)
					reverse = true;
				if(worldY <= 0)
					reverse = false;
			}

			if(kind == 12)
			{
				// Kind 12 flips at fixed bounds: reverse is set once its bottom passes 166 and
				// cleared once its top reaches -10.
				if(worldY + height > 166)
					reverse = true;
				if(worldY <= -10)
					reverse = false;
			}
		}
		if(tickCounter < frameTick)
			tickCounter++;
	}
}
