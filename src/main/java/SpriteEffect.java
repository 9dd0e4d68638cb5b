/*
 * Models an attack effect bound to an owning Player. Kind 1 is a small dot moving 12 pixels per
 * paint. Kinds 2 and 4 are a strip-animated drop that falls along FALL_STEPS and switches to a
 * three-frame hit strip on impact. Kind 3 is a two-frame burst under the owner. activate positions
 * the effect from the owner and sets active; layer calls into onLayerUpdate, checkPlayerHit and
 * checkEnemyHit set done on a hit. paintAnimated then advances frames and clears active when the
 * animation ends or the effect leaves bounds.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteEffect extends Sprite {

	private Player owner;
	/**
	 * active means the effect is in play; done means it has hit and is showing its hit animation.
	 */
	private boolean active, done;
	/**
	 * moveMode copies the owner's last action at activation. Kind 1 uses 1 and 2 for direction,
	 * kinds 2 and 4 use 7 and 8.
	 */
	private int moveMode, fallIndex, hitFrameWidth, limitX, startX,
		stripFrames, hitFrames, hitFrameHeight, halfWidth;
	private Image stripImage, hitImage;

	public SpriteEffect(TrainingCanvas host, Player newOwner, int newKind) {
		super(host, 0, 0, 5, newKind);
		if (kind == 1) {
			// A kind-1 dot stays visible until its screen x reaches limitX, 12 pixels past the
			// right edge.
			limitX = Assets.screenWidth + 12;
			startX = Assets.screenHeight;
		}
		if (kind == 2 || kind == 4) {
			if (kind == 2) {
				stripImage = Assets.images[Assets.IMAGE_SLOT_7];
				stripFrames = 3;
			} else {
				stripImage = Assets.images[Assets.IMAGE_SLOT_51];
				stripFrames = 4;
			}
			// The strip holds stripFrames frames side by side, so a 60-pixel-wide image with 3
			// frames gives 20-pixel frames.
			width = stripImage.getWidth() / stripFrames;
			halfWidth = width / 2;
			height = stripImage.getHeight();
			hitImage = Assets.images[Assets.IMAGE_SLOT_28];
			hitFrames = 3;
			hitFrameWidth = hitImage.getWidth() / hitFrames;
			hitFrameHeight = hitImage.getHeight();
		}
		if (kind == 3) {
			stripImage = Assets.images[Assets.IMAGE_SLOT_38];
			stripFrames = 2;
			width = stripImage.getWidth() / stripFrames;
			halfWidth = width / 2;
			height = stripImage.getHeight();
			frame = 1;
		}
		owner = newOwner;
	}

	public void updatePosition() {
		// The direction is read only here, so it stays fixed for the whole flight.
		moveMode = owner.getLastAction();

		if (kind == 1) {
			// Owners of kind 9 or 10 always launch from their right edge, at a height that depends
			// on which of the two they are.
			if (owner.kind != 9 &&
					owner.kind != 10) {
				if (moveMode == 1) worldX = owner.worldX + owner.width;
				if (moveMode == 2) worldX = owner.worldX;
				worldY = owner.worldY - 10;
			} else {
				worldX = owner.worldX + owner.width;
				if (owner.kind == 9) worldY = owner.worldY + owner.height - 22;
				else worldY = owner.worldY - 12;
			}
		}

		if (kind == 2 || kind == 4) {
			if (!owner.stationary) {
				// The effect is centred on a point 16 pixels into the owner facing one way, or 18
				// pixels from its right edge facing the other.
				if (moveMode == 7) worldX = owner.worldX + 16 - halfWidth;
				if (moveMode == 8) worldX = owner.worldX + owner.width - 18 - halfWidth;
				worldY = owner.worldY - owner.height + 6;
				// The drop opens on strip frame 3, held for 5 ticks. After the first frame change
				// ticksPerFrame drops to 1, which is also what lets animate start the fall.
				frame = 3;
				ticksPerFrame = 5;
			} else {
				frame = 1;
				ticksPerFrame = 1;
				// Already landed: the effect starts one height lower than its current position
				// instead of snapping to the owner.
				worldY += height;
			}
			// Resetting the index makes each new fall begin with the 4-pixel steps.
			fallIndex = 0;
			frameTick = 0;
		}

		if (kind == 3) {
			worldX = owner.worldX +  owner.width / 2 - halfWidth;
			worldY = owner.worldY + 2;
			ticksPerFrame = 3;
		}

		updateScreenPos();
	}

	public void checkPlayerHit(Player newTarget, int newTargetType) {
		if (active && !done && !super.hidden && !newTarget.stunned &&
				!newTarget.hidden &&
				newTarget.kind != 12 &&
				collidesWith(newTarget, newTargetType)) {
			// A dizzy target is still registered as hit but is not stunned, so kinds 1, 9 and 10
			// hear sound 3 only when the stun applies.
			if (!newTarget.dizzy) newTarget.stunned = true;
			if (newTarget.kind == 1 ||
					newTarget.kind == 9 ||
					newTarget.kind == 10) {
				if (newTarget.stunned) SoundControl.playSound(3);
			} else {
				SoundControl.playSound(2);
				// Hitting a target that is not of kind 1, 9 or 10 adds 100 to Assets.score.
				Assets.score += 100;
			}
			// Switching to done restarts at frame 1 with one tick per frame, so paint shows the
			// hit strip instead of the drop.
			done = true;
			ticksPerFrame = 1;
			frameTick = 0;
			frame = 1;
			if (newTarget.kind == 9) Assets.playerHit = true;
		}
	}

	public void checkEnemyHit(Enemy newTarget, int newTargetType) {
		if (active) {
			// If the owner is stunned while the drop is still on its slow first frame, the drop is
			// hidden and can no longer hit.
			if (owner.stunned && ticksPerFrame == 5) super.hidden = true;
			// Only enemies lower than the owner's worldY can be hit. The effect then snaps to 7
			// pixels below a kind-5 enemy, or 3 pixels below any other.
			if (!super.hidden && !done && newTarget.worldY > owner.worldY &&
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
			// Kind 3 never tests enemies, and a hidden effect skips them.
			if ((layerType == 3 || layerType == 4) && kind != 3 && !super.hidden) {
				//effect against enemies
				for (int i = 0; i < layerSize; i++) checkEnemyHit((Enemy) layer.get(i), layerType);
			}
		}
	}

	public void activate() {
		// Repeated calls while active are ignored, as are calls while the owner is stunned or
		// hidden.
		if (!active && !owner.stunned && !owner.hidden) {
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
					// In direction 2 the dot moves left, except for owners of kind 9 or 10, whose
					// dots always travel right.
					if (moveMode == 1)	worldX += 12;
					if (moveMode == 2) {
						if (owner.kind != 9 &&
								owner.kind != 10)  worldX -= 12;
						else worldX += 12;
					}

					updateScreenPos();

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
							// With BOTTOM anchoring, the image ends at screenY and the clip covers
							// the height+1 pixels above it. Shifting x left by (frame-1)*width
							// puts the current frame in the clip; for example, frame 3 of 20-pixel
							// frames draws 40 pixels to the left.
							g.setClip(screenX, screenY - (height + 1), width, height + 1);
							g.drawImage(stripImage, screenX - (frame - 1) * width, screenY, Graphics.LEFT|Graphics.BOTTOM);
						}
						if (done && super.visible) {
							g.setClip(screenX, screenY - (hitFrameHeight + 1), hitFrameWidth, hitFrameHeight + 1);
							g.drawImage(hitImage, screenX - (frame - 1) * hitFrameWidth, screenY, Graphics.LEFT|Graphics.BOTTOM);
						}
						// With ticksPerFrame 1 the frame advances on every paint after the first
						// one; with 5 it advances on the sixth paint.
						if (frameTick == ticksPerFrame) {
							frame++;
							if (!done && frame > stripFrames) frame = 1;
							// After the third hit frame the effect turns inactive and hidden,
							// ready for the next activate.
							if (done && frame > hitFrames) {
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
						// The second burst frame is drawn 20 pixels left of and 10 pixels below
						// the first.
						occurrenceX = screenX - 20;
						occurrenceY = screenY + 10;
					}

					if (super.visible) {
						g.setClip(occurrenceX, occurrenceY, width, height);
						g.drawImage(stripImage, occurrenceX - (frame - 1) * width, occurrenceY, Graphics.TOP|Graphics.LEFT);
					}

					if (frameTick == ticksPerFrame) {
						frame++;
						// A kind-3 burst ends after its second frame, or at the first frame change
						// once done is set.
						if (done || frame > stripFrames) {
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

			//while inactive, draw the effect held at the landed owner
			if (!active && owner.stationary && (kind == 2 || kind == 4) && !owner.hidden) {
				frame = 1;
				followTarget();
				if (super.visible) {
					g.setClip(screenX, screenY, width, height);
					g.drawImage(stripImage, screenX - (frame - 1) * width, screenY, Graphics.TOP|Graphics.LEFT);
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Only owner frames 1 and 2 move the effect; for any other frame it keeps its last position.
	 */
	private void followTarget() {
		int parentX = owner.worldX;
		int parentY = owner.worldY;

		int parentFrame = owner.getFrame();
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

	/**
	 * Runs only in the fast phase before a hit. Each call moves the drop 5 pixels sideways and
	 * down by the next step. The first six calls fall 4, 4, 4, 8, 8 and 16 pixels, 44 in total,
	 * and the index is then held at the last step, so each later call falls 16.
	 */
	public void animate() {
		if (ticksPerFrame == 1 && !done) {
			if (fallIndex >= FALL_STEPS.length) fallIndex = FALL_STEPS.length - 1;
			if (moveMode == 7) worldX -= 5;
			if (moveMode == 8) worldX += 5;
			worldY += FALL_STEPS[fallIndex];
			fallIndex++;
			// Leaving the area given by Assets.worldWidth and worldHeight ends the effect without a
			// hit.
			if (worldX < 0 || worldX > worldWidth || worldY < 0 || worldY > worldHeight) active = false;
		}
	}

	public boolean isActive() {
		return active;
	}

	public Player getOwner() {
		return owner;
	}

	public final static int FALL_STEPS[] = {4, 4, 4, 8, 8, 16};
}
