/*
 * Tests a tile level played from the menu with the real game classes on the headless backend. The
 * batch is a Mockito spy, so tests can check which texture regions were drawn, and frames are run
 * by calling render on the current screen. Taps go through GdxTest at layout coordinates. Scenes
 * are found in ConfigLoader by title to check which ones are active.
 */
package com.garvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Texture;
import com.garvivex.core.ConfigLoader;
import com.garvivex.enemy.Chaser;
import com.garvivex.enemy.Turret2;
import com.garvivex.entity.Scene;
import com.garvivex.entity2.Dart;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.scene.CloudLayer;
import com.garvivex.scene.MenuScreen;
import com.garvivex.stage.command.OpenMenuCommand;
import org.junit.Before;
import org.junit.Test;

/**
 * A tile level played from the menu: it loads and draws, the hero answers touch and shoots the
 * enemy touched, the HUD pauses, resumes and exits, and a level advance changes the HUD digits.
 */
public class TileLevelTest {

	private GarviVexGame game;

	@Before
	public void openLevelOne() {
		game = GdxTest.startGame(mock(PlatformCallbacks.class));
		// The spy still runs the real SpriteBatch against the mocked GL while recording each draw
		// for the verify calls.
		game.batch = spy(game.batch);
		// The menu button at (240, 78) opens level one; other levels use buttons lower down at y
		// 118 and 158.
		GdxTest.tap(game, 240, 78);
	}

	private CloudLayer screen() {
		return (CloudLayer) game.getScreen();
	}

