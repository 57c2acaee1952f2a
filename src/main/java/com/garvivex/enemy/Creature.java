/*
 * Drives one enemy sprite through a numbered state machine on fixed-step timers. update first runs
 * physics substeps of physicsTick seconds, then advances animation in animTick steps for the
 * current state, except in state 7, where it only fades out. Each physics substep recomputes the
 * screen-space hitbox, samples the solid tiles below, left and right of it, and then lets the
 * state fall, chase toward targetX or move by animation layer. Positions are kept in world pixels
 * in posX/posY, while bounds and getX/getY are in screen pixels, so scroll is subtracted and
 * re-added between them. attach must run before the creature can remove itself from the scene.
 */
package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.entity.Widget;
import com.garvivex.ui.widget.FrameAnimation;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;
import com.garvivex.assets.Assets;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.gameplay.TargetFinder;
import com.garvivex.util.MathUtil;

public class Creature implements Entity {
	
	/**
	 * These are static and non-final, so every creature shares them: animation advances once per
	 * 0.08 s of accumulated dt and physics once per 0.03 s.
	 */
	private static float animTick = 0.08f;
	private static float physicsTick = 0.03f;
	
	/**
	 * Current animation row, kept so setFrame only rewrites the animator index when the row
	 * changes; the index is frame * facingCount + facing.
	 */
	private int frame;
	private boolean supported;
	private Tile tileRight;
	private Tile tileBelow;
	private Tile tileLeft;
	/**
	 * State codes used below: 0 runs idle, 1 runs startMove and playAnimation, 2 runs
	 * advanceFrames, 3 runs alignToTarget and chase, 4 runs finishJump, 5 does nothing, 6 runs
	 * attack and 7 runs fadeOut; isActive is true only below 6.
	 */
	private int state;
	private LevelScene world;
	private int centerX;
	private int centerY;
	private int top;
	private int bottom;
	private int left;
	private int right;
	private int moveX;
	private int moveY;
	private float frameTimer = 0.0f;
	private float physicsTimer = 0.0f;
	private float jumpTimer = 0.0f;
	private float landDelay = 0.6f;
	private int walkSpeed = 3;
	private int animStart = 0;
	private int animEnd = 1;
	private float attackInterval = 0.5f;
	private float attackTimer = 0.0f;
	private float alpha = 1.0f;
	private boolean jumpQueued = false;
	private boolean dead = false;
	/**
	 * -1 means no target; prepareJump only queues a move once targetX is at least 0 and targetY is
	 * above 0.
	 */
	private int targetX = -1;
	private int targetY = -1;
	private int posX;
	private int posY;
	private Texture texture;
	private int width;
	private int height;
	private int drawWidth;
	private int drawHeight;
	private int hitWidth;
	private int hitHeight;
	private int halfHitHeight;
	private int halfHitWidth;
	private int health;
	private int speed;
	private Level level;
	/**
	 * 0 faces right (toward larger x) and 1 faces left, as set by updateFacing.
	 */
	private int facing;
	private TargetFinder probe;
	private int facingCount;
	private int stateCount;
	private int[] frameTable;
	private FrameAnimation animator;
	
