package com.garvivex.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.garvivex.GdxTest;
import com.garvivex.PlatformCallbacks;
import com.garvivex.entity.TouchController;
import com.garvivex.entity2.Enemy;
import com.garvivex.entity2.Projectile;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.level.Level;
import org.junit.Before;
import org.junit.Test;

/**
 * The hero and an enemy stepped by the scene on a level whose floor is row 19 (y 304).
 */
public class LevelPlayTest {

	private LevelScene scene;
	private TouchController touch = new TouchController(1, 1);

	@Before
	public void setUp() {
		GdxTest.startGame(mock(PlatformCallbacks.class));
		scene = LevelFixture.scene();
		scene.spawnHero(100, 150);
	}

	private void run(float seconds) {
		for (float t = 0; t < seconds; t += 0.02f) {
			scene.update(null, touch, 0.02f);
		}
	}

	@Test
	public void heroFallsAndStandsOnTheFloor() {
		Player hero = scene.getHero();
		run(1);
		assertEquals(0, hero.getMode());
		assertEquals(304, hero.getBottom());
	}

	@Test
	public void shooterFallsAndLandsOnTheFloor() {
		ShooterEnemy shooter = new ShooterEnemy(null, LevelFixture.level(), 300, 100, 1);
		scene.addEntity(shooter, 0);
		run(1);
		// it falls 7 px a step and stops on the step that reaches the floor row
		int bottom = shooter.getBottom();
		assertTrue(bottom >= 304 && bottom < 304 + 7);
		run(1);
		assertEquals(bottom, shooter.getBottom());
	}

	@Test
	public void droneShotDownLeavesItsBonusOnTheFloor() {
		Enemy drone = new Enemy(null, LevelFixture.level(), 200, 100, 0, 0);
		scene.addEntity(drone, 0);
		Projectile shot = new Projectile(null, scene);
		shot.launch(210, 105, 0, 0, 2);
		shot.update(0.04f, 0, 0);
		// 18 explosion frames of 0.08 s, then the 32 px bonus falls 5 px a 0.03 s step
		run(4);
		assertTrue(scene.getEntities(0).contains(drone));
		assertTrue("bottom " + drone.getBottom(), drone.getBottom() >= 304 && drone.getBottom() < 309);
	}

	@Test
	public void creatureWalksAtItsSpeedToAWallAndTurnsThere() {
		// 60 columns, wider than the target finder's 30-column search; a wall at column 25 (x 400),
		// two tiles over the floor
		StringBuilder text = new StringBuilder("size 60 20\nlayer\n");
		for (int row = 0; row < 19; row++) {
			text.append(row < 17 ? "\n" : ".........................#\n");
		}
		Level level = new Level();
		level.setText(text.append("############################################################\n").toString());
		scene = LevelFixture.scene(level);
		scene.spawnHero(100, 150);
		Creature creature = new Creature(null, level, 250, 240, 1, 2);
		scene.addEntity(creature, 1);
		run(0.3f);
		int x = creature.getX();
		run(0.6f);
		// 2 px a 0.03 s step
		assertTrue("moved " + (creature.getX() - x), creature.getX() - x >= 38 && creature.getX() - x <= 44);
		int right = 0;
		for (int i = 0; i < 100; i++) {
			run(0.02f);
			right = Math.max(right, creature.getRight());
		}
		// its right edge stops at the wall's left edge, give or take a step
		assertTrue("right " + right, Math.abs(right - 400) <= 2);
		assertTrue("now " + creature.getRight(), creature.getRight() < right - 20);
	}

	@Test
	public void creatureFacingLeftOnTheRowOverTheFloorRunsInTheScene() {
		// its tile is row 18, its centre below the map's last row, where its target finder looks ahead
		Creature creature = new Creature(null, LevelFixture.level(), 200, 288, 1, 2);
		scene.addEntity(creature, 1);
		run(0.5f);
		assertTrue(scene.getEntities(1).contains(creature));
	}
}
