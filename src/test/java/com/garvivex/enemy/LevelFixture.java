/*
 * Writes level text for a 30 by 20 tile map with a solid bottom row, and wraps a level in a
 * LevelScene whose screen draws nothing and which gets a fresh LevelController and
 * TouchController.
 */
package com.garvivex.enemy;

import com.garvivex.entity.TouchController;
import com.garvivex.gameplay.LevelController;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.level.Level;
import com.garvivex.scene.BaseScreen;

/**
 * A 30 by 20 tile level whose bottom row is solid, and a level scene on it.
 */
public class LevelFixture {

	public static Level level() {
		return level(0);
	}

	/**
	 * A 30 by 20 level whose bottom row is solid, with the given rows of tiles from row first down.
	 */
	public static Level level(int first, String... rows) {
		StringBuilder text = new StringBuilder("size 30 20\nlayer\n");
		// Rows 0 to 18 take the given strings from row first onward and an empty line elsewhere.
		// For example, level(5, "...#") fills only row 5, and row 19, the floor, is appended after
		// the loop.
		for (int row = 0; row < 19; row++) {
			text.append(row >= first && row < first + rows.length ? rows[row - first] : "").append('\n');
		}
		Level level = new Level();
		level.setText(text.append("##############################\n").toString());
		return level;
	}

	public static LevelScene scene() {
		return scene(level());
	}

	/**
	 * A level scene on the given level.
	 */
	public static LevelScene scene(Level level) {
		// The anonymous BaseScreen's render does nothing, so the scene can be stepped without
		// drawing.
		return new LevelScene(new BaseScreen() {
			@Override
			public void render(float delta) {
			}
		}, level, new LevelController(), new TouchController(1, 1));
	}
}
