package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Widget;
import com.garvivex.entity2.Dart;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.util.MathUtil;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.assets.Assets;
import com.garvivex.ui.widget.FrameAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * A turret enemy that falls to the ground, turns towards the hero and fires darts at it.
 */
public class Turret2 implements Entity {

	// position
	private int originX;
	private int originY;
	
	// hitbox
	private int bodyWidth;
	private int bodyHeight;
	
	// half widths
	private int halfBodyWidth;
	private int halfBodyHeight;
	
	// texture
	private Texture texture;
	
	// movement
	private float animTimer;
	private float moveTimer;
	private float frameDuration;
	
	// controller
	private LevelScene controller;
	
	// dimensions
	private int frameHeight;
	private int cellWidth;
	private int frameWidth;
	private int cellHeight;
	
	// hits this turret can still take
	private int stunCounter;

	// map containing the current level data
	Level level;
	
	// pellets
	private List<Dart> bullets = new ArrayList<>();
	private int bulletCount;
	
	// solid tile below the turret
	private boolean onGround;
	private Tile groundTile;
	
	// fading effect
	private float alpha;

	// x coordinate of the hero when the current attack was started
	private int targetX;
	
	// hitbox edges and center on screen
	private int left;
	private int right;
	private int top;
	private int bottom;
	private int centerX;
	private int centerY;
	
	// animation
	private int facing;
	private int frameIndex;
	private int frameCols;
	private int frameRows;
	FrameAnimation animation;

	private int currentFrame;
	private int[] frameCounts;

	// origin of pellet
	private int spawnY;
	private int spawnX;
	private int spawnDir;
	/**
	 * 0 waiting, 1 falling, 2 attacking, 3 playing the destruction frames, 4 fading out. isActive
	 * is true below 3.
	 */
	private int state;
	/**
	 * Pixels fallen per 0.03 s movement step.
	 */
	private int moveSpeed = 7;

	// pixels to fall in this step
	private int pendingMove;
	
	// timing of the destruction animation
	private float deathInterval;
	private float deathTimer;
	
	// time until last attack action
	private float attackInterval;
	private float attackTimer;
	
	// time between looks for the hero
	private float idleTimer;
	private float idleInterval;
	
	// animation step used while attacking
	private int frameStep;
	private float moveInterval;
	
	/**
	 * Creates a new turret with the given attributes.
	 * @param textureKey		the name of the texture of this turret.
	 * @param level			the map this enemy is part of.
	 * @param startX		the x position of this turret.
	 * @param startY		the y position of this turret.
	 * @param direction		the initial facing.
	 */
	public Turret2(String textureKey, Level level, int startX, int startY, int direction) {
		
		// origin coordinates
		originX = startX;
		originY = startY;
		
		// assign texture
		if (textureKey != null) {
			texture = Assets.getTextures()[Assets.indexOf(textureKey)];
		}
		
		// frame dimensions
		frameWidth = 54;
		frameHeight = 70;
		// Cells are frames plus 2 px. drawSprite reads the source at layer*56+1 and row*72+1, so
		// layer 3 starts at x 169.
		cellWidth = frameWidth + 2;
		cellHeight = frameHeight + 2;
		
		// hitbox dimensions
		bodyWidth = 28;
		bodyHeight = 50;
		// Integer halves: 25 and 14.
		halfBodyHeight = bodyHeight / 2;
		halfBodyWidth = bodyWidth / 2;
		
		// intervals
		frameDuration = 0.08f;
		moveInterval = 0.03f;
		deathInterval = 0.5f;
		attackInterval = 0.2f;
		// With idleTimer starting at 1.0, the first look for the hero needs only 0.5 more.
		idleInterval = 1.5f;
		
		// start part way to the first look for the hero
		idleTimer = 1.0f;
		
		// animation
		frameStep = 3;
		
		// start timer to zero
		deathTimer = 0.0f;
		attackTimer = 0.0f;
		animTimer = 0.0f;
		moveTimer = 0.0f;
		
		// fully opaque
		alpha = 1.0f;
		
		// hits before dying
		stunCounter = 0;
		
		// no movement to start
		pendingMove = 0;
		
		// set level
		this.level = level;
		
		// initial facing
		facing = direction;
		
		// no target position yet
		targetX = -1;
		
		// default attack pose
		frameIndex = 6;
		frameCols = 2;
		frameRows = 2;
		// One entry per animation and facing, indexed animation*frameCols+facing as in setFrame:
		// entries 0 and 1 get 15 frames, entries 2 and 3 get 2.
		frameCounts = new int[frameCols * frameRows];
		for (int i = 0; i < frameCounts.length; i++) {
			// both facings of the first animation have 15 frames
			if (i >= frameCols * 0 && i <= frameCols * 0 + 1) {
				frameCounts[i] = 15;
			} else if (i >= frameCols * 1 && i <= frameCols * 1 + 1) {
				// both facings of the second animation have 2 frames
				frameCounts[i] = 2;
			}
		}
		animation = new FrameAnimation(
				frameCounts, frameWidth, frameHeight);
		
		// create all the bullets that will ever be needed
		bulletCount = 5;
		// Darts are made once and reused. When none accepts a launch, that shot is skipped.
		spawnBullets(bulletCount);
	}
	
