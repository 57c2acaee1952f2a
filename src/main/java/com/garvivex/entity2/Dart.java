/*
 * Keeps its whole flight state in one int, the direction, which launch sets and which update, draw
 * and the hit tests read. Time is spent in fixed 0.03 s steps: each step moves the dart with
 * moveStep, recomputes the screen position from the scroll, and may end the flight through
 * checkBounds. The LevelScene overload of update passes a live dart to handlePickup, which ends it
 * through setHit on contact. A flying dart refuses launch, so one instance is one shot at a time.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.util.MathUtil;

import java.util.List;

/**
 * A shot that flies 3 px per 0.03 s step in one of eight directions. Its state is the direction
 * code, 0 while idle: launch starts it, and leaving the view or a hit sets 0 again. Positions are
 * world pixels; the screen position is the world position minus the scroll.
 */
public class Dart implements Drawable2 {

	protected Texture texture;
	/**
	 * frameTime is the fixed step length; timer holds the leftover time between updates.
	 */
	private float timer, frameTime = 0.03f;
	/**
	 * startX and startY hold the current world position that moveStep changes, not the point the
	 * dart was launched from.
	 */
	private int state, startX, startY, screenX, screenY;
	private int width = 25, height = 12, step = 3;
	private int viewWidth, viewHeight;

	/**
	 * @param name the texture; its first frame, at (1, 1), is drawn.
	 * @param viewWidth the view the dart flies in; leaving it ends the dart.
	 */
	public Dart(String name, int viewWidth, int viewHeight) {
		if (name != null) {
			// name must be one of the loaded textures, because indexOf gives -1 for any other
			// name.
			texture = Assets.getTextures()[Assets.indexOf(name)];
		}
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}

	/**
	 * Flies, then hands the dart to the scene, which hits the hero with it when they overlap.
	 */
	public void update(float delta, int mapX, int mapY, LevelScene scene) {
		update(delta, mapX, mapY);
		if (state != 0) {
			scene.handlePickup(this);
		}
	}

	/**
	 * Runs the whole 0.03 s steps the time covers; the remainder is kept for the next call.
	 */
	@Override
	public void update(float delta, int mapX, int mapY) {
		timer += delta;
		// With delta 0.07, two steps run, moving 6 px, and about 0.01 s is kept. Because the test
		// is strict, a timer of exactly 0.03 waits for the next call.
		while (timer > frameTime) {
			timer -= frameTime;
			// Steps still use up time while the dart is idle, so a later launch does not catch up
			// on time stored while it waited.
			if (state != 0) {
				moveStep();
				setScreenPosition(mapX, mapY);
				// A step that takes the box fully off the view ends the dart before it can be
				// drawn there.
				checkBounds(width, height, mapX, mapY);
			}
		}
	}

	@Override
	public void setTimer(float time) {
		timer = time;
	}

	/**
	 * Starts the dart at world (x, y) in direction dir, when it is idle.
	 * @return true when the dart took the launch.
	 */
	@Override
	public boolean launch(int x, int y, int mapX, int mapY, int dir) {
		if (state != 0) {
			return false;
		}
		startX = x;
		startY = y;
		state = dir;
		// The screen position is set at once so that a draw before the first step shows the dart
		// at its start.
		setScreenPosition(mapX, mapY);
		return true;
	}

	/**
	 * A hit ends the dart.
	 */
	@Override
	public boolean setHit(boolean hit) {
		if (hit) {
			setState(0);
		}
		return hit;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setScreenPosition(int mapX, int mapY) {
		screenX = startX - mapX;
		screenY = startY - mapY;
	}

	/**
	 * Ends the dart once its w by h box no longer overlaps the view at the scroll (mapX, mapY).
	 */
	public void checkBounds(int w, int h, int mapX, int mapY) {
		// Both boxes are in world pixels: the dart's box at its current position, and the view's
		// box at the scroll.
		if (!MathUtil.overlaps(startX, startY, w, h, mapX, mapY, viewWidth, viewHeight)) {
			state = 0;
		}
	}

	/**
	 * Directions: 1 right and down, 2 right, 3 right and up, 4 up, 5 left and up, 6 left, 7 left
	 * and down, 8 down (y grows downward).
	 */
	public void moveStep() {
		switch (state) {
		case 1:
			startX += step;
			startY += step;
			break;
		case 2:
			startX += step;
			break;
		case 3:
			startX += step;
			startY -= step;
			break;
		case 4:
			startY -= step;
			break;
		case 5:
			startX -= step;
			startY -= step;
			break;
		case 6:
			startX -= step;
			break;
		case 7:
			startX -= step;
			startY += step;
			break;
		case 8:
			startY += step;
			break;
		}
	}

	/**
	 * Draws the flying dart at its screen position; the arguments are not needed.
	 */
	@Override
	public void draw(SpriteBatch batch, int x, int y, int w, int h) {
		if (state == 0) {
			return;
		}
		batch.begin();
		// Subtracting half the view matches the centred camera that Assets.load sets.
		batch.draw(texture, screenX - viewWidth / 2, MathUtil.flipY(screenY, viewHeight, height) - viewHeight / 2,
				1, 1, width, height);
		batch.end();
	}

	@Override
	public int getScreenX() {
		return screenX;
	}

	@Override
	public int getScreenY() {
		return screenY;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * A dart has no parts.
	 */
	@Override
	public List<Drawable2> getChildren() {
		// The result is null, not an empty list, so callers must test for it.
		return null;
	}

	/**
	 * The damage of one hit.
	 */
	@Override
	public int getLayer() {
		return 1;
	}
}
