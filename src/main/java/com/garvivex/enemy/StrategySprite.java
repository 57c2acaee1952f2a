package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Position;
import com.garvivex.entity.Positionable;
import com.garvivex.entity.Widget;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;
import com.garvivex.level.Level;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.assets.Assets;
import com.garvivex.scenarios.strategies.Strategy;
import com.garvivex.ui.widget.Animation;
import com.garvivex.ui.widget.MutablePoint;

/**
 * Platform-like sprite whose movement comes from a Strategy; it moves a player standing on it
 * along with it, and when it carries no one it lets the hero check whether it has landed on it.
 */
public class StrategySprite extends Walker2 implements Entity {

   	// the strategy that decides the actual movement of this sprite
 	private Strategy strategy;
    
 	// scrolling view of the current level
 	private ScrollMap camera;
 	
 	// movement
 	private float moveTimer;
 	private float animTimer;
 	
    // animation and the player carried along
    private Positionable animation;
	private Player target;
	
	// bounding box
	private Hitbox bounds;
	
	// texture associated with this sprite
    private Texture texture;
    
	// velocity
	private Position velocity;
	
	// position and dimensions
	private int posX;
	private int posY;
	private int width;
	private int height;
    
    // controller managing player and enemy entities
    private LevelScene controller;

	public StrategySprite(String filename, Level level, int x, int y, int dx, int dy, Strategy strategy) { 		
		super(filename, level, x, y, dx, dy, strategy);
		
		// initialize camera
		if(level != null) {
			// camera stays null when level is null, and draw and every coordinate getter then
			// throw.
			camera = level.getScrollMap();
		}
		
		// initialize texture
		if(filename != null) {
	 		// A null filename leaves texture null.
	 		texture = Assets.getTextures()[Assets.indexOf(filename)];
	 	}
		
		// initialize coordinates
		posX = x;
		posY = y; 
		
		// initial dimensions
		width = 134;
		height = 39;

		// initialize strategy
		this.strategy = strategy;
		
		// initialize speed
		velocity = new MutablePoint(0,0);
		
		// hitbox
		bounds = new Hitbox(x, y, dx, dy, 10, 10);
 		
 		// default animation
        createFrames();
	}
	
	private void updateAnim(float timestep) {

		// animation
		animTimer += timestep;
		// Fixed 0.08 s steps; leftover time carries into the next call, so a long timestep runs
		// several steps. Layer 2 is the last of the three frames built in createFrames, and
		// reaching it wraps back to 0.
		while (animTimer > 0.08f) {
			animTimer -= 0.08f;
			if(animation.getLayer() < 2) {
				animation.setPosition(0, 3);
			} else {
				animation.setLayer(0);
			}
		}
	}
	
    private void createFrames() {
    	int frameWidth = width;
    	int frameHeight = height;
    	// Each sheet cell is the frame plus 2 px. With 134x39 frames, frames start at x 1 and y
    	// 75, 116, 157.
    	int cellWidth = frameWidth + 2;
    	int cellHeight = frameHeight + 2;
    	
    	animation = new Animation(0, 0, width, height);
    	
    	// three frames stacked in the first column of the sheet
    	for (int i = 0; i < 3; i++) {
    		int col = 0;
    		int fromX = 1 + col * cellWidth;
    		int fromY = 75 + i * cellHeight;
    		
    		Positionable frame = new Animation(fromX, fromY, frameWidth, frameHeight);
 				
 			animation.addChild(frame);
    	}
   }
	
	/**
	 * This sprite has no separate body.
	 * @return	null.
	 */
	@Override
	public Widget getWidget() {
		return null;
	}
	
