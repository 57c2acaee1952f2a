/*
 * Keeps a scroll offset clamped to a range derived from the map size and the fixed 480x320 view,
 * and turns the offset into visible columns and rows. scroll honours the enabled flag while the
 * package-level move does not; x and y are package fields, so other classes in this package can
 * set them directly, past the bounds.
 */
package com.garvivex.level;

/**
 * The view over a grid of cells: the scroll offsets of the 480x320 view in world pixels, the
 * map's column and row counts and cell size, and the range the scroll may take.
 */
public class ScrollMap {
	int x, y;
	private int width = 480, height = 320;
	private int columns, rows, cellWidth, cellHeight;
	private boolean enabled = true;
	private int minX, maxX, minY, maxY;

	/** A map of 16 px cells, scrolled to its top-left corner. */
	public ScrollMap(int columns, int rows) {
		this(columns, rows, 16, 16);
	}

	ScrollMap(int columns, int rows, int cellWidth, int cellHeight) {
		this.columns = columns;
		this.rows = rows;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		// The upper bound is the map size less the view: 100 columns of 16 px give 1600 - 480 =
		// 1120; a map narrower than the view gets 0.
		setBounds(0, Math.max(0, columns * cellWidth - width), 0, Math.max(0, rows * cellHeight - height));
	}

	public int getScrollX() {
		return x;
	}

	public int getScrollY() {
		return y;
	}

	/** The view width. */
	public int getWidth() {
		return width;
	}

	/** The view height. */
	public int getHeight() {
		return height;
	}

	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}

	/** The column at the view's left edge. */
	public int getLeftEdge() {
		// Clamped to 0..columns-1 even when x lies outside the bounds.
		return Math.max(0, Math.min(x / cellWidth, columns - 1));
	}

	/** The column at the view's right edge, or the last column. */
	public int getRightEdge() {
		return Math.max(0, Math.min((x + width) / cellWidth, columns - 1));
	}

	/** The row at the view's top edge, where rows come in as the map scrolls up. */
	public int getRowEnd() {
		return Math.max(0, Math.min(y / cellHeight, rows - 1));
	}

	/** The first column in view. */
	public int getMinColumn() {
		return x / cellWidth;
	}

	/** One past the last column in view. */
	public int getMaxColumn() {
		// With x at 0 and 16 px cells this is 479 / 16 + 1 = 30, so columns 0..29 exactly fill 480
		// px.
		return (x + width - 1) / cellWidth + 1;
	}

	/** The map's bottom edge in view coordinates. */
	public int getFloorY() {
		// E.g. 30 rows scrolled to y 160 give 480 - 160 = 320, the view's bottom.
		return rows * cellHeight - y;
	}

	/** Scrolls by dx and dy within the bounds, unless disabled. */
	public void scroll(int dx, int dy) {
		if (enabled) {
			move(dx, dy);
		}
	}

	/** Scrolls by dx and dy within the bounds, enabled or not. */
	void move(int dx, int dy) {
		x = Math.max(minX, Math.min(x + dx, maxX));
		y = Math.max(minY, Math.min(y + dy, maxY));
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** The range of the scroll offsets. */
	public void setBounds(int minX, int maxX, int minY, int maxY) {
		// Replaces the range without reclamping x and y; the next move applies it.
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}
}
