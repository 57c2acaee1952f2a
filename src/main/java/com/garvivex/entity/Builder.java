/*
 * Declares two ways to lay tiles into a ScrollMap, from a board Entity or a Tile grid, each
 * returning a Position.
 */
package com.garvivex.entity;

import com.garvivex.entity2.Entity;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;

public interface Builder {

	public Position buildFromBoard (Entity board, ScrollMap tileMap, int tileSize, int maxTileSize, Position p);

	public Position buildFromCells (Tile[][] cells, ScrollMap tileMap, int tileSize, int maxTileSize, Position p,
	int insets, int pad);

}
