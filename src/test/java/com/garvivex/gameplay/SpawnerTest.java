/*
 * Places units by number on the object grid of a LevelFixture scene and runs the scene to check
 * which entities each spawner adds, on which layer, and whether the scene stops. The scene stops
 * (isActive false) until a unit's controller lets it run on. spawn places an object, calls
 * initColumns and runs one 0.02 s frame. setUp rebuilds the game and scene and is also called per
 * case inside a loop. The last test reads the six bundled level files and scrolls across each one,
 * collecting the unit numbers placed and the entity classes spawned.
 */
package com.garvivex.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.Gdx;
import com.garvivex.GdxTest;
import com.garvivex.PlatformCallbacks;
import com.garvivex.enemy.ActorSprite;
import com.garvivex.enemy.Boss;
import com.garvivex.enemy.Chaser;
import com.garvivex.enemy.Creature;
import com.garvivex.enemy.Gate;
import com.garvivex.enemy.LevelFixture;
import com.garvivex.enemy.Launcher;
import com.garvivex.enemy.ShooterEnemy;
import com.garvivex.enemy.StaticSprite;
import com.garvivex.enemy.StrategySprite;
import com.garvivex.enemy.Turret;
import com.garvivex.enemy.Turret2;
import com.garvivex.enemy.Walker;
import com.garvivex.enemy.Walker2;
import com.garvivex.enemy.WalkerEnemy;
import com.garvivex.entity.TouchController;
import com.garvivex.entity2.Enemy;
import com.garvivex.entity2.Enemy2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.Player;
import com.garvivex.entity2.Projectile;
import com.garvivex.entity2.control.BossController;
import com.garvivex.entity2.control.BunkerController;
import com.garvivex.entity2.control.Crawler;
import com.garvivex.entity2.control.Explosion;
import com.garvivex.entity2.control.ExplosiveController;
import com.garvivex.entity2.control.GargoyleController;
import com.garvivex.entity2.control.HelicopterController;
import com.garvivex.entity2.control.Shake;
import com.garvivex.entity2.control.TowerController;
import com.garvivex.level.Level;
import com.garvivex.scenarios.strategies.PlatformStrategyVertical;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;

/**
 * The object grid's spawners as the scene runs them, the controllers they add, and the bundled
 * levels.
 */
public class SpawnerTest {

	private LevelScene scene;
	private TouchController touch = new TouchController(1, 1);

	@Before
	public void setUp() {
		GdxTest.startGame(mock(PlatformCallbacks.class));
		start(LevelFixture.level());
	}

	private void start(Level level) {
		scene = LevelFixture.scene(level);
		scene.spawnHero(100, 150);
	}

	private void run(float seconds) {
		for (float t = 0; t < seconds; t += 0.02f) {
			scene.update(null, touch, 0.02f);
		}
	}

	/**
	 * Places the unit at the column (0 and 29 are the view's edges, whose objects update every frame)
	 * and runs one frame.
	 */
	private void spawn(int column, int unit) {
		// Row 10 unless a row is given.
		spawn(column, 10, unit);
	}

	private void spawn(int column, int row, int unit) {
		scene.placeObject(column, row, unit, 0, "left");
		// Called after placeObject and before the frame that spawns the object.
		scene.initColumns();
		run(0.02f);
	}

	/**
	 * Keeps the scene's entity order, so comparisons check order as well as content.
	 */
	private static List<Class<?>> classes(List<Entity> entities) {
		List<Class<?>> list = new ArrayList<Class<?>>();
		for (Entity entity : entities) {
			list.add(entity.getClass());
		}
		return list;
	}

