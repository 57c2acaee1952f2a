/*
 * Contract for an enemy's movement behaviour: move writes one frame's movement into the given
 * Position from the tile map, scroll offset, hitbox and player.
 */
package com.garvivex.scenarios.strategies;

import com.garvivex.entity.Position;
import com.garvivex.util.Hitbox;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;
import com.garvivex.entity2.enemy.Player;

public interface Strategy
{

	public abstract int getMovingRangeHeight();

	public abstract int getMovingRangeWidth();

	public abstract int getOffsetX();

	public abstract int getOffsetY();

	public abstract int getSpeed();

	/**
	 * Implementations write the frame's movement into p rather than returning it.
	 */
	public abstract void move(
			Tile[][] map,
			ScrollMap scrollMap,
			Position p,
			Hitbox boundingBox, 
			Player player);

	public abstract void setWorldXY(int wx, int wy);

}
