/*
 * Builds a fixed 10 by 3 grid of non-solid cells, each with a randomly chosen picture, and a
 * scroll map of 73x128 cells.
 */
package com.garvivex.level;

import com.badlogic.gdx.math.MathUtils;

/**
 * The motorcycle mode's bridge: 10 columns of 73x128 cells, each showing one of three bridge
 * pictures picked at random.
 */
public class RandomLevel extends Background {

	public RandomLevel() {
		int columns = 10, rows = 3;
		cells = new Tile[rows][columns];
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				// pictures lie side by side in the bridge texture, 2 px apart
				cells[row][col] = new Tile(col, row, 1 + MathUtils.random(2) * 75, 1, false, false);
			}
		}
		// Gives a scroll range of 0..250 in x (730 - 480) and 0..64 in y (384 - 320).
		scrollMap = new ScrollMap(columns, rows, 73, 128);
	}
}