	public Creature(String imageName, Level map, int x, int y, int direction, int speed) {
		posX = x;
		posY = y;

		if(imageName != null) {
			texture = Assets.getTextures()[Assets.indexOf(imageName)];
		}
		
		// Sprite cells are 54x70 with a one-pixel gutter on each side, hence the +2 strides used
		// in drawSprite; the hitbox is 18x48 inside the cell.
		width = 54;
		height = 70;
		drawWidth = width + 2;
		drawHeight = height + 2;
		hitWidth = 18;
		hitHeight = 48;
		halfHitHeight = hitHeight / 2;
		halfHitWidth = hitWidth / 2;
		// Starting at zero means the first onCollision drops health to -1 and kills the creature.
		health = 0;
		this.speed = speed;
		level = map;
		computeBounds();
		facing = direction;
		probe = new TargetFinder(level);
		// computeBounds must run before this, since the probe starts from centerX/centerY.
		probe.searchDirection(centerX, centerY, 16, direction);
		targetX = probe.getTarget();
		updateFacing(targetX);
		facingCount = 2;
		stateCount = 7;
		frameTable = new int[facingCount * stateCount];

		// frame count of each animation, one entry per facing
		for (int i = 0; i < frameTable.length; i++) {
			if (i >= facingCount * 0 && i <= facingCount * 0 + 1) {
				frameTable[i] = 1;
			} else if ((i >= facingCount * 1) && (i <= facingCount * 1 + 1)) {
				frameTable[i] = 10;
			} else if (i >= facingCount * 2 && i <= facingCount * 2 + 1) {
				frameTable[i] = 10;
			} else if ((i >= facingCount * 3) && (i <= facingCount * 3 + 1)) {
				frameTable[i] = 2;
			} else if ((i >= facingCount * 4) && (i <= facingCount * 4 + 1)) {
				frameTable[i] = 2;
			} else if ((i >= facingCount * 5) && (i <= facingCount * 5 + 1)) {
				frameTable[i] = 2;
			} else if ((i >= facingCount * 6) && (i <= facingCount * 6 + 1)) {
				frameTable[i] = 2;
			}
		}
		
		animator = new FrameAnimation(frameTable, width, height);
	}

	@Override
	public Widget getWidget() {
		return null;
	}
	/**
	 * Lowers alpha by 0.04 per animTick, so a full fade takes about 25 ticks, roughly two seconds.
	 * At zero it removes itself through the scene set by attach and returns, so the loop does not
	 * keep fading.
	 */
	public void fadeOut(float dt) {
		frameTimer += dt;

		while (frameTimer > animTick) {
			frameTimer -= animTick;
			alpha -= 0.04f;
			
			if (alpha < 0.0f) {
				alpha = 0.0f;
				world.removeEntity(this, 1);
				return;
			}
		}
	}
	
	@Override
	public void update(float dt, Tile[][] tileMap, Level map, int cols, int rows) {
		if (state == 7) {
			fadeOut(dt);
		} else {
			updatePhysics(tileMap, map, cols, rows, dt);
			updateState(tileMap, map, cols, rows, dt);
		}
	}
	
	/**
	 * Example: frame 3 with facing 1 gives animation index 7. A change of facing alone does not
	 * refresh the index, because only frame is compared.
	 */
	public void setFrame(int newFrame) {
		if (frame != newFrame) {
			frame = newFrame;
			animator.setAnimationIndex(frame * facingCount + facing);
		}
	}

	/**
	 * direction is not read. Without ground support the full step is taken; with a tile below, the
	 * move is cut so the bottom reaches the tile's top edge.
	 */
	public void limitVertical(int direction, int step, Level map) {
		if (!supported) {
			moveY = step;
			return;
		}
		
		if (tileBelow != null) {
			int ty = tileBelow.getTopEdge(map.getScrollMap());
			
			// Clamps the drop so bottom lands exactly on the tile's top edge. For example, bottom
			// 100, ty 110 and step 22 give moveY 10.
			if (bottom + step >= ty) {
				moveY = ty - bottom;
			} else {
				moveY = step;
			}
		}
	}

