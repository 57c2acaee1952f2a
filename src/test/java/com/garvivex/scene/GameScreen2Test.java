/*
 * Drives the motorcycle mode end to end through a started game. Each case opens a difficulty as
 * the menu does, renders frames of 0.02 s and feeds touches through GdxTest. The MotorcycleLevel
 * is read from GameScreen2's private field, which gives access to the obstacles (indexes 2, 3 and
 * 8 are scheduled objects) and to the bike, a PlayerCar. Scenes are found by title in
 * ConfigLoader.scenes to check which overlays are active. Time is counted in frames, so 50 frames
 * make one second.
 */
package com.garvivex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.garvivex.GarviVexGame;
import com.garvivex.GdxTest;
import com.garvivex.PlatformCallbacks;
import com.garvivex.core.ConfigLoader;
import com.garvivex.enemy.PlayerCar;
import com.garvivex.entity.Scene;
import com.garvivex.entity2.Bullet;
import com.garvivex.gameplay.LevelController;
import com.garvivex.gameplay.MotorcycleLevel;
import com.garvivex.util.Hitbox;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;

/**
 * The motorcycle mode as the menu opens it: the schedules, the bike driving toward the touch, a
 * crash, the finish and its end menu, and the HUD's pause and restart.
 */
public class GameScreen2Test {

	private GarviVexGame game;

	@Before
	public void start() {
		// A fresh game for each case, so the screen, scenes and bike start over every time.
		game = GdxTest.startGame(mock(PlatformCallbacks.class));
	}

	/** Runs the menu's item 6 (Beginner) or 7 (Experienced), as a tap on it does. */
	private GameScreen2 open(int item) {
		// Runs the item's own command with null arguments, then casts the screen it switched to.
		ConfigLoader.scenes[0].findNode("levels").getItems().get(item).getCommand().execute(null, null);
		return (GameScreen2) game.getScreen();
	}

	private static MotorcycleLevel level(GameScreen2 screen) throws Exception {
		// The level is kept in the private field motorcycleLevel, read here by reflection.
		Field controls = GameScreen2.class.getDeclaredField("motorcycleLevel");
		controls.setAccessible(true);
		return (MotorcycleLevel) controls.get(screen);
	}

	private static Scene titled(String title) {
		for (Scene s : ConfigLoader.scenes) {
			if (s.getTitle().equals(title)) {
				return s;
			}
		}
		// Fails the case at once when no scene has that title.
		throw new AssertionError(title);
	}

