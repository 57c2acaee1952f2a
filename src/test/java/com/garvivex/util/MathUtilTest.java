/*
 * Pins MathUtil's index, range, flip and box helpers to worked numbers, including the differing
 * return codes and size-versus-edge box forms.
 */
package com.garvivex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathUtilTest {

	@Test
	public void indexesAreClampedAndWrapped() {
		// Out-of-range indexes are pinned to 0 or count-1, while wrap reduces them modulo the
		// count, so -1 becomes 9.
		assertEquals(0, MathUtil.clampIndex(-3, 10));
		assertEquals(9, MathUtil.clampIndex(12, 10));
		// pointer y 100 with offset 60 is cell 10, of 8 rows the last
		assertEquals(7, MathUtil.clampIndex(100, 8, 60, 16));
		// With no offset, 100/16 truncates to 6, which lies inside 0..7.
		assertEquals(6, MathUtil.clampIndex(100, 8, 0, 16));
		assertEquals(9, MathUtil.wrap(-1, 10));
		assertEquals(2, MathUtil.wrap(12, 10));
	}

	@Test
	public void flashSwingsBetweenHalfAndOneInSteps() {
		assertEquals(0.97f, MathUtil.clamp(0.97f, 0.5f), 0f);
		// Only values below the second argument are raised to it; 1.03 stays above a bound of 1.0.
		assertEquals(0.5f, MathUtil.clamp(0.47f, 0.5f), 0f);
		assertEquals(1.03f, MathUtil.clamp(1.03f, 1.0f), 0f);
	}

	@Test
	public void sidesOfARangeUseTheirOwnCodes() {
		// checkRange gives 1 below and 0 above, compareY the reverse; both give 2 inside, bounds
		// included.
		assertEquals(1, MathUtil.checkRange(5, 10, 20));
		assertEquals(0, MathUtil.checkRange(25, 10, 20));
		assertEquals(2, MathUtil.checkRange(10, 10, 20));
		assertEquals(0, MathUtil.compareY(5, 10, 20));
		assertEquals(1, MathUtil.compareY(25, 10, 20));
		assertEquals(2, MathUtil.compareY(20, 10, 20));
	}

	@Test
	public void boxesBySizeAndByEdges() {
		assertEquals(320 - 100 - 48, MathUtil.flipY(100, 320, 48));
		assertTrue(MathUtil.overlaps(0, 0, 10, 10, 9, 9, 5, 5));
		// Boxes that only touch at x 10 do not overlap.
		assertFalse(MathUtil.overlaps(0, 0, 10, 10, 10, 0, 5, 5));
		// as edges, the second box 20..30 lies right of 0..10, though as sizes it would overlap
		assertFalse(MathUtil.overlapsEdges(0, 0, 10, 10, 20, 0, 30, 10));
		assertTrue(MathUtil.overlaps(0, 0, 10, 10, 5, 0, 30, 10));
		assertTrue(MathUtil.overlapsEdges(0, 0, 10, 10, 5, 5, 30, 30));
		// The box runs from x 10 with width 5, so its right edge 15 is excluded; read as edges,
		// right 5 lies left of 10 and holds nothing.
		assertTrue(MathUtil.contains(14, 5, 10, 0, 5, 10));
		assertFalse(MathUtil.contains(15, 5, 10, 0, 5, 10));
		assertTrue(MathUtil.containsEdges(14, 5, 10, 0, 15, 10));
		assertFalse(MathUtil.containsEdges(14, 5, 10, 0, 5, 10));
	}
}
