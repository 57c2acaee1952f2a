/*
 * Serves as the base for scene controllers. The three-argument constructor makes update poll the
 * watched entity each frame and call release when its state matches. The other subclasses replace
 * update and call release themselves if they need it. release calls setFlags(true, false) on the
 * scene only once. Every Entity query returns 0 or false, so size, collision and picking code
 * never involve a controller.
 */
package com.garvivex.entity2.control;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;

/**
 * An entity that acts on the scene, its view or another entity: unless a subclass draws, it draws
 * nothing; it has no size, is never hit and is never picked.
 */
abstract class Controller implements Entity {
	private Scene scene;
	private boolean released;
	private Entity watched;
	private int releaseState;

	/**
	 * This leaves watched null, so a subclass built with this constructor must override update,
	 * because the inherited update reads watched.
	 */
	Controller(Scene scene) {
		this.scene = scene;
	}

	/**
	 * A controller whose update lets the scene run on once the watched entity's state is
	 * releaseState.
	 */
	Controller(Scene scene, Entity watched, int releaseState) {
		this.scene = scene;
		this.watched = watched;
		this.releaseState = releaseState;
	}

	@Override
	public void update(float delta, Tile[][] tiles, Level level, int width, int height) {
		// This is polled on every update; once released, later matches change nothing.
		if (watched.getState() == releaseState) {
			release();
		}
	}

	/**
	 * Lets the scene run on (setFlags(true, false)) after its spawner stopped it; only once, so a
	 * later spawner's stop holds.
	 */
	void release() {
		if (!released) {
			released = true;
			scene.setFlags(true, false);
		}
	}

	@Override
	public void draw(SpriteBatch batch, int x, int y, int width, int height) {
	}

	@Override
	public void onCollision(Drawable2 shot) {
	}

	@Override
	public void onEvent(Player hero) {
	}

	@Override
	public void attach(Scene scene) {
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public int getHitWidth() {
		return 0;
	}

	@Override
	public int getHitHeight() {
		return 0;
	}

	@Override
	public int getLeft() {
		return 0;
	}

	@Override
	public int getTop() {
		return 0;
	}

	@Override
	public int getRight() {
		return 0;
	}

	@Override
	public int getBottom() {
		return 0;
	}

	@Override
	public int getState() {
		return 0;
	}
}