	@Test
	public void eachUnitAddsItsEntitiesOnItsLayerAndTheBossesStopTheScene() {
		// Each row is a unit number, the layer to read, then the classes expected on that layer in
		// order.
		Object[][] units = { { 100, 1, Creature.class }, { 110, 0, ShooterEnemy.class }, { 120, 0, Launcher.class },
				{ 130, 0, WalkerEnemy.class }, { 140, 0, WalkerEnemy.class }, { 150, 0, ActorSprite.class },
				{ 160, 0, StaticSprite.class }, { 170, 0, Enemy.class }, { 180, 0, Enemy2.class },
				{ 190, 0, Turret2.class }, { 200, 30, Walker2.class }, { 210, 30, StrategySprite.class },
				{ 220, 30, StrategySprite.class }, { 230, 30, StrategySprite.class }, { 240, 30, StrategySprite.class },
				{ 1000, 0, Chaser.class, TowerController.class }, { 2000, 0, Player.class, HelicopterController.class },
				{ 3000, 0, Explosion.class }, { 5000, 0, Turret.class, BunkerController.class },
				{ 6000, 0, Boss.class, BossController.class }, { 7000, 0, Shake.class },
				{ 7100, 0, Walker.class, GargoyleController.class }, { 7200, 0, Crawler.class },
				{ 7300, 0, Gate.class, ExplosiveController.class } };
		for (Object[] expected : units) {
			// A fresh game and scene per row, so entities from earlier units do not pile up.
			setUp();
			int unit = (Integer) expected[0];
			spawn(0, unit);
			String name = "unit " + unit;
			assertEquals(name, Arrays.asList(expected).subList(2, expected.length),
					classes(scene.getEntities((Integer) expected[1])));
			// The scene runs on only for units under 1000, and for 7000 and 7200; for example, 160
			// leaves it active and 1000 stops it.
			assertEquals(name, unit < 1000 || unit == 7000 || unit == 7200, scene.isActive());
		}
	}

	@Test
	public void objectSpawnerFiresOnceUntilTheUnitsAreReset() {
		spawn(0, 160);
		run(0.1f);
		// Unit 160 adds one StaticSprite, and the extra 0.1 s adds no second one.
		assertEquals(1, scene.getEntities(0).size());
		scene.resetUnits();
		run(0.02f);
		// After resetUnits, the same object spawns again, giving 2.
		assertEquals(2, scene.getEntities(0).size());
		// an unknown unit adds nothing
		spawn(29, 999);
		assertEquals(2, scene.getEntities(0).size());
	}

	@Test
	public void aLevelStartedPausedSpawnsTheObjectsOfItsTopRows() {
		// the view is at the map's top: the paused scene updates the last row and row 0
		Level level = LevelFixture.level();
		level.setText(level.getText().replace("forward true", "forward false")
				+ "object 5 0 160 0 left\nobject 6 19 160 0 left\n");
		start(level);
		run(0.02f);
		assertEquals(Arrays.asList(StaticSprite.class, StaticSprite.class), classes(scene.getEntities(0)));
	}

	@Test
	public void controllerLetsTheSceneRunOnOnceItsEntityIsDead() {
		// it lands on the floor and waits
		spawn(0, 13, 1000);
		Chaser chaser = (Chaser) scene.getEntities(0).get(0);
		run(1);
		assertEquals(0, chaser.getState());
		assertFalse(scene.isActive());
		chaser.die();
		run(1);
		assertEquals(5, chaser.getState());
		// Dead at state 5 and the scene is running again.
		assertTrue(scene.isActive());
		// only once: a later spawner's stop holds
		scene.setFlags(false, false);
		run(0.1f);
		assertFalse(scene.isActive());
	}

	@Test
	public void chaserKilledInTheAirDiesThereAndLetsTheSceneRunOn() {
		spawn(0, 5, 1000);
		Chaser chaser = (Chaser) scene.getEntities(0).get(0);
		run(0.3f);
		// The y at the moment of death; it must not change afterwards.
		int y = chaser.getY();
		chaser.die();
		// it no longer falls, lands and chases again
		run(1);
		assertEquals(5, chaser.getState());
		assertEquals(y, chaser.getY());
		assertTrue(scene.isActive());
	}

	@Test
	public void explosionBlastsThirtyTimesThenLetsTheSceneRunOn() {
		spawn(0, 3000);
		// 30 blasts of 18 frames of 0.03 s: 16.2 s
		run(16);
		assertFalse(scene.isActive());
		run(0.5f);
		assertTrue(scene.isActive());
	}

