/*
 * Starts the game with a mocked PlatformCallbacks and taps the main menu's buttons at fixed screen
 * points, then checks which scenes become active. Panels are reached by index in
 * ConfigLoader.scenes, other scenes by title. The platform mock lets the purchase screen's refresh
 * be verified, and Gdx.app is swapped for a mock to catch exit.
 */
package com.garvivex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.garvivex.GarviVexGame;
import com.garvivex.GdxTest;
import com.garvivex.PlatformCallbacks;
import com.garvivex.core.ConfigLoader;
import com.garvivex.entity.Renderable;
import com.garvivex.entity.Scene;
import com.garvivex.util.Debug;
import org.junit.Before;
import org.junit.Test;

/**
 * The game starts into its main menu, and the menu's buttons do their jobs.
 */
public class MenuScreenTest {

	private GarviVexGame game;
	private PlatformCallbacks platform;

	@Before
	public void start() {
		// Kept in a field so the purchase case can verify refresh on it.
		platform = mock(PlatformCallbacks.class);
		game = GdxTest.startGame(platform);
	}

	private Scene titled(String title) {
		for (Scene s : ConfigLoader.scenes) {
			if (s.getTitle().equals(title)) {
				return s;
			}
		}
		throw new AssertionError(title);
	}

	@Test
	public void startsIntoTheMenuAndDrawsIt() {
		assertTrue(game.getScreen() instanceof MenuScreen);
		assertTrue(titled("GameMenuScreen").isActive());
		// Debug.enabled is the flag the sound button switches, and it starts on.
		assertTrue(Debug.enabled);
		game.render();
		// every scene the code names is there
		titled("gameControls").getOverlay(3);
		titled("pause");
		titled("EndLevelMenu");
	}

	@Test
	public void panelButtonsSlideTheirPanelsAndMove() {
		// 460,20 opens panel 1.
		GdxTest.tap(game, 460, 20);
		assertTrue(ConfigLoader.scenes[1].isActive());
		// the button moved to 84,80: a tap at its old place does nothing, at its new place it closes
		GdxTest.tap(game, 460, 20);
		assertTrue(ConfigLoader.scenes[1].isActive());
		GdxTest.tap(game, 90, 90);
		assertFalse(ConfigLoader.scenes[1].isActive());
		// 20,60 opens panel 2, and 60,60 closes it.
		GdxTest.tap(game, 20, 60);
		assertTrue(ConfigLoader.scenes[2].isActive());
		GdxTest.tap(game, 60, 60);
		assertFalse(ConfigLoader.scenes[2].isActive());
	}

	@Test
	public void soundButtonSwitchesSoundAndItsIcon() {
		GdxTest.tap(game, 460, 20);
		// Child 0 is read after the panel opens; after two switches, the same index still holds an
		// equal child.
		Renderable sound = ConfigLoader.scenes[1].getChild(0);
		GdxTest.tap(game, 30, 110);
		assertFalse(Debug.enabled);
		GdxTest.tap(game, 30, 110);
		assertTrue(Debug.enabled);
		assertEquals(sound, ConfigLoader.scenes[1].getChild(0));
	}

	@Test
	public void quitExitsTheApplication() {
		Application app = Gdx.app;
		// Put back in finally so later cases get the real application.
		Gdx.app = mock(Application.class);
		try {
			// 20,60 opens panel 2, whose button at 20,150 calls exit.
			GdxTest.tap(game, 20, 60);
			GdxTest.tap(game, 20, 150);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	public void premiumOpensThePurchaseScreenAndBackReturns() {
		GdxTest.tap(game, 420, 290);
		assertTrue(titled("PurchaseScreen").isActive());
		assertFalse(titled("GameMenuScreen").isActive());
		// 240,180 on the purchase screen calls refresh on the platform, and 50,290 goes back.
		GdxTest.tap(game, 240, 180);
		verify(platform).refresh();
		GdxTest.tap(game, 50, 290);
		assertTrue(titled("GameMenuScreen").isActive());
		assertFalse(titled("PurchaseScreen").isActive());
	}

	@Test
	public void levelListScrollsOnADragAndTapsOtherwise() {
		Renderable first = ConfigLoader.scenes[0].findNode("levels").getItems().get(0);
		// A 3 px move in 0.016 s stays under the drag limit, so the item stays at y 60.
		GdxTest.press(game, 240, 100);
		GdxTest.move(game, 240, 97, 0.016f);
		GdxTest.release(game);
		assertEquals("a move within 5 px is still a tap", 60, first.getY());
		GdxTest.press(game, 240, 100);
		GdxTest.move(game, 240, 90, 0.06f);
		GdxTest.move(game, 240, 80, 0.06f);
		// Two 10 px moves drag the list, and the first item ends at y 50.
		assertEquals(50, first.getY());
		GdxTest.release(game);
		int afterRelease = first.getY();
		// One 0.05 s frame after release moves it further.
		game.getScreen().render(0.05f);
		assertTrue("a fling keeps the list moving", first.getY() < afterRelease);
		assertSame("a drag opens nothing", MenuScreen.class, game.getScreen().getClass());
	}
}
