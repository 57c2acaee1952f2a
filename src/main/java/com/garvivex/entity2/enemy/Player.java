/*
 * Moves and animates a player sprite. Each update advances ten effect children, then runs
 * fixed-time physics steps, then advances the animation for the current state. Each physics step
 * probes a downward velocity against the tile grid through the mover and against the Walker2
 * blocks, and the result sets the integer state that picks the sprite-sheet row. States below 5
 * respond to release, settle, stopMoving and setHitArea. hurt and handleHit move to state 5, after
 * which changeState accepts only states 6 and up. Horizontal moves either clamp to a 480-wide area
 * or, with wrapAround, scroll the level once past the map midpoint.
 */
package com.garvivex.entity2.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.entity.Builder;
import com.garvivex.entity.Position;
import com.garvivex.entity.Widget;
import com.garvivex.ui.widget.DefaultMover;
import com.garvivex.ui.widget.FrameAnimation;
import com.garvivex.ui.widget.MutablePoint;
import com.garvivex.ui.widget.PlayerUpdater;
import com.garvivex.entity2.Dart;
import com.garvivex.entity2.Drawable;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.WeaponCluster;
import com.garvivex.enemy.Walker2;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.level.Level;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;

import java.util.List;

public class Player implements Drawable {

	private Builder mover;
	private FrameAnimation animator;
	private Drawable2 effects;
	/**
	 * Gravity probe rebuilt each step in moveAlongGround and clamped by the tiles only; state 6
	 * falls with it.
	 */
	private Position velocity;
	/**
	 * Displacement applied each step by applyLevel or moveWith; row is horizontal, col is
	 * vertical, and a positive col increases posY.
	 */
	private Position moveVelocity;
	/**
	 * Walking displacement, plus or minus moveStep by facing, set in startMove.
	 */
	private Position baseVelocity;
	/**
	 * Magnitudes for the state-3 arc; stepWithAnim multiplies them by direction signs. Starts as
	 * (3, 7) and apply replaces it.
	 */
	private Position steerVelocity;
	/**
	 * Same start as velocity but clamped against the blocks by collideBlocks instead of the tiles.
	 */
	private Position clampVelocity;
	/**
	 * Copy of moveVelocity taken at the start of a step; checkPlatform skips landing while its col
	 * is negative.
	 */
	private Position zeroVelocity;
	private Hitbox bounds;
	private Hitbox prevBounds;
	private Widget updater;
	private Tile currentTile;
	private Entity contactBlock;
	private List<Entity> blocks;
	private LevelScene scene;
	private Texture texture;
	private int animSpeed;
	private int posX;
	private int posY;
	private int cellW;
	private int cellH;
	private int stepLimit;
	private int moveStep;
	private int gravity;
	private int jumpStrength;
	private int gravityPull;
	private int inputDelta;
	private int frameDelay;
	/**
	 * 0 idle (row 0), 1 falling (row 5), 2 walking (row 1), 3 the release arc (row 2), 4 firing
	 * (row 3), 5 hit (row 6), 6 the held last hit frame, 8 a bounce loop.
	 */
	private int state;
	/**
	 * 0 moves toward +x and 1 toward -x; it is also the column added to animRow * colCount.
	 */
	private int facing;
	private int sizeW;
	private int sizeH;
	private int colCount;
	private int rowCount;
	private int spriteCount;
	private int[] laneTypes;
	private int animFrame;
	private int frameCounter;
	private int drawX;
	private int drawY;
	/**
	 * Seconds per animation frame for states 0, 1, 2, 5 and 8.
	 */
	private float tickInterval;
	private float tickAccum;
	private float physicsInterval;
	private float physicsAccum;
	/**
	 * Seconds between launches while in state 4.
	 */
	private float actionDelay;
	private float actionTimer;
	private float invulnAccum;
	private boolean wrapAround;
	private boolean canDropThrough;
	private boolean actionHeld;
	private boolean turnPending;
	private boolean spawnProtected;