	/**
	 * Sets moveX as a distance that callers add for facing 0 or subtract for facing 1. Past x 480
	 * (right) or below 0 (left) the move is not limited and the target is probed again. Against a
	 * solid, unblocked side tile the move is clamped to its edge: right 100, m 8 and tile left
	 * edge 104 give moveX 4.
	 */
	public void limitSideMove(int m, Level map) {
		if (facing == 0) {
			if (centerX > 480) {
				probe.searchDirection(centerX, centerY, 16, 0);
				targetX = probe.getTarget();
				updateFacing(targetX);
				moveX = m;
			} else if (tileRight != null) {
				if (tileRight.isSolid()) {
					if (!tileRight.isBlocked()) {
						probe.searchDirection(centerX, centerY, 16, 0);
						targetX = probe.getTarget();
						updateFacing(targetX);
						int tx = tileRight.getLeftEdge(map.getScrollMap());
						
						if (right + m > tx) {
							moveX = tx - right;
						} else {
							moveX = m;
						}
					} else {
						moveX = m;
					}
				} else {
					moveX = m;
				}
			} else {
				moveX = m;
			}
		} else if (facing == 1) {
			if (centerX < 0) {
				probe.searchDirection(centerX, centerY, 16, 1);
				targetX = probe.getTarget();
				updateFacing(targetX);
				moveX = m;
			} else if (tileLeft != null) {
				if (tileLeft.isSolid()) {
					if (!tileLeft.isBlocked()) {
						probe.searchDirection(centerX, centerY, 16, 1);
						targetX = probe.getTarget();
						updateFacing(targetX);
						int tx = tileLeft.getRightEdge(map.getScrollMap());
						
						// Left clamp example: left 100, m 8 and tile right edge 95 give 92 > 95
						// false, so moveX is 5.
						if (left - m > tx) {
							moveX = m;
						} else {
							moveX = left - tx;
						}
					} else {
						moveX = m;
					}
				} else {
					moveX = m;
				}
			} else {
				moveX = m;
			}
		}
	}
	
	/**
	 * Moves by the current animation layer. Layers 2 to 4 rise by up to 22, layer 5 only moves
	 * sideways, and layers 6 to 8 drop by up to 22, each with a sideways move of up to 8. Other
	 * layers do not move.
	 */
	public void step(int aniIndex, Tile[][] tileMap, Level map, int cols, int rows) {
		if (aniIndex >= 2 && aniIndex <= 4) {
			if (facing == 0) {
				limitSideMove(8, map);
				posX += moveX;
			}

			if (facing == 1) {
				limitSideMove(8, map);
				posX -= moveX;
			}

			limitVertical(0, 22, map);
			posY -= moveY;
		} else if (aniIndex == 5) {
			if (facing == 0) {
				limitSideMove(8, map);
				posX += moveX;
			} else if (facing == 1) {
				limitSideMove(8, map);
				posX -= moveX;
			}
		} else if (aniIndex >= 6 && aniIndex <= 8) {
			if (facing == 0) {
				limitSideMove(8, map);
				posX += moveX;
			}

			if (facing == 1) {
				limitSideMove(8, map);
				posX -= moveX;
			}

			limitVertical(1, 22, map);
			posY += moveY;
		}
	}

	public void drawSprite(SpriteBatch sb) {
		// The source rectangle steps by the 56x72 cell stride, plus one to skip the gutter: layer
		// 3 and index 7 read from (169, 505).
		sb.draw(
			texture,
			posX - 240 - level.getScrollMap().getScrollX(),
			MathUtil.flipY(posY - level.getScrollMap().getScrollY(), 320, height) - 160,
			(animator.getLayer() * drawWidth) + 1,
			(animator.getAnimationIndex() * drawHeight) + 1,
			width,
			height
		);
	}

	@Override
	public void renderAt(SpriteBatch sb, int xOffset, int yOffset) {
		
	}

	@Override
	public void draw(SpriteBatch sb, int xOffset, int yOffset, int width, int height) {
		// Begins and ends its own batch, so the caller must not have the batch open.
		sb.begin();

		// Alpha is set back to 1 afterwards, so later draws with this batch are opaque whatever
		// the alpha was before.
		if (alpha < 1.0f) {
			Color color = sb.getColor();
			sb.setColor(color.r, color.g, color.b, alpha);
			drawSprite(sb);
			sb.setColor(color.r, color.g, color.b, 1.0f);
		} else {
			drawSprite(sb);
		}

		sb.end();
	}

