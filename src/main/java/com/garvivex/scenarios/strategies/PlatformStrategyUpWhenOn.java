/*
 * Moves a platform vertically depending only on whether a player is passed. With a player it rises
 * at twice its speed up to movingStartRangeY. Without one it sinks at its speed down to
 * movingStartRangeY + movingRangeHeight. The last step in either direction is shortened so the
 * edge lands exactly on the limit, giving 0 once there. Only the step's col is written.
 */
package com.garvivex.scenarios.strategies;

import com.garvivex.entity.Position;
import com.garvivex.util.Hitbox;
import com.garvivex.level.Tile;
import com.garvivex.level.ScrollMap;
import com.garvivex.entity2.enemy.Player;

public class PlatformStrategyUpWhenOn implements Strategy {
	private int movingStartRangeX;
	private int movingStartRangeY;
	private int offsetX;
	private int offsetY;
	private int movingRangeWidth;
	private int movingRangeHeight;
	private int speed;

	public PlatformStrategyUpWhenOn() {
	}

	public PlatformStrategyUpWhenOn(Strategy strategy, int worldX, int worldY) {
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

		if (player == null) {
			// down to the limit
			if (hitbox.getBottom() + speed > movingStartRangeY + movingRangeHeight) {
				// Example: limit 150, bottom 148, speed 4: 152 overshoots, so the step is 2.
				step.setCol(movingStartRangeY + movingRangeHeight - hitbox.getBottom());
			} else {
				step.setCol(speed);
			}
		} else {
			// up to the limit
			if (hitbox.getTop() - 2 * speed < movingStartRangeY) {
				// Example: limit 100, top 105, speed 4: 97 overshoots, so the step is -5; at top
				// 100 the step becomes 0.
				step.setCol(movingStartRangeY - hitbox.getTop());
			} else {
				step.setCol(-2 * speed);
			}
		}
	}

	@Override
	public void setWorldXY(int worldX, int worldY) {
		movingStartRangeX = worldX + offsetX;
		movingStartRangeY = worldY + offsetY;
	}
}
