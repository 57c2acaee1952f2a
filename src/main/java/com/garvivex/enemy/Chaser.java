/*
 * An enemy that waits, then walks toward the hero's captured x position, falls when no solid tile
 * is under it, and plays a death animation once its health drops below zero. update first runs
 * advance, a fixed 0.03 s logic tick that refreshes the hitbox, probes neighbouring tiles, applies
 * gravity and moves by state. It then runs updateState, which steps animations on frame time.
 * Collision flags and tiles written by probeTiles in a tick are read by the clamp methods later in
 * that same tick. attach must be called before the first idle period ends, because startChase
 * reads the scene.
 */
package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Widget;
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

/**
 * State 5 is the dead state: it is set as a literal in updateDeath, and update returns at once
 * when it sees it.
 */
public class Chaser implements Entity {
    
    //Entity states
    private static final int STATE_IDLE = 0;
    private static final int STATE_FALLING = 1;
    private static final int STATE_RUNNING = 2;
    /**
     * States below STATE_DYING count as alive: isActive, die, onEvent and startChase all
     * compare with it.
     */
    private static final int STATE_DYING = 4;

    
    //Animation state
    private int state;
    /**
     * Set to 0 when the target lies right of posX + 31 and to 1 when it lies left; it is added to
     * animRow * animCols to pick the animation index.
     */
    private int facing;

    private LevelScene scene;
    
    //Position
    private int posX;
    /**
     * World pixel coordinates; getX and getY subtract the scroll to give screen coordinates.
     */
    private int posY;
    
    //Center, top,bottom, left and right
    private int centerX;
    /**
     * These are screen-space hitbox edges written by updateBounds each tick and read by probeTiles
     * and the clamp methods.
     */
    private int centerY;
    private int top;
    private int bottom;
    private int left;
    private int right;

    
    //Movement type
    private int animRow;
    /**
     * Outputs of clampStep and clampVertical, read by the move methods right after each call.
     */
    private int moveStepX;
    private int moveStepY;
    
    //Animation speed
    private float animAccum = 0;
    /**
     * Collects frame time until at least one logic tick can run.
     */
    private float tickAccum = 0;
    private float animStep = 0.08f;
    /**
     * The animation step (0.08 s) and the tick step (0.03 s) advance independently of each other.
     */
    private float tickStep = 0.03f;
    
    //Movement duration
    private float idleTimer = 0;            
    /**
     * Idle ticks add to idleTimer until it passes this delay, and then updateIdle acts.
     */
    private float idleDelay = 1.2f;  
    
    private int moveSpeed = 4;              // pixels per step
    
    /**
     * Fall speed is one pixel per tick, about 33 px per second.
     */
    private int vertSpeed = 1;
    
    /**
     * Time per death-animation frame, used with deathTimer, which grows only while dying.
     */
    private float frameDelay = 0.1f;		
    private float deathTimer = 0;	
    
    
    /**
     * Each flag is set together with its tile field, so a true flag comes with a non-null tile.
     */
    private boolean hasTileBelow;
    private boolean hasTileAbove;
    /**
     * Set by startChase once a positive target is captured and cleared by reset; updateIdle uses
     * it to choose between recapturing and running at once.
     */
    private boolean triggered = false;
    private boolean hasTileRight;
    private boolean hasTileLeft;
    
    private Tile tileAbove;
    private Tile tileBelow;
    private Tile tileRight;
    private Tile tileLeft;
    
    /**
     * The world x that the walk heads for, compared against posX + 31.
     */
    private int targetX = -1;
    
    private Texture texture;
    private int frameWidth;
    private int frameHeight;
    private int drawWidth;
    private int drawHeight;
    private int hitboxWidth;
    private int hitboxHeight;
    private int halfHeight;
    private int halfWidth;
    
    private int health;
    
    Level world;
    private int animCols;
    private int animRows;
    private int[] frameTable;
    
    FrameAnimation animation;
    Trigger trigger = new Trigger();