	@Test
	public void gargoyleLandsOnTheFloorIsBeatenAndLetsTheSceneRunOn() {
		// it flies in at row 5 and comes down over the hero onto the floor (row 19, y 304), or onto
		// the tile 30 px under its feet, and no further
		spawn(0, 5, 7100);
		Walker gargoyle = (Walker) scene.getEntities(0).get(0);
		int lowest = 0;
		// 75 frames, 1.5 s, keeping the lowest bottom reached.
		for (int i = 0; i < 75; i++) {
			run(0.02f);
			lowest = Math.max(lowest, gargoyle.getBottom());
		}
		assertTrue("lowest " + lowest, lowest > 270 && lowest < 310);
		// 51 of the hero's shots: it falls onto the floor, dies and the scene runs on
		for (int i = 0; i <= 50; i++) {
			Projectile shot = new Projectile(null, scene);
			shot.launch(gargoyle.getLeft(), gargoyle.getTop(), 0, 0, 2);
			shot.update(0.04f, 0, 0);
		}
		assertFalse(scene.isActive());
		run(2.5f);
		assertTrue(gargoyle.getBottom() >= 304 && gargoyle.getBottom() < 310);
		assertTrue(scene.isActive());
		// walking left to the view's edge, it turns to rise there
		Walker walker = new Walker(null, LevelFixture.level(), 300, 200);
		scene.addEntity(walker, 0);
		walker.faceTarget(scene.getHero());
		// walkToEdge is called 200 times directly, with no scene update in between.
		for (int i = 0; i < 200; i++) {
			walker.walkToEdge();
		}
		assertEquals(3, walker.getState());
	}

	@Test
	public void pursuingSpiderLandsOnTheFloorAndRunsAtTheHero() {
		// unit 140 at the view's right edge, its feet at y 220: it falls onto the floor (y 304), never
		// below it, jumping or not, and runs left toward the hero
		spawn(29, 140);
		WalkerEnemy spider = (WalkerEnemy) scene.getEntities(0).get(0);
		int lowest = 0;
		for (int i = 0; i < 175; i++) {
			run(0.02f);
			lowest = Math.max(lowest, spider.getBottom());
		}
		// The lowest point is exactly 304: the spider never goes below the floor's top.
		assertEquals(304, lowest);
		assertTrue(spider.getLeft() < 300);
	}

	@Test
	public void bossFromTheLeftWalksUnderTheHeroAndDropsOnIt() {
		// row 10: its feet at y 255, the hero's floor at 304
		spawn(0, 10, 6000);
		Boss boss = (Boss) scene.getEntities(0).get(0);
		// lowestDrop watches 150 frames, 3 s.
		int lowest = lowestDrop(boss);
		assertTrue("lowest " + lowest, lowest >= 304);
		assertTrue(boss.getLeft() > 40);
	}

	@Test
	public void bossDropsOnTheFloorInAScrolledView() {
		// at scroll 0 a ledge (row 17, y 272) stands where the boss drops in the view; at 480 only the
		// floor does
		Level level = wide();
		String[] rows = level.getText().split("\n", -1);
		int layer = Arrays.asList(rows).indexOf("layer");
		// Row 0 is the line after "layer", so layer + 18 is map row 17, at y 17 * 16 = 272.
		rows[layer + 18] = "##############################";
		level.setText(String.join("\n", rows));
		start(level);
		// The view is scrolled to 480 before the boss is spawned at column 30.
		level.scrollHorizontal(0, 480);
		scene.spawnHero(100, 150);
		spawn(30, 10, 6000);
		int lowest = lowestDrop((Boss) scene.getEntities(0).get(0));
		// The view is still at 480, so the drop took place in the scrolled view.
		assertEquals(480, level.getScrollMap().getScrollX());
		assertTrue("lowest " + lowest, lowest >= 304);
	}

	/**
	 * Returns the largest bottom the boss reaches over 150 frames.
	 */
	private int lowestDrop(Boss boss) {
		int lowest = 0;
		for (int i = 0; i < 150; i++) {
			run(0.02f);
			lowest = Math.max(lowest, boss.getBottom());
		}
		return lowest;
	}