	public Player(String asset, LevelScene scene, int x, int y, int facing, boolean wrapAroundEnabled, boolean canDropThrough, List<Entity> blocks) {
		this.mover = new DefaultMover();
		this.stepLimit = 16;
		this.moveStep = 2;
		this.gravity = 7;
		this.jumpStrength = 3;
		this.gravityPull = 5;
		this.inputDelta = 0;
		this.frameDelay = 4;
		this.tickInterval = 0.08f;
		this.tickAccum = 0.0f;
		this.physicsInterval = 0.03f;
		this.physicsAccum = 0.0f;
		this.actionDelay = 0.3f;
		// Starting at actionDelay makes the first state-4 update launch at once, since any
		// positive delta pushes the timer past 0.3.
		this.actionTimer = this.actionDelay;
		this.invulnAccum = 0.0f;
		this.spawnProtected = true;
		// init builds the velocity points, animator and updater that later calls rely on. It reads
		// jumpStrength and gravity into steerVelocity, so those must be assigned first.
		this.init(x, y, facing);
		if (asset != null) {
			this.texture = Assets.getTextures()[Assets.indexOf(asset)];
		}
		this.state = 1;
		this.bounds = new Hitbox(x, y, 10, 48, 20, 17);
		this.prevBounds = new Hitbox(this.bounds);
		this.scene = scene;
		this.spriteCount = 10;
		// update reads effects children 0 to spriteCount - 1, so this cluster needs at least ten
		// children or get throws.
		this.setEffects(new WeaponCluster(this.scene, 0));
		this.wrapAround = wrapAroundEnabled;
		this.canDropThrough = canDropThrough;
		this.blocks = blocks;
	}

	public Tile getCurrentTile() {
		return this.currentTile;
	}

	public Entity getContactBlock() {
		return this.contactBlock;
	}

	public int getLongStep() {
		return this.jumpStrength;
	}

	public int getSpeed() {
		return this.gravity;
	}

	public int getStep() {
		return this.moveStep;
	}

	public boolean isProtected() {
		return this.spawnProtected;
	}

	/**
	 * Called once per state-3 physics step, so each arc frame lasts five 0.03 s steps, about 0.15
	 * s.
	 */
	public void advanceFrameCounter() {
		this.frameCounter += 1;
		if (this.frameCounter >= 5) {
			this.frameCounter = 0;
			this.animator.nextFrame();
		}
	}

	/**
	 * Starts the state-3 arc at row 2, frame 0, unless already falling or in the arc; from state 5
	 * up, changeState drops it.
	 */
	public void release() {
		if (this.state != 1 && this.state != 3) {
			changeState(3, 2, 0);
		}
	}

	/**
	 * True for every state except 1, 3 and 4, including 5 and up, where changeState still blocks
	 * leaving.
	 */
	public boolean canAct() {
		return this.state != 3 && this.state != 1 && this.state != 4;
	}

	/**
	 * Records that walking is held so a later landing resumes state 2; walking starts now only
	 * when canAct allows it.
	 */
	public void settle() {
		this.actionHeld = true;
		if (canAct()) {
			startMove();
		}
	}

	/**
	 * Example: facing 1 with moveStep 2 gives baseVelocity (-2, 0).
	 */
	public void startMove() {
		if (this.facing == 0) {
			this.baseVelocity.set(this.moveStep, 0);
		} else {
			this.baseVelocity.set(-this.moveStep, 0);
		}
		changeState(2, 1, 0);
	}

	/**
	 * Clears input and held flags; the state drops to 0 only when canAct, so falling, the arc and
	 * firing run on.
	 */
	public void stopMoving() {
		this.inputDelta = 0;
		this.actionHeld = false;
		this.turnPending = false;
		if (canAct()) {
			changeState(0, 0, 0);
		}
	}

	@Override
	public Widget getWidget() {
		return this.updater;
	}

	/**
	 * Physics runs before updateState so the animation timer serves the state left by this frame's
	 * last step.
	 */
	public void update(float delta, Tile[][] grid, Level level, int viewW, int viewH) {
		for (int i = 0; i < this.spriteCount; i++) {
			this.effects.getChildren().get(i).update(delta, level.getScrollMap().getScrollX(), level.getScrollMap().getScrollY());
		}
		if (this.spawnProtected) {
			updateInvuln(delta);
			this.updater.update(delta);
		}
		updatePhysics(grid, level, viewW, viewH, delta);
		updateState(grid, level, viewW, viewH, delta);
	}