	@Override
	public void onCollision(Drawable2 shot) {
		// Once health drops below zero, die switches to state 6, so the same hit can then mark the
		// shot when the animator layer is not 1.
		health--;
		
		if(health < 0) {
			die();
		}
		
		if((state < 7) && (state == 6)) {
			if((animator.getLayer() != 1)) {
				shot.setHit(true);
			}
		}
	}

	@Override
	public void onEvent(Player hero) {
		engage(hero);
	}

	@Override
	public void attach(Scene scene) {
		// The cast throws if the scene is not a LevelScene. world stays null until this runs, and
		// fadeOut, startMove and engage all use it.
		world = (LevelScene)scene;
	}
	
	/**
	 * In the unsupported branch the creature drops walkSpeed (3) per substep and drifts one pixel
	 * sideways. It is removed once its screen y passes the floor line.
	 */
	public void startMove(Tile[][] tileMap, Level map, int cols, int rows) {
		if (state != 2) {
			setFrame(3);
			
			if (!supported) {
				limitVertical(facing, walkSpeed, map);
				posY += moveY;
				
				if (facing == 0) {
					limitSideMove(1, map);
					posX += moveX;
				} else if (facing == 1) {
					limitSideMove(1, map);
					posX -= moveX;
				}

				state = 1;
				
				if((posY - map.getScrollMap().getScrollY()) > map.getScrollMap().getFloorY()) {
					world.removeEntity(this, 1);
				}
			} else {
				limitVertical(facing, walkSpeed, map);
				// a bottom sunk into the floor tile rises onto its top edge
				posY += moveY;
				
				if (moveY == 0) {
					animator.setLayer(1);
					state = 0;
				}
				
				state = 0;
			}
		}
	}

	public void updateState(Tile[][] tileMap, Level map, int cols, int rows, float dt) {
		switch (state) {
			case 0:
				frameTimer += dt;
				idle();
				break;
			case 1:
				frameTimer += dt;
				playAnimation();
				break;
			case 2:
				frameTimer += dt;
				advanceFrames(tileMap, map, cols, rows);
				break;
			case 3:
				frameTimer += dt;
				chase();
				break;
			case 4:
				frameTimer += dt;
				jumpTimer += dt;
				finishJump();
				break;
			case 5:
				break;
			case 6:
				attackTimer += dt;
				attack();
				break;
		}
	}

	/**
	 * Compares against posX + 23. With posX 100, x 130 faces right, x 110 faces left and x 123
	 * keeps the current facing.
	 */
	public void updateFacing(int x) {
		if (posX + 23 < x) {
			facing = 0;
		}

		if (posX + 23 > x) {
			facing = 1;
		}
	}
	
	public void engage(Player hero) {
		// Only states below 5 react. The target becomes the hero's world position, which is screen
		// coordinates plus scroll.
		if (state < 5) {
			if (world.getHero() != null) {
				targetX = world.getHeroX() + level.getScrollMap().getScrollX();
				targetY = world.getHeroY() + level.getScrollMap().getScrollY();
				
				updateFacing(targetX);
			}
			
			if(!dead) {
				hero.stopMoving();
				state = 4;
			}
		}
	}
	
	/**
	 * Each tick moves by the current layer through step, then advances. When the layer reaches
	 * frameTable[4] - 1, which is 9, the sequence ends: the row becomes 0, or 3 when unsupported,
	 * and the state returns to 1.
	 */
	public void advanceFrames(Tile[][] tileMap, Level map, int cols, int rows) {
		while (frameTimer > animTick) {
			frameTimer -= animTick;
			step(animator.getLayer(), tileMap, map, cols, rows);
			animator.nextFrame();
			
			if (animator.getLayer() == frameTable[facingCount * 2] - 1) {
				frame = 0;
				
				if (!supported) {
					frame = 3;
				}

				animator.nextFrame();
				animator.setAnimationIndex(frame * facingCount + facing);
				state = 1;
			}
		}
	}

