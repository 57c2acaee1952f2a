/*
 * Checks how Level reads and writes its text format, how it merges layers into cells and keeps an
 * object grid, and how the ScrollMap moves the view over the map. Each case builds a Level from a
 * text through the helper, then reads back cells, layers or the scroll state; getText gives back
 * the same text when nothing was edited. The scroll cases share one size, 40 by 30 cells of 16 px,
 * so every expected number can be worked from it. The last case drives RandomLevel, whose window
 * of columns moves as it advances.
 */
package com.garvivex.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.garvivex.GdxTest;
import com.garvivex.gameplay.EnemySpawner;
import com.garvivex.gameplay.ObjectSpawner;
import org.junit.Test;

public class LevelTest {

	/**
	 * Goes through setText, the same path the bundled file takes, so every case exercises the
	 * parser.
	 */
	private static Level level(String text) {
		Level level = new Level();
		level.setText(text);
		return level;
	}

	@Test
	public void bundledLevelLoadsAndItsTextRoundTrips() {
		// Boot is needed before Gdx.files can read the bundled level.
		GdxTest.boot();
		String text = Gdx.files.internal("levels/1.txt").readString();
		Level level = level(text);
		assertTrue(level.isForward());
		// Cells are indexed row first: 20 rows of 60 columns.
		assertEquals(20, level.getCells().length);
		assertEquals(60, level.getCells()[0].length);
		assertTrue(level.getCells()[19][0].isSolid());
		// a creature's target is a wall, not the air nor a tile it walks through
		assertFalse(level.getCells()[0][0].isOpen());
		assertEquals(text, level.getText());
	}

	@Test
	public void textKeepsLayersObjectsAndEdits() {
		String text = "size 4 2\nforward false\nlayer\n#..X\n####\nlayer\n.#..\n....\nobject 1 0 1000 0 left\nobject 2 1 5 0 right\n";
		Level level = level(text);
		assertEquals(text, level.getText());
		assertFalse(level.isForward());
		// getLayer reads one layer while getCells merges them, so layer 1's # at row 0, column 1
		// shows as solid in the merged cells.
		assertTrue(level.getLayer(0)[0][3].isBlocked());
		assertFalse(level.getLayer(0)[0][3].isOpen());
		assertTrue(level.getLayer(1)[0][1].isSolid());
		// Object lines give column then row: object 1 0 lands in objectGrid[0][1] and marks that
		// cell occupied, and object 2 1 lands in [1][2].
		assertTrue(level.getCells()[0][1].isOccupied());
		assertTrue(level.getObjectGrid()[0][1] instanceof EnemySpawner);
		assertTrue(level.getObjectGrid()[1][2] instanceof ObjectSpawner);
		assertNull(level.getObjectGrid()[0][0]);

		// the editor places tile 1 (srcX 16) on the occupied cell; the save holds it
		level.placeTile(level.getLayer(0), 1, 0, 16, 0);
		// The cell stays both solid and occupied after the edit, and reloading the saved text
		// keeps the tile.
		assertTrue(level.getCells()[0][1].isSolid());
		assertTrue(level.getCells()[0][1].isOccupied());
		assertEquals(text.replace("#..X", "##.X"), level.getText());
		level.setText(level.getText());
		assertTrue(level.getCells()[0][1].isSolid());
	}

	@Test
	public void sizeAloneGivesAnEmptyMapAndShortRowsAreEmpty() {
		Level level = level("size 3 2\n");
		// With no layer line, one all-empty layer is written, along with forward true.
		assertEquals("size 3 2\nforward true\nlayer\n...\n...\n", level.getText());
		level = level("size 3 2\nlayer\n#\n");
		// A one-character row is padded with dots to the width of 3, and the missing row is
		// filled.
		assertEquals("size 3 2\nforward true\nlayer\n#..\n...\n", level.getText());
	}