	private LevelScene scene() {
		return (LevelScene) screen().getScene();
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.getScreen().render(0.05f);
		}
	}

	private Scene titled(String title) {
		for (Scene s : ConfigLoader.scenes) {
			// Titles are compared ignoring case, so "pause" and "gameControls" match however the
			// config spells them.
			if (s.getTitle().equalsIgnoreCase(title)) {
				return s;
			}
		}
		throw new AssertionError(title);
	}

	@Test
	public void theMenusLevelButtonLoadsTheLevelAndDrawsIt() {
		assertTrue(game.getScreen() instanceof CloudLayer);
		assertTrue(titled("gameControls").isActive());
		assertFalse(titled("GameMenuScreen").isActive());
		frames(5);
		assertTrue("the hero stands in the level", scene().getHero().getMode() < 5);
		// Some batch draw must use the 16x16 source region at (16, 0), showing that the tile layer
		// was drawn.
		verify(game.batch, atLeastOnce()).draw(any(Texture.class), anyFloat(), anyFloat(), eq(16), eq(0), eq(16), eq(16));
	}

	@Test
	public void theHeroWalksTowardATapAndJumpsOnASwipe() {
		frames(20);
		Player hero = scene().getHero();
		int x = hero.getX();
		// Holding 100 px right of the hero near the bottom of the layout walks it right for ten
		// frames.
		GdxTest.press(game, hero.getCenterX() + 100, 280);
		frames(10);
		GdxTest.release(game);
		assertTrue("walked right", hero.getX() > x);
		frames(20);
		int y = hero.getY();
		// A swipe from y 250 up to 150 at the hero's centre makes it jump; y points down, so a
		// jump lowers hero.getY().
		GdxTest.press(game, hero.getCenterX(), 250);
		GdxTest.move(game, hero.getCenterX(), 150, 0.05f);
		GdxTest.release(game);
		frames(2);
		assertTrue("jumped", hero.getY() < y);
	}

	@Test
	public void theHerosShotsFlyToTheTouchedEnemyAreDrawnAndKillIt() {
		// The command returns to the menu, where the button at (240, 118) opens a different level.
		new OpenMenuCommand().execute(null, null);
		// The button one step below the level-one button opens the level whose ledge and ground
		// this test uses.
		GdxTest.tap(game, 240, 118);
		frames(10);
		// The scroll moves the view 120 px so the enemies placed at x 320 are on screen.
		screen().getLevel().getScrollMap().scroll(120, 0);
		Texture bullet = com.garvivex.assets.Assets.getTextures()[com.garvivex.assets.Assets.indexOf("bullet")];
		// Above-right on the ledge of row 13, then at the right on the ground, level with the hero.
		for (int top : new int[] { 130, 200 }) {
			Turret2 enemy = new Turret2("turret", screen().getLevel(), 320, top, 0);
			scene().addEntity(enemy, 0);
			frames(5);
			// Holding a point 27 px right of and 35 px below the enemy's corner touches the enemy,
			// which makes the hero fire at it.
			GdxTest.press(game, enemy.getX() + 27, enemy.getY() + 35);
			frames(2);
			// The first child whose state is not 0 is taken as the shot in flight; get() throws
			// and fails the test if none was fired.
			Dart shot = (Dart) scene().getHero().getChildren().stream().filter(s -> ((Dart) s).getState() != 0).findFirst().get();
			int x = shot.getScreenX();
			int y = shot.getScreenY();
			// Earlier draws are forgotten so the verify below sees only the shot's frames.
			clearInvocations(game.batch);
			frames(2);
			assertTrue("flies right", shot.getScreenX() > x);
			// For the turret at top 130 the shot climbs one pixel for each pixel it moves right:
			// moving right by 10 makes screen y fall by 10. At top 200 it stays level.
			assertEquals("rises as much as it goes right, or keeps level", top == 130 ? x - shot.getScreenX() : 0, shot.getScreenY() - y);
			// The bullet must be drawn from its texture with a 45x12 source region starting at row
			// 1, whatever its source x.
			verify(game.batch, atLeastOnce()).draw(eq(bullet), anyFloat(), anyFloat(), anyInt(), eq(1), eq(45), eq(12));
			frames(12);
			// After twelve more frames the shot has hit; the release ends the touch before the
			// next enemy is placed.
			GdxTest.release(game);
			assertFalse("hit, it dies", enemy.isActive());
			frames(10);
		}
	}

	@Test
	public void pauseStopsTheLevelResumeGoesOnAndExitOpensTheMenu() {
		frames(20);
		Player hero = scene().getHero();
		int x = hero.getX();
		int y = hero.getY();
		// (460, 46) is the HUD pause button; tapping it shows the pause scene.
		GdxTest.tap(game, 460, 46);
		assertTrue(titled("pause").isActive());
		GdxTest.press(game, hero.getCenterX() + 100, 280);
		frames(10);
		GdxTest.release(game);
		assertEquals("paused", x, hero.getX());
		// (240, 130) is the resume button of the pause scene, which it hides.
		GdxTest.tap(game, 240, 130);
		assertFalse(titled("pause").isActive());
		// the taps on II and RESUME were the HUD's alone: the hero neither walked nor jumped
		frames(10);
		assertEquals(x, hero.getX());
		assertEquals(y, hero.getY());
		// A new hold now walks the hero, proving the level runs again.
		GdxTest.press(game, hero.getCenterX() + 100, 280);
		frames(10);
		GdxTest.release(game);
		assertNotEquals("resumed", x, hero.getX());
		GdxTest.tap(game, 460, 46);
		// Pausing again and tapping (240, 190) exits to the menu screen.
		GdxTest.tap(game, 240, 190);
		assertSame(MenuScreen.class, game.getScreen().getClass());
		assertFalse(titled("pause").isActive());
		assertTrue(titled("GameMenuScreen").isActive());
	}

	@Test
	public void anEnemyHurtsTheHeroAndTheLevelReloads() {
		// Seventy frames let the hero settle on the ground before the enemy is placed at its
		// position.
		frames(70);
		Player hero = scene().getHero();
		// The enemy is placed right on the hero so contact happens in the next frames, raising its
		// mode to 5 or more.
		scene().addEntity(new Chaser("l1b", screen().getLevel(), hero.getX(), hero.getY(), 20), 0);
		frames(2);
		assertTrue("hurt", hero.getMode() >= 5);
		// Sixty frames give the level time to reload after the hurt, with a new hero back below
		// mode 5.
		frames(60);
		assertNotSame("the level reloaded with a new hero", hero, scene().getHero());
		assertTrue(scene().getHero().getMode() < 5);
	}

	@Test
	public void walkingToTheMapsEndOpensTheNextLevelWithTheNextDigits() {
		new OpenMenuCommand().execute(null, null);
		// The third button of the menu opens the level named "3".
		GdxTest.tap(game, 240, 158);
		assertEquals("3", screen().getLevel().getName());
		frames(20);
		// A very large scroll brings the view to the map's end, so holding near the right edge
		// walks the hero out.
		screen().getLevel().getScrollMap().scroll(10000, 0);
		GdxTest.press(game, 470, 280);
		// The loop stops as soon as the level name changes, or after 100 frames.
		for (int i = 0; i < 100 && "3".equals(screen().getLevel().getName()); i++) {
			frames(1);
		}
		GdxTest.release(game);
		assertEquals("4", screen().getLevel().getName());
		Texture hud = com.garvivex.assets.Assets.getTextures()[com.garvivex.assets.Assets.indexOf("hud")];
		// Clearing the spy makes the next verify see only the frame drawn after the level changed.
		clearInvocations(game.batch);
		frames(1);
		// After the change, the HUD must draw the 16x16 region at source x 3 * 18 + 1 = 55, row 1.
		verify(game.batch, atLeastOnce()).draw(eq(hud), anyFloat(), anyFloat(), eq(3 * 18 + 1), eq(1), eq(16), eq(16));
	}

	@Test
	public void aLevelAdvanceChangesTheHudDigits() {
		frames(1);
		Texture hud = com.garvivex.assets.Assets.getTextures()[com.garvivex.assets.Assets.indexOf("hud")];
		// Before the advance, the HUD draws the region at source x 2 * 18 + 1 = 37.
		verify(game.batch, atLeastOnce()).draw(eq(hud), anyFloat(), anyFloat(), eq(2 * 18 + 1), eq(1), eq(16), eq(16));
		// advanceLevel is called directly; after one frame the HUD region moves 18 px, to source x
		// 55.
		scene().advanceLevel();
		clearInvocations(game.batch);
		frames(1);
		verify(game.batch, atLeastOnce()).draw(eq(hud), anyFloat(), anyFloat(), eq(3 * 18 + 1), eq(1), eq(16), eq(16));
	}
}
