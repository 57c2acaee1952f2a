/*
 * Holds a frame's source x and y on its texture, a list of child nodes and a layer counter.
 * setPosition moves the counter one unit at a time toward a target. getChildren returns the same
 * list that addChild appends to, not a copy, so callers see and can change the live children.
 */
package com.garvivex.ui.widget;

import com.garvivex.entity.Positionable;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of an animation tree: a frame's source x and y on its texture, and the child frames
 * with the layer, the index of the child shown now.
 */
public class Animation implements Positionable {

	private int x;
	private int y;
	private int layer;
	private List<Positionable> children = new ArrayList<Positionable>();

	/**
	 * The frame's source rectangle; the drawing code passes the width and height itself.
	 */
	public Animation(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void setLayer(int layer) {
		this.layer = layer;
	}

	/**
	 * Steps the layer by one toward last, up or down, and holds it there; a caller that loops sets
	 * it back to first itself.
	 */
	@Override
	public void setPosition(int first, int last) {
		// signum yields -1, 0 or 1, so with layer 2 and last 5 the layer becomes 3; once it equals
		// last the step is 0 and it stays there on later calls.
		layer += Integer.signum(last - layer);
	}

	@Override
	public void addChild(Positionable p) {
		children.add(p);
	}

	@Override
	public List<Positionable> getChildren() {
		return children;
	}

	@Override
	public int getLayer() {
		return layer;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}
}
