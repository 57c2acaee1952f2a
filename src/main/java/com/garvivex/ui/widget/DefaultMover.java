/*
 * Clips a velocity against solid map cells or one entity's hit box, all in inclusive pixel spans.
 * limit cuts one axis of the step at the near edge of a single obstacle ahead. nearer keeps the
 * most restrictive of several cuts. Both build methods resolve the x part (row) first and then
 * test the y part (col) from the already-moved left edge, so a diagonal step slides along a wall
 * instead of stopping dead. The Position passed in is changed in place and also returned.
 */
package com.garvivex.ui.widget;

import com.garvivex.entity.Builder;
import com.garvivex.entity.Position;
import com.garvivex.entity2.Entity;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;

/**
 * Clips a step (row is x, col is y) so that a moving body stops at solid tiles or at an entity's
 * hit box: the x part first, then the y part from the clipped x. A body already touching the
 * obstacle gets 0, one already inside it a negative step that takes it back out. Callers give
 * the point the body stands on: the centre of its hit box's bottom edge.
 */
public class DefaultMover implements Builder {

	/**
	 * The body is one 16 px cell standing on the point (x, y), like the cells' body; the entity's
	 * hit box is on the same screen.
	 */
	@Override
	public Position buildFromBoard(Entity board, ScrollMap map, int x, int y, Position vel) {
		// The body spans left..left+15 across and top..y-1 down; for x 100, y 200 that is 92..107
		// by 184..199.
		int size = 16, left = x - size / 2, top = y - size;
		int boxLeft = board.getLeft(), boxTop = board.getTop();
		// One is subtracted so right and bottom are the last covered pixels, matching the
		// inclusive spans limit expects.
		int boxRight = boxLeft + board.getHitWidth() - 1, boxBottom = boxTop + board.getHitHeight() - 1;
		// The x step is clipped only when the box shares at least one row of pixels with the body.
		if (boxTop <= y - 1 && boxBottom >= top) {
			vel.setRow(limit(vel.getRow(), left, left + size - 1, boxLeft, boxRight));
		}
		// The y test uses the body's position after the clipped x step, so a box the body has just
		// slid past no longer blocks its fall.
		left += vel.getRow();
		// The y step is clipped only when the box shares at least one column of pixels with the
		// moved body.
		if (boxLeft <= left + size - 1 && boxRight >= left) {
			vel.setCol(limit(vel.getCol(), top, y - 1, boxTop, boxBottom));
		}
		return vel;
	}

	/**
	 * The body is one cell of the given size wide and rows cells tall, standing on the point
	 * (x, y): its bottom edge, centred, on the screen of the map. Cells are [row][col] from the
	 * map's top-left.
	 */
	@Override
	public Position buildFromCells(Tile[][] cells, ScrollMap map, int x, int y, Position vel, int size, int rows) {
		int w = size, h = size * rows;
		// Adding the scroll turns the screen point into map pixels, so cell indices follow from
		// dividing by size.
		int left = x - w / 2 + map.getScrollX(), top = y - h + map.getScrollY();
		int dx = vel.getRow(), dy = vel.getCol(), step;
		// x: the cells the body sweeps, in the rows it spans
		step = dx;
		// floorDiv keeps pixels left of or above the map on negative indices (-1 / 16 gives -1,
		// not 0), which isSolid then treats as open.
		for (int r = Math.floorDiv(top, size); r <= Math.floorDiv(top + h - 1, size); r++) {
			// The swept columns run from the leftmost to the rightmost pixel the body covers
			// before and after the step: left 30, w 16, dx 20 gives columns 1 to 4.
			for (int c = Math.floorDiv(Math.min(left, left + dx), size); c <= Math.floorDiv(Math.max(left, left + dx) + w - 1, size); c++) {
				if (isSolid(cells, r, c)) {
					// Continuing the example, a solid column 3 (pixels 48..63) gives limit(20, 30,
					// 45, 48, 63) = 48 - 45 - 1 = 2, and nearer keeps the smallest of all such
					// cuts.
					step = nearer(dx, step, limit(dx, left, left + w - 1, c * size, c * size + size - 1));
				}
			}
		}
		vel.setRow(step);
		// left now holds the moved position, which the y sweep below uses for its columns.
		left += step;
		// y: the same from the new x
		step = dy;
		// Only the columns under the body after the x move are checked, so a wall the x step
		// stopped against is not also counted as floor.
		for (int c = Math.floorDiv(left, size); c <= Math.floorDiv(left + w - 1, size); c++) {
			for (int r = Math.floorDiv(Math.min(top, top + dy), size); r <= Math.floorDiv(Math.max(top, top + dy) + h - 1, size); r++) {
				if (isSolid(cells, r, c)) {
					step = nearer(dy, step, limit(dy, top, top + h - 1, r * size, r * size + size - 1));
				}
			}
		}
		vel.setCol(step);
		return vel;
	}

	private static boolean isSolid(Tile[][] cells, int row, int col) {
		// Cells outside the grid count as open, so a body can leave the map through an edge
		// without being stopped.
		return row >= 0 && row < cells.length && col >= 0 && col < cells[row].length && cells[row][col].isSolid();
	}

	/**
	 * The part of step d that a body spanning bodyStart..bodyEnd (inclusive pixels) along the axis
	 * can take before an obstacle spanning obstacleStart..obstacleEnd ahead of it.
	 */
	private static int limit(int d, int bodyStart, int bodyEnd, int obstacleStart, int obstacleEnd) {
		// An obstacle counts only if it starts within reach and does not end behind the body's
		// front edge. Touching (start = bodyEnd + 1) gives 0, and an overlap gives a negative step
		// that puts the front edge back just before obstacleStart.
		if (d > 0 && obstacleStart <= bodyEnd + d && obstacleEnd >= bodyEnd) {
			return Math.min(d, obstacleStart - bodyEnd - 1);
		}
		// This mirrors the positive case for a step toward smaller coordinates: the result is at
		// least d, and it can be positive when the body is already inside the obstacle.
		if (d < 0 && obstacleEnd >= bodyStart + d && obstacleStart <= bodyStart) {
			return Math.max(d, obstacleEnd + 1 - bodyStart);
		}
		// A zero step, or an obstacle beside or behind the body, leaves d as it is.
		return d;
	}

	private static int nearer(int d, int a, int b) {
		// For a positive step the smaller cut is the nearer obstacle; for a negative one the
		// larger. For d 0 every cut is 0 anyway.
		return d > 0 ? Math.min(a, b) : Math.max(a, b);
	}
}
