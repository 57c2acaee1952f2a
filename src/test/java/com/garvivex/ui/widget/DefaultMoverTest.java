/*
 * Checks how DefaultMover clips a step against a level's solid cells and against an entity's box.
 * The returned Position holds the clipped x step in getRow and the y step in getCol, as the
 * assertions read them.
 */
package com.garvivex.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.garvivex.entity.Position;
import com.garvivex.entity2.Entity;
import com.garvivex.level.Level;
import org.junit.Test;

public class DefaultMoverTest {

	private final DefaultMover mover = new DefaultMover();

	@Test
	public void solidCellsClipAStepAndPushABodyInsideBackOut() {
		// floor on row 5 (y 80), a wall in column 6 (x 96)
		Level level = new Level();
		// Cells are 16 px, so row 5 starts at y 80 and column 6 at x 96; the last argument is the
		// body's size in cells, 3 here.
		level.setText("size 10 6\nlayer\n......#\n......#\n......#\n......#\n......#\n##########\n");
		// a 3-cell body standing on (x, y) falls 5: free, then 1 px above the floor, then 4 px into it
		assertEquals(5, mover.buildFromCells(level.getCells(), level.getScrollMap(), 28, 70, new MutablePoint(0, 5), 16, 3).getCol());
		assertEquals(1, mover.buildFromCells(level.getCells(), level.getScrollMap(), 28, 79, new MutablePoint(0, 5), 16, 3).getCol());
		assertEquals(-4, mover.buildFromCells(level.getCells(), level.getScrollMap(), 28, 84, new MutablePoint(0, 5), 16, 3).getCol());
		// sideways into the wall, then away from it; x is clipped before y
		Position step = mover.buildFromCells(level.getCells(), level.getScrollMap(), 78, 64, new MutablePoint(15, 5), 16, 2);
		// From x 78, the step of 15 is cut to 10 by the wall, while y keeps its 5.
		assertEquals(10, step.getRow());
		assertEquals(5, step.getCol());
		// Moving left meets no wall, so all of the -15 passes.
		assertEquals(-15, mover.buildFromCells(level.getCells(), level.getScrollMap(), 78, 64, new MutablePoint(-15, 0), 16, 2).getRow());
	}

	@Test
	public void anEntityBoxStopsAFallOnItsTop() {
		Entity platform = mock(Entity.class);
		when(platform.getLeft()).thenReturn(0);
		when(platform.getTop()).thenReturn(100);
		when(platform.getHitWidth()).thenReturn(76);
		when(platform.getHitHeight()).thenReturn(26);
		// a body standing on y 97 is 3 px above the top
		assertEquals(3, mover.buildFromBoard(platform, null, 18, 97, new MutablePoint(0, 5)).getCol());
		// beside it, the fall goes on
		assertEquals(5, mover.buildFromBoard(platform, null, 100, 97, new MutablePoint(0, 5)).getCol());
	}
}
