/*
 * A rectangle tied to a position by fixed offsets: moving the position moves every edge, while
 * size and offsets stay. Right and bottom are one past the last covered pixel, which matches
 * MathUtil's exclusive edge tests.
 */
package com.garvivex.util;

/**
 * A hit box: a position, a width and height, and the offset of the box from the position.
 * Edges are left = x + offsetX, top = y + offsetY, right = left + width, bottom = top + height.
 */
public class Hitbox {
	private int x, y, width, height, offsetX, offsetY;

	public Hitbox(int x, int y, int width, int height, int offsetX, int offsetY) {
		setBounds(x, y, width, height, offsetX, offsetY);
	}

	/** A copy of another box. */
	public Hitbox(Hitbox other) {
		// Every field is an int, so the copy shares nothing with the other box and later changes
		// to either do not affect the other.
		copyFrom(other);
	}

	/** Takes over the other box's position, size and offsets. */
	public void copyFrom(Hitbox other) {
		setBounds(other.x, other.y, other.width, other.height, other.offsetX, other.offsetY);
	}

	public void setBounds(int x, int y, int width, int height, int offsetX, int offsetY) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * Only the anchor moves; width, height and offsets keep their values.
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getLeft() {
		return x + offsetX;
	}

	public int getTop() {
		return y + offsetY;
	}

	public int getRight() {
		// x 10, offsetX 2, width 16 gives left 12 and right 28, the first pixel outside the box.
		return getLeft() + width;
	}

	public int getBottom() {
		return getTop() + height;
	}

	public int getCenterX() {
		// Integer division rounds an odd width down: left 12 with width 15 gives 19.
		return getLeft() + width / 2;
	}

	public int getCenterY() {
		return getTop() + height / 2;
	}
}