	/**
	 * Draws the sprite of this turret.
	 * @param spriteBatch	the batch to draw on.
	 */
	private void drawSprite(SpriteBatch spriteBatch) {

		// render turret on screen
		spriteBatch.draw(
			texture,
			originX - 240 - level.getScrollMap().getScrollX(),
			MathUtil.flipY(originY - level.getScrollMap().getScrollY(), 320, frameHeight) - 160,
			animation.getLayer() * cellWidth + 1,
			animation.getAnimationIndex() * cellHeight + 1,
			frameWidth,
			frameHeight
		);
	}
	
	/**
	 * A turret makes no use of the default enemy hitbox. Therefore, this function returns null.
	 * @return null.
	 */
	@Override
	public Widget getWidget() {
		return null;
	}
	
	/**
	 * Lets this turret fade out of view.
	 * @param timestep	the interval with which this turret fades out.
	 */
	public void fadeOut(float timestep) {
		
		// update once every so often
		animTimer += timestep;
		// alpha drops 0.04 every 0.08 s, so a full fade from 1.0 takes about 26 steps, roughly 2
		// s. The return stops the loop once the turret has been removed.
		while (animTimer > frameDuration) {
			
			// capture leftover time
			animTimer -= frameDuration;
			
			// decrement alpha
			alpha -= 0.04f;
			
			// transparent enough, go away
			if(alpha < 0.0f) {
				alpha = 0.0f;
				controller.removeEntity(this, 2);
				return;
			}
		}
	}
	
	/**
	 * All turret updates occur in this function.
	 * @param timestep	the interval with which this turret must be updated.
	 */
	@Override
	public void update(float timestep, Tile[][] blocks, Level level, int columns, int rows) {
		
		// darts keep flying in every phase
		for (int b = 0; b < bulletCount; b++) {
			// Darts are updated before the state check so those in flight keep moving while the
			// turret fades.
			bullets.get(b).update(timestep, level.getScrollMap().getScrollX(), level.getScrollMap().getScrollY(), controller);
		}
		
		// destroyed turrets only fade out
		if (state == 4) {
			fadeOut(timestep);
			return;
		}
		
		// Movement runs first; it may start a fall, a landing or an attack, which updateBehavior
		// then handles in the same frame.
		stepMovement(blocks, level, columns, rows, timestep);
		updateBehavior(blocks, level, columns, rows, timestep);
	}

	/**
	 * Sets the currently appearing frame.
	 * @param frame	the new frame being shown.
	 */
	public void setFrame(int frame) {
		
		// only if we must
		if(currentFrame != frame) {
			
			// Only a change of frame recomputes the index, so a change of facing alone needs
			// resetFrame. Example: frame 1 facing 1 gives index 3.
			currentFrame = frame;
			
			// assign appropriate values to the animation
			animation.setAnimationIndex(currentFrame * frameCols + facing);
		}
	}
	
