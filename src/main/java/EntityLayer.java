/*
 * Keeps a Vector of game objects as one layer and drives them each frame. The type code fixed at
 * construction decides how paint casts and draws each item, whether update runs player collisions
 * or effect updates, and which of the attack-pool calls (notifyTarget, activateTarget,
 * isTargetActive) do anything. arrangeItems and checkRespawn work as a pair through the shared
 * Assets.started flag. arrangeItems reveals hidden kind-7 players while the flag is false and sets
 * it on the third one shown. checkRespawn hides them again and clears the flag once one drifts far
 * past the left edge.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EntityLayer {

    public Vector items;
    /**
     * cursorY is used only by type-18 painting and keeps its value between items of one paint
     * pass.
     */
    private int type, cursorY;

    public EntityLayer(int newType, int capacity) {

        // The Vector starts at the requested capacity and grows by 4 slots whenever it fills.
        items = new Vector(capacity, 4);
        type = newType;

    }

    public void add(Object obj) {
        items.addElement(obj);
    }

    public Object get(int positionIndex) {
        return items.elementAt(positionIndex);
    }

    public int indexOf(Object obj) {
        return items.indexOf(obj);
    }

    public Enumeration elements() {
        return items.elements();
    }

    public int size() {
        return items.size();
    }

    public int getType() {
        return type;
    }

    public void clear() {
        if (items.size() == 0) return;
        else items.removeAllElements();
    }

    /**
     * Each item is cast according to the layer type. Any exception, such as a cast failing, ends
     * the pass for the remaining items without being reported.
     */
    public void paint(Graphics g) {
        try {

            Enumeration paintList = items.elements();
            while (paintList.hasMoreElements()) {
                Object object = paintList.nextElement();
                // Layer types not listed here, for example 8 or 12 to 16, draw nothing.
                switch (type) {

                    case 1:
                        //players
                        ((Player) object).paintAnimated(g);
                        break;

                    case 2:
                    case 17:
                        //attack effects
                        ((SpriteEffect) object).paintAnimated(g);
                        break;

                    case 3:
                    case 4:
                    case 7:
                        //enemies
                        Enemy enemy = (Enemy) object;
                        // An enemy kind may match several of these tests or none; kinds outside 1
                        // to 8, 11, 14 and 15 are not drawn at all.
                        if (enemy.getKind() == 4)  enemy.paintSpring(g);
                        if (enemy.getKind() == 5 || enemy.getKind() == 14) enemy.paintPieces(g);

                        if (enemy.getKind() == 1 ||
                                enemy.getKind() == 2 ||
                                enemy.getKind() == 3 ||
                                enemy.getKind() == 11 ||
                                enemy.getKind() == 15) {
                            enemy.paintAnimated(g);
                        }

                        if (enemy.getKind() == 6 ||
                                enemy.getKind() == 7 ||
                                enemy.getKind() == 8) {
                            enemy.paintBlocks(g);
                        }
                        break;

                    case 5:

                        ((Icon) object).paintAnimated(g);
                        break;

                    case 6:
                        //decorations
                        ((Decoration) object).paintAnimated(g);
                        break;

                    case 9:
                    case 10:
                    case 11:

                        Sprite item = (Sprite) object;
                        // Kind 6 is drawn tiled only, kind 10 is never drawn, and every other kind
                        // is drawn animated.
                        if (item.getKind() == 6) item.paintTiled(g);
                        if (item.getKind() != 10 && item.getKind() != 6) item.paintAnimated(g);
                        break;

                    case 18:
                        //icons stacked from the first one downwards

                        int counter = indexOf(object);
                        // The vertical cursor restarts at the first icon each paint, so icons
                        // stack downward from Assets.textTop + 12 with a step of hudHeight + 3.
                        if (counter == 0) cursorY = Assets.textTop + 12;

                        Icon icon = (Icon) object;
                        // Every stacked icon shares one x, 30 pixels in from the right screen
                        // edge. With hudHeight 10, the first three sit at textTop+12, +25 and +38.
                        icon.setScreenX(Assets.screenWidth - 30);
                        icon.setScreenY(cursorY);
                        icon.updateWorldPos();
                        icon.paintAnimated(g);
                        cursorY += Assets.hudHeight + 3;

                        break;
                }
            }

        } catch (Exception e) {
        }
    }

	/**
	 * A player layer runs collisions against the given layer; any other type treats its items as
	 * effects. Each pass pulls exactly one element in whichever branch runs.
	 */
	public void update(EntityLayer environment) {
		try {

			Enumeration bucket = items.elements();
			while (bucket.hasMoreElements())
				if (type == 1) ((Player) bucket.nextElement()).handleCollisions(environment);
				else ((SpriteEffect) bucket.nextElement()).onLayerUpdate(environment);

		} catch (Exception e) {
		}
	}

	public void notifyTarget(Player object) {
		try {

			// Only the type-17 layer tests its effects against the player, always with target type
			// 0.
			if (type == 17) {
				Enumeration bucket = items.elements();
				while (bucket.hasMoreElements()) ((SpriteEffect) bucket.nextElement()).checkPlayerHit(object, 0);
			}

		} catch (Exception e) {
		}
	}

	public void activateTarget(Player object) {
		try {

			if (type == 17 || type == 2) {
				Enumeration bucket = items.elements();
				while (bucket.hasMoreElements()) {
					SpriteEffect attack = (SpriteEffect) bucket.nextElement();
					// A type-2 layer acts as a shared pool: it fires the first inactive effect and
					// stops. A type-17 layer fires every effect owned by the given player.
					if (type == 2) {

						if (!attack.isActive()) {
							attack.activate();
							return;
						}

					} else if (attack.getOwner() == object) attack.activate();
				}
			}

		} catch (Exception e) {}
	}

	public boolean isTargetActive(Player object) {
		boolean result = false;
		try {

			Enumeration bucket = items.elements();
			while (bucket.hasMoreElements()) {
				SpriteEffect attack = (SpriteEffect) bucket.nextElement();
				// The results are OR-ed together, so the player counts as active if any effect it
				// owns is active. An empty layer gives false.
				if (attack.getOwner() == object) result |= attack.isActive();
			}

		} catch (Exception e) {}
		return result;
	}

	public void setStateByKind(int objectType, int objectKind, boolean value) {
		try {

			Enumeration pool = items.elements();
			while ( pool.hasMoreElements()  ) {
				Sprite object = (Sprite) pool.nextElement();
				if (object.getType() == objectType && object.getKind() == objectKind) {

					object.setHidden(value);

					// Players (type 1) are also cleared of stun whenever their hidden state is set
					// here.
					if (object.getType() == 1) ((Player) object).setStunned(false);

				}
			}

		} catch (Exception e){}
	}

	/**
	 * Only a player layer is arranged, starting at x = screenWidth - anchorX. For three
	 * consecutive hidden helpers, formation 1 places them at px, px+35 and px+70. Formation 2
	 * places them at (px, anchorY), (px+35, anchorY-14) and (px+35, anchorY+14).
	 */
	public void arrangeItems(int anchorX, int anchorY, int formation) {
		try {

			if (this.type == 1) {
				int length = size();
				int dx = 0, dy =0, counter = 0;
				int px = -1 * anchorX + Assets.screenWidth, py = anchorY, offset = 35;
				Enumeration bucket = items.elements();
				while (bucket.hasMoreElements()) {
					Player helper = (Player) bucket.nextElement();
					if (helper.getKind() == 7 && !Assets.started && helper.isHidden()) {
						counter++;
						helper.setHidden(false);
						helper.setWorldX(px + dx);
						helper.setWorldY(anchorY + dy);
						helper.updateScreenPos();
						// Once the third helper is shown the flag is set, so later calls reveal
						// nothing until checkRespawn clears it.
						if (counter == 3) Assets.started = true;
					}
					// Formation 1 lines helpers up 35 pixels apart; formation 2 puts the second 35
					// pixels over and 14 up, and the third 14 down at that same x.
					if (formation == 1) dx += offset;
					if (formation == 2) {
						if (counter == 1) {
							dx += offset;
							dy = -14;
						}
						if (counter == 2) dy = 14;
					}
				}

			}

		} catch (Exception e) {}
	}

	public void checkRespawn()  {
		try {
			Enumeration bucket = items.elements();
			while (bucket.hasMoreElements()) {
				Sprite helper = (Sprite) bucket.nextElement();
				// When any kind-7 item is more than 126 pixels off the left edge, all type-1
				// kind-7 items are hidden and un-stunned. The flag is then cleared so arrangeItems
				// can bring them back.
				if (helper.getKind() == 7 &&
						Assets.started && helper.getScreenX() < -126) {
					setStateByKind(1, 7, true);
					Assets.started = false;
				}
			}
		} catch (Exception e) {}
	}

}
