/*
 * Draws one fixed frame of a named texture for a Bullet with power 0. renderAt uses the x it is
 * given, while draw ignores its arguments and reads the crate's own position. Both flip getPosY in
 * a 320-high space and shift by 240 and 160.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;

public class Crate extends Bullet {
	private Texture texture;
	private int width, height, spacing, originY;

	
	public Crate(Hitbox world, String name, int x, int y, final int width, final int height, final int originY) {
		super(world, name, x, y, width, height);

		setPower(0);
		
		if(name != null) {
			this.texture = Assets.getTextures()[Assets.indexOf(name)];
		}

		// Init texture data
		this.width = width;
		this.height = height;
		spacing = width + 2;
		this.originY = originY;
	}

	@Override
	public void renderAt(SpriteBatch batch, int x, int y) {
		batch.begin();
		
		// Source x is always 1 because spacing is multiplied by 0, and the source row is the
		// originY given at construction.
		batch.draw(texture, x - 240,
				MathUtil.flipY(getPosY(), 320, height) - 160,
				spacing * 0 + 1,
				originY,
				width, 
				height);
		batch.end();
	}
	
	@Override
	public void draw(SpriteBatch batch, int x, int y, int width, int height) {
		batch.begin();
		
		batch.draw(texture, this.getPosX() - 240,
				MathUtil.flipY(getPosY(), 320, this.height) - 160,
				spacing * 0 + 1,
				originY,
				this.width, 
				this.height);
		batch.end();
	}
	
}
