/*
 * Runs a boss enemy as a fixed-step state machine in map coordinates. It walks toward the hero
 * until its centre sits over the hero, holds there, plays an attack and drops until a solid tile
 * is under it, then rises back to the top of the screen and starts again. A nested launcher fires
 * one reused rocket every two seconds, and each overlap of a live rocket with the boss hitbox
 * costs one health point. Below zero health the boss blinks an explosion, plays its death frames
 * and then waits. The stage field drives both update and draw, and the hitbox is kept in screen
 * coordinates by subtracting the level scroll whenever the boss moves.
 */
package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Position;
import com.garvivex.entity.Positionable;
import com.garvivex.entity.Widget;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.entity2.Rocket;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.assets.Assets;
import com.garvivex.util.Debug;
import com.garvivex.ui.widget.Animation;
import com.garvivex.ui.widget.MutablePoint;

public class Boss implements Entity {
	
	private LevelScene scene;
	
	// location
	private int originX, originY;
	
	// hitbox
	private Hitbox hitbox;
	
	// gameplay
	private int health;
	private Position speed;
	private int direction; // -1 left, 0 still, 1 right
	/**
	 * Stage of the step machine in update: 0 chase, 1 hold over the hero, 2 attack and descend, 3
	 * rise, 4 blink the explosion, 5 wait after death; waitStep sets 6, which no case handles, so
	 * steps then do nothing.
	 */
	private int stage;
	
	/**
	 * Written only by updateDirection, as the hero's centre x.
	 */
	private int targetX;
	
	private int frameWidth = 100, frameHeight = 110;
	/**
	 * Sheet cells are 2 px larger than a frame and every source rectangle starts at index * cell +
	 * 1, so column 3 of row 1 starts at x = 3 * 102 + 1 = 307, y = 1 * 112 + 1 = 113.
	 */
	private int cellWidth = frameWidth + 2;
	private int cellHeight = frameHeight + 2;
	
	/**
	 * Index into root's children: 0 walk, 1 attack, 2 death; the explosion is drawn separately and
	 * is not a root child.
	 */
	private int framePosition;
	/**
	 * Completed explosion cycles; 20 of them end the blinking.
	 */
	private int blinkCount;
	
	// timers
	private float animAccum = 0f;
	/**
	 * Seconds per logic step; update runs one step per whole 0.03 s accumulated, so dt = 0.1 runs
	 * three steps and carries 0.01 over.
	 */
	private float animStep = 0.03f;
	/**
	 * Steps counted in stage 5; moveTicks counts consecutive hold steps in stage 1.
	 */
	private int waitTicks;
	private int moveTicks;
	
	// flags
	private boolean exploding;
	
	// animation
    private Positionable root;
    private Positionable walkAnim;
	private Positionable attackAnim;
	private Positionable deathAnim;
	private Positionable explodeAnim;
	
	
	private Level level;

	// MAIN
    private RocketLauncher launcher;
	
	
	// GRAPHICS
	private Texture texture;

	
	public Boss(String sheet, Level level, int x, int y) {
		originX = x;
		originY = y;

		// Horizontal steps use speed.getRow() and vertical moves use speed.getCol().
		speed = new MutablePoint(2, 6);
		
		// Starts at the unscrolled origin; step and moveY later reset its position to origin minus
		// scroll.
		hitbox = new Hitbox(originX, originY, 26, 48, 31, 47);
		
		this.level = level;
		
		// gameplay
		direction = -1;
		health = 10;
		
		
		// INIT
		initAnimations();
		
    	launcher = new RocketLauncher();
    	
		// Without a sheet no texture is looked up, and the launcher builds its rocket with a null
		// sheet.
		if(sheet != null) {
			
			texture = Assets.getTextures()[Assets.indexOf(sheet)];
			launcher.init(false);
		}
		else {
			launcher.init(true);
		}
		
		
	}

	/**
	 * Owns a single Rocket reused for every shot; tick only decides when to launch it, while
	 * update and draw forward to it each frame.
	 */
	private class RocketLauncher {
		private Rocket rocket;
		private float timer = 0f;
		private float interval = 2f;
		
