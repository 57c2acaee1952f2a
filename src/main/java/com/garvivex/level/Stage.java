/*
 * Moves a set of picture layers at a constant velocity and draws each over the full view, each
 * sampling its texture at the position scaled by its own ratio. Its own batch has a projection of
 * exactly width by height, so one source pixel fills one unit.
 */
package com.garvivex.level;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * A background that scrolls its layers at a speed in pixels a second and draws them over the
 * whole view with its own batch.
 */
public class Stage {
	private final Tile2[] layers;
	private final int width, height;
	private final Vector2 speed, position = new Vector2();
	private final SpriteBatch batch = new SpriteBatch();

	public Stage(Tile2[] layers, float width, float height, Vector2 speed) {
		this.layers = layers;
		this.width = (int) width;
		this.height = (int) height;
		this.speed = speed;
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	/**
	 * Moves on by delta seconds and draws each layer shifted by the position times its ratio;
	 * a repeating texture tiles past its edge.
	 */
	public void act(float delta) {
		// E.g. speed (30, 0) for 2 s gives position x 60; a layer with ratio 0.5 samples 30 px
		// further along.
		position.mulAdd(speed, delta);
		// begin and end happen inside act, so act must be called outside any other batch's begin
		// and end.
		batch.begin();
		for (Tile2 layer : layers) {
			batch.draw(layer.region.getTexture(), 0, 0,
					layer.region.getRegionX() + (int) (position.x * layer.ratio.x + layer.offset.x),
					layer.region.getRegionY() + (int) (position.y * layer.ratio.y + layer.offset.y),
					width, height);
		}
		batch.end();
	}
}
