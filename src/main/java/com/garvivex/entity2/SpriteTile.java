/*
 * Draws an Explosion subtype from its own copies of width and height and from a texture row chosen
 * by setLane. draw forwards to renderAt with the position from getPosX; renderAt takes y from
 * getPosY and ignores its own y argument.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;

/**
 * A car of the motorcycle mode, power 2 (it can be ridden). The texture holds one car per row,
 * each width by height with a 2 px gap, and the lane picks the row.
 */
public class SpriteTile extends Bullet {
	private Texture texture;
	private int width, height, lane;

	public SpriteTile(Hitbox world, String name, int x, int y, int width, int height) {
		super(world, name, x, y, width, height);
		setPower(2);
		if (name != null) {
			texture = Assets.getTextures()[Assets.indexOf(name)];
		}
		this.width = width;
		this.height = height;
	}

	@Override
	public void setLane(int lane) {
		this.lane = lane;
	}

	/**
	 * Draws the car at the given x and its own y.
	 */
	@Override
	public void renderAt(SpriteBatch batch, int x, int y) {
		batch.begin();
		// Lane 2 with height 20 starts at source y 2 * 22 + 1 = 45. The -240 and -160 offsets
		// match the centred 480x320 camera.
		batch.draw(texture, x - 240, MathUtil.flipY(getPosY(), 320, height) - 160, 1, lane * (height + 2) + 1, width,
				height);
		batch.end();
	}

	/**
	 * Draws the car at its own position.
	 */
	@Override
	public void draw(SpriteBatch batch, int x, int y, int w, int h) {
		renderAt(batch, getPosX(), y);
	}
}