	/**
	 * Moves this sprite, carries its target along and advances the animation.
	 * @param timestep	the time passed since the last update.
	 * @param collisionBlocks	the matrix of tiles with which this sprite might collide.
	 * @param level		the current level.
	 * @param columns	the number of columns in the collision blocks matrix.
	 * @param rows		the number of rows in the collision blocks matrix.
	 */
	@Override
	public void update(float timestep, Tile[][] collisionBlocks, Level level, int columns, int rows) {

		// update coordinates
		moveTimer += timestep;
		// Fixed 0.03 s steps. The strategy must fill velocity before it is added to the position,
		// so move() comes first; the row component goes to x and the column component to y.
		while (moveTimer > 0.03f) {
			moveTimer -= 0.03f;
			
			// first recalculate where we can move
			move(collisionBlocks, velocity);
			
			// make the move
			posX += velocity.getRow();
			posY += velocity.getCol();
			
			// carry the target along
			if(target != null) {
				// The target gets the same velocity so it keeps its place on the sprite.
				target.moveWith(level, velocity);
			}

			// update position of hitbox
			bounds.setPosition(posX, posY);
			
			// controller must be attached before the first update, otherwise this throws.
			if (target == null) {
				if (controller.getHero() != null) {
					controller.getHero().checkPlatform(this);
				}
			}
		}
		
		// and the corresponding animation
		updateAnim(timestep);
	}
	
	/**
	 * Nothing is drawn here.
	 */
	@Override
	public void renderAt(SpriteBatch batch, int x, int y) {}

	/**
	 * Draws the current animation frame of this sprite.
	 * @param spriteBatch	the batch to draw on.
	 */
	@Override
	public void draw(SpriteBatch spriteBatch, int posX, int posY, int width, int height) {
		
		// render the actual sprite
		spriteBatch.begin();
		// The parameters shadow the fields, so this. picks the sprite's own position and size. The
		// method opens and closes the batch itself, and the source rectangle comes from the child
		// at the current layer.
		spriteBatch.draw(texture, this.posX-camera.getScrollX()-240, MathUtil.flipY(this.posY-camera.getScrollY(), 320, this.height) - 160,
						((Positionable) animation.getChildren().get(animation.getLayer())).getX(), 
						((Positionable) animation.getChildren().get(animation.getLayer())).getY(),
								this.width, this.height);
		spriteBatch.end();
	}
	
	/**
	 * This sprite is not affected by hits.
	 */
	@Override
	public void onCollision(Drawable2 drawable) {}

	/**
	 * Contact with a player has no effect on this sprite.
	 */
	@Override
	public void onEvent(Player player) {
		
	}
	
	/**
	 * Determines whether this sprite is currently carrying along the player.
	 * @param player	the player carried along this sprite or not.
	 * @param touching	if true, then the player is carried along this sprite.
	 */
	@Override
	public void setTargetActive(Player player, boolean touching) {
		
		// A false value clears the target whichever player is passed.
		target = touching ? player : null;
	}
	
	/**
	 * Adds a new level controller to this sprite.
	 * @param scene	the new level controller.
	 */
	@Override
	public void attach(Scene scene) {
		// A Scene that is not a LevelScene throws ClassCastException here.
		controller = (LevelScene) scene;
	}
	
	/**
	 * Lets the strategy work out the next move of this sprite.
	 * @param blocks	the matrix of collision blocks obstructing any movement by this sprite.
	 * @param dx		receives the change in position.
	 */
	@Override
	public void move(Tile[][] blocks, Position dx) {

		// first recalculate where we can move
		strategy.move(blocks, camera, dx, bounds, target);
	}
	
    /**
     * Makes the given player the one this sprite carries.
     * @param target	the player carried by this sprite.
     */
    @Override
    public void setTarget(Player target) {
		// target must not be null; it is dereferenced right after.
		this.target = target;
		this.target.checkPlatform(this);
		target.setLeft(240);
		target.setTop(0);
    }
    
	/**
	 * @return	always false for this sprite.
	 */
	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public int getHitHeight() {
		return bounds.getHeight();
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
		// The hitbox is kept in level coordinates, and subtracting the scroll reports the edges
		// relative to the view, as getX and getY do.
		return bounds.getBottom() - camera.getScrollY();
	}

	@Override
	public int getRight() {
		return bounds.getRight() - camera.getScrollX();
	}
	
	@Override
	public int getTop() {
		return bounds.getTop() - camera.getScrollY();
	}

	@Override
	public int getLeft() {
		return bounds.getLeft() - camera.getScrollX();
	}

	@Override
	public int getState() {
		return 0;
	}

	@Override
	public int getHitWidth() {
		return bounds.getWidth();
	}

	@Override
	public int getX() {
		return posX - camera.getScrollX();
	}

	@Override
	public int getY() {
		return posY - camera.getScrollY();
	}
}
