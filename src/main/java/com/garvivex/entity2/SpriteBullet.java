/*
 * A Bullet drawn from a texture. It keeps its own position, timing, hitbox and moving flag in
 * fields that shadow the parent's, and overrides the methods that move, bound, draw and report it
 * so that they use these copies. After setPosition it moves 3 px left per 0.005 s step and stops
 * when checkBounds sees x + range fall outside 0 to 480.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;

public class SpriteBullet extends Bullet {
	private int range;
	private int height;
	private int originX;
	private int originY;
	private float moveInterval;
	private float moveTimer;
	private Hitbox hitbox;
	private Texture texture;
	private int spriteX;
	private int spriteY;
	private int limit;
	private boolean moving;

	public SpriteBullet( Hitbox hitbox, String assetName, int posX, int posY, int range, int height, int originY ) {
		// height goes into the parent's bulletSpeed argument, which the parent constructor does
		// not store.
		super( hitbox, assetName, posX, posY, range, height );
		setPower( 3 );
		if ( assetName != null ) {
			texture = Assets.getTextures()[Assets.indexOf( assetName )];
		}
		limit = 480;
		spriteX = posX;
		spriteY = posY;
		this.range = range;
		this.height = height;
		moveTimer = 0;
		moveInterval = .005f;
		// draw adds 1 to this, so range 20 reads from source x 23.
		originX = range + 2;
		this.originY = originY;
		this.hitbox = hitbox;
	}

	@Override
	public void setPosition( int x, int y ) {
		moving = true;
		spriteX = x;
		spriteY = y;
	}

	@Override
	public void draw( SpriteBatch batch, int x, int y, int c, int r ) {
		batch.begin();
		// The source rectangle is range wide and height tall, from originX + 1 and originY in the
		// sheet.
		batch.draw( texture, spriteX - 240, MathUtil.flipY( spriteY, 320, height ) - 160, originX * 1
				+ 1, originY, range, height );
		batch.end();
	}

	@Override
	public void updateStep( float delta ) {
		moveTimer += delta;
		while ( moveTimer > moveInterval ) {
			moveTimer -= moveInterval;
			moveLeft();
			// The hitbox follows spriteX and spriteY, not the parent's position.
			hitbox.setPosition( spriteX, spriteY );
			checkBounds();
		}
	}

	@Override
	public Hitbox getHitbox() {
		return hitbox;
	}

	@Override
	public int getPosX() {
		return spriteX;
	}

	@Override
	public int getPosY() {
		return spriteY;
	}

	@Override
	public void checkBounds() {
		// Unlike Bullet, this tests x + range, once, against limit.
		if ( MathUtil.checkRange( spriteX + range, 0, limit ) == 1 ) {
			moving = false;
		}
	}

	@Override
	public boolean isMoving() {
		return moving;
	}

	@Override
	public void moveLeft() {
		if ( moving )
			spriteX -= 3;
	}

}
