/*
 * Sets the contract between a gameplay Scene and its entities: attach when added, update each
 * frame with the level's tile grid, and onCollision or onEvent when a shot or the hero overlaps
 * the box from getLeft to getBottom. Controller subclasses watch getState to decide when the scene
 * may run on.
 */
package com.garvivex.entity2;

import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;

/**
 * A thing on the level that the scene updates, draws and tests for hits. Every position and edge
 * is in screen coordinates: the world position minus the scroll.
 */
public interface Entity extends Drawable {

	/**
	 * columns and rows give the size of tiles.
	 */
	void update(float delta, Tile[][] tiles, Level level, int columns, int rows);

	/**
	 * A hero shot (or a rocket) overlaps the hit box.
	 */
	void onCollision(Drawable2 shot);

	/**
	 * The hero overlaps the hit box.
	 */
	void onEvent(Player hero);

	/**
	 * The scene the entity was added to.
	 */
	void attach(Scene scene);

	/**
	 * True while the entity can be picked (aimed at) by a touch.
	 */
	boolean isActive();

	int getX();

	int getY();

	/** Width of the drawn frame. */
	int getWidth();

	/** Height of the drawn frame. */
	int getHeight();

	int getHitWidth();

	int getHitHeight();

	int getLeft();

	int getTop();

	int getRight();

	int getBottom();

	int getState();
}
