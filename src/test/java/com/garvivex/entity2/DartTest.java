/*
 * Checks Dart's flight and release in a 480 by 320 view on its own, then a Dart and a hero
 * Projectile hitting through a LevelScene. launch returns false while a dart is already flying,
 * and a freed dart reports state 0. In the scene cases, the hit changes the target: the hero's
 * mode, or the enemy's isActive.
 */
package com.garvivex.entity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.garvivex.GdxTest;
import com.garvivex.PlatformCallbacks;
import com.garvivex.enemy.LevelFixture;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.LevelScene;
import org.junit.Test;

public class DartTest {

	@Test
	public void dartFliesThreePixelsAStepUntilItLeavesTheView() {
		Dart dart = new Dart(null, 480, 320);
		assertTrue(dart.launch(100, 50, 0, 0, 1));
		assertFalse(dart.launch(0, 0, 0, 0, 2));
		dart.update(0.1f, 0, 0);
		// 0.1 s is three 0.03 s steps of 3 px: 100 + 9 = 109, and 50 + 9 = 59 on the diagonal of
		// direction 1.
		assertEquals(109, dart.getScreenX());
		assertEquals(59, dart.getScreenY());

		// right, from the view's right edge: the 4th step takes it out and frees it
		dart.setState(0);
		dart.launch(470, 50, 0, 0, 2);
		dart.update(0.1f, 0, 0);
		// After three steps, 470 + 9 = 479 is still inside the 480 px width, so the dart is still
		// flying.
		assertEquals(2, dart.getState());
		dart.update(0.04f, 0, 0);
		assertEquals(0, dart.getState());
		// a view scrolled along keeps it
		dart = new Dart(null, 480, 320);
		dart.launch(470, 50, 100, 0, 2);
		// 0.13 s is four steps, 470 + 12 = 482 on the map, which is screen x 482 - 100 = 382 with
		// the view scrolled to 100.
		dart.update(0.13f, 100, 0);
		assertEquals(2, dart.getState());
		assertEquals(382, dart.getScreenX());
	}

	@Test
	public void dartMeetingTheHeroHitsItThroughTheScene() {
		GdxTest.startGame(mock(PlatformCallbacks.class));
		LevelScene scene = LevelFixture.scene();
		scene.spawnHero(100, 150);
		Player hero = scene.getHero();
		Dart dart = new Dart("bullet", 480, 320);
		dart.launch(hero.getLeft() - 10, hero.getTop(), 0, 0, 2);

		// spawn protection: the dart passes through
		dart.update(0.04f, 0, 0, scene);
		assertEquals(2, dart.getState());

		// 3.1 s of invulnerability time passed directly ends the spawn protection.
		hero.updateInvuln(3.1f);
		dart.update(0.04f, 0, 0, scene);
		assertEquals(0, dart.getState());
		// The hit sets the hero's mode to 5 and frees the dart.
		assertEquals(5, hero.getMode());
	}

	@Test
	public void heroShotHitsAnEntityThroughTheScene() {
		GdxTest.startGame(mock(PlatformCallbacks.class));
		LevelScene scene = LevelFixture.scene();
		Enemy enemy = new Enemy(null, LevelFixture.level(), 200, 100, 0, 0);
		scene.addEntity(enemy, 0);
		Projectile shot = new Projectile(null, scene);
		shot.launch(270, 105, 0, 0, 6);
		// the third step left reaches the enemy's box (x 200 to 264)
		shot.update(0.07f, 0, 0);
		assertTrue(enemy.isActive());
		shot.update(0.03f, 0, 0);
		assertFalse(enemy.isActive());
		assertEquals(0, shot.getState());
	}
}