	/**
	 * Chooses the attack pose and the dart origin depending on where the player is.
	 * @param x		the left x of the player.
	 * @param y		the top y of the player.
	 * @param x2	the right x of the player.
	 * @param y2	the bottom y of the player.
	 */
	public void setAttackPose(
			int x, int y, int x2, int y2) {
	
		// Each of the eight handled pairs sets a pose frame, a dart origin relative to
		// originX/originY, and a direction. rayhor 2 with rayvert 2 matches none and keeps the
		// previous values.
		int rayhor = MathUtil.checkRange(centerX, x, x2);
		int rayvert = MathUtil.compareY(centerY, y, y2);
		
		if (rayhor == 1 && rayvert == 1) {
			
			// set frame from which to start the animation
			frameIndex = 3;
			
			// set spawn coordinates depending on the chosen point
			spawnX = originX + 15 + 24;
			spawnY = originY + 9;
			spawnDir = 3;
		} else if (rayhor == 1 && rayvert == 0) {
			frameIndex = 9;
			spawnX = originX + 13 + 27;
			spawnY = originY + 22 + 13;
			spawnDir = 1;
		} else if (rayhor == 1 && rayvert == 2) {
			frameIndex = 6;
			spawnX = originX + 17 + 28;
			spawnY = originY + 22;
			spawnDir = 2;
		} else if (rayhor == 2 && rayvert == 1) {
			frameIndex = 0;
			spawnX = originX + 17 + 14;
			spawnY = originY + 5;
			spawnDir = 4;
		} else if (rayhor == 2 && rayvert == 0) {
			frameIndex = 12;
			spawnX = originX + 13 + 15;
			spawnY = originY + 35 + 13;
			spawnDir = 8;
		} else if (rayhor == 0 && rayvert == 0) {
			frameIndex = 9;
			spawnX = originX + 13;
			spawnY = originY + 35;
			spawnDir = 7;
		} else if (rayhor == 0 && rayvert == 1) {
			frameIndex = 3;
			spawnX = originX + 9 + 6;
			spawnY = originY + 9;
			spawnDir = 5;
		} else if (rayhor == 0 && rayvert == 2) {
			frameIndex = 6;
			spawnX = originX + 11 - 2;
			spawnY = originY + 22;
			spawnDir = 6;
		}
	}
	
	/**
	 * Makes sure this turret does not fall through the floor.
	 * @param direction	the current facing.
	 * @param speed		the speed with which to fall.
	 * @param level		the current level.
	 */
	public void clampMove(int direction, int speed, Level level) {
		
		// if not grounded, may freely move downwards
		if(!onGround) {
			// pendingMove keeps its old value when onGround is true but groundTile is null.
			pendingMove = speed;
			return;
		}
		
		// check if there is a bottom tile to check against
		if(groundTile != null) {

			// screen y of the tile below
			int bottomY = groundTile.getTopEdge(level.getScrollMap());
			
			// find number of pixels we may still descend
			if(this.bottom + speed >= bottomY) {
				
				// stop on the tile
				pendingMove = bottomY - bottom;
			} else {
				
				// full step
				pendingMove = speed;
			}
		}
	}
	
	/**
	 * Render empty overlay.
	 */
	@Override
	public void renderAt(SpriteBatch batch, int screenW, int screenH) {}

	/**
	 * Renders all bullets fired by this turret, then the turret itself.
	 * @param spriteBatch	the batch to draw on.
	 */
	@Override
	public void draw(SpriteBatch spriteBatch, int screenW, int screenH, int worldW, int worldH) {
		
		// show pellets first
		for (int b = 0; b < bulletCount; b++) {
			
			bullets.get(b).draw(spriteBatch, screenW, screenH, level.getScrollMap().getScrollX(), level.getScrollMap().getScrollY());
		}
		
		// open drawing
		spriteBatch.begin();
		
		// when fading out, we must appear transparent
		if (alpha < 1.0f) {
			
			// keep track of previous color
			Color oldColor = spriteBatch.getColor();
			
			// set fresh color with desired transparency
			spriteBatch.setColor(oldColor.r, oldColor.g, oldColor.b, alpha);
			
			// render faded sprite
			drawSprite(spriteBatch);
			
			// reset color to old
			spriteBatch.setColor(oldColor.r, oldColor.g, oldColor.b, 1.0f);
		} else {
			
			// render proper sprite
			drawSprite(spriteBatch);
		}
		
		// always close batch
		spriteBatch.end();
	}
	
	/**
	 * Takes a hit; the turret starts dying once its hits are used up.
	 */
	@Override
	public void onCollision(Drawable2 shot) {
		
		// one hit fewer
		stunCounter--;
		// Starting from 0, the first hit already drops below zero and starts the dying.
		if(stunCounter < 0) {
			
			// turret is dying
			markDying();
		}
		
		// while being destroyed, report the hit back
		if(state < 4 && state == 3 && animation.getLayer() != 1) {
			
			// A hit that triggers markDying reaches state 3 just above, so it is reported in the
			// same call unless the layer is 1.
			shot.setHit(true);
		}
	}
	
