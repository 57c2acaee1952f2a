/*
 * A Widget built around a Drawable owner whose update does nothing, leaving all per-frame work to
 * the owner and the Widget base.
 */
package com.garvivex.ui.widget;

import com.garvivex.entity.Widget;
import com.garvivex.entity2.Drawable;

/**
 * The widget of the hero and of the entities that have one: it draws its owner, which advances
 * itself, so an update has nothing to do.
 */
public class PlayerUpdater extends Widget {

	public PlayerUpdater(Drawable owner) {
		super(owner);
	}

	@Override
	public void update(float delta) {
	}
}