	/**
	 * A 60 by 20 level, so the view can scroll 480 px, whose bottom row is solid.
	 */
	private Level wide() {
		// 60 columns is 960 px, so a 480 px view can scroll up to 480.
		StringBuilder text = new StringBuilder("size 60 20\nlayer\n");
		for (int row = 0; row < 19; row++) {
			text.append('\n');
		}
		Level level = new Level();
		level.setText(text.append("############################################################\n").toString());
		return level;
	}

	@Test
	public void shakeAndCrawlerMoveTheView() {
		Level level = wide();
		start(level);
		spawn(0, 7000);
		run(0.04f);
		// After 0.06 s in all, the shake has moved the view 4 px; a second later it is back at 0.
		assertEquals(4, level.getScrollMap().getScrollX());
		run(1);
		assertEquals(0, level.getScrollMap().getScrollX());

		// column 30 is the view's right edge: the crawler takes the view there, a pixel per 0.03 s,
		// as far as the map's end at 480
		spawn(30, 7200);
		run(5);
		int x = level.getScrollMap().getScrollX();
		// 5 s at 1 px per 0.03 s is about 166 px, within 150 to 180.
		assertTrue(x > 150 && x < 180);
		run(12);
		// Another 12 s would carry the view past 480, so it stops at the map's end.
		assertEquals(480, level.getScrollMap().getScrollX());
		// done: it no longer holds the view
		level.scrollHorizontal(0, -100);
		run(1);
		// 480 - 100 = 380, which stays put, so the crawler no longer moves the view.
		assertEquals(380, level.getScrollMap().getScrollX());
	}

	@Test
	public void heroStandsOnAPlatformWhereItIsDrawnInAScrolledView() {
		Level level = wide();
		start(level);
		level.scrollHorizontal(0, 160);
		// a platform that stays put at view x 90, y 200 (its top at 210), under a hero dropped on it
		Walker2 platform = new Walker2("platform", level, 250, 200, 64, 16, new PlatformStrategyVertical(0, 0, 0, 0, 0));
		scene.addEntity(platform, 30);
		scene.spawnHero(100, 100);
		run(2);
		// Bottom 210 = platform y 200 + 10: the hero stands on the platform's top.
		assertEquals(210, scene.getHero().getBottom());
	}

	@Test
	public void bundledLevelsPlaceEveryUnitAndSpawnItAlongTheWay() {
		Set<Integer> units = new HashSet<Integer>();
		Set<Class<?>> spawned = new HashSet<Class<?>>();
		for (int n = 1; n <= 6; n++) {
			Level level = new Level();
			// levels/1.txt to levels/6.txt, read through Gdx.files.
			level.setText(Gdx.files.internal("levels/" + n + ".txt").readString());
			for (SceneObject[] row : level.getObjectGrid()) {
				for (SceneObject object : row) {
					if (object != null) {
						units.add(object.getUnit());
					}
				}
			}
			start(level);
			// the view moves across the level, 4 px a frame; a stopped scene goes on at once, as if
			// its fight were won
			for (int i = 0; i < 130; i++) {
				// Restarting the scene every frame stops a spawner's pause from holding up the
				// scroll.
				scene.setFlags(true, false);
				level.scrollHorizontal(0, 4);
				// 130 frames of 4 px is 520 px, which the 480 limit caps.
				run(0.02f);
				// Layers 0, 1 and 30 are the ones the units above use.
				for (int layer : new int[] { 0, 1, 30 }) {
					spawned.addAll(classes(scene.getEntities(layer)));
				}
			}
			assertEquals(480, level.getScrollMap().getScrollX());
		}
		// All 24 unit numbers from the first test's table appear somewhere in the bundled levels.
		assertEquals(new HashSet<Integer>(Arrays.asList(100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200, 210, 220,
				230, 240, 1000, 2000, 3000, 5000, 6000, 7000, 7100, 7200, 7300)), units);
		// 26 is the number of distinct classes in the first test's table.
		assertEquals(26, spawned.size());
	}
}
