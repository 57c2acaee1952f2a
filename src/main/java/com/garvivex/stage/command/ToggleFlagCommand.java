/*
 * Flips the flag of the game screen given to setScreen, ignoring its arguments.
 */
package com.garvivex.stage.command;

import com.badlogic.gdx.Screen;
import com.garvivex.scene.BaseScreen;
import com.garvivex.scene.GameScreen;

public class ToggleFlagCommand implements Command {
	private Screen screen;

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {
		// setScreen must run first; with a null screen the isFlag call throws.
		GameScreen gameScreen = (GameScreen) screen;
		boolean flag = gameScreen.isFlag();
		flag = !flag;
		gameScreen.setFlag(flag);
		return null;
	}
	
	public void setScreen(GameScreen s)
	{
		this.screen = s;
	}
}
