/*
 * Runs a ground turret enemy that rests on tiles, falls when nothing is under it, and at random
 * either walks toward the hero's x or turns and fires a dart from a pool of ten. Two fixed-step
 * loops share the state field: runTicks moves the turret every 0.03 s against the solid tiles
 * around a screen-space hitbox, and updateState advances the sprite every 0.08 s (0.1 s for the
 * death burst). While idle, the Chooser picks an action every 0.5 s, and after a walk or a shot
 * the turret passes through state 1 to settle back to idle. Damage from colliding objects moves it
 * to dying and then dead, while its darts keep flying and drawing.
 */
package com.garvivex.enemy;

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
import java.util.Random;

public class Turret implements Entity {

	private LevelScene scene;
	
	// consts
	private static float frameTime = 0.08f;
	private static float stepTime = 0.03f;
	
	/*
	 *  0 = idle
	 *  1 = falling / settling
	 *  2 = moving to target
	 *  3 = firing
	 *  4 = dying
	 *  5 = dead
	 */
	

    private int shotX, shotY;
    /**
     * Muzzle point and the direction code passed to Dart.launch, set by startPrepare from the
     * facing.
     */
    private int shotDir;



    /**
     * animFrame is the row group (0 idle, 1 walk, 2 fire, 3 death) and facing is 0 right, 1 left;
     * the animation index is animFrame * frameCols + facing.
     */
    private int animFrame, facing;
	

	
	// flags
	private boolean hasTileAbove, hasTileRight;
	/**
	 * Refreshed by updateTiles each step; a side whose index fails its bound check keeps its
	 * previous value.
	 */
	private boolean hasTileBelow, hasTileLeft;
	
	// adjacent tiles
	private Tile tileAbove, tileRight;
	private Tile tileBelow, tileLeft;
	
	
	private int state;
    private int centerX, centerY;
    private int top, bottom;
    private int left, right;
    private int moveX, moveY;
    
    
    /**
     * Fixed pool; firing reuses the first dart whose launch accepts.
     */
    private List<Dart> darts = new ArrayList<Dart>();

	
	Random random = new Random();
	Chooser chooser = new Chooser();
	
	// timers
	private float frameTimer = 0f;
	private float stepTimer = 0f;
	private float actionTimer = 0f;
	/**
	 * Idle time per Chooser decision.
	 */
	private float actionInterval = 0.5f;
	

	// consts
	private int stepSize = 2;
	private int moveAmount = 7;
	
	
	// animation timers
	private float cycleTime = 0.1f;
	private float burstTimer = 0f;
	
	
private boolean targetLocked = false;
/**
 * -1 means no target yet; startAttack locks only when targetX is above 0.
 */
private int targetX = -1;
	
	// location
	private int posX, posY;
	
	// graphics
	private Texture texture;
	private int width, height;
	private int cellWidth, cellHeight;
	
	// hitbox
	private int hitWidth, hitHeight;
	private int halfHitHeight, halfHitWidth;
	
	// battle
	private int health;
	
	// level
	Level level;

	// animation
    private int frameCols, frameRows;
    /**
     * Frame counts per animation index, read by FrameAnimation and by the last-frame checks.
     */
    private int frameTable[];
    FrameAnimation animation;
    
    private int dartCount;
    
	
	public Turret(String sheet, Level level, int x, int y, int health) {
        
		posX = x;
		posY = y;
		
		// sprite setup
		if(sheet != null) {
			texture = Assets.getTextures()[Assets.indexOf(sheet)];
		}
		
		width = 60;
		height = 70;

		cellWidth = width + 2;
		cellHeight = height + 2;
		
		// hitbox
		hitWidth = 16;
		hitHeight = 60;
		halfHitHeight = hitHeight / 2;
		halfHitWidth = hitWidth / 2;
		
		// battle
		this.health = health;
		
		
		this.level = level;
		
			frameCols = 2;
		    frameRows = 4;
		    // Both facings of a row get the same count: indices 0-1 get 1 idle frame, 2-3 ten walk
		    // frames, 4-5 three fire frames, 6-7 four death frames.
		    frameTable = new int[frameCols * frameRows];
		 
		    // frame count per animation row
		    for (int j = 0; j < frameTable.length; ++j) {
		    	if(j >= (frameCols * 0) && j <= (frameCols * 0) + 1) {
		    		frameTable[j] = 1;
		    	}
		    	else if(j >= (frameCols * 1) && j <= (frameCols * 1) + 1) {
		    		frameTable[j] = 10;
		    	}
		    	else if(j >= (frameCols * 2) && j <= (frameCols * 2) + 1) {
		    		frameTable[j] = 3;
		    	}
		    	else if(j >= (frameCols * 3) && j <= (frameCols * 3) + 1) {
		    		frameTable[j] = 4;
		    	}

		    }
		 
		    animation = new FrameAnimation( frameTable, width, height);
		    
		    dartCount = 10;
		    // Ten darts are built up front; update and draw touch only the first dartCount of
		    // them.
		    spawnDarts(dartCount);
		    
	}