	/**
	 * Hurts a player touching this turret while it is alive.
	 * @param player		the player touching this turret.
	 */
	@Override
	public void onEvent(Player player) {
		
		// Only waiting, falling and attacking turrets hurt.
		if (state < 3) {
			player.hurt();
		}
	}

	/**
	 * Inserts the new level controller into this turret.
	 * @param scene	the new level controller.
	 */
	@Override
	public void attach(Scene scene) {
		controller = (LevelScene) scene;
	}
	
	/**
	 * Lets this turret fall towards the ground.
	 */
	public void updateState(Tile[][] blocks, Level level, int columns, int rows) {
	    		
		// find out how far we may fall
		clampMove(facing, moveSpeed, level);
		
		// proceed falling to lowest position
		state = pendingMove > 0 ? 1 : 0;
		// Stays in state 1 while it still has room to fall and drops to 0 once pendingMove is 0.
		if (pendingMove > 0) {
			originY += pendingMove;
		}
	}

	/**
	 * Handles turret behavior depending on its current state.
	 * @param blocks	the currently loaded tile block data.
	 * @param level		the currently loaded level data.
	 * @param columns	the number of columns in the blocks array.
	 * @param rows		the number of rows in the blocks array.
	 * @param timestep	the interval with which this turret must be updated.
	 */
	public void updateBehavior(Tile[][] blocks, Level level, int columns, int rows, float timestep) {
		
		// State 4 never reaches here; update returns before this for fading turrets.
		switch (state) {
			
			// waiting in the current pose
			case 0: animTimer += timestep; idle(); break;
			
			// falling
			case 1: animTimer += timestep; resetState(); break;
			
			// attacking
			case 2: attackTimer += timestep; attack(); break;

			// being destroyed
			case 3: deathTimer += timestep; playDeathAnimation(); break;
		}
	}
	
	/**
	 * Initializes the given number of darts.
	 * @param bulletCount	the number of darts to create.
	 */
	public void spawnBullets(int bulletCount) {
		
		// create specified number of darts
		for (int p = 0; p < bulletCount; p++) {
			
			// add new dart to list
			bullets.add(
				new Dart(
					"bullet",
					480,
					320
				)
			);
		}
	}

	/**
	 * Looks up the tiles around the hitbox of this turret and remembers whether it stands on a solid tile.
	 * @param collisionBlocks	the matrix of collision blocks in the current level.
	 * @param camera			the active level.
	 * @param columns			the number of columns in the blocks array.
	 * @param rows				the number of rows in the blocks array.
	 */
	public void scanTiles(Tile[][] collisionBlocks, Level camera, int columns, int rows) {
		
		// X coordinate
		int blockCenterX = (centerX + camera.getScrollMap().getScrollX()) / 16;
		int blockLeftX = (left + camera.getScrollMap().getScrollX()) / 16;
		int blockRightX = (right + camera.getScrollMap().getScrollX()) / 16;
		
		// Y coordinate
		int blockCenterY = (centerY + camera.getScrollMap().getScrollY()) / 16;
		if(blockCenterY < 0) blockCenterY = 0;
		if(blockCenterY >= rows) blockCenterY = rows - 1;
		int blockTopY = (top + camera.getScrollMap().getScrollY()) / 16;
		if(blockTopY < 0) blockTopY = 0;
		if(blockTopY >= rows) blockTopY = rows - 1;
		int blockBottomY = (bottom + camera.getScrollMap().getScrollY()) / 16;
		if(blockBottomY < 0) blockBottomY = 0;
		if(blockBottomY >= rows) blockBottomY = rows - 1;
		
		// only the tile below the turret is remembered
		if (collisionBlocks[blockTopY][blockCenterX].isSolid()) {}
		// Only the tile under the bottom edge at the center column decides whether the turret
		// stands. clampMove relies on groundTile being set whenever onGround is true.
		if (collisionBlocks[blockBottomY][blockCenterX].isSolid()) {
			onGround = true;
			groundTile = collisionBlocks[blockBottomY][blockCenterX];
		} else {
			onGround = false;
			groundTile = null;
		}
		
		if (collisionBlocks[blockCenterY][blockLeftX].isSolid()) {}
		if (collisionBlocks[blockCenterY][blockRightX].isSolid()) {}
	}
	