	/**
	 * Phase 0 also advances the scene controller; any phase other than 0 or 1 does nothing.
	 */
	public void addSteps(int phase) {
		if (phase == 0) {
			this.effects.setTimer(0.0f);
			this.scene.advanceController();
		} else if (phase == 1) {
			this.effects.setTimer(0.0f);
		}
	}

	/**
	 * x scales the horizontal and y the vertical speed of each arc step.
	 */
	public void apply(int x, int y) {
		this.steerVelocity.set(x, y);
	}

	/**
	 * Once state is 5 or more, any target below 6 is dropped, so landing or input can't cancel a
	 * hit, while 5 to 6 still works. Re-entering the same state keeps the running frame. Example:
	 * row 3 with facing 1 gives index 3 * 2 + 1 = 7.
	 */
	public void changeState(int newState, int animRow, int layer) {
		if (this.state >= 5 && newState < 6) {
			return;
		}
		if (this.state != newState) {
			this.state = newState;
			this.animator.setAnimationIndex((animRow * this.colCount) + this.facing);
			this.animator.setLayer(layer);
		}
	}

	// Selects the shooting pose and spawn offset from where the target lies relative to the hitbox.
	public void chooseAnim(int x, int y, int width, int height) {
		// m and n classify the target on each axis; each pair picks a row-3 layer, a launch point
		// offset from posX and posY, and the animSpeed later passed to launch.
		int m = MathUtil.checkRange(this.bounds.getCenterX(), x, width);
		int n = MathUtil.compareY(this.bounds.getCenterY() - 13, y, height);
		if (m == 1 && n == 1) {
			this.animFrame = 4;
			this.drawX = this.posX + 39;
			this.drawY = this.posY + 9;
			this.animSpeed = 2;
			this.facing = 0;
			return;
		} else if (m == 1 && n == 0) {
			this.animFrame = 12;
			this.drawX = this.posX + 40;
			this.drawY = this.posY + 35;
			this.animSpeed = 8;
			this.facing = 0;
			return;
		} else if (m == 1 && n == 2) {
			this.animFrame = 8;
			this.drawX = this.posX + 45;
			this.drawY = this.posY + 22;
			this.animSpeed = 1;
			this.facing = 0;
			return;
		} else if (m == 2 && n == 1) {
			this.animFrame = 0;
			this.drawX = this.posX + 31;
			this.drawY = this.posY + 5;
			this.animSpeed = 3;
			this.facing = 0;
			return;
		} else if (m == 2 && n == 0) {
			this.animFrame = 16;
			this.drawX = this.posX + 28;
			this.drawY = this.posY + 48;
			this.animSpeed = 7;
			this.facing = 0;
			return;
		} else if (m == 0 && n == 1) {
			this.animFrame = 4;
			this.drawX = this.posX + 15;
			this.drawY = this.posY + 9;
			this.animSpeed = 4;
		} else if (m == 0 && n == 2) {
			this.animFrame = 8;
			this.drawX = this.posX + 9;
			this.drawY = this.posY + 22;
			this.animSpeed = 5;
		} else if (m == 0 && n == 0) {
			this.animFrame = 12;
			this.drawX = this.posX + 13;
			this.drawY = this.posY + 35;
			this.animSpeed = 6;
			this.facing = 1;
			return;
		} else if (m == 2 && n == 2) {
			if (this.facing == 0) {
				this.animFrame = 8;
				this.drawX = this.posX + 45;
				this.drawY = this.posY + 22;
				this.animSpeed = 1;
				return;
			}
			this.animFrame = 8;
			this.drawX = this.posX + 9;
			this.drawY = this.posY + 22;
			this.animSpeed = 5;
		} else {
			return;
		}
		this.facing = 1;
	}

	/**
	 * A true value starts firing only from a state canAct allows; false clears turnPending, which
	 * lets advanceAction end the shot.
	 */
	public void setHitArea(int x, int y, int width, int height, boolean value) {
		if (value) {
			if (!canAct()) {
				return;
			}
			chooseAnim(x, y, width, height);
			changeState(4, 3, this.animFrame);
			this.turnPending = true;
		} else {
			this.turnPending = false;
		}
	}

	@Override
	public void draw(SpriteBatch canvas, int x, int y, int pivotX, int pivotY) {
		canvas.begin();
		canvas.draw(this.texture, this.posX - 240, MathUtil.flipY(this.posY, 320, this.sizeH) - 160, (this.animator.getLayer() * this.cellW) + 1, (this.animator.getAnimationIndex() * this.cellH) + 1, this.sizeW, this.sizeH);
		canvas.end();
	}

