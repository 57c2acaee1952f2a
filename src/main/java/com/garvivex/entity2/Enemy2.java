/*
 * Drives an enemy that waits, drops, lands and starts over, using the state field that update
 * switches on. In state 0, idle counts 0.8 s and then moves to state 1. In state 1, move pushes
 * posY down and probes the tile map under the hitbox until a solid tile sets state 2. In state 2,
 * tick plays the landing frames and returns to state 0 with posY reset to spawnY. Positions are
 * kept in map coordinates and turned into screen coordinates by subtracting the level's scroll
 * offsets.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.entity.Widget;
import com.garvivex.ui.widget.FrameAnimation;
import com.garvivex.ui.widget.PlayerUpdater;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;

public class Enemy2 implements Entity {
	/**
	 * state is 0 idle, 1 falling and 2 landing. spawnY is where each drop restarts, and startY is
	 * the landing height recorded on the first landing.
	 */
	private int state, posX, posY, startY, spawnY, fallSpeed = 9, cellSize = 16;
	private int frameCounter = 0, frameCount = 5, frameWidth, frameHeight, hitboxWidth = 25, hitboxHeight = 35;
	private int colSpacing, rowSpacing;
	private Hitbox hitbox;
	private float moveTimer = 0, idleTimer = 0, stepTimer = 0;
	private boolean started = false;
	private Texture texture;
	private FrameAnimation anim;
	private Level level;
	private Widget updater;
	
	public Enemy2(String fileName, Level level, int x, int y) {
		posX = x;
		posY = y;
		spawnY = y;
		
		frameWidth = 70;
		frameHeight = 50;
		colSpacing = frameWidth + 2;
		rowSpacing = frameHeight + 2;
		
		if(fileName != null) {
			this.texture = Assets.getTextures()[Assets.indexOf(fileName)];
		}
		
		hitbox = new Hitbox(x, y, hitboxWidth, hitboxHeight, 20, 9);
		
		this.level = level;
		initAnim(new int[] { frameCount });
		updater = new PlayerUpdater(this);
	}
	
	@Override
	public Widget getWidget() {
		return updater;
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
	public int getHitHeight() {
		return hitbox.getHeight();
	}

	@Override
	public int getHitWidth() {
		return hitbox.getWidth();
	}

	@Override
	public int getLeft() {
		return hitbox.getLeft();
	}

	@Override
	public int getRight() {
		return hitbox.getRight();
	}

	@Override
	public int getTop() {
		return hitbox.getTop();
	}

	@Override
	public boolean isActive() {
		return false;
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
	public int getBottom() {
		return hitbox.getCenterX();
	}

	@Override
	public int getState() {
		return state;
	}
	
	/**
	 * Every 0.08 s shows one more frame. With frameCount 5 that is four frames (counter 0 to 4),
	 * and the fifth interval takes the reset branch, so a landing lasts about 0.4 s.
	 */
	public void tick(float step) {
		stepTimer += step;
		
		while(stepTimer > 0.08f) {
			stepTimer -= 0.08f;
			if(frameCounter < frameCount - 1) {
				hitbox.setPosition(posX - level.getScrollMap().getScrollX(), posY - level.getScrollMap().getScrollY());
				frameCounter++;
				anim.nextFrame();
			}
			else {
				if(!started) {
					startY = posY;
					started = true;
				}
				setState(0);
				frameCounter = 0;
				posY = spawnY;
				// Zeroing stepTimer ends the loop, so time left over from this step does not carry
				// into the next landing.
				stepTimer = 0;
				hitbox.setPosition(posX - level.getScrollMap().getScrollX(), posY - level.getScrollMap().getScrollY());
			}
		}
	}

	@Override
	public void update(float step, Tile[][] map, Level level, int x, int y) {
		switch(state) {
		case 0:
			idle(step);
			updater.update(step);
			break;
		case 1:
			move(map, level, cellSize, step);
			break;
		case 2:
			tick(step);
			break;
		}
	}
	
	public void setState(int value) {
		// The layer is reset only on a real change, so a repeated setState does not restart the
		// current animation.
		if(this.state != value) {
			this.state = value;
			anim.setLayer(0);
		}
	}

	@Override
	public void renderAt(SpriteBatch batch, int map_width, int map_height) {
		// After the first landing, draws the last landing frame (column frameCount - 1) at startY,
		// leaving it at that spot.
		if(started) {
			batch.begin();
			batch.draw(texture, posX - 240 - level.getScrollMap().getScrollX(),
					MathUtil.flipY(startY - level.getScrollMap().getScrollY(), 320, frameHeight) - 160,
					(frameCount-1) * colSpacing + 1,
					1,
					frameWidth, 
					frameHeight);
			batch.end();
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, int map_width, int map_height, int width, int height) {
		batch.begin();
		batch.draw(texture, posX - 240 - level.getScrollMap().getScrollX(),
				MathUtil.flipY(posY - level.getScrollMap().getScrollY(), 320, frameHeight) - 160,
				anim.getLayer() * colSpacing + 1,
				anim.getAnimationIndex() * rowSpacing + 1,
				frameWidth, 
				frameHeight);
		batch.end();
	}

	@Override
	public void onCollision(Drawable2 drawable) {
		
	}

	@Override
	public void onEvent(Player player) {
		// Touching the enemy hurts the player only while it is falling.
		if(state == 1) player.hurt();
	}

	@Override
	public void attach(Scene parent) {
		
	}
	
	public void initAnim(int[] meta) {
		anim = new FrameAnimation(meta, frameWidth, frameHeight);
	}
	
	public void move(Tile[][] map, Level level, int mapScale, final float step) {
		moveTimer += step;
		
		while(moveTimer > 0.03f) {
			moveTimer -= 0.03f;
			posY += fallSpeed;
			hitbox.setPosition(posX - level.getScrollMap().getScrollX(), posY - level.getScrollMap().getScrollY());
			// Samples the tile under the hitbox's horizontal center and bottom edge, in 16-pixel
			// cells clamped to the map. A center x of 40 gives column 2.
			int centeredX = MathUtil.clampIndex(hitbox.getCenterX() / mapScale, map[0].length);
			int centeredY = MathUtil.clampIndex(hitbox.getBottom() / mapScale, map.length);
			
			if(map[centeredY][centeredX].isSolid()) {
				setState(2);
				// Clearing moveTimer stops the loop, so the enemy does not fall further in the
				// same update after landing.
				moveTimer = 0;
			}
		}
	}
	
	public void idle(float step) {
		idleTimer += step;
		
		while(idleTimer > 0.8f) {
			// Resetting to 0 instead of subtracting discards extra time, so the loop runs at most
			// once.
			idleTimer = 0;
			hitbox.setPosition(posX - level.getScrollMap().getScrollX(), posY - level.getScrollMap().getScrollY());
			setState(1);
		}
	}

}
