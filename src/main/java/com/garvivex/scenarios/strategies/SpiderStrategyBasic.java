/*
 * Drives a spider as a two-state machine held in action. While running, it probes the tiles with a
 * downward vector to find ground. When grounded it moves left at its speed and rolls for a jump
 * toward a nearby player. While jumping, it follows a jump vector whose col grows by one every
 * second call until it lands. Tile probes go through heroPhysics with a scroll map fixed at 0,0,
 * and the probed vectors are fields reused and changed in place.
 */
package com.garvivex.scenarios.strategies;

import com.garvivex.entity.Builder;
import com.garvivex.entity.Position;
import com.garvivex.ui.widget.DefaultMover;
import com.garvivex.ui.widget.MutablePoint;
import com.garvivex.util.Hitbox;
import com.garvivex.level.Tile;
import com.garvivex.level.ScrollMap;
import com.garvivex.entity2.enemy.Player;

import java.util.Random;

/**
 * Runs along tiles and, when near the player, sometimes jumps. action holds ACTION_RUNNING or
 * ACTION_JUMPING.
 */
public class SpiderStrategyBasic implements Strategy {
	private int action;
	private final float ITERATION_GRAVITY = 0.5f;
	private final float GRAVITY = 1f;
	private final int ACTION_RUNNING = 0;
	private final int ACTION_JUMPING = 1;
	private final int DIRECTION_LEFT = -1;
	/**
	 * Grows by 0.5 per call. Each time it reaches 1 it resets and the jump's col increases by 1,
	 * so gravity acts every second call.
	 */
	private float gravityAccumulation = 0;
	private int runningSpeed;
	private ScrollMap mockScrollMap;
	private Builder heroPhysics;
	private Position fallingVector;
	private Position runningVector;
	private Position jumpingVector;
	private int jumpingSpeed = 3;
	private int jumpingRangeX = 100;
	private Random random;
	
	public SpiderStrategyBasic() {
	}
	
	public SpiderStrategyBasic(Strategy strategy, int worldX, int worldY) {
		runningSpeed = strategy.getSpeed();
		// Passed to every tile probe in place of the real scroll map.
		mockScrollMap = new ScrollMap(0, 0);
		heroPhysics = new DefaultMover();
		fallingVector = new MutablePoint(0, 0);
		runningVector = new MutablePoint(0, 0);
		jumpingVector = new MutablePoint(0, 0);
		random = new Random();
	}
	
	@Override
	public int getMovingRangeHeight() {
		return 0;
	}

	@Override
	public int getMovingRangeWidth() {
		return 0;
	}

	@Override
	public int getOffsetX() {
		return 0;
	}

	@Override
	public int getOffsetY() {
		return 0;
	}

	@Override
	public int getSpeed() {
		return runningSpeed;
	}
	
	public void iterateGravity() {
		gravityAccumulation += ITERATION_GRAVITY;
		if (gravityAccumulation >= GRAVITY) {
			gravityAccumulation = 0f;
			jumpingVector.offset(0, 1);
		}
	}

	public void jumping(Tile[][] tiles, Position step, Hitbox hitbox) {
		// Rising or at the apex: the vector is used as is, with no tile check. Starting from -8,
		// the col reaches 0 after 16 calls.
		if (jumpingVector.getCol() <= 0) {
			step.set(jumpingVector);
			iterateGravity();
			
			return;
		}
		
		iterateGravity();
		
		// Falling: the vector goes through the tile probe, and a col left at or below zero is read
		// as landing.
		heroPhysics.buildFromCells(tiles, mockScrollMap, hitbox.getCenterX(), hitbox.getBottom(), jumpingVector, 16, 2);
		
		if (jumpingVector.getCol() <= 0) {
			action = ACTION_RUNNING;
			jumpingVector.setCol(0);
		}
		
		step.set(jumpingVector);
	}
	
	@Override
	public void move(Tile[][] tiles, ScrollMap scrollMap, Position step,
			Hitbox hitbox, Player player) {
		
		if (action == ACTION_JUMPING) {
			jumping(tiles, step, hitbox);
		} else if (step.getCol() != 10){
			running(tiles, scrollMap, step, hitbox, player);
		} else {
			step.set(0, 0);
		}
	}

	public void running(Tile[][] tiles, ScrollMap scrollMap, Position step,
			Hitbox hitbox, Player player) {
		fallingVector.setCol(1);
		runningVector.set(runningSpeed * -1, 0);
		// A one-unit downward probe. If its col ends at or below zero the spider counts as
		// grounded and may run and jump; otherwise it keeps the leftward row and falls by the
		// probed col.
		heroPhysics.buildFromCells(tiles, mockScrollMap, hitbox.getCenterX(), hitbox.getBottom(), fallingVector, 16, 2);
		
		if (fallingVector.getCol() <= 0) {
			fallingVector.setCol(0);
			heroPhysics.buildFromCells(tiles, mockScrollMap, hitbox.getCenterX(), hitbox.getBottom(), runningVector, 16, 2);
			// A probed row larger than the running speed is discarded, so there is no horizontal
			// motion this call.
			if (Math.abs(runningVector.getRow()) > runningSpeed) {
				runningVector.setRow(0);
			}
			
			// The player's center is shifted by scrollX so it can be compared with the spider's
			// hitbox.
			setAction(hitbox.getCenterX(), player.getHitbox().getCenterX() + scrollMap.getScrollX());
			
		}
		
		step.setRow(runningVector.getRow());
		step.setCol(fallingVector.getCol());
	}
	
	public void setAction(int checkX, int playerX) {
		// Has a 1 in 20 chance per grounded call, and only within 100 units horizontally. The jump
		// starts 3 left and 8 up.
		if (random.nextInt(20) == 0 && Math.abs(checkX - playerX) < jumpingRangeX) {
			action = ACTION_JUMPING;
			jumpingVector.set(jumpingSpeed* -1, -8);
		}
	}

	@Override
	public void setWorldXY(int worldX, int worldY) {
	}

}