	/**
	 * Clamps vel against the first block that changes it and restores the probe before each try.
	 * Every block is first marked inactive, and only a block that cut the vertical part is marked
	 * active and stored in contactBlock. Each entry is cast to Walker2; an empty list leaves vel
	 * as passed.
	 */
	public void collideBlocks(Position vel) {
		int x = vel.getRow();
		int y = vel.getCol();
		boolean found = false;
		for (Entity entity : this.blocks) {
			Walker2 walker = (Walker2) entity;
			walker.setTargetActive(this, false);
			if (!found) {
				vel.set(x, y);
				this.mover.buildFromBoard(entity, null, this.bounds.getCenterX(), this.bounds.getBottom(), vel);
				// An unchanged vel means this block did not touch the path, so the next block is
				// tried.
				if (x != vel.getRow() || y != vel.getCol()) {
					if (vel.getCol() < y) {
						walker.setTargetActive(this, true);
						this.contactBlock = entity;
					} else {
						walker.setTargetActive(this, false);
					}
					found = true;
				}
			}
		}
	}

	/**
	 * Only the current state's timer grows. State 3 frames move in stepWithAnim, and states 3 and
	 * 6 have no branch here, so 6 holds its frame.
	 */
	public void updateState(Tile[][] grid, Level level, int viewW, int viewH, float delta) {
		if (this.state == 0) {
			this.tickAccum += delta;
			stepFrames();
		} else if (this.state == 1) {
			this.tickAccum += delta;
			bounceFrames();
		} else if (this.state == 2) {
			this.tickAccum += delta;
			advanceFrames();
		} else if (this.state == 4) {
			this.actionTimer += delta;
			advanceAction(level);
		} else if (this.state == 5) {
			this.tickAccum += delta;
			updateFrames();
		} else if (this.state == 8) {
			this.tickAccum += delta;
			bounceBack();
		}
	}

	/**
	 * x is the facing sign and y is -1, 0 or 1 for rising, apex or falling. moveVelocity is
	 * clamped by the tiles and clampVelocity by the blocks.
	 */
	public void moveWithVelocity(Tile[][] grid, Level level, int q, int x, int y) {
		int dx = this.steerVelocity.getRow() * x;
		int dy = this.steerVelocity.getCol() * y;
		this.clampVelocity.set(dx, dy);
		this.moveVelocity.set(dx, dy);
		buildCells(grid, level.getScrollMap(), q, 3);
		collideBlocks(this.clampVelocity);
		// A cut fall means something was hit, so the arc ends in state 1 with the smaller of the
		// two clamps.
		if (y > 0 && (this.moveVelocity.getCol() < this.steerVelocity.getCol() || this.clampVelocity.getCol() < this.steerVelocity.getCol())) {
			changeState(1, 5, 0);
			this.frameCounter = 0;
			if (this.moveVelocity.getCol() > this.clampVelocity.getCol()) {
				this.moveVelocity.set(this.clampVelocity);
			}
		}
		// When rising, a tile clamp that reduced the upward speed is undone, restoring the full
		// dy.
		if (y < 0 && this.moveVelocity.getCol() > dy) {
			this.moveVelocity.setCol(dy);
		}
	}

	/**
	 * Example: q 16, bottom 100, scrollY 60 gives row 10; currentTile updates only when the tile
	 * in row 11 of that column is solid.
	 */
	public void findTile(Tile[][] grid, ScrollMap map, int q) {
		int row = MathUtil.clampIndex((getBottom() + map.getScrollY()) / q, grid.length);
		int col = MathUtil.clampIndex((getCenterX() + map.getScrollX()) / q, grid[0].length);
		if (grid[MathUtil.clampIndex(row + 1, grid.length)][col].isSolid()) {
			this.currentTile = grid[row][col];
		}
	}

	public void buildCells(Tile[][] grid, ScrollMap map, int q, int mode) {
		this.mover.buildFromCells(grid, map, this.bounds.getCenterX(), this.bounds.getBottom(), this.moveVelocity, q, mode);
	}

