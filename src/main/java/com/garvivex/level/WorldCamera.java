/*
 * An OrthographicCamera built with the given viewport size, adding nothing to it.
 */
package com.garvivex.level;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * The camera of the motorcycle mode's view.
 */
public class WorldCamera extends OrthographicCamera {

	public WorldCamera(float viewportWidth, float viewportHeight) {
		super(viewportWidth, viewportHeight);
	}
}
