package com.garvivex.util;

/**
 * Geometry helpers for the 480x320 layout space, whose y axis points down.
 */
public class MathUtil {

	/**
	 * Turns a top edge measured downward into a bottom edge measured upward: size - y - height.
	 */
	public static int flipY(int y, int size, int height) {
		return size - y - height;
	}

	/**
	 * True when the two boxes, each given by its top-left corner, width and height, share any area.
	 */
	public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * True when the point lies inside the box; the right and bottom edges are outside.
	 */
	public static boolean contains(int px, int py, int x, int y, int width, int height) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}
