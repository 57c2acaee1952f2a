/*
 * Tests the level editor of the tile-level screen through taps, with a mocked PlatformCallbacks
 * that records opened and bound dialogs. Each test starts from the setup, which opens the level
 * from the menu and shows the editor. The test then drives the editor's button column, calls the
 * dialog commands the screen bound on the mock directly, and checks the level's cells, object
 * grid, text, scroll and scene state.
 */
package com.garvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.garvivex.core.ConfigLoader;
import com.garvivex.entity.Scene;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.level.Level;
import com.garvivex.scene.CloudLayer;
import com.garvivex.stage.command.Command;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * The level editor of the tile-level screen, through its HUD and editor buttons and the dialogs'
 * commands the screen binds on the platform.
 */
public class EditorTest {

	private GarviVexGame game;
	private PlatformCallbacks platform;
	private CloudLayer screen;
	private Level level;

	@Before
	public void openTheEditor() {
		// The platform is a mock so dialog openings and bindings can be verified, and the bound
		// commands captured and run by hand.
		platform = mock(PlatformCallbacks.class);
		game = GdxTest.startGame(platform);
		// The tap at (240, 78) is the menu button that opens the level, leaving a CloudLayer as
		// the current screen.
		GdxTest.tap(game, 240, 78);
		screen = (CloudLayer) game.getScreen();
		level = screen.getLevel();
		screen.render(0.2f);
		// The tap at (400, 10) toggles the editor; the first test shows it on right after this
		// setup.
		GdxTest.tap(game, 400, 10);
	}

	private Command bound(String dialog) {
		ArgumentCaptor<Command> command = ArgumentCaptor.forClass(Command.class);
		// verify with its default count also requires that the dialog was bound exactly once, so
		// repeated bound calls read the same Command.
		verify(platform).bindDialog(command.capture(), eq(dialog));
		return command.getValue();
	}

	private static Scene editor() {
		for (Scene s : ConfigLoader.scenes) {
			// The title must match exactly, unlike the case-insensitive search in TileLevelTest.
			if (s.getTitle().equals("editor")) {
				return s;
			}
		}
		throw new AssertionError();
	}

	/** Taps the editor button in row i of its column. */
	private void button(int i) {
		// The buttons sit in a column at x 20, 26 layout pixels apart from y 36: button 3 is at y
		// 114.
		GdxTest.tap(game, 20, 36 + i * 26);
	}

	@Test
	public void theMapButtonShowsTheEditorAndModesSwitchBetweenPlayAndEdit() {
		assertTrue(screen.isOverlayOn());
		assertTrue(editor().isActive());
		// Button 1 is edit mode, in which the view may scroll past the play limit to -100.
		button(1);
		level.getScrollMap().scroll(-100, 0);
		assertEquals("edit: the whole map's bounds", -100, level.getScrollMap().getScrollX());
		// Back in play mode (button 0), a scroll of 50 leaves scrollX at -100, as the assertion
		// below checks.
		button(0);
		level.getScrollMap().scroll(50, 0);
		assertEquals("play: the view no longer scrolls", -100, level.getScrollMap().getScrollX());
		// A second tap on (400, 10) hides the editor again.
		GdxTest.tap(game, 400, 10);
		assertFalse(editor().isActive());
	}

	@Test
	public void aPickedTileIsQueuedAndPutOnLayerZero() {
		button(1);
		assertFalse(level.getCells()[10][20].isSolid());
		// Tapping the centre of a 16 px cell picks it: column 20 is x 328 and row 10 is y 168.
		GdxTest.tap(game, 20 * 16 + 8, 10 * 16 + 8);
		assertFalse("queued, not placed yet", level.getCells()[10][20].isSolid());
		// Button 3 places the queued tiles, and only then does the cell turn solid.
		button(3);
		assertTrue(level.getCells()[10][20].isSolid());
	}

	@Test
	public void withDragOnATouchScrollsTheMap() {
		button(1);
		// Button 6 turns on drag, in which holding and moving scroll the map instead of picking
		// cells.
		button(6);
		GdxTest.press(game, 300, 200);
		// Moving 40 px left scrolls the map 40 px right, and the cell under the press, row 12 and
		// column 18 (200 / 16 and 300 / 16, rounded down), stays unpicked.
		GdxTest.move(game, 260, 200, 0.02f);
		GdxTest.release(game);
		assertEquals(40, level.getScrollMap().getScrollX());
		// The cell stays non-solid: the drag neither queued nor placed a tile under the press.
		assertFalse(level.getCells()[12][18].isSolid());
	}

