/*
 * Bounces a platform left and right between movingStartRangeX and movingStartRangeX +
 * movingRangeWidth. It also reverses at scrollX and at scrollX + 480. The direction is kept in the
 * step's row between calls: move only flips its sign at a limit and otherwise leaves it unchanged.
 * setWorldXY derives the range start from the world position plus the offset, so the
 * three-argument constructor copies the offsets before calling it.
 */
package com.garvivex.scenarios.strategies;

import com.garvivex.entity.Position;
import com.garvivex.util.Hitbox;
import com.garvivex.level.Tile;
import com.garvivex.level.ScrollMap;
import com.garvivex.entity2.enemy.Player;

public class PlatformStrategyHorizontal implements Strategy {
	private int movingStartRangeX;
	private int movingStartRangeY;
	private int movingRangeWidth;
	private int movingRangeHeight;
	private int speed;
	private int offsetX;
	private int offsetY;

	public PlatformStrategyHorizontal() {
	}

	/**
	 * Stores the range start directly. Offsets stay 0, so a later setWorldXY sets the start to the
	 * world position itself.
	 */
	public PlatformStrategyHorizontal(int movingStartRangeX, int movingStartRangeY, int movingRangeWidth, int movingRangeHeight, int speed) {
		this.movingStartRangeX = movingStartRangeX;
		this.movingStartRangeY = movingStartRangeY;
		this.movingRangeWidth = movingRangeWidth;
		this.movingRangeHeight = movingRangeHeight;
		this.speed = speed;
	}
	
	public PlatformStrategyHorizontal(Strategy strategy, int worldX, int worldY) {
		offsetX = strategy.getOffsetX();
		offsetY = strategy.getOffsetY();
		movingRangeWidth = strategy.getMovingRangeWidth();
		movingRangeHeight = strategy.getMovingRangeHeight();
		speed = strategy.getSpeed();
		setWorldXY(worldX, worldY);
	}
	
	@Override
	public int getMovingRangeHeight() {
		return movingRangeHeight;
	}

	@Override
	public int getMovingRangeWidth() {
		return movingRangeWidth;
	}

	@Override
	public int getOffsetX() {
		return offsetX;
	}

	@Override
	public int getOffsetY() {
		return offsetY;
	}

	@Override
	public int getSpeed() {
		return speed;
	}

	@Override
	public void move(Tile[][] tiles, ScrollMap scrollMap, Position step, Hitbox hitbox,
			Player player) {
		
		// A zero row takes this branch and stays zero unless the right edge already lies beyond a
		// limit, so motion needs a nonzero starting step.
		if (step.getRow() >= 0) {
			
			// Example: start 100, width 200, right edge 298, row 4: 302 exceeds 300, so the row
			// becomes -speed.
			if (hitbox.getRight() + step.getRow() > scrollMap.getScrollX() + 480 
					|| hitbox.getRight() + step.getRow() > movingStartRangeX + movingRangeWidth) {
				step.setRow(-speed);
			}
		} else {
			
			if (hitbox.getLeft() + step.getRow() < scrollMap.getScrollX() 
					|| hitbox.getLeft() + step.getRow() < movingStartRangeX) {
				step.setRow(speed);
			}
		}
	}

	@Override
	public void setWorldXY(int worldX, int worldY) {
		movingStartRangeX = worldX + offsetX;
		movingStartRangeY = worldY + offsetY;
	}
}
