/*
 * Asks the libGDX application to exit, ignoring its arguments and any screen.
 */
package com.garvivex.stage.command;

import com.badlogic.gdx.Gdx;
import com.garvivex.scene.BaseScreen;

public class ExitCommand implements Command {

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {
		Gdx.app.exit();
		return null;
	}

}