	/**
	 * Shares physicsAccum with updatePhysics, so time consumed here is not stepped there.
	 */
	public void updateAnimation(float delta) {
		this.physicsAccum += delta;
		while (this.physicsAccum > this.physicsInterval) {
			this.physicsAccum -= this.physicsInterval;
			this.posY += this.velocity.getCol();
		}
	}

	public void setState(int newState) {
		this.state = newState;
	}

	public void init(int x, int y, int facing) {
		this.posX = x;
		this.posY = y;
		this.cellW = 56;
		this.sizeW = 54;
		this.cellH = 72;
		this.sizeH = 70;
		this.moveVelocity = new MutablePoint(0, 5);
		this.velocity = new MutablePoint(0, 5);
		this.clampVelocity = new MutablePoint(0, 5);
		this.baseVelocity = new MutablePoint(2, 0);
		this.steerVelocity = new MutablePoint(this.jumpStrength, this.gravity);
		this.zeroVelocity = new MutablePoint(0, 0);
		this.facing = facing;
		this.colCount = 2;
		this.rowCount = 7;
		// Frame count of each animation row, one entry per facing.
		this.laneTypes = new int[this.colCount * this.rowCount];
		int i = 0;
		// Index i belongs to row i / 2 and facing i % 2; for example i 7 is row 3, facing 1, with
		// 20 frames.
		while (i < this.laneTypes.length) {
			if (i >= this.colCount * 0 && i <= (this.colCount * 0) + 1) {
				this.laneTypes[i] = 1;
			} else if (i >= this.colCount * 1 && i <= (this.colCount * 1) + 1) {
				this.laneTypes[i] = 10;
			} else if (i >= this.colCount * 2 && i <= (this.colCount * 2) + 1) {
				this.laneTypes[i] = 8;
			} else if (i >= this.colCount * 3 && i <= (this.colCount * 3) + 1) {
				this.laneTypes[i] = 20;
			} else if (i >= this.colCount * 4 && i <= (this.colCount * 4) + 1) {
				this.laneTypes[i] = 4;
			} else if (i >= this.colCount * 5 && i <= (this.colCount * 5) + 1) {
				this.laneTypes[i] = 3;
			} else if (i >= this.colCount * 6 && i <= (this.colCount * 6) + 1) {
				this.laneTypes[i] = 5;
			}
			i++;
		}
		this.animator = new FrameAnimation(this.laneTypes, this.sizeW, this.sizeH);
		this.updater = new PlayerUpdater(this);
	}

	/**
	 * Vertical first, so a vertical scroll in applyVertical happens before clampMove reads the
	 * hitbox centre.
	 */
	public void applyLevel(Level level) {
		applyVertical(level);
		clampMove(level);
	}

	public void setEffects(Drawable2 child) {
		this.effects = child;
	}

	/**
	 * Sets wrapAround, which makes clampMove and moveWith scroll the level instead of clamping to
	 * 480.
	 */
	public void setActive(boolean value) {
		this.wrapAround = value;
	}

	/**
	 * Row 2 has 8 frames: layers 0 to 2 rise, 3 is level, 4 to 6 fall and 7 ends the arc. Example:
	 * facing 1 at layer 5 with steer (3, 7) gives (-3, 7).
	 */
	public void stepWithAnim(Tile[][] grid, Level level, int q) {
		int facingSign = this.facing == 0 ? 1 : -1;
		this.zeroVelocity.set(this.moveVelocity);
		advanceFrameCounter();
		if (this.animator.getLayer() >= 0 && this.animator.getLayer() <= 2) {
			moveWithVelocity(grid, level, q, facingSign, -1);
			applyLevel(level);
		} else if (this.animator.getLayer() == 3) {
			moveWithVelocity(grid, level, q, facingSign, 0);
			applyLevel(level);
		} else if (this.animator.getLayer() >= 4 && this.animator.getLayer() <= 6) {
			moveWithVelocity(grid, level, q, facingSign, 1);
			applyLevel(level);
		} else if (this.animator.getLayer() == 7) {
			changeState(0, 0, 0);
			this.moveVelocity.set(0, 0);
			this.frameCounter = 0;
		}
		// updatePhysics sets both boxes again after this returns, so prevBounds ends up at this
		// step's position.
		this.prevBounds.copyFrom(this.bounds);
		this.bounds.setPosition(this.posX, this.posY);
	}

