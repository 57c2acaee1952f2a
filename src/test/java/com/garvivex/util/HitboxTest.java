/*
 * Checks that a Hitbox places its edges and centre at its position plus offsets and size, and that
 * a copy keeps its own position until copyFrom.
 */
package com.garvivex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HitboxTest {

	@Test
	public void edgesFollowThePositionAndOffsets() {
		// Arguments read as x, y, width, height, offsetX, offsetY: left 100+20=120, top 50+17=67,
		// bottom 67+48=115, centre y 67+24=91.
		Hitbox box = new Hitbox(100, 50, 10, 48, 20, 17);
		assertEquals(120, box.getLeft());
		assertEquals(67, box.getTop());
		assertEquals(130, box.getRight());
		assertEquals(115, box.getBottom());
		assertEquals(125, box.getCenterX());
		assertEquals(91, box.getCenterY());
		box.setPosition(0, 0);
		assertEquals(20, box.getLeft());
		assertEquals(65, box.getBottom());
		// setBounds takes the same six values: right 5+65+45=115, bottom 5+40+30=75.
		box.setBounds(5, 5, 45, 30, 65, 40);
		assertEquals(115, box.getRight());
		assertEquals(75, box.getBottom());
	}

	@Test
	public void aCopyKeepsItsOwnPosition() {
		Hitbox box = new Hitbox(100, 50, 10, 48, 20, 17);
		Hitbox previous = new Hitbox(box);
		box.setPosition(110, 60);
		assertEquals(120, previous.getLeft());
		previous.copyFrom(box);
		assertEquals(130, previous.getLeft());
		assertEquals(77, previous.getTop());
	}
}