    public Chaser(String imageName, Level world, int x, int y, int health) {
        // Initialize all fields with starting values
        this.posX = x;
        this.posY = y;
        
        //Set the texture from the assets
        if (imageName != null)
            texture = Assets.getTextures()[Assets.indexOf(imageName)];
        
        
        frameWidth = 60;
        frameHeight = 70;
        // The sheet stride is the frame size plus 2, so frame (column 3, row 1) is read from
        // source x 3*62+1=187, y 1*72+1=73.
        drawWidth = frameWidth + 2;
        drawHeight = frameHeight + 2;
        //hitbox
        hitboxWidth = 16;
        hitboxHeight = 60;
        halfHeight = hitboxHeight / 2;
        halfWidth = hitboxWidth / 2;
        
        this.health = health;
        
        this.world = world;
        
        animCols = 2;
        animRows = 3;
        // One entry per animation index (row * animCols + facing). Both facings of a row share a
        // count: idle has 1 frame, walk 10 and death 4.
        frameTable = new int[animCols * animRows];
        for (int i = 0; i < frameTable.length; i++) {
            if (i >= animCols * 0 && i <= (animCols * 0) + 1)
               frameTable[i] = 1;	//idle animation
            
            else if (i >= animCols * 1 && i <= (animCols * 1) + 1)
               frameTable[i] = 10; //walk animation
            
            else if (i >= animCols * 2 && i <= (animCols * 2) + 1)
               frameTable[i] = 4;	//death animation  
        }
        animation = new FrameAnimation(frameTable, frameWidth, frameHeight);
        
    }

    /**
     * Side 0 steps right and side 1 steps left. The result goes into moveStepX and is cut short at
     * the wall edge. For example, with right at 100, a wall at 102 and step 4, the result is 2;
     * with left at 50, a wall edge at 48 and step 4, 46 <= 48 gives 2.
     */
    public void clampStep(int side, int step, Level world) {
        if (side == 0) {
            if (!hasTileRight) {
                moveStepX = step; // free to move
                return;
            }
            if (tileRight != null) {
                int  boundary;
                // Edges are taken through the scroll map so that they match the screen-space
                // hitbox.
                boundary = tileRight.getLeftEdge(world.getScrollMap());
                if (right + step > boundary) {
                    moveStepX = boundary - right;
                } else {
                    moveStepX = step;
                }
            }
        } else if (side == 1) {
            if (!hasTileLeft) {
                moveStepX = step;
                return;
            }
            if (tileLeft != null) {
                int boundary = tileLeft.getRightEdge(world.getScrollMap());
                if (left - step <= boundary) {
                    moveStepX = left - boundary;
                } else {
                    moveStepX = step;
                }
            }
        }
    }

    /**
     * The index is re-selected only on a row change, so a facing change alone does not alter it
     * here; startChase and updateDeath set the index directly.
     */
    public void setAnimRow(int row) {
        if (animRow != row) {
            animRow = row;
            animation.setAnimationIndex(animRow * animCols + facing);
        }
    }

    /**
     * Direction 0 checks the tile above and direction 1 the tile below. With bottom at 149, a
     * floor at 150 and velocity 1, the step is 1; once bottom reaches 150, the step is 0, which
     * moveVertically reads as landed.
     */
    public void clampVertical(int direction, int velocity, Level world) {
        if (direction == 0) {
            if (!hasTileAbove) {
                moveStepY = velocity;
                return;
            }
            if (tileAbove != null) {
                int boundary = tileAbove.getBottomEdge(world.getScrollMap());
                if (top - velocity < boundary) moveStepY = top - boundary; 
                else moveStepY = velocity;
                return;   
            }
        }
        
        if (direction == 1) {
            if (!hasTileBelow) {
                moveStepY = velocity;
                return;
            }
            if (tileBelow != null) {
                int boundary = tileBelow.getTopEdge(world.getScrollMap());
                if (bottom + velocity > boundary) moveStepY = boundary - bottom; 
                else moveStepY = velocity;
                return;
            }
        }

    }
    
    
    
    /**
     * A chaser that is already dying or dead stays in that state.
     */
    public void die() {
        if (state < STATE_DYING) state = STATE_DYING;
    }
    

    @Override
    public Widget getWidget() {
        return null;
    }

    @Override
    public int getX() {
        return posX - world.getScrollMap().getScrollX();
    }