	/**
	 * Fixed 0.03 s steps; a long frame runs several steps. prevBounds is copied before bounds
	 * moves, so checkPlatform sees the position from the step before.
	 */
	public void updatePhysics(Tile[][] grid, Level level, int viewW, int viewH, float delta) {
		this.physicsAccum += delta;
		while (this.physicsAccum > this.physicsInterval) {
			this.physicsAccum -= this.physicsInterval;
			this.zeroVelocity.set(this.moveVelocity);
			moveAlongGround(grid, level.getScrollMap(), this.stepLimit);
			// The scene tests the hero against the entities only in states below 5.
			if (this.state < 5) {
				this.scene.tick();
			}
			// States 0, 4, 5 and 8 get only the gravity probe. State 6 moves by the tile-clamped
			// pull with input cleared.
			switch (this.state) {
				case 1:
					alignLevel(grid, level, this.stepLimit);
					break;
				case 2:
					retreat(grid, level, this.stepLimit);
					break;
				case 3:
					stepWithAnim(grid, level, this.stepLimit);
					break;
				case 6:
					this.inputDelta = 0;
					this.moveVelocity.set(this.velocity);
					alignLevel(grid, level, this.stepLimit);
					break;
			}
			this.prevBounds.copyFrom(this.bounds);
			this.bounds.setPosition(this.posX, this.posY);
		}
	}

	/**
	 * Skipped in state 3, whose arc supplies its own velocity. Input reaches the probe only in
	 * state 1.
	 */
	public void moveAlongGround(Tile[][] grid, ScrollMap map, int q) {
		if (this.state == 3) {
			return;
		}
		Position vel;
		if (this.state != 1) {
			this.velocity.set(0, this.gravityPull);
			this.mover.buildFromCells(grid, map, this.bounds.getCenterX(), this.bounds.getBottom(), this.velocity, q, 3);
			this.clampVelocity.set(0, this.gravityPull);
			vel = this.clampVelocity;
		} else {
			this.velocity.set(this.inputDelta, this.gravityPull);
			this.mover.buildFromCells(grid, map, this.bounds.getCenterX(), this.bounds.getBottom(), this.velocity, q, 3);
			this.clampVelocity.set(this.inputDelta, this.gravityPull);
			vel = this.clampVelocity;
		}
		collideBlocks(vel);
		// A positive tile probe means the tiles let the body fall, so the block probe decides
		// between landing and falling.
		if (this.velocity.getCol() > 0) {
			if (this.clampVelocity.getCol() <= 0) {
				if (this.state != 4) {
					if (this.actionHeld) {
						changeState(2, 1, 0);
					} else {
						changeState(0, 0, 0);
					}
				}
				return;
			}
			// moveVelocity takes whichever probe has the smaller vertical part: velocity when u <
			// vv, otherwise clampVelocity.
			int u = this.velocity.getCol();
			int vv = this.clampVelocity.getCol();
			changeState(1, 5, 0);
			(u < vv ? this.moveVelocity : this.moveVelocity).set((u < vv ? this.velocity : this.clampVelocity));
		} else if (this.state != 4) {
			if (this.actionHeld) {
				changeState(2, 1, 0);
			} else {
				changeState(0, 0, 0);
			}
		}
	}

	public int getHitHeight() {
		return this.bounds.getHeight();
	}

	public void setDirection(int value) {
		this.facing = value;
	}

	/**
	 * With wrapAround, facing 1 only keeps posX at 0 or more, and facing 0 scrolls the level once
	 * the centre passes the map midpoint. Otherwise posX clamps to 0..426. Example: posX 424 plus
	 * 3 gives 426.
	 */
	public void clampMove(Level level) {
		if (this.wrapAround) {
			if (this.facing != 0) {
				clampPosX();
				return;
			}
			if (this.bounds.getCenterX() > level.getScrollMap().getWidth() - (level.getScrollMap().getWidth() / 2)) {
				level.scrollHorizontal(0.0f, this.moveVelocity.getRow());
				return;
			}
			this.posX += this.moveVelocity.getRow();
			return;
		}
		this.posX += this.moveVelocity.getRow();
		if (this.posX >= 0) {
			if (this.posX + this.sizeW > 480) {
				this.posX = 480 - this.sizeW;
			}
			return;
		}
		this.posX = 0;
	}

