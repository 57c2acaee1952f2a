/*
 * Stores a grid cell's position, picture source and flags, and turns its position into
 * view-relative edges by subtracting the map's scroll. occupied is package-visible so that Level
 * can set it directly when placing objects.
 */
package com.garvivex.level;

/**
 * One cell of a level grid: its column and row, the source x and y of its picture, and its flags.
 * Level tiles are 16 px; the edges are in view pixels for a scroll map.
 */
public class Tile {
	static final int SIZE = 16;
	private int col, row, srcX, srcY;
	private boolean solid, blocked, queued;
	boolean occupied;

	public Tile(int col, int row, int srcX, int srcY, boolean solid, boolean blocked) {
		this.col = col;
		this.row = row;
		this.srcX = srcX;
		this.srcY = srcY;
		this.solid = solid;
		this.blocked = blocked;
	}

	public boolean isSolid() {
		return solid;
	}

	/** A solid tile that walking creatures pass through. */
	public boolean isBlocked() {
		return blocked;
	}

	/** A solid tile that walking creatures do not pass: where their target finder sends them. */
	public boolean isOpen() {
		// Code 1 tiles give true and code 2 tiles false, since Level sets blocked only for code 2.
		return solid && !blocked;
	}

	/** True when the level has an object in this cell. */
	public boolean isOccupied() {
		return occupied;
	}

	/** Marks the tile as waiting to be placed by the editor. */
	public void setQueued(boolean queued) {
		this.queued = queued;
	}

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	public int getSrcX() {
		return srcX;
	}

	public int getSrcY() {
		return srcY;
	}

	public int getTopEdge(ScrollMap map) {
		// Always uses SIZE, whatever the map's cell size; e.g. row 12 at scroll y 160 gives 192 -
		// 160 = 32.
		return row * SIZE - map.getScrollY();
	}

	public int getBottomEdge(ScrollMap map) {
		return getTopEdge(map) + SIZE;
	}

	public int getLeftEdge(ScrollMap map) {
		// Likewise col 5 at scroll x 40 gives 80 - 40 = 40.
		return col * SIZE - map.getScrollX();
	}

	public int getRightEdge(ScrollMap map) {
		return getLeftEdge(map) + SIZE;
	}
}