	/**
	 * Runs the fixed-interval movement steps.
	 * @param timestep	the interval of movement.
	 */
	public void stepMovement(Tile[][] collisionBlocks, Level level, int columns, int rows, float timestep) {
		
		// our bounding box is now at a possibly new place
		moveTimer += timestep;
		// Fixed 0.03 s steps. Edges are recomputed first because the scroll may have changed, then
		// tiles are scanned. Losing the floor switches to falling from states 0 to 2; a turret being
		// destroyed (3) stays where it is.
		while(moveTimer > moveInterval) {
			moveTimer -= moveInterval;
		   			
			updatePosition();
			
			// check the tiles around the hitbox
			scanTiles(collisionBlocks, level, columns, rows);
			checkGround();
			
			// process actions depending on the current state
			switch(state) {
				
				// waiting: look for the hero now and then
				case 0: idleTimer += moveInterval; lookForHero(); break;
				
				// falling
				case 1: updateState(collisionBlocks, level, columns, rows); break;
			}
		}
	}
	
	/**
	 * Returns whether this turret is currently in a dying state or not.
	 * @return	true if this turret is alive.
	 */
	@Override
	public boolean isActive() {
		return state < 3;
	}
	
	/**
	 * Returns the hitbox height.
	 * @return	the hitbox height.
	 */
	@Override
	public int getHitHeight() {
		return bodyHeight;
	}
	
	/**
	 * Turns this turret towards the given x.
	 * @param targetX	the x coordinate to face.
	 */
	public void faceDirection(int targetX) {
		
		// target is to the right
		if(originX < targetX) {
			// Equal x runs neither branch and keeps the current facing.
			facing = 0;
		}
		
		// target is to the left
		if(originX > targetX) {
			facing = 1;
		}
	}

	/**
	 * Returns the total frame height.
	 * @return	the total frame height.
	 */
	@Override
	public int getHeight() {
		return frameHeight;
	}

	/**
	 * Returns the total frame width.
	 * @return	the total frame width.
	 */
	@Override
	public int getWidth() {
		return frameWidth;
	}
	
	/**
	 * Returns the bottom y of this turret.
	 * @return	the bottom y of this turret.
	 */
	@Override
	public int getBottom() {
		return bottom;
	}
	
	/**
	 * Returns the right x of this turret.
	 * @return	the right x of this turret.
	 */
	@Override
	public int getRight() {
		return right;
	}
	
	/**
	 * Returns the top y of this turret.
	 * @return	the top y of this turret.
	 */
	@Override
	public int getTop() {
		return top;
	}
	
	/**
	 * Returns the left x of this turret.
	 * @return	the left x of this turret.
	 */
	@Override
	public int getLeft() {
		return left;
	}

	/**
	 * @return	always 0 for a turret.
	 */
	@Override
	public int getState() {
		return 0;
	}
	
	/**
	 * Returns the hitbox width.
	 * @return	the hitbox width.
	 */
	@Override
	public int getHitWidth() {
		return bodyWidth;
	}

	/**
	 * Returns the originX coordinate of this turret on screen.
	 * @return	the originX coordinate.
	 */
	@Override
	public int getX() {
		// Level x minus scroll, the same space as left, right, top and bottom.
		return originX - level.getScrollMap().getScrollX();
	}
	
	/**
	 * Returns the originY coordinate of this turret on screen.
	 * @return	the originY coordinate.
	 */
	@Override
	public int getY() {
		return originY - level.getScrollMap().getScrollY();
	}

	/**
	 * Resets the animation and, once grounded, returns to waiting.
	 */
	public void resetState() {
		
		// reset animation index
		setFrame(0);
		animation.setLayer(0);
		
		// landed: back to waiting
		if(onGround) {
			
			// Layer 0 while falling, layer 1 once landed.
			animation.setLayer(1);
			state = 0;
		}
	}

	/**
	 * Starts the destruction of this turret.
	 */
	public void markDying() {
		
		// only if this is not the case yet
		if(state < 3) {
			state = 3;
		}
	}