		public Rocket getRocket() {
			return rocket;
		}

		public void tick(float dt, int mapX, int mapY) {
			timer += dt;
			// Each full 2 s interval launches the rocket once, so a single 4.5 s frame launches
			// twice and keeps 0.5 s.
			while(timer > interval) {
				timer -= interval;
				
				// launch rocket
				rocket.launch(mapX + 480, 240, mapX, mapY, 6);
				
			}
		}

		public void update(float dt, int mapX, int mapY, LevelScene entityScene) {

			rocket.update(dt, mapX, mapY, entityScene);
		}

		public void draw(SpriteBatch batch) {
			rocket.draw(batch, 0, 0, 0, 0);
		}

		/**
		 * Must run before tick, update or draw, because those all use the rocket.
		 */
		public void init(boolean disable) {
			if(!disable) {
				rocket = new Rocket("rocket", 480, 320);
			}
			else {
				rocket = new Rocket(null, 480, 320);
			}
			
		}
	
	}
	
	/**
	 * Setting the rocket's state to 0 consumes it, so a live rocket (state not 0) deals one point
	 * only once. Health starts at 10 and death needs it below zero, so the eleventh hit switches
	 * to stage 4 with the explosion flag set and the death animation selected.
	 */
	private void hitByRocket(Rocket rocket) {
		
		if(MathUtil.overlaps(rocket.getScreenX(), rocket.getScreenY(),
				rocket.getWidth(), rocket.getHeight(), getLeft(), getTop(), getHitWidth(), getHitHeight())
				&& rocket.getState() != 0) {
			
			rocket.setState(0);
			health -= 1;
			
		}

		
		// Checked on every call, but update stops calling this once stage reaches 4, so the switch
		// happens once.
		if(health < 0) {
			exploding = true;
			stage = 4;
			setFrameIndex(2);
		}
		
		
	}

	/**
	 * Each time the explosion cycle reaches layer 4, the last of its five frames, it restarts at 0
	 * and counts one blink with a sound. After 20 blinks the overlay is hidden and the death
	 * animation is driven toward layer 6, the last of seven, after which the boss moves to stage
	 * 5.
	 */
	private void blink() {
		
		if(blinkCount < 20) {
			if(explodeAnim.getLayer() == 4) {
				explodeAnim.setLayer(0);
				blinkCount++;
				Debug.play(Debug.boss);
			}
			else {
				explodeAnim.setPosition(0, 4);
			}
		}
		else {
			exploding = false;
			
			// play death sequence
			deathAnim.setPosition(0, 6);
			
			if(deathAnim.getLayer() == 6) {
				stage = 5;
			}
			
		}
		
		
	}

	/**
	 * Launching and hit testing stop once dying begins, but the rocket keeps updating, so a shot
	 * in flight still moves; the stage machine then runs once per fixed step.
	 */
	@Override
	public void update(float dt, Tile[][] tiles, Level level, int mapWidth,
			int mapHeight) {

		// update missile
		if(stage < 4) {
			launcher.tick(dt, level.getScrollMap().getScrollX(), level.getScrollMap().getScrollY());
			hitByRocket(launcher.getRocket());
		}
		launcher.update(dt, level.getScrollMap().getScrollX(), level.getScrollMap().getScrollY(), scene);
		
		// update enemy
    	animAccum += dt;

    	while(animAccum > animStep) {
    		// update timers
    		animAccum -= animStep;


			// check and update stages
			switch(stage) {

			case 0:

				updateDirection(scene.getHero());
				chase();

				break;

			// Each step still over the hero counts toward the attack through advanceStage;
			// drifting off clears the count and returns to the chase.
			case 1:
				
				updateDirection(scene.getHero());
				if(direction == 0) {
					advanceStage();
				}
				else {
					moveTicks = 0;
					stage = 0;
				}
				break;

			case 2:
				updateAttack();

				break;
			case 3:
				moveUp();
				break;
				
			case 4:
				blink();
				break;
				
			case 5:
				waitStep();
				break;

			}

    	}
		
	}
	
