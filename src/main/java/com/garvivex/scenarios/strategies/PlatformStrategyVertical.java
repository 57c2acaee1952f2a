/*
 * Bounces a platform up and down between movingStartRangeY and movingStartRangeY +
 * movingRangeHeight. The direction is carried in the step's col from call to call, and move flips
 * it only when the next step would cross a limit. A zero col starts downward motion. setWorldXY
 * sets the range start from the world position plus the template's offset.
 */
package com.garvivex.scenarios.strategies;

import com.garvivex.entity.Position;
import com.garvivex.util.Hitbox;
import com.garvivex.level.Tile;
import com.garvivex.level.ScrollMap;
import com.garvivex.entity2.enemy.Player;

public class PlatformStrategyVertical implements Strategy {
	private int movingStartRangeX;
	private int movingStartRangeY;
	private int movingRangeWidth;
	private int movingRangeHeight;
	private int speed;
	private int offsetX;
	private int offsetY;

	public PlatformStrategyVertical() {
	}

	/**
	 * Offsets stay 0 with this constructor, so a later setWorldXY puts the range start at the
	 * world position itself.
	 */
	public PlatformStrategyVertical(int movingStartRangeX, int movingStartRangeY, int movingRangeWidth, int movingRangeHeight, int speed) {
		this.movingStartRangeX = movingStartRangeX;
		this.movingStartRangeY = movingStartRangeY;
		this.movingRangeWidth = movingRangeWidth;
		this.movingRangeHeight = movingRangeHeight;
		this.speed = speed;
	}
	
	public PlatformStrategyVertical(Strategy strategy, int worldX, int worldY) {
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
	public void move(Tile[][] tiles, ScrollMap scrollMap, Position step,
			Hitbox hitbox, Player player) {
		
		// Moving down. Example: start 100, height 60, bottom 158, col 4: 162 exceeds 160, so the
		// step turns to -speed.
		if (step.getCol() > 0) {

			if (hitbox.getBottom() + step.getCol() > movingStartRangeY + movingRangeHeight) {
				step.setCol(-speed);
			}
		} else {

			// Moving up or stopped. A zero col, or a top that would pass above movingStartRangeY,
			// sets the step to +speed.
			if (step.getCol() == 0 || hitbox.getTop() + step.getCol() < movingStartRangeY) {
				step.setCol(speed);
			}
		}
	}

	@Override
	public void setWorldXY(int worldX, int worldY) {
		movingStartRangeX = worldX + offsetX;
		movingStartRangeY = worldY + offsetY;
	}
}