	public void spawnDarts(int count) {
		for(int i = 0; i < count; i++) {
			darts.add( new Dart("bullet", 480, 320) );
		}
		
	}
	
	@Override
	public void update(float dt, Tile[][] tiles, Level level, int mapWidth,
			int mapHeight) {
		
		// Darts update before the dead check, so shots already in flight keep moving after the
		// turret dies.
		for(int i = 0; i < dartCount; i++) {
			darts.get(i).update(dt, level.getScrollMap().getScrollX(), level.getScrollMap().getScrollY(), scene );
		}
		
		
		// dead: nothing left to update
		if(state == 5) return;
		
		// Movement runs before animation within a frame.
		runTicks(tiles, level, mapWidth, mapHeight, dt);
		
		// animate
		updateState(tiles, level, mapWidth, mapHeight, dt);
	}

	/**
	 * States 0 and 1 share the idle frames; state 5 never gets here, because update returns first.
	 */
	public void updateState(Tile[][] tiles, Level level, int mapWidth,
			int mapHeight, float dt) {
		
		switch(state) {
		
		case 0: case 1:
			// do idle stuff
			frameTimer += dt;
			updateIdle();
			break;
			
		case 2:
			// move towards the target
			frameTimer += dt;
			animateWalk();
			break;
			
		case 3:
			// do fire
			frameTimer += dt;
			updateFire();
			
			
			break;
			
		case 4:
			// do burst
			burstTimer += dt;
			updateBurst();
		}
		
	}

	/**
	 * Leaves facing unchanged when the two x values are equal.
	 */
	public void faceTarget(int targetX) {
		
		// 0 = right, 1 = left
		if(posX < targetX) facing = 0;
		if(posX > targetX) facing = 1;
		
	}

	/**
	 * Bounds must be refreshed before updateTiles, which reads them. States 3 and 4 have no case
	 * here, so firing and dying turrets make no movement.
	 */
	public void runTicks(Tile[][] tiles, Level level, int mapWidth,
			int mapHeight, float dt) {
		// run step timer
		stepTimer += dt;
		while(stepTimer > stepTime) {
			stepTimer -= stepTime;
			
			// update
			updateBounds();
			// get neighbours
			updateTiles(tiles, level, mapWidth, mapHeight);
			// Losing ground replaces the current state with 1 (falling) before the switch runs; a
			// dying turret keeps its state and stays where it is.
			checkBelow();
			
			// run state machine
			switch(state) {
			
			case 0:
				actionTimer += stepTime;
				tickAction();
				break;
				
			case 1:
				updateFall(tiles, level, mapWidth, mapHeight);
				break;
			
			case 2:
				trackTarget(tiles, level, mapWidth, mapHeight);
				break;
			}
			
		}
		
	}

	
	/**
	 * Plays the four death frames, one per 0.1 s; on reaching layer 3 (frameTable[6] - 1) it
	 * re-applies the current index and marks the turret dead, after which update skips everything
	 * but the darts.
	 */
	public void updateBurst() {
		while(burstTimer > cycleTime) {
			burstTimer -= cycleTime;
			// update
			setAnimFrame(3);
			
			if(animation.getLayer() == (frameTable[(frameCols * 3) + 0]) - 1 ) {
				animation.setAnimationIndex((animFrame * frameCols) + facing);
				state = 5;
				return;
			}
			else {
				animation.nextFrame();
			}
		}
		
		
	}

	/**
	 * Runs only while idle, with actionTimer fed 0.03 s per step, so a decision comes about every
	 * 17 steps. A lock left by startAttack during a fall is honoured here by starting the walk
	 * instead of choosing again.
	 */
	public void tickAction() {
		while(actionTimer > actionInterval) {
			actionTimer -= actionInterval;
			
			// check if locked on
			if(targetLocked) {
				// begin moving to the target
				state = 2;
				continue;
			}
			
			// otherwise consult the choice algorithm again
			chooser.choose(random);
			
		}
		
	}
	
