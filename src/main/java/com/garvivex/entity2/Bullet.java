/*
 * Moves a bullet 3 px left per fixed time step once setPosition has set it moving. After each step
 * its hitbox is placed at the new position, and the bullet stops when MathUtil.checkRange on posX
 * + range * 2 against 0 and 480 returns 1. updateStep turns elapsed time into steps, while tick
 * runs exactly one.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;

public class Bullet implements Drawable {
	private int posX;
	private int posY;
	private int range;
	private boolean moving;
	private float moveTimer = 0;
	private float moveInterval = .005f;
	private Hitbox hitbox;
	private int power;
	private boolean alive;

	public Bullet( Hitbox hitbox, String assetName, int posX, int posY, int range, int bulletSpeed ) {
		this.posX = posX;
		this.posY = posY;
		this.range = range;
		this.hitbox = hitbox;
	}

	public void setState( int state ) {

	}

	public void setPosition( int x, int y ) {
		// moving starts false, so moveLeft does nothing until this is called.
		moving = true;
		posX = x;
		posY = y;
	}

	@Override
	public void renderAt( SpriteBatch batch, int x, int y ) {
	}

	@Override
	public void draw( SpriteBatch batch, int x, int y, int c, int r ) {
	}

	/**
	 * Leftover time carries over: a 0.012 s delta runs two 0.005 s steps and keeps 0.002 for the
	 * next call.
	 */
	public void updateStep( float delta ) {
		moveTimer += delta;
		while ( moveTimer > moveInterval ) {
			moveTimer -= moveInterval;
			moveLeft();
			hitbox.setPosition( posX, posY );
			checkBounds();
		}
	}

	/**
	 * Picks the look of the objects that have several; a plain bullet has one.
	 */
	public void setLane( int lane ) {
	}

	public void setPower( int level ) {
		power = level;
	}

	public int getRange() {
		return range;
	}

	public Hitbox getHitbox() {
		return hitbox;
	}

	public int getPower() {
		return power;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public boolean isAlive() {
		return alive;
	}

	public void checkBounds() {
		// The tested point is two ranges ahead: range 10 at posX 100 checks 120.
		if ( MathUtil.checkRange( posX + range * 2, 0, 480 ) == 1 ) {
			moving = false;
		}
	}

	public boolean isMoving() {
		return moving;
	}

	public void moveLeft() {
		if ( moving )
			posX -= 3;
	}

	public void tick() {
		moveLeft();
		hitbox.setPosition( posX, posY );
		checkBounds();
	}

}