    /**
     * Sets the animation index directly, bypassing animRow.
     */
    public void setFrame(int frameIndex) {
        animation.setAnimationIndex(frameIndex);
    }

    /**
     * Tiles are 16 px. Screen coordinates plus scroll give world tile indices: left 40 with scroll
     * 200 is column 15, and columns are kept inside the map. When a guard fails, that side's flag
     * and tile keep their last values.
     */
    public void probeTiles(Tile[][] tiles, Level world, int worldWidth, int worldHeight) {
        int colLeft;
        int colRight;
        int colCenter;
        int rowTop;
        int rowBottom;
        int rowCenter;
        
        colCenter = MathUtil.clampIndex((centerX + world.getScrollMap().getScrollX()) / 16, worldWidth);
        colLeft   = MathUtil.clampIndex((left    + world.getScrollMap().getScrollX()) / 16, worldWidth);
        colRight  = MathUtil.clampIndex((right   + world.getScrollMap().getScrollX()) / 16, worldWidth);
        // Rows are not clamped; the bounds checks below decide whether the above and below probes
        // run.
        rowCenter = (centerY +  world.getScrollMap().getScrollY()) / 16;
        rowTop    = (top     + world.getScrollMap().getScrollY()) / 16;
        rowBottom = (bottom  + world.getScrollMap().getScrollY()) / 16;
        
        if (rowTop >= 0) {
            if (tiles[rowTop][colCenter].isSolid()) {
                hasTileAbove = true;
                tileAbove = tiles[rowTop][colCenter];
            } else  {hasTileAbove = false; tileAbove = null;}
        }
        if (rowBottom < worldHeight) {
            if (tiles[rowBottom][colCenter].isSolid()) {
                hasTileBelow = true;
                tileBelow = tiles[rowBottom][colCenter];
            } else {hasTileBelow = false; tileBelow = null;}
        }
        if (colLeft >= 0) {
            if (tiles[rowCenter][colLeft].isSolid()) {
                hasTileLeft = true;
                tileLeft = tiles[rowCenter][colLeft];
            } else {hasTileLeft = false; tileLeft = null;}
        }
        if (colRight >= 0) {
            if (tiles[rowCenter][colRight].isSolid()) {
                hasTileRight = true;
                tileRight = tiles[rowCenter][colRight];
            } else {hasTileRight = false; tileRight = null;}
        }

    }

    @Override
    public int getHeight() {
      // Returns the sprite frame size, not the 16x60 hitbox.
      return frameHeight;
    }

    @Override
    public int getWidth() {
       return frameWidth;
    }

