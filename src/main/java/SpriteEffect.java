import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An attack effect tied to one owning Player; kind 1 is a small moving dot, kinds 2 and 4 a
 * falling strip animation with a separate hit strip, kind 3 a two-frame flash.
 */
public class SpriteEffect extends Sprite {

	private Player target;
	private boolean active, done;
	private int moveMode, frameIndex, frameWidthB, limitX, startX,
		frameCount2, frameCountB, frameHeightB, halfWidth;
	private Image image2, imageHit;

	public SpriteEffect(TrainingCanvas host, Player newOwner, int newKind) {
		super(host, 0, 0, 5, newKind);
		if (kind == 1) {
			limitX = Assets.screenWidth + 12;
			startX = Assets.screenHeight;
		}
		if (kind == 2 || kind == 4) {
			if (kind == 2) {
				image2 = Assets.images[Assets.IMAGE_SLOT_7];
				frameCount2 = 3;
			} else {
				image2 = Assets.images[Assets.IMAGE_SLOT_51];
				frameCount2 = 4;
			}
			// The strip holds frameCount2 frames side by side, so a 60-pixel-wide image with 3
			// frames gives 20-pixel frames.
			width = image2.getWidth() / frameCount2;
			halfWidth = width / 2;
			height = image2.getHeight();
			imageHit = Assets.images[Assets.IMAGE_SLOT_28];
			frameCountB = 3;
			frameWidthB = imageHit.getWidth() / frameCountB;
			frameHeightB = imageHit.getHeight();
		}
		if (kind == 3) {
			image2 = Assets.images[Assets.IMAGE_SLOT_38];
			frameCount2 = 2;
			width = image2.getWidth() / frameCount2;
			halfWidth = width / 2;
			height = image2.getHeight();
			frame = 1;
		}
		target = newOwner;
	}

	public void updatePosition() {
		moveMode = target.getLastAction();

		if (kind == 1) {
			if (((Sprite) target).kind != 9 &&
					((Sprite) target).kind != 10) {
				if (moveMode == 1) worldX = ((Sprite) target).worldX + ((Sprite) target).width;
				if (moveMode == 2) worldX = ((Sprite) target).worldX;
				worldY = ((Sprite) target).worldY - 10;
			} else {
				worldX = ((Sprite) target).worldX + ((Sprite) target).width;
				if (((Sprite) target).kind == 9) worldY = ((Sprite) target).worldY + ((Sprite) target).height - 22;
				else worldY = ((Sprite) target).worldY - 12;
			}
		}

		if (kind == 2 || kind == 4) {
			if (!target.stationary) {
				// The effect is centred on a point 16 pixels into the target facing one way, or 18
				// pixels from its right edge facing the other.
				if (moveMode == 7) worldX = ((Sprite) target).worldX + 16 - halfWidth;
				if (moveMode == 8) worldX = ((Sprite) target).worldX + ((Sprite) target).width - 18 - halfWidth;
				worldY = ((Sprite) target).worldY - ((Sprite) target).height + 6;
				frame = 3;
				// A 5-tick first frame acts as a launch pause; paintAnimated drops it to 1 after
				// the first frame change, and animate only moves the effect once it is 1.
				ticksPerFrame = 5;
			} else {
				frame = 1;
				ticksPerFrame = 1;
				// Already landed: the effect starts one height lower than its current position
				// instead of snapping to the target.
				worldY += height;
			}
			frameIndex = 0;
			frameTick = 0;
		}

		if (kind == 3) {
			worldX = ((Sprite) target).worldX +  ((Sprite) target).width / 2 - halfWidth;
			worldY = ((Sprite) target).worldY + 2;
			ticksPerFrame = 3;
		}

		updateScreenPos();
	}

	public void checkPlayerHit(Player newTarget, int newTargetType) {
		if (active && !done && !super.hidden && !newTarget.stunned &&
				!((Sprite) newTarget).hidden &&
				((Sprite) newTarget).kind != 12 &&
				collidesWith(newTarget, newTargetType)) {
			// A hit only kills a target that is not grounded, but the effect is spent either way.
			if (!newTarget.dizzy) newTarget.stunned = true;
			if (((Sprite) newTarget).kind == 1 ||
					((Sprite) newTarget).kind == 9 ||
					((Sprite) newTarget).kind == 10) {
				if (newTarget.stunned) SoundControl.playSound(3);
			} else {
				SoundControl.playSound(2);
				// Hitting a target that is not of kind 1, 9 or 10 adds 100 to Assets.score.
				Assets.score += 100;
			}
			done = true;
			ticksPerFrame = 1;
			frameTick = 0;
			frame = 1;
			if (((Sprite) newTarget).kind == 9) Assets.playerHit = true;
		}
	}

	public void checkEnemyHit(Enemy newTarget, int newTargetType) {
		if (active) {
			// While the owner is dead and the launch pause is still running, the effect is hidden
			// before it can hit anything.
			if (target.stunned && ticksPerFrame == 5) super.hidden = true;
			if (!super.hidden && !done && newTarget.worldY > ((Sprite) target).worldY &&
					collidesWith(newTarget, newTargetType)) {
				done = true;
				ticksPerFrame = 1;
				frameTick = 0;
				frame = 1;
				if (newTarget.kind == 5) worldY = newTarget.worldY + 7;
				else worldY = newTarget.worldY + 3;
				updateScreenPos();
			}
		}
	}

