/*
 * Declares a holder of Marker children that reports a count and updates per frame.
 */
package com.garvivex.entity;

public interface Host {
	
	public int getCount();
	public void update (float delta, float scaleX, float scaleY);
	public void add(Marker child);

}
