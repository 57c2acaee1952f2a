/*
 * Row and column coordinate with public fields plus abstract accessors; set and offset return a
 * Position.
 */
package com.garvivex.entity;

public abstract class Position {

	public int row;
	public int col;
	
	public abstract int getRow();
	public abstract Position offset(int dx, int dy);
	public abstract Position set (Position pos);
	public abstract void setRow(int row);
	public abstract int getCol();
	public abstract Position set(int x, int y);
	public abstract void setCol(int col);
}