	@Test
	public void tileEdgesAreInViewPixelsUnderTheScroll() {
		Level level = level("size 40 30\nlayer\n");
		ScrollMap map = level.getScrollMap();
		// 30 rows are 480 px: the level opens at the bottom, scroll y 160
		assertEquals(160, map.getScrollY());
		level.setActive(true);
		level.scrollHorizontal(0f, 10);
		Tile tile = level.getCells()[12][3];
		// Column 3 starts at 48 px; less scroll x 10, the left edge is 38 and the right edge 54.
		// Row 12 gives 192 - 160 = 32 at the top.
		assertEquals(3 * 16 - 10, tile.getLeftEdge(map));
		assertEquals(3 * 16 - 10 + 16, tile.getRightEdge(map));
		assertEquals(12 * 16 - 160, tile.getTopEdge(map));
		assertEquals(12 * 16 - 160 + 16, tile.getBottomEdge(map));
	}

	@Test
	public void levelScrollsOnlyWhileActiveAndWithinTheMap() {
		Level level = level("size 40 30\nlayer\n");
		ScrollMap map = level.getScrollMap();
		// While the level is inactive, the scroll of 50 is ignored.
		level.scrollHorizontal(0f, 50);
		assertEquals(0, map.getScrollX());
		level.setActive(true);
		level.scrollHorizontal(0f, 1000);
		// The scroll is clamped to the map: 640 px wide less a 480 px view leaves 160.
		assertEquals(40 * 16 - 480, map.getScrollX());
		level.scrollVertical(-200);
		// A scroll of -200 would pass the top, so y stops at 0.
		assertEquals(0, map.getScrollY());

		// a disabled view ignores drags, but the hero still scrolls the level
		map.setEnabled(false);
		map.scroll(-30, 0);
		// map.scroll is ignored, so x stays at 160, while level.scrollHorizontal still moves it by
		// -30.
		assertEquals(160, map.getScrollX());
		level.scrollHorizontal(0f, -30);
		assertEquals(130, map.getScrollX());
		map.setEnabled(true);
		// Wider bounds let x go to -240, but no further.
		map.setBounds(-240, 640, -160, 480);
		map.scroll(-500, 0);
		assertEquals(-240, map.getScrollX());
	}

	@Test
	public void edgeColumnsRowEndAndFloorFollowTheScroll() {
		Level level = level("size 40 30\nlayer\n");
		ScrollMap map = level.getScrollMap();
		assertEquals(0, map.getLeftEdge());
		assertEquals(30, map.getRightEdge());
		// With scroll y at 160, the row end is 10, that is 160 / 16; floor y is 320.
		assertEquals(10, map.getRowEnd());
		assertEquals(320, map.getFloorY());
		level.setActive(true);
		level.scrollHorizontal(0f, 1000);
		// Scroll x 160 moves the left column to 10; a right edge of 40 would be past the map.
		assertEquals(10, map.getLeftEdge());
		// the right edge stays on the last column
		assertEquals(39, map.getRightEdge());
		map.setBounds(-240, 640, -160, 480);
		map.scroll(-1000, 0);
		// A negative scroll still gives left column 0.
		assertEquals(0, map.getLeftEdge());
	}

	@Test
	public void bridgeAdvancesInWholeStepsAndWrapsItsColumns() {
		RandomLevel bridge = new RandomLevel();
		ScrollMap map = bridge.getScrollMap();
		assertEquals(0, map.getMinColumn());
		assertEquals(7, map.getMaxColumn());
		// The first advance brings scroll x to 9.
		bridge.advance(0.016f, 3);
		assertEquals(9, map.getScrollX());
		for (int i = 0; i < 100; i++) {
			bridge.advance(0.005f, 3);
		}
		// After 100 more advances, the window of 8 columns has moved by 4, to a min of 4 and a max
		// of 11.
		assertEquals(4, map.getMinColumn());
		assertEquals(11, map.getMaxColumn());
	}
}