	/**
	 * The idle row has a single frame.
	 */
	public void updateIdle() {
		
		// set frame
		
		while(frameTimer > frameTime) {
			frameTimer -= frameTime;
			// update
			 setAnimFrame(0);
			 animation.nextFrame();
		}
	
	}

	
	/**
	 * Sets the index only when the row changes, so per-tick calls within one state do not re-set
	 * it; a change of facing alone does not reach setAnimationIndex here.
	 */
	public void setAnimFrame(int k) {
		if(animFrame != k) {
		     animFrame = k;
		     animation.setAnimationIndex((animFrame * frameCols) + facing);
		}
	}
	
	/**
	 * Plays the three fire frames. At layer 1 the first dart whose launch returns true is fired;
	 * at layer 2, the last, the turret goes to state 1 to settle.
	 */
	public void updateFire() {
		while(frameTimer > frameTime) {
			frameTimer -= frameTime;
			// update
			
			 setAnimFrame(2);
			 animation.nextFrame();
			 
			 if(animation.getLayer() == 1) {
		    	 // launch the first free dart
		    	 for(int i = 0; i < dartCount; i++) {
		    		 if(darts.get(i).launch(shotX, shotY,  level.getScrollMap().getScrollX(), level.getScrollMap().getScrollY(), shotDir) ) {
		    			 break;
		    		 }
		    	 }
		    
		    }
		    if(animation.getLayer() == frameTable[(frameCols * 2) + 0] - 1 ) {
				// move to state 1 
				state = 1;
			}
			 
		}
	}

	
	/**
	 * Needs a hero in the attached scene and a state below 4. targetX is the hero's screen x plus
	 * scroll, the same map space as posX; facing right puts the muzzle at posX + 56, facing left
	 * at posX + 2, both 23 px below posY.
	 */
	public void startPrepare() {
		
        if(state < 4 && scene.getHero() != null) {
        	targetX = scene.getHeroX() + level.getScrollMap().getScrollX();
        
	        // face target
	        faceTarget(targetX);
	        if(facing == 0) {
	        	shotX = posX + 56;
	        	shotY = posY + 23;
	        	shotDir = 2;
	        }
	        else {
	        	shotX = posX + 2;
	        	shotY = posY + 23;
	        	shotDir = 6;
	        }
			
			state = 3;
        }
	}
	
	/**
	 * Re-faces the target on each call, so the walk row follows the side the target is on.
	 */
	public void animateWalk() {
		// set frame
		faceTarget(targetX);
		
		while(frameTimer > frameTime) {
			frameTimer -= frameTime;
			// update
			
			 setAnimFrame(1);
			
			animation.nextFrame();
			 
		}
	}

	/**
	 * targetX comes from the hero when there is one, otherwise the last value stays. During a fall
	 * (state 1) only the lock is set; otherwise the walk row is set at once through setFrame, with
	 * animFrame set to 1 so later setAnimFrame(1) calls leave it, and state 2 starts.
	 */
	public void startAttack() {
		
		if(state >= 4) return;
		
        if(scene.getHero() != null) {
        	
        	targetX = scene.getHeroX() + level.getScrollMap().getScrollX();

        }
        
        if(targetX > 0) {
        	targetLocked = true;
        }
        
        
        if(state != 1) {
            animFrame = 1;
            faceTarget(targetX);
            setFrame((animFrame * frameCols) + facing);
            
        	state = 2;
        }
		
	}
	
	/**
	 * A walk always ends in state 1, so updateFall checks the ground before the next idle.
	 */
	public void finishAction() {
		
		targetLocked = false;
		
		state = 1;
		
	}
	
	public void trackTarget(Tile[][] tiles, Level level, int mapWidth, int mapHeight) {
		
		// Each step moves up to stepSize (2 px), cut short by moveHorizontal at a solid neighbour.
		// Reaching or passing targetX, or a solid neighbour that leaves no step, ends the walk and
		// clears the lock.
		if(posX < targetX) {
			// step right
			moveHorizontal(0, stepSize, level);
			posX += moveX;
			
			// Example: posX 100 and targetX 105 move to 102, 104, then 106, where posX >= targetX
			// ends the walk.
			if(posX >= targetX || moveX <= 0) {

				finishAction();
			}
			
		}
		
		else if(posX > targetX) {
			//step left
			moveHorizontal(1, stepSize, level);
			posX -= moveX;
			
			if(posX <= targetX || moveX <= 0) {

				finishAction();
			}
		}
		
		else {
			// on target
			finishAction();
		}
		
	}
	
