/*
 * Flips the option of the game screen given to setScreen, ignoring its arguments.
 */
package com.garvivex.stage.command;

import com.badlogic.gdx.Screen;
import com.garvivex.scene.BaseScreen;
import com.garvivex.scene.GameScreen;

public class ToggleOptionCommand implements Command {
	private Screen screen;

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {
		// setScreen must run first; with a null screen the isOption call throws.
		GameScreen gameScreen = (GameScreen) screen;
		boolean option = gameScreen.isOption();
		option = !option;
		gameScreen.setOption(option);
		return null;
	}
	
	public void setScreen(GameScreen s)
	{
		this.screen = s;
	}
}
