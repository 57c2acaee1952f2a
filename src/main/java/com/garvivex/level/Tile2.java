/*
 * Holds one Stage layer's texture region, a ratio that scales the stage's position, and a fixed
 * offset added after scaling.
 */
package com.garvivex.level;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * One layer of a Stage: a picture, how fast it moves against the stage's scroll, and where it
 * starts.
 */
public class Tile2 {
	final TextureRegion region;
	final Vector2 ratio, offset;

	public Tile2(TextureRegion region, Vector2 ratio, Vector2 offset) {
		this.region = region;
		this.ratio = ratio;
		this.offset = offset;
	}
}
