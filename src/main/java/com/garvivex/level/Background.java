/*
 * Holds a ground's text, cell grid and scroll map, which subclasses fill in, and turns elapsed
 * time into fixed-size scroll steps.
 */
package com.garvivex.level;

/**
 * A level's ground: its text, its cells and the scroll map over them.
 */
public class Background {
	/** advance moves the scroll one step per this many seconds. */
	private static final float STEP = 0.005f;
	protected String text;
	protected Tile[][] cells;
	protected ScrollMap scrollMap;
	/**
	 * Time not yet spent on a whole step, kept across calls.
	 */
	private float elapsed;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** The grid of cells, [row][col]. */
	public Tile[][] getCells() {
		return cells;
	}

	public ScrollMap getScrollMap() {
		return scrollMap;
	}

	/**
	 * Scrolls right by speed pixels per whole step of elapsed time, without bounds; e.g. 0.016 s
	 * at speed 3 moves 9 px and keeps 0.001 s for the next call.
	 */
	public void advance(float delta, int speed) {
		// Needs scrollMap set by a subclass; a one-second delta runs 200 steps.
		elapsed += delta;
		while (elapsed > STEP) {
			elapsed -= STEP;
			scrollMap.x += speed;
		}
	}
}
