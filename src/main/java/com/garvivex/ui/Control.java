/*
 * A Scene subclass that passes its name and title straight to the Scene constructor.
 */
package com.garvivex.ui;

import com.garvivex.entity.Scene;

/**
 * A scene of the config file, found by its title.
 */
public class Control extends Scene {

	public Control(String name, String title) {
		super(name, title);
	}
}