	@Test
	public void theBotChoicePlacesItsUnitAndStopAndStartWork() {
		button(1);
		// The bot dialog's command is called as the dialog would call it, choosing unit 7100 for
		// later placement.
		bound("bot").execute("bot", "7100");
		button(5);
		GdxTest.tap(game, 25 * 16 + 8, 5 * 16 + 8);
		assertEquals(7100, level.getObjectGrid()[5][25].getUnit());
		// The placement also appears in the level text as column, row, unit, a 0 and a facing.
		assertTrue(level.getText().contains("object 25 5 7100 0 left"));
		LevelScene scene = (LevelScene) screen.getScene();
		// Button 2 toggles the scene between stopped and running; pressing it twice restores the
		// running state.
		button(2);
		assertFalse("stopped", scene.isActive());
		button(2);
		assertTrue(scene.isActive());
		Player hero = scene.getHero();
		// Button 4 restarts with a new hero at x 100, as the two assertions below check.
		button(4);
		assertNotSame("the hero starts again", hero, scene.getHero());
		assertEquals(100, scene.getHero().getX());
	}

	@Test
	public void newMapSaveAndLoadGoThroughTheDialogsCommands() {
		// Buttons 7 to 10 each open a platform dialog by number: 2, 0, 1 and 3 in that order.
		button(7);
		verify(platform).openDialog(2);
		button(8);
		verify(platform).openDialog(0);
		button(9);
		verify(platform).openDialog(1);
		button(10);
		verify(platform).openDialog(3);
		// The save command returns the level text, which this test later loads back.
		String saved = bound("save").execute(null, null);
		Command newMap = bound("newmap");
		newMap.execute("width", "40");
		newMap.execute("height", "20");
		// The dialog sends width and height as separate calls before "newMap" builds the map, so
		// the size arguments must come first.
		newMap.execute("newMap", null);
		assertEquals(40, level.getCells()[0].length);
		assertFalse(level.getCells()[19][0].isSolid());
		// A successful load returns null and makes the level text equal the saved text, restoring
		// the solid cell at row 19, column 0.
		assertNull(bound("load").execute(null, saved));
		assertEquals(saved, level.getText());
		assertTrue(level.getCells()[19][0].isSolid());
		// One frame after the load checks that the reloaded level renders without throwing.
		screen.render(0.05f);
	}

	@Test
	public void aNewMapPlaysAloneAndAWiderOneAfterItToo() {
		LevelScene scene = (LevelScene) screen.getScene();
		// Two objects are put at column 30, rows 5 and 8, with the units 1000 and 110.
		scene.placeObject(30, 5, 1000, 0, "left");
		scene.placeObject(30, 8, 110, 0, "left");
		// The first tap hides the editor and the second shows it again; afterwards layer 0 holds
		// three entities and the scene is stopped.
		GdxTest.tap(game, 400, 10);
		GdxTest.tap(game, 400, 10);
		assertEquals(3, scene.getEntities(0).size());
		assertFalse("stopped by the Chaser", scene.isActive());
		Command newMap = bound("newmap");
		// A width of 21 is tried between 60 and 100, so maps both narrower and wider than the
		// first one are built in turn, each followed by a frame of play.
		for (String width : new String[] { "60", "21", "100" }) {
			button(1);
			newMap.execute("width", width);
			newMap.execute("height", "20");
			newMap.execute("newMap", null);
			button(0);
			screen.render(0.016f);
			assertTrue(scene.getEntities(0).isEmpty());
			assertTrue(scene.isActive());
		}
	}

	@Test
	public void aLoadedLevelsObjectsAreTheScenesOwn() {
		LevelScene scene = (LevelScene) screen.getScene();
		// Unit 100 at column 30, row 10 lands in entity layer 1, as the lookup two lines below
		// shows.
		scene.placeObject(30, 10, 100, 0, "left");
		// Hiding the editor lets the scene create the object's entity in layer 1.
		GdxTest.tap(game, 400, 10);
		Object creature = scene.getEntities(1).get(0);
		// Saving and loading the same text must replace the entity with a new one of the scene's
		// own, never keep the old instance.
		bound("load").execute(null, bound("save").execute(null, null));
		screen.render(0.016f);
		assertEquals(1, scene.getEntities(1).size());
		assertNotSame(creature, scene.getEntities(1).get(0));
		// Showing the editor again still leaves exactly one entity in layer 1, not a duplicate.
		GdxTest.tap(game, 400, 10);
		assertEquals("MAP restarts it", 1, scene.getEntities(1).size());
	}

	@Test
	public void loadDropsTheQueuedTiles() {
		button(1);
		// A tile at column 20, row 15 is queued but not placed.
		GdxTest.tap(game, 20 * 16 + 8, 15 * 16 + 8);
		// Loading another level between the pick and the place must clear the queue, so button 3
		// afterwards leaves the cell empty.
		bound("load").execute(null, "size 30 12");
		button(3);
		assertFalse(level.getCells()[11][20].isSolid());
	}
}