	/**
	 * Walk layer 3 is the pose chase uses for direction 0, layer 0 (playStand) the one for -1, and
	 * the last layer, 6 (playFull), the one for 1.
	 */
	public void playWalk() {
		walkAnim.setPosition(walkAnim.getLayer(), 3);
	}
	
	public void playStand() {
		walkAnim.setPosition(walkAnim.getLayer(), 0);
	}
	
	public void playFull() {
		walkAnim.setPosition(walkAnim.getLayer(), walkAnim.getChildren().size() - 1);
	}
	
	
	/**
	 * After death, stage 6 comes on the 101st step, about 3 s at 0.03 s per step.
	 */
	public void waitStep() {
		waitTicks++;
		if(waitTicks > 100) {
			stage = 6;
		}
		
	}
	
	
	/**
	 * Stage 0 becomes 1 only on a step where the still pose, layer 3, has been reached.
	 */
	public void advanceWalk() {
		if(walkAnim.getLayer() == 3) {
			advanceStage();
		}
	}
	
	/**
	 * A checkRange result of 2 stops the boss (direction 0); any other result points it at the
	 * hero's centre x, going right only if that is greater than its own centre.
	 */
	public void updateDirection(Player hero) {
		// check if x is locked
		if(MathUtil.checkRange(hitbox.getCenterX(), hero.getHitbox().getLeft(),
				hero.getHitbox().getRight()) == 2) {
			direction = 0;
		}
		else {
			
			// x is not locked, need to move x
			targetX = hero.getCenterX();
			if(targetX > hitbox.getCenterX()) {
				// set direction to the right
				direction = 1;
			}
			else {
				direction = -1;
			}	
		}
	}
	
	/**
	 * From stage 1 the boss must stay over the hero for 23 steps in a row (moveTicks above 22),
	 * about 0.69 s, before stage 2 starts with the attack animation.
	 */
	public void advanceStage() {
		switch(stage) {
		case 0:
			stage = 1;
			break;
		case 1:
			
			moveTicks++;
			if(moveTicks > 22) {
				moveTicks = 0;
				stage = 2;
				setFrameIndex(1);
			}
		}
			
	}
	
	/**
	 * delta -1 moves up and 1 moves down, since y grows downward, as moveUp's top-of-screen check
	 * shows; the hitbox is resynced from the new origin.
	 */
	public void moveY(int delta) {
		originY += speed.getCol() * delta;
		hitbox.setPosition(originX - level.getScrollMap().getScrollX(), originY - level.getScrollMap().getScrollY());
	}

	public void setFrameIndex(int p) {
		framePosition = p; 				
	}
	
	/**
	 * Rises until the screen y goes above 0, then pins originY at 0 and returns to the chase with
	 * the walk animation.
	 */
	public void moveUp() {
		moveY(-1);
		// check for map crossing
		if((originY - level.getScrollMap().getScrollY()) < 0) {
			originY = 0;
			stage = 0;
			setFrameIndex(0);
		}
	}
	
	/**
	 * Turning means the walk layer is not yet the pose for the current direction: 0 for -1, the
	 * last for 1, 3 for 0; chase moves only when this is false.
	 */
	public boolean isTurning() {
		switch(direction) {
		case 1:
    		if(walkAnim.getLayer() != walkAnim.getChildren().size() - 1) {
    			return true;
    		}
    		break;
		case -1:
			if(walkAnim.getLayer() != 0) {
				return true;
			}
			break;
		case 0:
			if(walkAnim.getLayer() != 3) {
				return true;
			}
			break;
		}
		return false;
	}
	
	public void resetAttack() {
		attackAnim.setLayer(0);
	}
	
	/**
	 * The descent starts only after layer 11, the attack's final frame, is reached.
	 */
	public void updateAttack() {
	if(attackAnim.getLayer() != 11) {
		// play attack animation
		playAttack();
	}
	else {
		// check for tile
		checkCollision(level.getCells(), 16);
	}
	}
	
	public void playAttack() {
		attackAnim.setPosition(attackAnim.getLayer(), 11);
	}