	public void onLayerUpdate(EntityLayer layer) {
		if (active && !done) {
			int layerType = layer.getType();
			int layerSize = layer.size();
			if (layerType == 1) {
				//effect against players
				for (int i = 0; i < layerSize; i++) checkPlayerHit((Player) layer.get(i), layerType);
			}
			if ((layerType == 3 || layerType == 4) && kind != 3 && !super.hidden) {
				//effect against enemies
				for (int i = 0; i < layerSize; i++) checkEnemyHit((Enemy) layer.get(i), layerType);
			}
		}
	}

	public void activate() {
		if (!active && !target.stunned && !((Sprite) target).hidden) {
			updatePosition();
			active = true;
			done = false;
			super.hidden = false;
			if (kind == 1) super.visible = true;
		}
	}

	public void paintAnimated(Graphics g) {

		try {

			if (kind == 2 || kind == 3 || kind == 4) updateBounds();

			if (active) {
				if (kind == 1) {
					if (moveMode == 1)	worldX += 12;
					if (moveMode == 2) {
						if (((Sprite) target).kind != 9 &&
								((Sprite) target).kind != 10)  worldX -= 12;
						else worldX += 12;
					}

					updateScreenPos();

					// The dot is drawn only between 12 pixels off the left edge and limitX;
					// leaving that range deactivates it.
					if (screenX < limitX && screenX > -12) {
						g.setColor(255, 255, 255);
						g.setClip(screenX, screenY, 4, 4);
						g.fillArc(screenX, screenY, 4, 4, 0, 360);
						g.setColor(0, 0, 0);
						g.drawArc(screenX, screenY, 3, 3, 0, 360);
					} else {
						super.visible = false;
						active = false;
					}
				}

				if (kind == 2 || kind == 4) {
					animate();
					updateScreenPos();
					if (!super.hidden) {
						if (!done && super.visible) {
							g.setClip(screenX, screenY - (height + 1), width, height + 1);
							// The frame is chosen by shifting the whole strip left under a
							// one-frame clip; frame 2 of a 20-wide strip draws at screenX - 20.
							g.drawImage(image2, screenX - (frame - 1) * width, screenY, Graphics.LEFT|Graphics.BOTTOM);
						}
						if (done && super.visible) {
							g.setClip(screenX, screenY - (frameHeightB + 1), frameWidthB, frameHeightB + 1);
							g.drawImage(imageHit, screenX - (frame - 1) * frameWidthB, screenY, Graphics.LEFT|Graphics.BOTTOM);
						}
						if (frameTick == ticksPerFrame) {
							frame++;
							if (!done && frame > frameCount2) frame = 1;
							// After the last hit frame the effect resets and hides, ready for the
							// next activate.
							if (done && frame > frameCountB) {
								frame = 1;
								done = false;
								active = false;
								super.hidden = true;
							}
							if (ticksPerFrame == 5) ticksPerFrame = 1;
							frameTick = 0;
						}
						if (frameTick < ticksPerFrame) frameTick++;
					}
				}


				if (kind == 3) {
					updateScreenPos();
					int occurrenceX = 0, occurrenceY = 0;

					if (frame == 1) {
						occurrenceX = screenX;
						occurrenceY = screenY;
					}

					if (frame == 2) {
						occurrenceX = screenX - 20;
						occurrenceY = screenY + 10;
					}

					if (super.visible) {
						g.setClip(occurrenceX, occurrenceY, width, height);
						g.drawImage(image2, occurrenceX - (frame - 1) * width, occurrenceY, Graphics.TOP|Graphics.LEFT);
					}

					if (frameTick == ticksPerFrame) {
						frame++;
						// Kind 3 plays once through its frames and then deactivates; done cuts it
						// short after one frame.
						if (done || frame > frameCount2) {
							frame = 1;
							done = false;
							active = false;
							super.hidden = true;
						}
						frameTick = 0;
					}
					if (frameTick < ticksPerFrame) frameTick++;

				}
			}

			//while inactive, draw the effect held at the landed target
			if (!active && target.stationary && (kind == 2 || kind == 4) && !((Sprite) target).hidden) {
				frame = 1;
				followTarget();
				if (super.visible) {
					g.setClip(screenX, screenY, width, height);
					g.drawImage(image2, screenX - (frame - 1) * width, screenY, Graphics.TOP|Graphics.LEFT);
				}
			}

		} catch (Exception e) {
		}
	}

	private void followTarget() {
		int parentX = ((Sprite) target).worldX;
		int parentY = ((Sprite) target).worldY;

		int parentFrame = target.getFrame();
		if (parentFrame == 1) {
			worldX = parentX + 7;
			worldY = parentY - 3;
			updateScreenPos();
		}
		if (parentFrame == 2) {
			worldX = parentX + 8;
			worldY = parentY - 3;
			updateScreenPos();
		}
	}

	public void animate() {
		if (ticksPerFrame == 1 && !done) {
			// The fall speed stays at the last entry once the table runs out, so the drop
			// accelerates 4, 4, 4, 8, 8, then 16 pixels per tick.
			if (frameIndex >= FRAME_DELAYS.length) frameIndex = FRAME_DELAYS.length - 1;
			if (moveMode == 7) worldX -= 5;
			if (moveMode == 8) worldX += 5;
			worldY += FRAME_DELAYS[frameIndex];
			frameIndex++;
			// Leaving the area given by Assets.worldWidth and worldHeight ends the effect without a
			// hit.
			if (worldX < 0 || worldX > worldWidth || worldY < 0 || worldY > worldHeight) active = false;
		}
	}

	public boolean isActive() {
		return active;
	}

	public Player overlaps() {
		return target;
	}

	public final static int FRAME_DELAYS[] = {4, 4, 4, 8, 8, 16};
}
