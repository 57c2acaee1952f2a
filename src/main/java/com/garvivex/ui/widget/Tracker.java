/*
 * Turns pointer 0 into taps on the registered buttons over successive update calls. A touch-down
 * records the anchor and the button under it. Holding updates the last point and marks a drag once
 * it moves more than 5 layout pixels on either axis. The first update after release taps the held
 * button if there was no drag and the last point is still on it. update must run every frame,
 * because a touch-down or release seen by no update is lost.
 */
package com.garvivex.ui.widget;

import com.badlogic.gdx.Gdx;
import com.garvivex.entity.Host;
import com.garvivex.entity.Marker;
import com.garvivex.entity.Renderable;
import com.garvivex.util.MathUtil;

import java.util.ArrayList;

/**
 * Taps a scene's buttons: the button under the touch-down is tapped on release, when the pointer
 * has not moved more than 5 pixels and is still on it. One pointer, index 0.
 */
public class Tracker implements Host {

	private ArrayList<Renderable> buttons = new ArrayList<Renderable>();
	/**
	 * The button found under the touch-down; null when the press started on no button.
	 */
	private Renderable selected;
	/**
	 * Set once the pointer strays from the anchor, and cleared only by the next touch-down.
	 */
	private boolean dragging;
	private float anchorX;
	private float anchorY;
	private float lastX;
	private float lastY;

	@Override
	public int getCount() {
		// 1 while a press that began on a button is being held, otherwise 0.
		return selected == null ? 0 : 1;
	}

	@Override
	public void update(float delta, float scaleX, float scaleY) {
		if (Gdx.input.justTouched()) {
			// The scale converts raw pointer pixels into layout units; the chained assignment also
			// starts the drag check from the anchor.
			anchorX = lastX = Gdx.input.getX(0) * scaleX;
			anchorY = lastY = Gdx.input.getY(0) * scaleY;
			dragging = false;
			selected = null;
			// The loop does not stop at a match, so where buttons overlap the one added last wins.
			for (Renderable b : buttons) {
				if (MathUtil.contains((int) anchorX, (int) anchorY, b.getX(), b.getY(), b.getWidth(), b.getHeight())) {
					selected = b;
				}
			}
		} else if (Gdx.input.isTouched(0)) {
			lastX = Gdx.input.getX(0) * scaleX;
			lastY = Gdx.input.getY(0) * scaleY;
			// A move of 6 px on either axis counts as a drag; 5 or less still allows a tap.
			if (Math.abs(anchorX - lastX) > 5 || Math.abs(anchorY - lastY) > 5) {
				dragging = true;
			}
		} else if (selected != null) {
			Renderable b = selected;
			// selected is cleared before the tap, so the release is handled once even if toggle
			// changes the button list.
			selected = null;
			// The hit test uses the last held position, since no coordinates are read on release;
			// a press that slid off the button taps nothing.
			if (!dragging && MathUtil.contains((int) lastX, (int) lastY, b.getX(), b.getY(), b.getWidth(), b.getHeight())) {
				b.toggle(true);
			}
		}
	}

	@Override
	public void add(Marker child) {
		// Every child must also be a Renderable; any other Marker makes this cast throw
		// ClassCastException.
		buttons.add((Renderable) child);
	}
}