	public void updatePhysics(Tile[][] tileMap, Level map, int cols, int rows, float dt) {
		// Fixed substeps: dt 0.1 runs three substeps and carries about 0.01 into the next call.
		// Bounds come before tiles because the tile lookup reads them. prepareJump and settle run
		// before the switch, so the switch acts on the adjusted state.
		physicsTimer += dt;

		while (physicsTimer > physicsTick) {
			physicsTimer -= physicsTick;

			computeBounds();
			updateTiles(tileMap, map, cols, rows);
			prepareJump();
			settle();

			switch (state) {
				case 0:
					checkJump();
					break;
				case 1:
					startMove(tileMap, map, cols, rows);
					break;
				case 2:
					break;
				case 3:
					alignToTarget(tileMap, map, cols, rows);
					break;
				case 4:
					break;
				case 5:
					break;
			}
		}
	}

	@Override
	public boolean isActive() {
		return state < 6;
	}

	@Override
	public int getHitHeight() {
		return hitHeight;
	}
	
	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getWidth() {
		return width;
	}
	
	public void die() {
		// Only states below 6 can die, so a creature already fading in state 7 is not pulled back
		// to 6.
		if (state < 6) {
			state = 6;
			dead = true;
		}
	}

	@Override
	public int getX() {
		// Screen coordinates: world position minus the current scroll.
		return posX - level.getScrollMap().getScrollX();
	}

	@Override
	public int getY() {
		return posY - level.getScrollMap().getScrollY();
	}

	@Override
	public int getState() {
		// Reports 0 whatever the internal state is.
		return 0;
	}

	@Override
	public int getLeft() {
		return left;
	}

	@Override
	public int getRight() {
		return right;
	}

	@Override
	public int getTop() {
		return top;
	}

	@Override
	public int getBottom() {
		return bottom;
	}

	@Override
	public int getHitWidth() {
		return hitWidth;
	}
	
	/**
	 * Sets the animator index directly, bypassing the frame-change check in setFrame.
	 */
	public void setAnimFrame(int n) {
		animator.setAnimationIndex(n);
	}

	public void checkJump() {
		if (jumpQueued) {
			state = 3;
		}
	}
	
	public void attack() {
		// Every 0.5 s shows row 4. When the layer reaches frameTable[8] - 1, which is 1, the state
		// moves to 7 and the fade begins.
		while (attackTimer > attackInterval) {
			attackTimer -= attackInterval;
			setFrame(4);

			if (animator.getLayer() == frameTable[facingCount * 4] - 1) {
				animator.setAnimationIndex(frame * facingCount + facing);
				state = 7;
				break;
			}

			animator.nextFrame();
		}
	}
	
	public void alignToTarget(Tile[][] tileMap, Level map, int cols, int rows) {
		// Moves speed pixels toward targetX, using the same reference point, posX + 23, as
		// updateFacing. Once the target is reached or passed, resumeAt picks the next target in
		// the direction just travelled.
		if (posX + 23 < targetX) {
			limitSideMove(speed, map);
			posX += moveX;

			if (posX + 23 >= targetX) {
				resumeAt(0);
			}
		}

		if (posX + 23 > targetX) {
			limitSideMove(speed, map);
			posX -= moveX;

			if (posX + 23 <= targetX) {
				resumeAt(1);
			}
		}
	}

	/**
	 * Clears the queued move and returns to state 1, with a fresh probe result as the new target.
	 */
	public void resumeAt(int direction) {
		jumpQueued = false;
		state = 1;
		probe.searchDirection(centerX, centerY, 16, direction);
		targetX = probe.getTarget();
		updateFacing(targetX);
	}

	public void settle() {
		// Losing tile support forces state 1 (startMove) from any state except 2, so the creature
		// falls before doing anything else.
		if (state != 2) {
			if (!supported) {
				state = 1;
			}
		}
	}

	public void playAnimation() {
		while (frameTimer > animTick) {
			frameTimer -= animTick;
			// Sets the animator to the fixed range animStart..animEnd (0 to 1) on each tick.
			animator.setPosition(animStart, animEnd);
		}
	}

