/*
 * Base for widgets that draw their Drawable frame with all four extra arguments set to zero; each
 * subclass supplies update.
 */
package com.garvivex.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity2.Drawable;

public abstract class Widget {
	
	
	
	private Drawable frame;

	public Widget (Drawable frame) {
		
		this.frame = frame;
		
	}
	
	
	
	public abstract void update (float delta);
	
	public void draw(SpriteBatch batch) {
		
		frame.draw(batch, 0, 0, 0, 0);
		
	}

}
