/*
 * Drives an enemy that runs toward the player and sometimes jumps at it. move dispatches on the
 * action field. While running, pursuing picks a direction from the player's hitbox, checks a
 * one-pixel downward probe and a horizontal run vector against the map through heroPhysics, and
 * may start a jump once grounded. While jumping, jumping applies the jump vector with accumulated
 * gravity until the fall is stopped. Each frame's result is written into the caller's Position.
 */
package com.garvivex.scenarios.strategies;

import com.garvivex.entity.Builder;
import com.garvivex.entity.Position;
import com.garvivex.ui.widget.DefaultMover;
import com.garvivex.ui.widget.MutablePoint;
import com.garvivex.util.Hitbox;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;
import com.garvivex.entity2.enemy.Player;

import java.util.Random;

public class SpiderStrategyPursue implements Strategy
{
	/**
	 * Starts at 0, so a new instance begins in ACTION_RUNNING.
	 */
	private int action;
	/**
	 * Holds -1, 0 or 1; pursuing sets it and setAction reuses it to aim the jump.
	 */
	private int directionX;
	private final float ITERATION_GRAVITY = 0.5f;
	private final float GRAVITY = 1.0f;

	private final int ACTION_RUNNING = 0;
	private final int ACTION_JUMPING = 1;

	private final int DIRECTION_LEFT = -1;
	private final int DIRECTION_RIGHT = 1;
	
	private int jumpingSpeed = 3;
	private int jumpingRangeX = 100;

	/** Accumulates gravity until a full step is added to the jump velocity */
	private float gravityAccumulation = 0;

	private int runningSpeed;

	/** Placeholder scroll map passed to the collision checks */
	private ScrollMap mockScrollMap;

	/**
	 * The physics used to limit the movement vectors
	 * against the map cells
	 */
	private Builder heroPhysics;

	/**
	 * The {@link Position} instance to use when applying movement
	 * during a jump
	 */
	private Position jumpingVector;
	private Position fallingVector;
	private Position runningVector;
	private Random random;
	
	public SpiderStrategyPursue ()
	{
		
	}

	/**
	 * Only the speed of s is taken; x and y are not used.
	 */
	public SpiderStrategyPursue(Strategy s, int x, int y)
	{
		runningSpeed = s.getSpeed();
		mockScrollMap = new ScrollMap(0, 0);
		heroPhysics = new DefaultMover();
		fallingVector = new MutablePoint(0, 0);
		runningVector = new MutablePoint(0, 0);
		jumpingVector = new MutablePoint(0, 0);
		random = new Random();
	}

	@Override
	public int getMovingRangeHeight()
	{
		return 0;
	}

	@Override
	public int getMovingRangeWidth()
	{
		return 0;
	}

	@Override
	public int getOffsetX()
	{
		return 0;
	}

	@Override
	public int getOffsetY()
	{
		return 0;
	}

	@Override
	public int getSpeed()
	{
		return runningSpeed;
	}

	@Override
	public void setWorldXY(int wx, int wy)
	{

	}
	
	/**
	 * Use an iteration-based float accumulator to
	 * append some gravity to the velocity per-frame
	 */
	public void iterateGravity()
	{
		// At 0.5 per call, every second call adds one pixel of downward speed, so a jump starting
		// at -8 reaches 0 after 16 calls.
		this.gravityAccumulation += ITERATION_GRAVITY;
		if (gravityAccumulation >= GRAVITY)
		{
			gravityAccumulation = 0;
			this.jumpingVector.offset(0, 1);
		}
	}

	public void jumping (Tile[][] map, Position p, Hitbox bounds) {
		// A rising vector (column zero or negative) is applied without map checks; only the
		// falling part is checked for landing.
		if (jumpingVector.getCol() <= 0)
		{
			p.set(jumpingVector);
			iterateGravity();
		}
		else
		{
			iterateGravity();

			heroPhysics.buildFromCells(
					map,
					this.mockScrollMap,
					bounds.getCenterX(),
					bounds.getBottom(),
					jumpingVector,
					16,
					2
			);

			// The physics cut the fall to zero or less, meaning ground was reached, so the enemy
			// goes back to running.
			if (jumpingVector.getCol() <= 0)
			{
				action = ACTION_RUNNING;
				jumpingVector.setCol(0);
			}

			p.set(jumpingVector);
		}
	}

	@Override
	public void move(
			Tile[][] map,
			ScrollMap scrollMap,
			Position p,
			Hitbox bounds,
			Player follow)
	{
		if (action == ACTION_JUMPING)
		{
			jumping(map, p, bounds);
		}
		else
		{
			// A column of exactly 10 zeroes this frame's movement instead of pursuing.
			if (p.getCol() != 10)
			{
				pursuing(map, scrollMap, p, bounds, follow);
			}
			else
			{
				p.set(0, 0);
			}
		}
	}

	public void pursuing (Tile[][] map, ScrollMap scrollMap, Position p, Hitbox bounds, Player follow)
	{
		if (follow != null)
		{
			// The scroll offset is added to the player's centre before comparing it with this
			// enemy's centre.
			if (bounds.getCenterX() < follow.getHitbox().getCenterX()
					+ scrollMap.getScrollX())
			{
				directionX = DIRECTION_RIGHT;
			}
			else
			{
				directionX = DIRECTION_LEFT;
			}
		}
		else
		{
			directionX = 0;
		}

		// A one-pixel downward probe; if the physics reduce it to zero or less, the enemy is
		// standing on ground.
		fallingVector.setCol(1);
		runningVector.set(runningSpeed * directionX, 0);

		heroPhysics.buildFromCells(
				map,
				this.mockScrollMap,
				bounds.getCenterX(),
				bounds.getBottom(),
				fallingVector,
				16,
				2
		);

		// Only a grounded enemy has its run checked against the map and may start a jump.
		if (fallingVector.getCol() <= 0)
		{
			fallingVector.setCol(0);

			heroPhysics.buildFromCells(
					map,
					this.mockScrollMap,
					bounds.getCenterX(),
					bounds.getBottom(),
					runningVector,
					16,
					2
			);
			
			// A horizontal result larger than the requested speed is dropped to zero.
			if (Math.abs(runningVector.getRow()) > runningSpeed)
			{
				runningVector.setRow(0);
			}
			
			if (follow != null)
			{
				setAction(
						bounds.getCenterX(),
						follow.getHitbox().getCenterX()
						+ scrollMap.getScrollX()
				);
			}
		}

		p.setRow(runningVector.getRow());
		p.setCol(fallingVector.getCol());
	}

	public void setAction(int monsterX, int heroX)
	{
		// One frame in 20 qualifies; a jump then starts if the player is within 100 pixels,
		// otherwise on a coin flip, so a distant player gives 1 in 40.
		if (random.nextInt(20) == 0 && (
				(Math.abs(monsterX - heroX) < this.jumpingRangeX)
				|| random.nextInt(2) == 0))
		{
			action = ACTION_JUMPING;
			// Horizontal speed 3 toward the player and an initial upward speed of 8.
			jumpingVector.set(directionX * jumpingSpeed, -8);
		}
	}

}
