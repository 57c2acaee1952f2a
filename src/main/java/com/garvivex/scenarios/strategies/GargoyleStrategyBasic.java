/*
 * Moves an enemy left at a fixed speed and switches it into a straight downward dive once it lines
 * up with the player. Each move call first resets the step to the flying vector. The isAttacking
 * flag persists across calls and decides whether the dive vector then replaces it. The dive is
 * armed on one call and only takes effect on the next. The world position passed to the
 * constructor is not used.
 */
package com.garvivex.scenarios.strategies;

import com.garvivex.entity.Position;
import com.garvivex.ui.widget.MutablePoint;
import com.garvivex.util.MathUtil;
import com.garvivex.util.Hitbox;
import com.garvivex.level.Tile;
import com.garvivex.level.ScrollMap;
import com.garvivex.entity2.enemy.Player;

public class GargoyleStrategyBasic implements Strategy {
	/**
	 * Set on the call where the player is lined up. Cleared as soon as the player is null or the
	 * hitbox bottom, in screen space, is greater than the player's top.
	 */
	private boolean isAttacking;
	private final int SPEED_ATTACKING = 7;
	private int flyingSpeed;
	private Position flyingVector;
	private Position attackingVector;

	public GargoyleStrategyBasic() {
	}
	
	public GargoyleStrategyBasic(Strategy strategy, int worldX, int worldY) {
		flyingSpeed = strategy.getSpeed();
		// Row is the horizontal part, so flying moves left by the template's speed each step;
		// attackingVector moves 7 units toward increasing y with no horizontal part.
		flyingVector = new MutablePoint(-flyingSpeed, 0);
		attackingVector = new MutablePoint(0, SPEED_ATTACKING);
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
		return flyingSpeed;
	}

	@Override
	public void move(Tile[][] tiles, ScrollMap scrollMap, Position step,
			Hitbox hitbox, Player player) {
		
		step.set(flyingVector);
		
		if (!isAttacking) {
			
			if (player == null) {
				return;
			}
			
			// The hitbox is shifted by the scroll so it is compared in the player's screen space.
			// The attack starts only when checkRange gives 2 and compareY gives 0.
			if (MathUtil.checkRange(hitbox.getCenterX() - scrollMap.getScrollX(), player.getLeft(), player.getRight()) != 2) {
				return;
			}
			
			if (MathUtil.compareY(hitbox.getBottom() - scrollMap.getScrollY(), player.getTop(), player.getBottom()) != 0) {
				return;
			}
			
			// The step stays the flying vector for this call; the dive vector is first used on the
			// next one.
			isAttacking = true;
			
		} else {
			Position vector = flyingVector;
			
			// Keeps diving while the hitbox bottom, in screen space, is at or above the player's
			// top. Past it, or with no player, the enemy returns to flying left in this same call.
			if (player != null && hitbox.getBottom() - scrollMap.getScrollY() <= player.getTop()) {
				vector = attackingVector;
			} else {
				isAttacking = false;
			}
			
			step.set(vector);
		}
	}

	@Override
	public void setWorldXY(int worldX, int worldY) {
	}

}
