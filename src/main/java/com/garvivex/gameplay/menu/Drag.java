package com.garvivex.gameplay.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Scene;

import java.util.List;

/**
 * The UI layer over the config scenes: it updates and draws the active ones.
 */
public interface Drag {

	/**
	 * Updates the active scenes with the frame time and the touch scale to the 480x320 layout.
	 */
	void apply(float delta, float scaleX, float scaleY);

	/**
	 * Draws the active scenes.
	 */
	void apply(SpriteBatch batch);

	/**
	 * The config scenes.
	 */
	List<Scene> getChildren();
}
