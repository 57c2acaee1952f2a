/*
 * Declares an item with an x/y position, a layer number and a list of Positionable children.
 */
package com.garvivex.entity;

import java.util.List;

public interface Positionable {
	
	void setLayer (int layer);
	
	void setPosition (int x, int y);
	
	void addChild (Positionable p);
	
	List<Positionable> getChildren();
	
	int getLayer();
	
	int getX();
	
	int getY();
	
	
}
