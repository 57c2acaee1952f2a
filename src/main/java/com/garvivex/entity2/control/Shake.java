/*
 * Steps alternate between +4 and -4, so after the even count of 30 the scroll is back where it
 * began. The level comes from each update call. Because the scene is null, this controller must
 * not call release.
 */
package com.garvivex.entity2.control;

import com.garvivex.level.Level;
import com.garvivex.level.Tile;

/**
 * Shakes the view: for 30 steps of 0.03 s (about 1 s) the level scrolls 4 px right, then back
 * left; sideways, so what stands on the ground stays on it.
 */
public class Shake extends Controller {
	private int steps;
	private float timer;

	public Shake() {
		super(null);
	}

	@Override
	public void update(float delta, Tile[][] tiles, Level level, int width, int height) {
		timer += delta;
		while (timer > 0.03f && steps < 30) {
			timer -= 0.03f;
			level.scrollHorizontal(0, steps % 2 == 0 ? 4 : -4);
			steps++;
		}
	}
}
