/*
 * Holds a platform still until it first receives a non-null player. It then drives the platform
 * right at a fixed speed until its right edge reaches the end of its range or scrollX + 480.
 * Activation is one-way because nothing clears isActivated. Only the step's row is written.
 */
package com.garvivex.scenarios.strategies;

import com.garvivex.entity.Position;
import com.garvivex.util.Hitbox;
import com.garvivex.level.Tile;
import com.garvivex.level.ScrollMap;
import com.garvivex.entity2.enemy.Player;

public class PlatformStrategyActivateForward implements Strategy {
	private boolean isActivated;
	private int movingStartRangeX;
	private int movingRangeWidth;
	private int speed;

	public PlatformStrategyActivateForward() {
	}
	
	/**
	 * The range starts at the X given here, with no template offset; the Y argument is ignored.
	 */
	public PlatformStrategyActivateForward(Strategy strategy, int movingStartRangeX, int movingStartRangeY) {
		this.movingStartRangeX = movingStartRangeX;
		this.movingRangeWidth = strategy.getMovingRangeWidth();
		this.speed = strategy.getSpeed();
	}
	
	private void activate(Player player) {
		if (player == null || isActivated) {
			return;
		}
		
		isActivated = true;
	}
	
	@Override
	public int getMovingRangeHeight() {
		return 0;
	}

	@Override
	public int getMovingRangeWidth() {
		return movingRangeWidth;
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
		return speed;
	}

	@Override
	public void move(Tile[][] tiles, ScrollMap scrollMap, Position step,
			Hitbox hitbox, Player player) {
		
		activate(player);
		
		// The test adds the step's current row, which is the step from the previous call. Example:
		// range end 300, right edge 295, previous row 2 gives 297, so the row becomes speed; right
		// edge 299 with row 2 gives 301, so the row becomes 0.
		if (isActivated 
				&& hitbox.getRight() + step.getRow() <= scrollMap.getScrollX() + 480 
				&& hitbox.getRight() + step.getRow() <= movingStartRangeX + movingRangeWidth) {
			step.setRow(speed);
		} else {
			step.setRow(0);
		}
	}

	@Override
	public void setWorldXY(int worldX, int worldY) {
	}

}
