/*
 * Gives every screen no-op defaults for the libGDX Screen events and for the game hooks that
 * commands call, leaving render to subclasses. resize is routed to onViewportChanged, so
 * subclasses override that one hook.
 */
package com.garvivex.scene;

import com.badlogic.gdx.Screen;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.menu.Drag;

/**
 * Base of the game's screens: each draws itself in render, and the other Screen events do
 * nothing unless a screen needs them.
 */
public abstract class BaseScreen implements Screen {

	/**
	 * Stops or restarts the screen's game; a paused screen does not update its world.
	 */
	public void setPaused(boolean paused) {
	}

	/**
	 * (Re)starts the screen's hero at x, y and returns it; null where there is none or it is not a
	 * Player (the motorcycle).
	 */
	public Player spawnPlayer(int x, int y) {
		// The default has no hero, so callers must handle null.
		return null;
	}

	/**
	 * Ends (or resumes) the screen's game.
	 */
	public void setGameOver(boolean over) {
	}

	/**
	 * resize calls this with the new size; the default ignores it.
	 */
	public void onViewportChanged(int width, int height) {
	}

	/**
	 * Called by the UI layer when a touch on the config scenes starts or ends.
	 */
	public void onStateChanged(Drag listener) {
	}

	@Override
	public void resize(int width, int height) {
		onViewportChanged(width, height);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
