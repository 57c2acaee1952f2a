/*
 * Stateless helpers for the 480x320 layout, whose y axis points down. They cover the flip to a
 * y-up batch, box overlap and containment with exclusive right and bottom edges, index clamping
 * and wrapping, and two range checks that code the same three outcomes with different numbers.
 */
package com.garvivex.util;

/**
 * Geometry helpers for the 480x320 layout space, whose y axis points down.
 */
public class MathUtil {

	/**
	 * Turns a top edge measured downward into a bottom edge measured upward: size - y - height.
	 */
	public static int flipY(int y, int size, int height) {
		// For the 320-high layout, a box at y 0 with height 20 has its bottom edge at 300.
		return size - y - height;
	}

	/**
	 * True when the two boxes, each given by its top-left corner, width and height, share any area.
	 */
	public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// The comparisons are strict, so boxes that only touch do not overlap: x1 0, w1 10 against
		// x2 10 gives false.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * True when the point lies inside the box; the right and bottom edges are outside.
	 */
	public static boolean contains(int px, int py, int x, int y, int width, int height) {
		// With x 10 and width 5, pixels 10 to 14 are inside and 15 is not.
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	/**
	 * True when the two boxes, each given by its left, top, right and bottom edges, share any area.
	 */
	public static boolean overlapsEdges(int left1, int top1, int right1, int bottom1, int left2, int top2, int right2, int bottom2) {
		return left1 < right2 && left2 < right1 && top1 < bottom2 && top2 < bottom1;
	}

	/**
	 * True when the point lies inside the box given by its edges; the right and bottom edges are outside.
	 */
	public static boolean containsEdges(int px, int py, int left, int top, int right, int bottom) {
		return px >= left && px < right && py >= top && py < bottom;
	}

	/**
	 * Keeps an index inside 0..count-1.
	 */
	public static int clampIndex(int index, int count) {
		// With a count of 0 the upper bound becomes -1 and the max then returns 0, so an empty
		// range still yields 0.
		return Math.max(0, Math.min(index, count - 1));
	}

	/**
	 * The index of the cell of the given size under pixel px shifted by offset, kept inside 0..count-1.
	 */
	public static int clampIndex(int px, int count, int offset, int size) {
		// Integer division truncates toward zero, so px + offset of -5 with size 16 gives cell 0,
		// not -1, before clamping.
		return clampIndex((px + offset) / size, count);
	}

	/**
	 * Keeps the value at or above the limit.
	 */
	public static float clamp(float value, float limit) {
		// Only a lower bound is applied; the value is never reduced.
		return Math.max(value, limit);
	}

	/**
	 * The value wrapped into 0..count-1, negatives included: wrap(-1, 10) is 9.
	 */
	public static int wrap(int value, int count) {
		// The first % keeps the sign of the value (-1 % 10 is -1); adding count and taking % again
		// brings it into range. A count of 0 throws ArithmeticException.
		return ((value % count) + count) % count;
	}

	/**
	 * Where the value lies against the range low..high: 1 below it, 0 above it, 2 inside.
	 */
	public static int checkRange(int value, int low, int high) {
		// checkRange(5, 10, 20) gives 1 and checkRange(25, 10, 20) gives 0; the bounds themselves
		// count as inside.
		return value < low ? 1 : value > high ? 0 : 2;
	}

	/**
	 * Where the value lies against the range low..high: 0 below it, 1 above it, 2 inside.
	 */
	public static int compareY(int value, int low, int high) {
		// The same test as checkRange with the below and above codes swapped: compareY(5, 10, 20)
		// gives 0.
		return value < low ? 0 : value > high ? 1 : 2;
	}
}