	/**
	 * Walking step: baseVelocity clamped against the tiles in mode 2, then the tile under the feet
	 * is refreshed before moving.
	 */
	public void retreat(Tile[][] grid, Level level, int q) {
		this.moveVelocity.set(this.baseVelocity);
		buildCells(grid, level.getScrollMap(), q, 2);
		findTile(grid, level.getScrollMap(), q);
		applyLevel(level);
	}

	/**
	 * Sets canDropThrough, which lets applyVertical scroll the level upward.
	 */
	public void setPaused(boolean value) {
		this.canDropThrough = value;
	}

	public int getFrameHeight() {
		return this.sizeH;
	}

	/**
	 * Horizontal input read only while in state 1.
	 */
	public void drive(int value) {
		this.inputDelta = value;
	}

	/**
	 * Moving up in the upper half of the map scrolls the level by that amount instead of moving
	 * posY.
	 */
	public void applyVertical(Level level) {
		if (this.canDropThrough && this.moveVelocity.getCol() < 0 && this.bounds.getCenterY() < level.getScrollMap().getHeight() - (level.getScrollMap().getHeight() / 2)) {
			level.scrollVertical(this.moveVelocity.getCol());
			return;
		}
		this.posY += this.moveVelocity.getCol();
	}

	public int getFrameWidth() {
		return this.sizeW;
	}

	public void setLeft(int value) {
		this.posX = value;
	}

	public void setTop(int value) {
		this.posY = value;
	}

	public int getBottom() {
		return this.bounds.getBottom();
	}

	public int getTop() {
		return this.bounds.getTop();
	}

	public int getLeft() {
		return this.bounds.getLeft();
	}

	public int getRight() {
		return this.bounds.getRight();
	}

	public int getMode() {
		return this.state;
	}

	public int getHitWidth() {
		return this.bounds.getWidth();
	}

	public List<Drawable2> getChildren() {
		return this.effects.getChildren();
	}

	public int getX() {
		return this.posX;
	}

	public int getY() {
		return this.posY;
	}

	public void advanceLevel() {
		this.scene.advanceLevel();
	}

	/**
	 * Row 6 has 5 frames, so reaching layer 4 switches to state 6 pinned on that frame.
	 */
	public void updateFrames() {
		while (this.tickAccum > this.tickInterval) {
			this.tickAccum -= this.tickInterval;
			this.animator.nextFrame();
			if (this.animator.getLayer() == this.animator.getFrames()[(this.colCount * 6) + this.facing] - 1) {
				changeState(6, 6, this.animator.getFrames()[(this.colCount * 6) + this.facing] - 1);
			}
		}
	}

	public void bounceFrames() {
		while (this.tickAccum > this.tickInterval) {
			this.tickAccum -= this.tickInterval;
			this.animator.bounce(0, 2, 1);
		}
	}

	public void stepFrames() {
		while (this.tickAccum > this.tickInterval) {
			this.tickAccum -= this.tickInterval;
			this.animator.nextFrame();
		}
	}

	public void bounceBack() {
		while (this.tickAccum > this.tickInterval) {
			this.tickAccum -= this.tickInterval;
			this.animator.bounce(0, 4, 1);
		}
	}

	public void advanceFrames() {
		while (this.tickAccum > this.tickInterval) {
			this.tickAccum -= this.tickInterval;
			this.animator.nextFrame();
		}
	}

	/**
	 * True for odd layers, meaning even 1-based frames; layer 1 gives 2 % 2 == 0.
	 */
	public boolean isEvenFrame() {
		return ((this.animator.getLayer() + 1) % 2) == 0;
	}

	/**
	 * Adds the horizontal move but never lets posX go below 0.
	 */
	public void clampPosX() {
		this.posX = this.posX + this.moveVelocity.getRow() <= 0 ? 0 : this.posX + this.moveVelocity.getRow();
	}

	public void hurt() {
		changeState(5, 6, 0);
	}

	public int getCenterX() {
		return this.bounds.getCenterX();
	}

	public int getCenterY() {
		return this.bounds.getCenterY();
	}

	public int getDirection() {
		return this.facing;
	}

	public Hitbox getHitbox() {
		return this.bounds;
	}