	public void computeBounds() {
		// Hitbox in screen space, offset 17 into the sprite cell: posX 100 with scroll 40 gives
		// left 77, right 95 and centerX 86.
		left = posX + 17 - level.getScrollMap().getScrollX();
		top = posY + 17 - level.getScrollMap().getScrollY();
		bottom = top + hitHeight;
		right = left + hitWidth;
		centerX = left + halfHitWidth;
		centerY = top + halfHitHeight;
	}
	
	public void updateTiles(Tile[][] tileMap, Level map, int cols, int rows) {
		// Tiles are 16 px. Row indices are clamped to 0..rows-1 and column indices to 0..cols-1.
		int ui = MathUtil.clampIndex((centerX + map.getScrollMap().getScrollX()) / 16, cols);
		int li = MathUtil.clampIndex((left + map.getScrollMap().getScrollX()) / 16, cols);
		int ri = MathUtil.clampIndex((right + map.getScrollMap().getScrollX()) / 16, cols);
		int ci = (centerY + map.getScrollMap().getScrollY()) / 16;
		
		if (ci < 0) {
			ci = 0;
		}

		if (ci >= rows) {
			ci = rows - 1;
		}

		int ti = (top + map.getScrollMap().getScrollY()) / 16;
		
		if (ti < 0) {
			ti = 0;
		}

		if (ti >= rows) {
			ti = rows - 1;
		}

		int bi = (bottom + map.getScrollMap().getScrollY()) / 16;
		
		if (bi < 0) {
			bi = 0;
		}

		if (bi >= rows) {
			bi = rows - 1;
		}

		Tile tile;
		
		if (tileMap[ti][ui].isSolid()) {
			tile = tileMap[ti][ui];
		}

		// Support comes from the tile in the bottom row under the centre column. Side tiles are
		// read in the centre row at the left and right hitbox columns.
		if (tileMap[bi][ui].isSolid()) {
			supported = true;
			tileBelow = tileMap[bi][ui];
		} else {
			supported = false;
			tileBelow = null;
		}

		if (tileMap[ci][li].isSolid()) {
			tileLeft = tileMap[ci][li];
		} else {
			tileLeft = null;
		}

		if (tileMap[ci][ri].isSolid()) {
			tileRight = tileMap[ci][ri];
		} else {
			tileRight = null;
		}
	}

	public void idle() {
		// Each tick keeps row 0 and advances its single frame.
		while (frameTimer > animTick) {
			frameTimer -= animTick;
			setFrame(0);
			animator.nextFrame();
		}
	}

	public void chase() {
		// Refreshes facing on each tick so the chase row turns with targetX before it advances.
		while (frameTimer > animTick) {
			frameTimer -= animTick;
			updateFacing(targetX);
			setFrame(1);
			animator.nextFrame();
		}
	}

	public void prepareJump() {
		// States 0 and 3 (below 5 but not 1, 2 or 4) are switched into chase state 3 with row 1.
		// frame is assigned directly here, so setAnimFrame writes the index.
		if (health < 0) {
			die();
		} else {
			if (state < 5) {
				if ((targetX >= 0) && (targetY > 0)) {
					jumpQueued = true;
				}
				
				if ((state != 2) && (state != 1) && (state != 4)) {
					frame = 1;
					updateFacing(targetX);
					setAnimFrame(frame * facingCount + facing);
					state = 3;
				}
			}
		}
	}

	public void finishJump() {
		while (frameTimer > animTick) {
			frameTimer -= animTick;
			setFrame(6);
			animator.nextFrame();
		}

		// Resetting jumpTimer to 0 means this loop body runs at most once. After 0.6 s the state
		// returns to 0 and the creature faces the probe's last target again.
		while (jumpTimer > landDelay) {
			jumpTimer = 0;
			state = 0;
			targetX = probe.getTarget();
			updateFacing(targetX);
		}
	}
}
