/*
 * Moves a rocket left by a fixed speed every call. Once it has scrolled fully off the left edge of
 * the view, it jumps 480 units right with a random vertical shift. The shift keeps the rocket
 * inside a band 40 units above and below the worldY given to the constructor.
 */
package com.garvivex.scenarios.strategies;

import com.garvivex.entity.Position;
import com.garvivex.util.Hitbox;
import com.garvivex.level.Tile;
import com.garvivex.level.ScrollMap;
import com.garvivex.entity2.enemy.Player;

import java.util.Random;

public class PlatformRocketStrategyLeft implements Strategy {
	private final int POSITION_OFFSET = 40;
	private int speed;
	private int highestPos;
	private int lowestPos;
	private Random random;

	public PlatformRocketStrategyLeft() {
	}
	
	public PlatformRocketStrategyLeft(Strategy strategy, int worldX, int worldY) {
		speed = strategy.getSpeed();
		highestPos = worldY - POSITION_OFFSET;
		lowestPos = worldY + POSITION_OFFSET;
		random = new Random();
	}
	
	/**
	 * Draws 0 to 39 units, up or down with equal chance, and clamps so the edge lands on the band
	 * limit. Example: highestPos 160, top 170, draw 25 upward: 145 is not above 160, so it returns
	 * -10, putting the top at 160.
	 */
	private int randomY(Hitbox hitbox) {
		int offset = (int) (Math.random() * POSITION_OFFSET);
		
		if (random.nextBoolean()) {
			offset = -offset;
			if (hitbox.getTop() + offset > highestPos) {
				return offset;
			} else {
				return highestPos - hitbox.getTop();
			}
		}
		
		if (hitbox.getBottom() + offset < lowestPos) {
			return offset;
		} else {
			return lowestPos - hitbox.getBottom();
		}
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
		return speed;
	}

	@Override
	public void move(Tile[][] tiles, ScrollMap scrollMap, Position step,
			Hitbox hitbox, Player player) {
		
		// The step is overwritten each call, not added to.
		step.setRow(-speed);
		step.setCol(0);
		
		// Beyond the screen?
		if (hitbox.getRight() < scrollMap.getScrollX()) {
			step.setRow(480);
			step.setCol(randomY(hitbox));
		}
	}

	@Override
	public void setWorldXY(int worldX, int worldY) {
	}

}
