package com.garvivex.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.stage.command.Command;

/**
 * getBounds returns a Command; both draw calls take the caller's SpriteBatch.
 */
public interface Renderable {
	
	int getState();
	
	void update (float delta);
	
	void setState (int state);
	
	void draw(SpriteBatch batch);
	
	void drawRegion(SpriteBatch batch, int width, int height, int offsetX, int offsetY);
	
	boolean toggle (boolean state);
	
	int getIndex();
	
	void setScale (float scale);
	
	Command getBounds();
	
	int getWidth();
	
	int getHeight();
	

	
}