    @Override
    public int getBottom() {
        return bottom;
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
    public int getLeft() {
        return left;
    }

    @Override
    public int getY() {
        return posY - world.getScrollMap().getScrollY();
    }
    
    @Override
    public int getState() {
    	return state;
    }
    
    @Override
    public int getHitWidth() {
        return hitboxWidth;
    }

    @Override
    public int getHitHeight() {
      return hitboxHeight;
    }

    @Override
    public void onCollision(Drawable2 drawable) {
        // The hitting drawable's layer is used as damage. Health at exactly 0 survives: with
        // health 3 and a hit of 3 it stays alive, and the next hit kills it.
        health = health - drawable.getLayer();
        if (health < 0)
            die();
        // The hit is still marked while dying, but not once the state reaches 5.
        if (state < 5) {
            drawable.setHit(true);
        }
        
    }
    
    /**
     * Each 0.1 s consumed advances one death frame. The death row has 4 frames, so when layer 3 is
     * reached the state becomes 5 and logic stops.
     */
    public void updateDeath() {
        while (deathTimer > frameDelay) {
        	deathTimer = deathTimer - frameDelay;
        	setAnimRow(2);
            
            if (animation.getLayer() == frameTable[(animCols * 2)] - 1) {	//animation ended 
            	animation.setAnimationIndex(animRow * animCols + facing);
            	state = 5;	//dead
            	return;
            } else {
              animation.nextFrame();
            }
        }
    }
    
    @Override
    public void attach(Scene stage) {
        // The cast throws ClassCastException for a Scene that is not a LevelScene.
        scene = (LevelScene) stage;
    }

    @Override
    public void renderAt(SpriteBatch batch, int worldWidth, int worldHeight) {
        //Nothing is drawn below this entity
        
    }
   
    @Override
    public boolean isActive() {
       return (state < STATE_DYING);
    }

    @Override
    public void draw(SpriteBatch batch, int worldWidth, int worldHeight, int cameraX, int cameraY) {
        batch.begin();
        // The source rectangle comes from the layer (column) and the animation index (row) using
        // the 62x72 stride. Each call begins and ends the batch itself, so the caller must not
        // already have it begun.
        batch.draw(texture,
                posX - 240 - world.getScrollMap().getScrollX(),
                MathUtil.flipY(posY - world.getScrollMap().getScrollY(), 320, this.frameHeight) - 160,
                animation.getLayer() * drawWidth + 1, 
                animation.getAnimationIndex() * drawHeight + 1, 
                frameWidth, // width of your frame
                frameHeight);
        batch.end();
            
    }
    
    @Override
    public void onEvent(Player player) {
        if (state < STATE_DYING)
            player.hurt();
        
    }
    

    @Override
    public void update(float deltaSeconds, Tile[][] tiles, Level world, int worldWidth, int worldHeight) {
        if (state == 5)
            return;

        // Running advance first lets state changes made in this frame's ticks be animated in the
        // same frame.
        advance(tiles, world, worldWidth, worldHeight,deltaSeconds);
        updateState(tiles, world, worldWidth, worldHeight,deltaSeconds);

    }

	/**
	 * Animations run on frame time, not on ticks. Falling reuses the idle row, and dying feeds
	 * deathTimer instead of animAccum.
	 */
	public void updateState(Tile[][] tiles, Level world, int worldWidth, int worldHeight, float deltaSeconds) {
		switch (state) {
            case STATE_RUNNING:
                animAccum += deltaSeconds;
                updateChase();
                
                break;
            case STATE_IDLE:
            case STATE_FALLING:
            	animAccum += deltaSeconds;
            	updateWalk();
            	break;
            case STATE_DYING:
            	deathTimer += deltaSeconds;
            	updateDeath();
            	break;
            default:
                break; 
		}
	}

    /**
     * When posX + 31 equals the target, the previous facing is kept.
     */
    public void updateFacing(int targetX) {
        if (posX + 31 < targetX) facing = 0;
        if (posX + 31 > targetX) facing = 1;
        
    }
    
    /**
     * fire reaches startChase on the enclosing Chaser instance.
     */
    public class Trigger {
    	public void fire() {
    		startChase();
    	}
    }

    public void updateChase() {
        updateFacing(targetX);
        // At 0.08 s per frame, the 10-frame walk row loops in about 0.8 s.
        while (animAccum > animStep) {
           animAccum = animAccum - animStep;
           //Set animation for moving
           setAnimRow(1);
           animation.nextFrame();
        }
        
    }
    
    public void updateWalk() {
        while(animAccum > animStep) {
            animAccum = animAccum - animStep;
            setAnimRow(0);
            animation.nextFrame();
        }
        
        
    }
    
    /**
     * Each tick moves up to 4 px and resets once posX + 31 reaches or passes the target. From posX
     * 100 toward 140, the sums go 135, 139, then 143 and the chaser resets. A step blocked to 0
     * leaves it running in place.
     */
    public void moveHorizontally(Tile[][] tiles,  Level world,int worldWidth, int worldHeight) {
        if (posX + 31 < targetX) {
            clampStep(0, moveSpeed, world);
            posX += moveStepX;
            
            if (posX + 31 >= targetX)
                reset();
            
            return;
        }
        if (posX + 31 > targetX) {
            clampStep(1,  moveSpeed, world);
            posX -= moveStepX;
            if (posX + 31 <= targetX)
                reset();
            return;
        }
        reset();
    
    }
    
    
    /**
     * Requires attach to have been called, because scene is read here. The hero's screen x plus
     * scroll gives a world x. targetX starts at -1, so triggered is set only after a positive
     * target is captured.
     */
    public void startChase() {
        if (state < STATE_DYING) {
            // With no hero, targetX keeps its previous value.
            if (scene.getHero() != null) {
                this.targetX = scene.getHeroX() + world.getScrollMap().getScrollX();
            }
            // Only the triggered assignment depends on targetX; the block below runs whenever the
            // chaser is not falling.
            if (targetX > 0) 
                triggered = true;
                if(state != STATE_FALLING)
            {
            	animRow = 1;
            	updateFacing(targetX); 
            	setFrame(animRow * animCols + facing);//Change to the running animation for the facing
                state = STATE_RUNNING;
            }
        }
    }
    
    /**
     * Only enters falling, and only while alive, so a Chaser killed in the air dies there.
     * moveVertically is what leaves it again.
     */
    public void fall() {
        // Reads the hasTileBelow value probed in this same tick.
        if (!hasTileBelow && state < STATE_DYING) {
            state = STATE_FALLING;
        }
       
    }
    
    /**
     * Clamps against the tile below (direction 1). Without a solid tile below, clampVertical
     * returns the full vertSpeed, so posY grows by 1 per tick. On ground the state becomes idle in
     * both branches.
     */
    public void moveVertically(Tile[][] tiles,  Level world,int worldWidth, int worldHeight) {
        setAnimRow(0); //Move
        int nextState = STATE_IDLE;
     
            if (!hasTileBelow) {
                clampVertical(1,  vertSpeed, world);
                posY += moveStepY;
                nextState = STATE_FALLING;
            } else {
                clampVertical(1,  vertSpeed, world);
                if (moveStepY == 0) { //There is land present
                    animation.setLayer(0); //Idle
                    nextState = STATE_IDLE;
                }
                    
            }
        state = nextState;
        
    }
   
    
    /**
     * Each elapsed delay either fires the trigger, which captures a fresh target, or goes straight
     * to running toward the stored target.
     */
    public void updateIdle() {
        while (idleTimer > idleDelay) {
            idleTimer = idleTimer - idleDelay;
            
            if (!triggered) {
                trigger.fire();
            } else
                state = STATE_RUNNING;
        }
        
       }


    /**
     * Fixed logic step of tickStep (0.03 s). A 0.1 s frame runs 3 ticks and carries 0.01 s over.
     */
    public void advance(Tile[][] tiles,  Level world,int worldWidth, int worldHeight, float deltaSeconds) {
        tickAccum += deltaSeconds;

        while (tickAccum > tickStep) {
           // The steps must run in this order: bounds feed the probe, and the probe's hasTileBelow
           // feeds fall and the move methods.
           tickAccum = tickAccum - tickStep;
           
           // update bounding box
           updateBounds();
           // find neighbors
           probeTiles(tiles, world, worldWidth, worldHeight);
           //Handle gravity
           fall();

           // handle action based on state
           switch (state) {
              case STATE_IDLE:
            	 // Each tick adds its own length, so idleTimer follows real time.
            	 idleTimer += tickStep;
            	 updateIdle();
                 break;
              case STATE_RUNNING:
                 moveHorizontally(tiles, world, worldWidth, worldHeight);
                 break;
              case STATE_FALLING:
                 moveVertically(tiles, world, worldWidth, worldHeight);
                 break;
              // Dying is animated by updateState, not by ticks.
              case STATE_DYING:
                 break;
              default:
                 break;
        	}
        }
    }
    
    /**
     * The hitbox is inset from the sprite origin. With posX 100 and scroll 40, left is 83, right
     * is 99 and centerX is 91.
     */
    public void updateBounds() {
        left = (posX + 23) - world.getScrollMap().getScrollX();
        top = (posY + 10) - world.getScrollMap().getScrollY();
        bottom = top + hitboxHeight;
        right = left + hitboxWidth;
        
        centerX = left + halfWidth;
        centerY = top + halfHeight;
    }
    
    /**
     * Sets STATE_FALLING. The next tick's fall or moveVertically brings it to idle when it stands
     * on ground.
     */
    public void reset() {
        // Clearing triggered makes the next idle period call startChase and capture a fresh
        // target.
        triggered = false;
        state = STATE_FALLING;    
    }
}