	public void checkCollision(Tile[][] tiles, int tileSize) {
		
		// The tile row comes from the hitbox bottom and the column from the centre x,
		// each clamped to the array size.
		int row = MathUtil.clampIndex((hitbox.getBottom() + level.getScrollMap().getScrollY()) / tileSize, tiles.length);
		int col = MathUtil.clampIndex((hitbox.getCenterX() + level.getScrollMap().getScrollX()) / tileSize, tiles[0].length);
		
		// Each step without a solid tile lowers the boss by one vertical speed unit; the first
		// solid tile ends the attack and starts the rise. Example: bottom 150, scrollY 10 and 16
		// px tiles give row 160 / 16 = 10.
		if(!tiles[row][col].isSolid()) {
			// no tile below, keep moving down
			moveY(1);
		}
		else {
			// tile reached, reset the attack and rise again
			resetAttack();
			stage = 3;
		}
		
	}
	
	/**
	 * With direction 0 the position stays the same and only the hitbox is resynced.
	 */
	public void step() {
		originX += speed.getRow() * direction;
		hitbox.setPosition(originX - level.getScrollMap().getScrollX(), originY - level.getScrollMap().getScrollY());
	}
	
	/**
	 * Moves only once the walk pose matches the direction; otherwise drives the walk animation
	 * toward that pose, and for direction 0 also checks whether the still pose now allows stage 1.
	 */
	public void chase() {
		if(!isTurning()) {
    		step();
    	}
    	else {
            // play the animation forward
    		switch(direction) {
    		case -1:
    			playStand();
    			break;
    		case 1:
    			
    			playFull();
    			break;
    		case 0:
    			playWalk();
    			advanceWalk();
    			break;
    		}
    	}
		
	}
	
	/**
	 * Draws the same sheet cell, column 1 of row 2 (source 103, 225), twice, at originY minus one
	 * and two frame heights (plus 1 and 2 px), each in its own begin/end pair.
	 */
	public void drawBody(SpriteBatch batch) {
    	batch.begin();
		batch.draw(texture, (originX - 240) - level.getScrollMap().getScrollX(),
				MathUtil.flipY(originY + 1 - frameHeight - level.getScrollMap().getScrollY(), 320, frameHeight) - 160,
				(1 * cellWidth) + 1,
				(2 * cellHeight) + 1,
				frameWidth,
				frameHeight);
    	batch.end();
    	
    	batch.begin();
		batch.draw(texture, (originX - 240) - level.getScrollMap().getScrollX(),
				MathUtil.flipY(originY + 2 - (frameHeight * 2) - level.getScrollMap().getScrollY(), 320, frameHeight) - 160,
				(1 * cellWidth) + 1,
				(2 * cellHeight) + 1,
				frameWidth,
				frameHeight);
    	batch.end();
	}

	@Override
	public void renderAt(SpriteBatch spriteBatch, int viewportWidth,
			int viewportHeight) {
		
	}
	
	
	
