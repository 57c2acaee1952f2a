/*
 * Steps a LevelScene from LevelFixture in 0.02 s frames, with the hero spawned at (100, 150), and
 * checks how units move, land, die and draw. Tests add units on a layer with addEntity, then drive
 * them through run or through direct calls such as onCollision, launch, update, die and
 * startAttack. They then read positions in pixels, with y growing down, 16 px tiles and the
 * floor's top at y 304, as well as numeric states and modes. shoot hits an entity directly with
 * fresh hero projectiles, so the shots' positions play no part.
 */
package com.garvivex.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.GdxTest;
import com.garvivex.PlatformCallbacks;
import com.garvivex.assets.Assets;
import com.garvivex.entity.TouchController;
import com.garvivex.entity2.Enemy;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.Projectile;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.level.Level;
import com.garvivex.scenarios.strategies.PlatformStrategyVertical;
import com.garvivex.scenarios.strategies.SpiderStrategyBasic;
import org.junit.Before;
import org.junit.Test;

/**
 * The hero and an enemy stepped by the scene on a level whose floor is row 19 (y 304).
 */
public class LevelPlayTest {

	private LevelScene scene;
	/**
	 * The same TouchController is passed to every update.
	 */
	private TouchController touch = new TouchController(1, 1);

	@Before
	public void setUp() {
		GdxTest.startGame(mock(PlatformCallbacks.class));
		scene = LevelFixture.scene();
		scene.spawnHero(100, 150);
	}

	private void run(float seconds) {
		// About seconds / 0.02 frames; because the loop sums floats, run(1) can come out one frame
		// off 50.
		for (float t = 0; t < seconds; t += 0.02f) {
			scene.update(null, touch, 0.02f);
		}
	}

	@Test
	public void heroFallsAndStandsOnTheFloor() {
		Player hero = scene.getHero();
		run(1);
		// Mode 0 once at rest, with feet at 304 = 19 * 16, the top of floor row 19.
		assertEquals(0, hero.getMode());
		assertEquals(304, hero.getBottom());
	}

	@Test
	public void heroFallingWithAWalkHeldWalksOnFromThePlatformItLandsOn() {
		Player hero = scene.getHero();
		run(0.1f);
		// the walk held as it left a ledge; the platform's top (its y + 10) is 3 px below the
		// hero's feet before this step's fall of 5
		hero.settle();
		hero.checkPlatform(new StrategySprite(null, LevelFixture.level(), hero.getCenterX() - 50, hero.getBottom() - 12,
				114, 19, new PlatformStrategyVertical(0, 0, 0, 128, 1)));
		// Mode 2 after the platform check, per the test's name, is the hero walking on from the
		// platform.
		assertEquals(2, hero.getMode());
	}

	@Test
	public void shooterFallsAndLandsOnTheFloor() {
		ShooterEnemy shooter = new ShooterEnemy(null, LevelFixture.level(), 300, 100, 1);
		scene.addEntity(shooter, 0);
		run(1);
		// it falls 7 px a step and stops on the step that reaches the floor row
		int bottom = shooter.getBottom();
		assertTrue(bottom >= 304 && bottom < 304 + 7);
		// A further second leaves the bottom unchanged, so the shooter stays landed and does not
		// sink.
		run(1);
		assertEquals(bottom, shooter.getBottom());
	}

	@Test
	public void droneShotDownLeavesItsBonusOnTheFloor() {
		// the second flies up in column 29 of 30: its 32 px bonus's middle is past the map's right edge
		Enemy[] drones = { new Enemy(null, LevelFixture.level(), 200, 100, 0, 0),
				new Enemy(null, LevelFixture.level(), 464, 100, 0, 1) };
		for (Enemy drone : drones) {
			scene.addEntity(drone, 0);
			Projectile shot = new Projectile(null, scene);
			// Launched inside the drone's box, so a single 0.04 s update of the shot hits it.
			shot.launch(drone.getX() + 6, 100, 0, 0, 2);
			shot.update(0.04f, 0, 0);
		}
		// 18 explosion frames of 0.08 s, then the 32 px bonus falls 5 px a 0.03 s step
		run(4);
		for (Enemy drone : drones) {
			// The drone is still in the scene after 4 s, now standing as its bonus.
			assertTrue(scene.getEntities(0).contains(drone));
			// Within one 5 px fall step of the floor's top, 304 to 308, for both drones, including
			// the one at the map's right edge.
			assertTrue("bottom " + drone.getBottom(), drone.getBottom() >= 304 && drone.getBottom() < 309);
		}
	}

	@Test
	public void goodBonusFlashesWithoutLeavingTheBatchTinted() {
		Enemy drone = new Enemy(null, LevelFixture.level(), 200, 100, 1, 0);
		scene.addEntity(drone, 0);
		Projectile shot = new Projectile(null, scene);
		shot.launch(210, 105, 0, 0, 2);
		shot.update(0.04f, 0, 0);
		// the bonus is drawn mid-flash, its green and blue below 1
		run(2.6f);
		SpriteBatch batch = new SpriteBatch();
		drone.draw(batch, 0, 0, 0, 0);
		// The flash tints the batch only while the bonus is drawn; the colour must be white again
		// afterwards.
		assertEquals(Color.WHITE, batch.getColor());
	}