	/**
	 * Plays the destruction animation, then lets this turret fade out.
	 */
	public void playDeathAnimation() {
		
		// step through the destruction frames
		while(deathTimer > deathInterval) {
			deathTimer -= deathInterval;
			setFrame(1);
			// frameCounts[2] is the length of the second animation (2), so its last frame is index
			// 1, and reaching it ends the destruction.
			if(animation.getLayer() == frameCounts[frameCols * 1] - 1) {
				animation.setAnimationIndex(currentFrame * frameCols + facing);
				state = 4;
				return;
			}
			animation.nextFrame();
		}
	}

	/**
	 * Makes this turret fall when there is no solid tile below it, unless it is being destroyed.
	 */
	public void checkGround() {		
		
		if(!onGround && state < 3) {
			state = 1;
		}
	}

	/**
	 * Looks for the hero once every interval while not attacking.
	 */
	public void lookForHero() {
		
		if (state != 2) {
			while (idleTimer > idleInterval) {
				idleTimer -= idleInterval;
				acquireTarget();
			}
		}
	}

	/**
	 * Idle state holds the current attack pose.
	 */
	public void idle() {
		
		while(animTimer > frameDuration) {
			animTimer -= frameDuration;
			
			setFrame(0);
			animation.setPosition(frameIndex, 0);
		}
	}

	/**
	 * Prepares this turret for the new current facing.
	 */
	public void resetFrame() {
		
		// Needed after a facing change, because setFrame does nothing when the frame number is
		// unchanged.
		animation.setAnimationIndex(currentFrame * frameCols + facing);
	}
	
	/**
	 * Updates the hitbox edges in screen coordinates.
	 */
	public void updatePosition() {
		
		// left side of hitbox
		left = originX + 13 - level.getScrollMap().getScrollX();
		
		// top side of hitbox
		top = originY + 20 - level.getScrollMap().getScrollY();
		
		// it follows that the bottom coordinate follows naturally
		bottom = top + bodyHeight;
		
		// also get the right border coordinate
		right = left + bodyWidth;
		
		// and the center coordinates
		centerX = left + halfBodyWidth;
		centerY = top + halfBodyHeight;
	}

	/**
	 * Turns towards the hero and starts an attack.
	 */
	public void acquireTarget() {
		
		// only while alive and the hero exists
		if(state < 3 && controller.getHero() != null) {
			
			// x coordinate of where the player was last seen
			targetX = controller.getHeroX() + level.getScrollMap().getScrollX();
			
			// stay in place in attack mode
			state = 2;
			
			// reset direction turret is now facing
			faceDirection(targetX);
			
			// Applies the facing just chosen by faceDirection.
			resetFrame();
			
			// take tally of the player coordinates that need to be hit
			int targetLeft = controller.getHero().getX();
			int targetTop = controller.getHero().getY();
			int targetRight = targetLeft + controller.getHero().getFrameWidth();
			// These hero screen edges are compared with centerX and centerY, which are also screen
			// coordinates.
			int targetBottom = targetTop + controller.getHero().getFrameHeight();
			
			// before we must attack, choose the attack frame
			setAttackPose(targetLeft, targetTop, targetRight, targetBottom);
			
			// execute the corresponding animation frame when it comes down to it
			animation.setLayer(frameIndex);
		}
	}

	/**
	 * Attack state plays the attack pose and fires a dart.
	 */
	public void attack() {
		
		// Every 0.2 s the pose advances; the dart goes out on the second frame, and the third
		// returns the turret to waiting.
		while(attackTimer > attackInterval) {
			attackTimer -= attackInterval;
			
			setFrame(0);
			animation.setPosition(frameIndex, frameStep);
			
			// fire dart during the middle of the animation
			if(animation.getLayer() == frameIndex + 1) {
				
				// launch the first free dart
				for (int b = 0; b < bulletCount; b++) {
					
					// use this list entry for the new bullet
					if (bullets.get(b).launch(
							spawnX,
							spawnY,
							level.getScrollMap().getScrollX(),
							level.getScrollMap().getScrollY(), spawnDir)) {
						// Leaves only the dart loop, so one dart per shot.
						break;
					}
				}
			}
			
			// back to waiting
			if(animation.getLayer() == frameIndex + 2) {
				// After this the next attack waits for idleTimer to pass idleInterval again.
				state = 0;
			}
		}
	}
}
