/*
 * Interface for actions run with a property and value, each able to bind a screen.
 */
package com.garvivex.stage.command;

import com.garvivex.scene.BaseScreen;

public interface Command {
	String execute(String property, String value);

	void attach(BaseScreen screen);
}
