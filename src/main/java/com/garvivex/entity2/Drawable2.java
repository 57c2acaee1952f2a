/*
 * Extends Drawable with what a launched, timed and layered object must offer: timer and map-offset
 * updates, launch, a hit flag, size, screen position and child objects.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.List;

public interface Drawable2 extends Drawable {
	void setTimer(float step);
	void update(float delta, final int mapX, final int mapY);
	@Override
	void draw(SpriteBatch batch, int map_width, int map_height, int width, int height);
	boolean launch(int x, int y, int mapX, int mapY, int dir);
	boolean setHit(boolean hit);
	int getHeight();
	int getWidth();
	int getScreenX();
	int getScreenY();
	List<Drawable2> getChildren();
	int getLayer();
}
