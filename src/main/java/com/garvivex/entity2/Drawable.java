/*
 * Implementers need only draw. renderAt does nothing and getWidget returns null unless overridden,
 * so any caller of getWidget must test for null before using it.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Widget;

/**
 * Something the screens draw. Each draw begins and ends the batch itself.
 */
public interface Drawable {

	/**
	 * Draws at the object's own position; the arguments are the view or scroll values a caller
	 * has at hand.
	 */
	void draw(SpriteBatch batch, int x, int y, int width, int height);

	/**
	 * Draws with x (and y) given by the caller. Most drawables have no such form and draw nothing.
	 */
	default void renderAt(SpriteBatch batch, int x, int y) {
	}

	/**
	 * The widget that draws and updates this object, or null when it has none.
	 */
	default Widget getWidget() {
		return null;
	}
}
