/*
 * Counts 0.03 s steps through 18 frames per blast, playing the explosion sound on each blast's
 * first frame. After strength blasts it calls release and stops counting. update stores the level
 * so that draw can subtract the current scroll from the world point.
 */
package com.garvivex.entity2.control;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;
import com.garvivex.util.Debug;
import com.garvivex.util.MathUtil;

/**
 * Blasts strength times at its world point with the 18 frames (45 by 36, 47 px apart) of the
 * "explosion" texture, a frame per 0.03 s, then lets the scene its spawner stopped run on.
 */
public class Explosion extends Controller {
	private Texture texture;
	private Level level;
	private int x, y, strength, blasts, frame;
	private float timer;

	public Explosion(Scene scene, int x, int y, int strength) {
		super(scene);
		this.x = x;
		this.y = y;
		this.strength = strength;
		texture = Assets.getTextures()[Assets.indexOf("explosion")];
	}

	@Override
	public void update(float delta, Tile[][] tiles, Level level, int width, int height) {
		this.level = level;
		timer += delta;
		while (timer > 0.03f && blasts < strength) {
			timer -= 0.03f;
			if (frame == 0) {
				Debug.play(Debug.EXPLOSION);
			}
			// With strength 2, 36 steps (about 1.08 s) run, and release happens on the step that
			// completes the second blast.
			if (++frame == 18) {
				frame = 0;
				if (++blasts == strength) {
					release();
				}
			}
		}
	}

	/**
	 * Nothing before the first update, which gives the level and its scroll, or after the last
	 * blast.
	 */
	@Override
	public void draw(SpriteBatch batch, int viewX, int viewY, int width, int height) {
		if (level == null || blasts == strength) {
			return;
		}
		batch.begin();
		// Frame n's source x is n * 47 + 1, e.g. frame 3 starts at 142. The -240 and -160 offsets
		// match the centred camera.
		batch.draw(texture, x - 240 - level.getScrollMap().getScrollX(),
				MathUtil.flipY(y - level.getScrollMap().getScrollY(), 320, 36) - 160, frame * 47 + 1, 1, 45, 36);
		batch.end();
	}
}
