package com.garvivex.entity;

/**
 * row and col are public fields and are also exposed through abstract accessors.
 */
public abstract class Position {

	public int row;
	public int col;
	
	public abstract int getRow();
	public abstract Position offset(int deltaT, int deltaA);
	public abstract Position add (Position pos);
	public abstract void setRow(int row);
	public abstract int getCol();
	public abstract Position minus(int deltaT, int deltaA);
	public abstract void setCol(int col);
}
