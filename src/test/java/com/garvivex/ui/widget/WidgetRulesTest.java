/*
 * Builds ListContainer, Mover and Tracker directly, with numbers chosen so each expected position
 * can be worked out by hand. The game is started once for the class, and Tracker reads touches
 * from GdxTest.input, which the last case stubs update by update. The layout cases check item x
 * and y, and the clipping case verifies the exact draw calls on a mocked SpriteBatch.
 */
package com.garvivex.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.GarviVexGame;
import com.garvivex.GdxTest;
import com.garvivex.PlatformCallbacks;
import com.garvivex.entity.Mover;
import com.garvivex.entity.Renderable;
import com.garvivex.stage.command.Command;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the menu's widgets rest on: list layout and clipping, the fling's decay, a tap against
 * a drag on a button.
 */
public class WidgetRulesTest {

	private static GarviVexGame game;

	@BeforeClass
	public static void start() {
		// Started once for all cases; the last case checks that a screen is still set.
		game = GdxTest.startGame(mock(PlatformCallbacks.class));
	}

	@Test
	public void listsLayOutInTheirOrientation() {
		// Spacing 4, origin 10,20 and size 100 by 40; the items are 40 by 30.
		ListContainer row = new ListContainer("r", null, 4, 10, 20, 0, 0, 100, 40, "horizontal");
		ListContainer grid = new ListContainer("g", null, 4, 10, 20, 0, 0, 100, 100, "grid");
		for (int i = 0; i < 3; i++) {
			row.addItem("levels", 5, 5, 0, 0, 40, 30, null);
			grid.addItem("levels", i, 2, 0, 0, 40, 30, null);
		}
		Renderable third = row.getItems().get(2);
		// Horizontal layout places items by order: the third is at 10 + 2 × (40 + 4) = 98, with
		// the container's y of 20, whatever column and row were passed.
		assertEquals(98, third.getX());
		assertEquals(20, third.getY());
		// Grid layout uses the column and row passed, here 2 and 2: x 98 as above, and y 20 + 2 ×
		// (30 + 4) = 88.
		assertEquals(98, grid.getItems().get(2).getX());
		assertEquals(88, grid.getItems().get(2).getY());
	}

	@Test
	public void listsWithNoLayoutPlaceTheirItemsOnTheGrid() {
		// a container with no orientation, and a root built with its parent alone
		ListContainer list = new ListContainer("n", null, 4, 10, 20, 0, 0, 100, 100, null);
		ListContainer root = new ListContainer(null);
		list.addItem("levels", 1, 2, 0, 0, 40, 30, null);
		root.addItem("levels", 1, 2, 0, 0, 40, 30, null);
		// With no orientation, the item at column 1, row 2 goes on the grid: 10 + 44 = 54 and 20 +
		// 2 × 34 = 88.
		assertEquals(54, list.getItems().get(0).getX());
		assertEquals(88, list.getItems().get(0).getY());
		// The root has origin 0 and no spacing: 1 × 40 and 2 × 30.
		assertEquals(40, root.getItems().get(0).getX());
		assertEquals(60, root.getItems().get(0).getY());
	}

	@Test
	public void listsClipTheirItemsAndSkipHiddenOnes() {
		ListContainer list = new ListContainer("v", null, 0, 100, 100, 0, 0, 50, 50, "vertical");
		list.addItem("levels", 0, 0, 0, 0, 50, 30, null);
		list.addItem("levels", 0, 0, 0, 0, 50, 30, null);
		list.addItem("levels", 0, 0, 0, 0, 50, 30, null);
		// Items stack in 30 px rows inside a 50 px window; moving them up 5 shows rows 5 to 30 of
		// the first item and 0 to 25 of the second, and 25 + 25 = 50.
		list.moveItems(0, -5);
		SpriteBatch batch = mock(SpriteBatch.class);
		list.draw(batch);
		// first item: 5 px cut off on top; second: 5 px trimmed below; third: not drawn
		verify(batch).draw(any(Texture.class), eq(-140f), eq(35f), eq(0), eq(5), eq(50), eq(25));
		verify(batch).draw(any(Texture.class), eq(-140f), eq(10f), eq(0), eq(0), eq(50), eq(25));
		// Exactly two draws, so the third item is skipped.
		verify(batch, org.mockito.Mockito.times(2)).draw(any(Texture.class), anyFloat(), anyFloat(), anyInt(), anyInt(), anyInt(), anyInt());
	}

	/**
	 * Returns Mockito's matcher through the float overload, so the literals in verify keep their
	 * type; the int one below does the same.
	 */
	private static float eq(float f) {
		return org.mockito.ArgumentMatchers.eq(f);
	}

	private static int eq(int i) {
		return org.mockito.ArgumentMatchers.eq(i);
	}

	@Test
	public void aFlingDecaysHalfAPixelATickToRest() {
		ListContainer list = new ListContainer("v", null, 0, 0, 0, 0, 0, 100, 100, "vertical");
		for (int i = 0; i < 10; i++) {
			list.addItem("levels", 0, 0, 0, 0, 100, 40, null);
		}
		Mover mover = new Mover();
		// Attaching at 50,50 and tracking to 48 in 0.05 s gives a fling from y 50 to 48.
		mover.attach(list, 50, 50);
		mover.track(0.05f, 50, 48);
		Renderable first = list.getItems().get(0);
		mover.step(0.031f);
		// The first 0.031 s step moves the first item to y -1.
		assertEquals(-1, first.getY());
		mover.step(0.031f);
		mover.step(0.031f);
		mover.step(0.031f);
		assertEquals("-1.5, -1, -0.5, then rest", -2, first.getY());
	}

	@Test
	public void aButtonDraggedOffIsNotTapped() {
		Command command = mock(Command.class);
		Tracker tracker = new Tracker();
		// The button sits at 10,10 and is 32 by 32, so 20,20 is inside it.
		tracker.add(new Button2("buttons", 10, 10, 0, 0, 32, 32, command));
		// justTouched is true for this one update only, which marks the press; the tracker then
		// holds one touch.
		when(GdxTest.input.justTouched()).thenReturn(true);
		when(GdxTest.input.isTouched(0)).thenReturn(true);
		when(GdxTest.input.getX(0)).thenReturn(20);
		when(GdxTest.input.getY(0)).thenReturn(20);
		tracker.update(0.016f, 1, 1);
		assertEquals(1, tracker.getCount());
		when(GdxTest.input.justTouched()).thenReturn(false);
		// Moving to x 27 and back before release makes it a drag, so releasing over the button
		// runs nothing.
		when(GdxTest.input.getX(0)).thenReturn(27);
		tracker.update(0.016f, 1, 1);
		when(GdxTest.input.getX(0)).thenReturn(20);
		tracker.update(0.016f, 1, 1);
		when(GdxTest.input.isTouched(0)).thenReturn(false);
		tracker.update(0.016f, 1, 1);
		verify(command, never()).execute(any(), any());
		// The touch is dropped on release.
		assertEquals(0, tracker.getCount());
		assertFalse(game.getScreen() == null);
	}
}