	public void updateFall(Tile[][] tiles, Level level, int mapWidth, int mapHeight) {
		
		// With no ground below the turret falls moveAmount (7 px) per step and stays in state 1.
		// With ground below, the final assignment leaves state 0 whatever gap moveVertical
		// reports; a zero gap also resets the animation layer.
		int nextState = 0;
		setAnimFrame(0);
		
		if(!hasTileBelow) {
			// fall
			moveVertical(1, moveAmount, level);

			posY += moveY;
			nextState = 1;
		}
		else {
			moveVertical(1, moveAmount, level);
			if(moveY == 0) {
		    	      animation.setLayer(0);
		    	      state = 0;
		      }
		      
		}
		state = nextState;
	}
	
	/**
	 * Tile indices are screen-space bounds plus scroll, divided by 16: bottom 95 with scrollY 5
	 * gives row 100 / 16 = 6. Each side is checked against one bound only, and the index on the
	 * other axis comes from the centre.
	 */
	public void updateTiles(Tile[][] tiles, Level level, int mapWidth,
			int mapHeight) {
		// get x and y
		int ix = (centerX + level.getScrollMap().getScrollX()) / 16;
		int leftX = (left + level.getScrollMap().getScrollX()) / 16;
		int rightX = (right + level.getScrollMap().getScrollX()) / 16;
		int iy = (centerY + level.getScrollMap().getScrollY()) / 16;
		int topY = (top + level.getScrollMap().getScrollY()) / 16;
		int bottomY = (bottom + level.getScrollMap().getScrollY()) / 16;
		
		// check tiles
		if(topY >= 0) {
			if(tiles[topY][ix].isSolid()) {
				hasTileAbove = true;
				tileAbove = tiles[topY][ix];
			}
			else {
				hasTileAbove = false;
				tileAbove = null;
			}
		}
		
		if(bottomY < mapHeight) {
			if(tiles[bottomY][ix].isSolid()) {

				hasTileBelow = true;
				tileBelow = tiles[bottomY][ix];

			}
			else {
				hasTileBelow = false;
				tileBelow = null;
			}
		}
		
		if(leftX >= 0) {
			if(tiles[iy][leftX].isSolid()) {

				hasTileLeft = true;
				tileLeft = tiles[iy][leftX];

			}
			else {
				hasTileLeft = false;
				tileLeft = null;
			}
		}
		
		if(rightX < mapWidth) {
			if(tiles[iy][rightX].isSolid()) {
				hasTileRight = true;
				tileRight = tiles[iy][rightX];
			}
			else {
				hasTileRight = false;
				tileRight = null;
			}
		}
		
	}
	
	/**
	 * The 16 by 60 hitbox starts 23 px right of and 10 px below posX, posY, shifted to screen
	 * space by the scroll; the centre comes from the half sizes.
	 */
	public void updateBounds() {
		left = posX + 23;
		top = posY + 10;
		
		left -= level.getScrollMap().getScrollX();
		top -= level.getScrollMap().getScrollY();
		
		bottom = top + hitHeight;
		right = left + hitWidth;
		
		centerX = left + halfHitWidth;
		centerY = top + halfHitHeight;
		

	}

	// direction: 0 = right, 1 = left
	public void moveHorizontal(int direction, int max, Level level) {
		// Stores the allowed step in moveX: max when the side is open, otherwise the gap to the
		// tile edge if that is smaller. Example: right 100, tile left edge 101, max 2 gives moveX
		// 1. Any other direction value leaves moveX as it was.
		if(direction == 0) {
			if(!hasTileRight) {
				moveX = max;
				
			}
			else if(tileRight != null) {
				int r = tileRight.getLeftEdge(level.getScrollMap());
				if(right + max <= r) {
					moveX = max;
				}
				else {
					moveX = r - right;
				}
			}
		}
		else if(direction == 1) {
			if(!hasTileLeft) {
				moveX = max;
			
			}
			else if(tileLeft != null) {
				int r = tileLeft.getRightEdge(level.getScrollMap());
				if(left - max > r) {
					moveX = max;
				}
				else {
					moveX = left - r;
				}
				
			}
		}
		
	}
	
