/*
 * Draws every entity of a list in order, passing each the 480x320 layout size and two zero
 * arguments.
 */
package com.garvivex.ui.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity2.Entity;

import java.util.List;

/**
 * Draws a list of entities in order over a 480x320 view; each draw begins and ends the batch.
 */
public class SpriteDrawer {

	public void draw(List<Entity> entities, SpriteBatch batch) {
		// size() is read again on each pass, so an entity appended during a draw is drawn in the
		// same call.
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).draw(batch, 480, 320, 0, 0);
		}
	}
}
