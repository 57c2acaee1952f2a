/*
 * Starts the game, opens the menu's helicopter level, and renders the CloudLayer screen in 0.05 s
 * frames until the helicopter's state becomes 1. It checks that only the HUD scene is active
 * during play and that the end menu appears only after the helicopter stops. A tap on the end menu
 * then leads to a LevelScene.
 */
package com.garvivex.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.garvivex.GarviVexGame;
import com.garvivex.GdxTest;
import com.garvivex.PlatformCallbacks;
import com.garvivex.core.ConfigLoader;
import com.garvivex.entity.Scene;
import com.garvivex.entity2.Entity;
import com.garvivex.scene.CloudLayer;
import org.junit.Test;

/**
 * The menu's helicopter level hosts the helicopter scene; the helicopter flies until it stops,
 * which ends the level with the end menu, whose next button starts level 1.
 */
public class HelicopterSceneTest {

	private static Scene endMenu() {
		for (Scene s : ConfigLoader.scenes) {
			if (s.getTitle().equals("EndLevelMenu")) {
				return s;
			}
		}
		// Fails the test if no loaded scene is titled "EndLevelMenu".
		throw new AssertionError();
	}

	@Test
	public void theHelicopterFliesUntilItStopsAndTheEndMenuShows() {
		GarviVexGame game = GdxTest.startGame(mock(PlatformCallbacks.class));
		// Toggling item 8 of the first scene's "levels" node starts the helicopter level.
		ConfigLoader.scenes[0].findNode("levels").getItems().get(8).toggle(true);
		CloudLayer screen = (CloudLayer) game.getScreen();
		assertTrue(screen.getScene() instanceof HelicopterScene);
		for (Scene s : ConfigLoader.scenes) {
			assertEquals("the HUD without the editor's switch", s.getTitle().equals("gameControls"), s.isActive());
		}
		Entity helicopter = screen.getScene().getEntities(0).get(0);
		int frames = 0;
		// At most 2000 frames, 100 s of play; the loop ends early once the state is 1.
		for (; frames < 2000 && helicopter.getState() != 1; frames++) {
			assertFalse(endMenu().isActive());
			screen.render(0.05f);
		}
		assertEquals("it flies about 17 s, shrinking, then stops", 1, helicopter.getState());
		// More than 300 frames is more than 15 s of flight.
		assertTrue(frames > 300);
		assertTrue(endMenu().isActive());
		// The tap at (195, 180) hits the end menu's next button.
		GdxTest.tap(game, 195, 180);
		assertFalse(endMenu().isActive());
		assertTrue(((CloudLayer) game.getScreen()).getScene() instanceof LevelScene);
	}
}