	@Test
	public void creatureWalksAtItsSpeedToAWallAndTurnsThere() {
		// 60 columns, wider than the target finder's 30-column search; a wall at column 25 (x 400),
		// two tiles over the floor
		StringBuilder text = new StringBuilder("size 60 20\nlayer\n");
		for (int row = 0; row < 19; row++) {
			// Rows 17 and 18 are 25 dots then '#', so the wall is column 25, x 25 * 16 = 400.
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
		// 100 frames of 0.02 s, keeping the furthest right edge reached.
		for (int i = 0; i < 100; i++) {
			run(0.02f);
			right = Math.max(right, creature.getRight());
		}
		// its right edge stops at the wall's left edge, give or take a step
		assertTrue("right " + right, Math.abs(right - 400) <= 2);
		// After turning, the creature has gone back more than 20 px from the farthest point it
		// reached.
		assertTrue("now " + creature.getRight(), creature.getRight() < right - 20);
	}

	@Test
	public void launcherKilledInTheAirDiesThere() {
		Launcher launcher = new Launcher(null, LevelFixture.level(), 200, 0, 20);
		scene.addEntity(launcher, 0);
		run(0.2f);
		// Killed 0.2 s after being placed at y 0, while still falling.
		launcher.die();
		// its death frames, pause and last frames, where it was hit; it no longer lands and fires
		run(4);
		assertEquals(6, launcher.getState());
		// A bottom above 200 shows it stayed well above the floor at 304 instead of falling on.
		assertTrue(launcher.getBottom() < 200);
	}

	@Test
	public void unitsOnASceneWithNoHero() {
		LevelScene empty = LevelFixture.scene();
		Creature creature = new Creature(null, LevelFixture.level(), 200, 240, 1, 2);
		empty.addEntity(creature, 1);
		creature.onEvent(scene.getHero());
		Level level = LevelFixture.level();
		StrategySprite platform = new StrategySprite("platform", level, 200, 200, 114, 19,
				new PlatformStrategyVertical(200, 200, 0, 128, 1));
		empty.addEntity(platform, 30);
		// Stepped directly with the level's cells and its 30 by 20 size, outside any scene update.
		platform.update(0.05f, level.getCells(), level, 30, 20);
		Walker2 walker = new Walker2("platform", level, 200, 200, 64, 16, new PlatformStrategyVertical(200, 200, 0, 128, 1));
		empty.addEntity(walker, 30);
		walker.update(0.05f, level.getCells(), level, 30, 20);
		ShooterEnemy shooter = new ShooterEnemy(null, level, 300, 234, 0);
		Turret turret = new Turret(null, level, 160, 234, 30);
		Turret2 turret2 = new Turret2(null, level, 240, 234, 0);
		empty.addEntity(shooter, 0);
		empty.addEntity(turret, 0);
		empty.addEntity(turret2, 0);
		shooter.acquireTarget();
		turret.startPrepare();
		turret.startAttack();
		turret2.acquireTarget();
	}

	@Test
	public void unitsInTheMapsLastColumnProbeTheTilesInsideIt() {
		Level level = LevelFixture.level();
		// x 464 = 29 * 16 is the map's last column.
		Entity[] units = { new Creature(null, level, 464, 240, 1, 2), new Chaser(null, level, 464, 234, 20),
				new Launcher(null, level, 464, 207, 20) };
		for (Entity unit : units) {
			scene.addEntity(unit, 0);
		}
		run(1);
		// The creature has moved left out of the last column, so its tile probes stayed inside the
		// map.
		assertTrue(units[0].getX() < 464);
	}

	@Test
	public void gateDrawsItsFirstOpeningAtItsBase() {
		Gate gate = new Gate("base7", "explosion", LevelFixture.level(), 200, 100);
		scene.addEntity(gate, 0);
		Projectile shot = new Projectile(null, scene);
		for (int i = 0; i < 2; i++) {
			// Two hits start the gate's first opening.
			gate.onCollision(shot);
		}
		SpriteBatch batch = mock(SpriteBatch.class);
		gate.draw(batch, 0, 0, 0, 0);
		// x 200 and y 100 in the 480x320 view centred on (0, 0), y up, 36 px high
		verify(batch).draw(eq(Assets.getTextures()[Assets.indexOf("explosion")]), eq(-40f), eq(24f), anyInt(), anyInt(),
				anyInt(), anyInt());
	}

	/**
	 * Hits the enemy with the given number of the hero's shots and returns the last one's state.
	 */
	private int shoot(Entity enemy, int shots) {
		// shots must be at least 1; with 0, shot stays null and getState throws a
		// NullPointerException.
		Projectile shot = null;
		for (int i = 0; i < shots; i++) {
			shot = new Projectile(null, scene);
			// Launched at the origin, since onCollision below is called directly and position
			// plays no part.
			shot.launch(0, 0, 0, 0, 1);
			enemy.onCollision(shot);
		}
		return shot.getState();
	}

	@Test
	public void turretFacingRightFallsPastALedgeAtItsHeadToTheFloor() {
		// its hitbox top (y 90) is in a ledge tile (row 5, column 11)
		Level level = LevelFixture.level(5, "...........#");
		scene = LevelFixture.scene(level);
		scene.spawnHero(100, 150);
		Turret turret = new Turret(null, level, 160, 80, 30);
		scene.addEntity(turret, 0);
		run(1.5f);
		// Between 304 and 310: landed on the floor, not caught on the ledge.
		assertTrue("bottom " + turret.getBottom(), turret.getBottom() >= 304 && turret.getBottom() < 311);
	}

	@Test
	public void turretWalkingIntoAWallStopsThereAndFiresAgain() {
		// a wall at column 15 (x 240) between the turret and the hero, who stands on a ledge (y 160)
		// over the turret's line of fire
		Level level = LevelFixture.level(10, "....................##########", "", "", "", "", "...............#",
				"...............#", "...............#", "...............#");
		scene = LevelFixture.scene(level);
		scene.spawnHero(400, 100);
		Turret turret = new Turret(null, level, 100, 234, 30);
		scene.addEntity(turret, 0);
		run(0.1f);
		// The attack is started directly after 0.1 s instead of waiting for the turret to choose
		// it.
		turret.startAttack();
		run(2);
		// The right edge stops exactly at the wall's left edge, x 15 * 16 = 240.
		assertEquals(240, turret.getRight());
		boolean fired = false;
		for (int i = 0; i < 500; i++) {
			run(0.02f);
			// State 3 must be seen at least once in 500 frames, 10 s, after the turret stopped at
			// the wall.
			fired |= turret.getState() == 3;
		}
		assertTrue(fired);
	}

	@Test
	public void turretsAndShooterShotDownInTheAirStayDead() {
		// each falls from y 0 toward the floor and is shot down on the way
		Turret turret = new Turret(null, LevelFixture.level(), 160, 0, 0);
		Turret2 turret2 = new Turret2(null, LevelFixture.level(), 240, 0, 0);
		ShooterEnemy shooter = new ShooterEnemy(null, LevelFixture.level(), 320, 0, 0);
		scene.addEntity(turret, 0);
		scene.addEntity(turret2, 0);
		scene.addEntity(shooter, 0);
		run(0.1f);
		shoot(turret, 1);
		shoot(turret2, 1);
		// The shooter needs 7 hits, the number that kills it in the next test.
		shoot(shooter, 7);
		run(4);
		// the turret ends dead (5), the others fade out of the scene
		assertEquals(5, turret.getState());
		assertFalse(scene.getEntities(0).contains(turret2));
		assertFalse(scene.getEntities(0).contains(shooter));
	}

	@Test
	public void killingShotsAreUsedUpAndLaterOnesLeaveTheDeathGoing() {
		WalkerEnemy spider = new WalkerEnemy(null, LevelFixture.level(), new SpiderStrategyBasic(), 200, 200, 30, 60);
		ShooterEnemy shooter = new ShooterEnemy(null, LevelFixture.level(), 300, 234, 0);
		Walker gargoyle = new Walker(null, LevelFixture.level(), 200, 200);
		scene.addEntity(gargoyle, 0);
		// 16, 7 and 51 points kill them; the last shot ends on its hit too
		assertEquals(0, shoot(spider, 16));
		assertEquals(0, shoot(shooter, 7));
		assertEquals(0, shoot(gargoyle, 51));
		// fallen and fading (10), a shot leaves the gargoyle fading
		run(2);
		assertEquals(10, gargoyle.getState());
		shoot(gargoyle, 1);
		// State 10 holds after another hit, so a later shot does not restart or change the death.
		assertEquals(10, gargoyle.getState());
	}

	@Test
	public void shooterAndTurretOnTheFloorAimAfterHalfASecondAtFiftyFrames() {
		// the hero is to their left, so aiming turns them left: animation index 1
		ShooterEnemy shooter = new ShooterEnemy(null, LevelFixture.level(), 300, 234, 0);
		Turret2 turret = new Turret2(null, LevelFixture.level(), 380, 234, 0);
		scene.addEntity(shooter, 0);
		scene.addEntity(turret, 0);
		run(0.6f);
		// After 0.6 s, about 30 frames, both show animation index 1.
		assertEquals(1, shooter.animation.getAnimationIndex());
		assertEquals(1, turret.animation.getAnimationIndex());
	}

	@Test
	public void creatureFacingLeftOnTheRowOverTheFloorRunsInTheScene() {
		// its tile is row 18, its centre below the map's last row, where its target finder looks ahead
		Creature creature = new Creature(null, LevelFixture.level(), 200, 288, 1, 2);
		scene.addEntity(creature, 1);
		run(0.5f);
		// Still on layer 1 after 0.5 s: the creature was neither removed nor stopped by an error.
		assertTrue(scene.getEntities(1).contains(creature));
	}
}
