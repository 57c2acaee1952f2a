package com.garvivex.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.stage.command.Command;

/**
 * A button of a scene; both draw calls take the caller's SpriteBatch.
 */
public interface Renderable {
	
	int getHeight();
	
	void moveY (float dy);
	
	void setHeight (int height);
	
	void draw(SpriteBatch batch);
	
	void drawRegion(SpriteBatch batch, int cutX, int cutY, int overcutX, int overcutY);
	
	boolean toggle (boolean state);
	
	int getY();
	
	void moveX (float dx);
	
	Command getCommand();
	
	int getWidth();
	
	int getX();
	

	
}
