package com.garvivex.entity;

import com.garvivex.ui.widget.ListContainer;

/**
 * Keeps a list moving after the pointer lets go: track measures pointer speed, and step scrolls
 * the target while that speed decays.
 */
public class Mover {

	private ListContainer target;
	
	private float trackAccum;
	private float lastX;
	private float lastY;
	private float velocityX;
	private float velocityY;
	private float stepAccum;
	
	
	/**
	 * Moves velocityX 0.5 toward zero without crossing it, e.g. 1.2 -> 0.7 -> 0.2 -> 0.
	 */
	public void decayX () {
		
		if (velocityX < 0f) {
			
			velocityX += 0.5f;
			
			if (velocityX >= 0f) velocityX = 0f;
			
		} else if (velocityX > 0f) {
			
			velocityX -= 0.5f;
			
			if (velocityX <= 0f) velocityX = 0f;
			
		} else {
			
			return;

		}
		
		
	}
	
	
	/**
	 * Fixed 0.03 s ticks make the decay independent of frame rate. A delta of 0.1 gives three
	 * ticks and carries about 0.01. Stepping runs while either velocity is nonzero; once both
	 * reach zero the target is dropped.
	 */
	public void step (float delta) {
		
		if (target != null) {
			
			if (velocityX != 0f || velocityY != 0f) {
				
				stepAccum += delta;
				
				// scroll the target in fixed ticks while the velocity decays
				while (stepAccum > 0.03f) {
					
					stepAccum -= 0.03f;
					
					decayX();
					decayY();
					
					target.scroll(velocityX, velocityY);
					
				} 
				
			} else {
				
				target = null;
				stepAccum = 0f;
				
			}
			
		}
		
	}
	
	/**
	 * Velocity is the pointer displacement over one 0.05 s sample. If a single delta spans two or
	 * more intervals, the later passes see no movement and leave velocity at zero.
	 */
	public void track (float delta, float x, float y) {
		
		trackAccum += delta;
		
		// sample the pointer movement at a fixed interval
		while (trackAccum >= 0.05f) {
			
			trackAccum -= 0.05f;
			
			velocityX = x - lastX;
			velocityY = y - lastY;
			
			lastX = x;
			lastY = y;
			
		}
		
	}
	
	/**
	 * Seeds the last position at the press point and clears velocity, so a new target does not
	 * inherit the previous motion.
	 */
	public void attach (ListContainer target, float x, float y) {
		
		this.target = target;
		this.lastX = x;
		this.lastY = y;
		
		velocityX = 0f;
		velocityY = 0f;
		
	}
	
	public void decayY () {
		
		if (velocityY < 0f) {
			
			velocityY += 0.5f;
			
			if (velocityY >= 0f) velocityY = 0f;
			
		} else if (velocityY > 0f) {
			
			velocityY -= 0.5f;
			
			if (velocityY <= 0f) velocityY = 0f;
			
		} else {
			
			return;
			
		}
		
	}

}