	/**
	 * Same rules as clampMove, but with wrapAround it branches on the sign of vel's horizontal
	 * part instead of facing.
	 */
	public void moveWith(Level level, Position vel) {
		this.moveVelocity.set(vel);
		if (this.wrapAround) {
			if (this.moveVelocity.getRow() <= 0) {
				clampPosX();
			} else if (this.bounds.getCenterX() > level.getScrollMap().getWidth() - (level.getScrollMap().getWidth() / 2)) {
				level.scrollHorizontal(0.0f, this.moveVelocity.getRow());
			} else {
				this.posX += this.moveVelocity.getRow();
			}
		} else {
			this.posX += this.moveVelocity.getRow();
			if (this.posX >= 0) {
				if (this.posX + this.sizeW > 480) {
					this.posX = 480 - this.sizeW;
				}
			} else {
				this.posX = 0;
			}
		}
		applyVertical(level);
		this.bounds.setPosition(this.posX, this.posY);
	}

	public void setContext(Tile tile, Entity block) {
		this.currentTile = tile;
		this.contactBlock = block;
	}

	/**
	 * Lands on an overlapping block only when the step began moving down or level. The board probe
	 * starts from prevBounds, so a box already sunk into the block is still caught.
	 */
	public void checkPlatform(Entity me) {
		if (this.zeroVelocity.getCol() < 0) {
			return;
		}
		Entity be = me;
		if (MathUtil.overlaps(be.getX(), be.getY(), be.getWidth(), be.getHeight(), this.bounds.getLeft(), this.bounds.getTop(), this.bounds.getWidth(), this.bounds.getHeight())) {
			int u = this.zeroVelocity.getCol();
			this.mover.buildFromBoard(me, null, this.prevBounds.getCenterX(), this.prevBounds.getBottom(), this.zeroVelocity);
			if (this.zeroVelocity.getCol() < u) {
				((Walker2) me).setTargetActive(this, true);
				this.moveVelocity.set(0, 0);
				// Snaps posY so the hitbox bottom sits on the block top, using the box height and
				// offset.
				this.posY = me.getY() - this.bounds.getHeight() - this.bounds.getOffsetY();
				// stopMoving clears actionHeld, but a walk still held goes on after the landing.
				boolean held = this.actionHeld;
				stopMoving();
				this.actionHeld = held;
				if (this.actionHeld) {
					changeState(2, 1, 0);
				} else {
					changeState(0, 0, 0);
				}
			}
			this.bounds.setPosition(this.posX, this.posY);
		}
	}

	/**
	 * Dart states 1 to 3 turn to facing 1 and 5 to 7 to facing 0; other values keep facing. States
	 * 5 and up ignore new hits.
	 */
	public void handleHit(Dart dart) {
		if (this.state < 5) {
			if (dart.getState() > 0 && dart.getState() < 4) {
				this.facing = 1;
			} else if (dart.getState() > 4 && dart.getState() < 8) {
				this.facing = 0;
			}
			changeState(5, 6, 0);
		}
	}

	public void alignLevel(Tile[][] grid, Level level, int q) {
		applyLevel(level);
	}

	/**
	 * The body resets the sum to 0, so it runs at most once; protection ends after just over 3 s
	 * of updates.
	 */
	public void updateInvuln(float delta) {
		this.invulnAccum += delta;
		while (this.invulnAccum > 3.0f) {
			this.invulnAccum = 0.0f;
			this.spawnProtected = false;
		}
	}

	/**
	 * Each 0.3 s period launches from an even layer. A released trigger on an odd layer ends the
	 * shot and sets the timer to 0.2, so the next shot waits about 0.1 s longer.
	 */
	public void advanceAction(Level level) {
		while (this.actionTimer > this.actionDelay) {
			this.actionTimer -= this.actionDelay;
			if (this.animator.getLayer() % 2 == 0) {
				this.effects.launch(this.drawX + level.getScrollMap().getScrollX(), this.drawY + level.getScrollMap().getScrollY(), level.getScrollMap().getScrollX(), level.getScrollMap().getScrollY(), this.animSpeed);
			}
			if (!this.turnPending && isEvenFrame()) {
				this.actionTimer = 0.2f;
				changeState(0, 0, 0);
			}
			this.animator.setPosition(this.animFrame, this.frameDelay);
		}
	}
}