	/** Renders 0.02 s frames until done holds and returns their number; fails past the seconds. */
	private int until(BooleanSupplier done, float seconds) {
		int frames = 0;
		while (!done.getAsBoolean()) {
			// The check runs before each frame, so 5 s allows at most 250 frames; a condition
			// already true returns 0.
			assertTrue("timed out", ++frames <= seconds / 0.02f);
			game.getScreen().render(0.02f);
		}
		return frames;
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.getScreen().render(0.02f);
		}
	}

	@Test
	public void eachDifficultyPlacesItsFirstCarsOnScheduleToItsMusic() throws Exception {
		// The real audio is kept and put back in finally, so other cases are not left with the
		// mock.
		Audio audio = Gdx.audio;
		Music music = mock(Music.class);
		Gdx.audio = mock(Audio.class);
		// Every newMusic call returns the one mock, so play counts both difficulties.
		when(Gdx.audio.newMusic(any())).thenReturn(music);
		try {
			for (int item = 6; item <= 7; item++) {
				MotorcycleLevel level = level(open(item));
				Bullet first = level.getObstacles().get(2), second = level.getObstacles().get(3);
				int frames = until(first::isMoving, 5);
				// 200 frames of 0.02 s make the 4 s; one more frame is allowed for rounding of the
				// frame time.
				assertTrue("the first car comes after 4 s", frames >= 200 && frames <= 201);
				assertEquals(900, first.getPosX());
				assertEquals(150, first.getPosY());
				frames = until(second::isMoving, 2);
				assertTrue("the second 1.5 s later", frames >= 75 && frames <= 76);
				assertEquals(210, second.getPosY());
				// A finish count still at 1 means the bike was not hit.
				assertEquals("and nothing hit the bike", 1, level.getMotorcycle().getFinishCount());
			}
			// Both difficulties load the same track and start it once each.
			verify(Gdx.audio, times(2)).newMusic(argThat(f -> f.path().equals("sounds/rush.mp3")));
			verify(music, times(2)).play();
		} finally {
			Gdx.audio = audio;
		}
	}

	@Test
	public void bikeDrivesTowardTheTouchWithinItsLanes() throws Exception {
		Hitbox bike = level(open(6)).getMotorcycle().getBounds();
		// Five frames move the bike part of the way toward x 300, and letting go freezes it there.
		GdxTest.press(game, 300, 250);
		frames(5);
		GdxTest.release(game);
		int x = bike.getCenterX();
		assertTrue(x > 152 && x < 300);
		frames(10);
		assertEquals("it stops when let go", x, bike.getCenterX());
		GdxTest.press(game, 300, 250);
		frames(60);
		// Held for 60 frames, the bike reaches the touch point exactly.
		assertEquals(300, bike.getCenterX());
		assertEquals(250, bike.getBottom());
		// Dragging the touch to y 40 pulls the bike down until its bottom stops at the road's
		// limit.
		GdxTest.move(game, 300, 40, 0.02f);
		frames(60);
		assertEquals("the road ends at y 120", 120, bike.getBottom());
	}

	@Test
	public void aCarCarriesTheBikeOffAndTheCrashRestartsTheStage() throws Exception {
		MotorcycleLevel level = level(open(6));
		PlayerCar bike = level.getMotorcycle();
		// A touch at 200,180 keeps the bike in the first car's lane until the hit drops the finish
		// count to 0.
		GdxTest.press(game, 200, 180);
		until(() -> bike.getFinishCount() == 0, 6);
		assertTrue("the first car, in the bike's lane, hit it", level.getObstacles().get(2).isMoving());
		GdxTest.release(game);
		until(bike::isFinished, 2);
		// 125 frames make 2.5 s; the fade ends when isFinished turns false again.
		assertTrue("then a fade of 2.5 s", until(() -> !bike.isFinished(), 3) >= 124);
		assertEquals(0, bike.getFinishCount());
		// After the fade, the bike is back at its restart place, left 165 and bottom 310.
		assertEquals(165, bike.getBounds().getLeft());
		assertEquals(310, bike.getBounds().getBottom());
		assertFalse("the stage starts again", level.getObstacles().get(2).isMoving());
	}

	@Test
	public void theThirdCrashStartsTheRunOver() throws Exception {
		LevelController session = new LevelController();
		// Built through the screen manager with a LevelController held here, so the session's
		// level can be read after the crash.
		game.setScreen(game.getScreenManager().createScreen("LoadingLevelScreen", session, "Beginner"));
		PlayerCar bike = level((GameScreen2) game.getScreen()).getMotorcycle();
		// Two previousLevel calls come before the crash; after it, the session stands at level 1.
		session.previousLevel();
		session.previousLevel();
		// what the middle springboard does: the bike runs off the road
		bike.stop();
		frames(10);
		// Ten frames after stop, the bike has gone past y 150, off the road.
		assertTrue(bike.getPosY() > 150);
		until(bike::isFinished, 3);
		until(() -> !bike.isFinished(), 3);
		assertEquals(1, session.getLevel());
	}

	@Test
	public void finishingTheLastStageShowsTheEndMenu() throws Exception {
		GameScreen2 screen = open(7);
		// long frames: every object crosses the screen between two checks of the bike
		for (int i = 0; i < 400 && !screen.isPaused(); i++) {
			// Each render of 10 passes ten seconds; the loop stops once the end menu pauses the
			// screen, or after 400 frames.
			screen.render(10);
		}
		assertTrue(screen.isPaused());
		// A finish count of 1: the bike reached the end without a hit.
		assertEquals(1, level(screen).getMotorcycle().getFinishCount());
		assertTrue(titled("EndLevelMenu").isActive());
		assertFalse("the motorcycle's buttons are not over it", titled("motoControls").isActive());
		// 420,46 is the motorcycle II, 460,46 the pause button and 240,130 the pause menu's
		// RESUME; none of them unpause the end menu.
		GdxTest.tap(game, 420, 46);
		assertTrue("its II does not start the run again", screen.isPaused());
		GdxTest.tap(game, 460, 46);
		GdxTest.tap(game, 240, 130);
		assertTrue("nor does the pause menu's RESUME", screen.isPaused());
		// The end menu's item at 285,180 leaves for MenuScreen and closes both overlays.
		GdxTest.tap(game, 285, 180);
		assertTrue(game.getScreen() instanceof MenuScreen);
		assertFalse(titled("EndLevelMenu").isActive());
		assertFalse(titled("motoControls").isActive());
	}

	@Test
	public void aStageRestartedByACrashWaitsForItsFirstRocket() throws Exception {
		GameScreen2 screen = open(6);
		MotorcycleLevel level = level(screen);
		// long frames up to the first rocket, the first event of stage 2
		for (int i = 0; i < 200 && !level.getObstacles().get(8).isMoving(); i++) {
			screen.render(10);
		}
		PlayerCar bike = level.getMotorcycle();
		// stop makes the bike run off the road, as in the third-crash case.
		bike.stop();
		until(bike::isFinished, 3);
		until(() -> !bike.isFinished(), 3);
		// The restart starts the stage timing over: 450 frames make 9 s.
		int frames = until(level.getObstacles().get(8)::isMoving, 10);
		assertTrue("it comes 9 s after the restart", frames >= 450 && frames <= 451);
	}

	@Test
	public void pauseButtonsStopTheRideAndResumeIt() throws Exception {
		GameScreen2 screen = open(6);
		Hitbox bike = level(screen).getMotorcycle().getBounds();
		// Both HUD overlays are up from the start.
		assertTrue(titled("gameControls").isActive() && titled("motoControls").isActive());
		// The II at 420,46 toggles the pause on and off.
		GdxTest.tap(game, 420, 46);
		assertTrue(screen.isPaused());
		int x = bike.getCenterX();
		GdxTest.press(game, 300, 250);
		frames(20);
		// While the screen is paused, a held touch does not move the bike.
		assertEquals(x, bike.getCenterX());
		GdxTest.release(game);
		GdxTest.tap(game, 420, 46);
		assertFalse(screen.isPaused());
		// 460,46 opens the pause scene, which blocks the II until RESUME at 240,130.
		GdxTest.tap(game, 460, 46);
		assertTrue(screen.isPaused());
		assertTrue(titled("pause").isActive());
		GdxTest.tap(game, 420, 46);
		assertTrue("the motorcycle II does nothing under the pause menu", screen.isPaused());
		GdxTest.tap(game, 240, 130);
		assertFalse(screen.isPaused());
		assertFalse(titled("pause").isActive());
		assertTrue(titled("motoControls").isActive());
	}

	@Test
	public void restartButtonPutsANewBikeAtTheStart() throws Exception {
		MotorcycleLevel level = level(open(6));
		PlayerCar bike = level.getMotorcycle();
		GdxTest.press(game, 300, 250);
		frames(30);
		GdxTest.release(game);
		// The restart button at 380,46 swaps in a new PlayerCar rather than moving the old one;
		// the new one starts at left 115, top 190.
		GdxTest.tap(game, 380, 46);
		assertNotSame(bike, level.getMotorcycle());
		assertEquals(115, level.getMotorcycle().getBounds().getLeft());
		assertEquals(190, level.getMotorcycle().getBounds().getTop());
	}
}