	/**
	 * Draw order is current frame, body cells, explosion overlay while exploding, then the rocket,
	 * so later images cover earlier ones.
	 */
	@Override
	public void draw(SpriteBatch batch, int viewportWidth,
			int viewportHeight, int mapWidth, int mapHeight) {

		// Source x and y come from the current layer of the root child chosen by framePosition.
		Positionable frame = (Positionable) root.getChildren().get(framePosition);
	    	// now we just draw the animation
	    	batch.begin();
			batch.draw(texture, (originX - 240) - level.getScrollMap().getScrollX(),
					MathUtil.flipY(originY - level.getScrollMap().getScrollY(), 320, frameHeight) - 160,
					((Positionable) frame.getChildren().get(frame.getLayer())).getX(),
					((Positionable) frame.getChildren().get(frame.getLayer())).getY(),
					frameWidth,
					frameHeight);
	    	batch.end();
		
	    	
	    this.drawBody(batch);
	    
	    // blinking explosion while dying
	    if(exploding) {
		    	batch.begin();
				batch.draw(texture, (originX - 240) - level.getScrollMap().getScrollX(),
						MathUtil.flipY(originY - level.getScrollMap().getScrollY(), 320, frameHeight) - 160,
						((Positionable) explodeAnim.getChildren().get(explodeAnim.getLayer())).getX(),
						((Positionable) explodeAnim.getChildren().get(explodeAnim.getLayer())).getY(),
						frameWidth,
						frameHeight);
		    	batch.end();

	
	    	}
	    
	    // draw launcher
	    launcher.draw(batch);
	}
	

	
	// INITIALIZE
	public void initAnimations() {
		root = new Animation(0, 0, frameWidth, frameHeight);
		
		// Walk frames are row 0, columns 0 to 6.
		walkAnim = new Animation(0, 0, frameWidth, frameHeight);
		
		// populate the animations
		for(int i = 0; i < 7; i++) {
			walkAnim.addChild(
					new Animation((i * cellWidth) + 1, 1, frameWidth, frameHeight)
					);
		}
		
		// set up attack animation
		attackAnim = new Animation(0, 0, frameWidth, frameHeight);
		// Attack plays row 1 columns 0 to 5, then back 4 to 0, and ends on row 2 column 0: 12
		// frames, so layer 11 is the last, which updateAttack waits for.
		for(int i = 0; i <= 5; i++) {
			attackAnim.addChild(
					new Animation((i * cellWidth) + 1, (1 * cellHeight) + 1, frameWidth, frameHeight)
					);
		}
		for(int i = 4; i >= 0; i--) {
			attackAnim.addChild(
					new Animation((i * cellWidth) + 1, (1 * cellHeight) + 1, frameWidth, frameHeight)
					);
		}
		attackAnim.addChild(new Animation(1, (2 * cellHeight) + 1, frameWidth, frameHeight));
		
		// set up death animation
		deathAnim = new Animation(0, 0, frameWidth, frameHeight);
		// Death frames are row 3, columns 0 to 6.
		for(int i = 0; i < 7; i++) {
			deathAnim.addChild(
					new Animation((i * cellWidth) + 1, (3 * cellHeight) + 1, frameWidth, frameHeight)
					);
		}
		
		// set up explosion animation
		explodeAnim = new Animation(0, 0, frameWidth, frameHeight);
		// Explosion frames are row 2, columns 2 to 6, five in all.
		for(int i = 2; i < 7; i++) {
			explodeAnim.addChild(
					new Animation((i * cellWidth) + 1, (2 * cellHeight) + 1, frameWidth, frameHeight)
					);
		}
		
		// add other animations
		
		root.addChild(walkAnim);
		// Child order fixes framePosition: walk 0, attack 1, death 2.
		root.addChild(attackAnim);
		root.addChild(deathAnim);
		
	}

	@Override
	public void onCollision(Drawable2 drawable2) {
		
	}

	@Override
	public void onEvent(Player hero) {
		
		// Contact hurts the hero only before dying begins.
		if(stage < 4) {
			hero.hurt();
		}

	}

	@Override
	public void attach(Scene scene) {
		// Must be called before the first update, since stage 0 reads the hero from this scene.
		this.scene = (LevelScene)scene;
	}

	@Override
	public int getHeight() {
		return frameHeight;
	}

	@Override
	public int getWidth() {
		return frameWidth;
	}

	@Override
	public int getBottom() {
		return hitbox.getBottom();
	}

	@Override
	public int getRight() {
		return hitbox.getRight();
	}

	/**
	 * Screen coordinates: map origin minus the current scroll.
	 */
	@Override
	public int getX() {
		return originX - level.getScrollMap().getScrollX();
	}

	@Override
	public int getY() {
		return originY - level.getScrollMap().getScrollY();
	}

	@Override
	public int getTop() {
		return hitbox.getTop();
	}

	@Override
	public int getLeft() {
		return hitbox.getLeft();
	}

	@Override
	public int getState() {
		return stage;
	}

	@Override
	public int getHitWidth() {
		return hitbox.getWidth();
	}

	@Override
	public boolean isActive() {
		// The boss is always collidable, but onEvent hurts the hero only before stage 4.
		return true;
	}

	@Override
	public int getHitHeight() {
		return hitbox.getHeight();
	}

	@Override
	public Widget getWidget() {
		return null;
	}

}
