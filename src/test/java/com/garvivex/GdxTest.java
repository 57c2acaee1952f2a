/*
 * Test support that runs the game under libGDX's headless backend with mocked GL, graphics and
 * input. boot installs fresh mocks on each call, and startGame creates the game on top of them.
 * press, move and release stub the input mock and render one frame of the current screen each,
 * which is how the tests step the game's touch handling frame by frame.
 */
package com.garvivex;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import java.nio.IntBuffer;

/**
 * Runs the game's classes under the headless backend with a mocked GL20 (enough for SpriteBatch,
 * ShapeRenderer and Texture), a 480x320 back buffer and a mocked Input that tests drive.
 */
public class GdxTest {

	public static Input input;

	/**
	 * Starts the headless backend once and resets the GL, graphics and input mocks.
	 */
	public static void boot() {
		// Only the first boot in a run creates a HeadlessApplication; later boots reuse it and
		// only replace the mocks below.
		if (Gdx.app == null || !(Gdx.app instanceof HeadlessApplication)) {
			new HeadlessApplication(new ApplicationAdapter() {
			});
		}
		GL20 gl = mock(GL20.class);
		// Handles of 1 instead of the mock's default 0 let shader and program creation in
		// SpriteBatch and ShapeRenderer go on, since libGDX treats 0 as a failed creation.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Writing 1 into the result buffer makes every shader status query, including the compile
		// status, read as success.
		org.mockito.Mockito.doAnswer(a -> {
			((IntBuffer) a.getArgument(2)).put(0, 1);
			return null;
		}).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		// Only the link status is stubbed for programs; other program queries keep the mock's
		// default.
		org.mockito.Mockito.doAnswer(a -> {
			((IntBuffer) a.getArgument(2)).put(0, 1);
			return null;
		}).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		// A 480x320 back buffer and window equal the layout size, so the input scale factors come
		// out as 1.
		when(graphics.getBackBufferWidth()).thenReturn(480);
		when(graphics.getBackBufferHeight()).thenReturn(320);
		when(graphics.getWidth()).thenReturn(480);
		when(graphics.getHeight()).thenReturn(320);
		when(graphics.getGL20()).thenReturn(gl);
		Gdx.graphics = graphics;
		// A new Input mock per boot keeps one test's touch stubs from carrying into the next.
		input = mock(Input.class);
		Gdx.input = input;
	}

	/**
	 * Boots and starts a game as the launchers do, with the given platform callbacks.
	 */
	public static GarviVexGame startGame(PlatformCallbacks platform) {
		boot();
		GarviVexGame game = new GarviVexGame(platform);
		game.create();
		return game;
	}

	/**
	 * Presses at (x, y) of the 480x320 layout for one frame of the current screen, then releases
	 * for another.
	 */
	public static void tap(GarviVexGame game, int x, int y) {
		press(game, x, y);
		release(game);
	}

	public static void press(GarviVexGame game, int x, int y) {
		// justTouched is true for exactly this one frame, so the screen sees a touch-down once and
		// a held pointer afterwards.
		when(input.justTouched()).thenReturn(true);
		when(input.isTouched(0)).thenReturn(true);
		when(input.getX(0)).thenReturn(x);
		when(input.getY(0)).thenReturn(y);
		game.getScreen().render(0.016f);
		// Resetting justTouched here means a following move or render sees a held pointer, not a
		// new press.
		when(input.justTouched()).thenReturn(false);
	}

	/**
	 * Moves the held pointer to (x, y) over one frame of the given length.
	 */
	public static void move(GarviVexGame game, int x, int y, float delta) {
		// isTouched stays as press left it, so this frame reads as the same pointer held at a new
		// place.
		when(input.getX(0)).thenReturn(x);
		when(input.getY(0)).thenReturn(y);
		game.getScreen().render(delta);
	}

	public static void release(GarviVexGame game) {
		// With both flags false, this frame is the one in which a held button is tapped.
		when(input.justTouched()).thenReturn(false);
		when(input.isTouched(0)).thenReturn(false);
		game.getScreen().render(0.016f);
	}
}