	// direction: 0 = up, 1 = down
	public void moveVertical(int direction, int max, Level level) {
		// Same scheme for moveY, which holds only a distance; the caller applies the sign.
		if(direction == 0) {
			if(!hasTileAbove) {
				moveY = max;
				
			}
			else if(tileAbove != null) {
				int r = tileAbove.getBottomEdge(level.getScrollMap());
				if(top - max >= r) {
					moveY = max;
				}
				else {
					moveY = top - r;
				}
			}
		}
		if(direction == 1) {
			if(!hasTileBelow) {
				moveY = max;
			
			}
			else if(tileBelow != null) {
				int r = tileBelow.getTopEdge(level.getScrollMap());
				if(bottom + max <= r) {
					moveY = max;
				}
				else {
					moveY = r - bottom;
				}
			}
		}
		
		
	}
	
	
	// animation logic
	public void setFrame(int frame) {
		animation.setAnimationIndex(frame);
	}
	
	
	@Override
	public void renderAt(SpriteBatch spriteBatch, int viewportWidth,
			int viewportHeight) {
		
		// empty
		
	}
	

	
	public void checkBelow() {
		if(!hasTileBelow && state < 4) {
			state = 1;
		}
	}

	/**
	 * Darts draw first and the turret over them. The source is x = layer * 62 + 1 and y = index *
	 * 72 + 1, so walking left (index 3) on layer 2 reads from 125, 217.
	 */
	@Override
	public void draw(SpriteBatch spriteBatch, int viewportWidth,
			int viewportHeight, int mapWidth, int mapHeight) {
		
		for(int i = 0; i < dartCount; i++) {
			
			darts.get(i).draw(spriteBatch, viewportWidth, viewportHeight, 
					level.getScrollMap().getScrollX(), level.getScrollMap().getScrollY());
			
		}
		
		spriteBatch.begin();
		spriteBatch.draw(texture,
				(posX - 240) - level.getScrollMap().getScrollX(),
				MathUtil.flipY(posY - level.getScrollMap().getScrollY(), 320, height) - 160,
				(animation.getLayer() * cellWidth) + 1,
				(animation.getAnimationIndex() * cellHeight) + 1,
				width,
				height);
		
		spriteBatch.end();
	}
	
	
	// ==================== STATIONARY ENTITY LOGIC
	@Override
	public void onCollision(Drawable2 drawable2) {
		
		// The other object's layer value is taken as damage, and health below zero starts dying.
		// The object is flagged as hit in every state before dead, dying included.
		health -= drawable2.getLayer();
		if(health < 0) {

			kill();
		}

		if(state < 5) {
			drawable2.setHit(true);
		}
		
	}

	/**
	 * Only states below 4 are promoted, so further hits do not restart the burst.
	 */
	public void kill() {
		// set death sequence
		if(state < 4) {
			state = 4;
			
		}
		
		
	}
	
	@Override
	public void onEvent(Player hero) {
		// Contact hurts the hero only before dying, matching isActive.
		if(state < 4) {
			hero.hurt();
		}
		
	}
	
	@Override
	public void attach(Scene scene) {
		this.scene = (LevelScene)scene;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getBottom() {
		// Bounds are in screen space as of the last step's updateBounds.
		return bottom;
	}

	@Override
	public int getRight() {
		return right;
	}

	@Override
	public int getX() {
		return posX - level.getScrollMap().getScrollX();
	}

	@Override
	public int getY() {
		return posY - level.getScrollMap().getScrollY();
	}

	@Override
	public int getTop() {
		return top;
	}

	@Override
	public int getLeft() {
		return left;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public int getHitWidth() {
		return hitWidth;
	}

	@Override
	public boolean isActive() {
		return state < 4;
	}

	@Override
	public int getHitHeight() {
		return hitHeight;
	}

	@Override
	public Widget getWidget() {
		return null;
	}

	
	// =================== ENEMY CHOICE MECHANISM

	public class Chooser {
		
		/**
		 * Equal odds of walking toward the hero or turning to fire.
		 */
		public void choose(Random random) {
			
			switch(random.nextInt(2)) {
			
			case 0:
				
				startAttack();
				break;
				
			case 1:
				
				startPrepare();
				break;
			
			}
			
		}
	}
	
}
