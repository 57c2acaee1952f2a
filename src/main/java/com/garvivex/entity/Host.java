package com.garvivex.entity;

/**
 * Scene treats getCount() != 0 as pending work and keeps its update returning true.
 */
public interface Host {
	
	public int getCount();
	public void update (float deltaX, float deltaY, float delta);
	public void add(Marker child);

}
