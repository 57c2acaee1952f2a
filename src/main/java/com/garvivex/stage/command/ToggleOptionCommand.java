package com.garvivex.stage.command;

import com.badlogic.gdx.Screen;
import com.garvivex.scene.BaseScreen;
import com.garvivex.scene.GameScreen;

public class ToggleOptionCommand implements Command {
	private Screen screen;

	@Override
	public void attach(BaseScreen screen) {
		
	}

	/**
	 * Flips the GameScreen option flag and ignores both arguments. setScreen must be called first.
	 */
	@Override
	public String execute(String property, String value) {
		GameScreen screen2 = (GameScreen) screen;
		boolean ac = screen2.isOption();
		ac = !ac;
		screen2.setOption(ac);
		return null;
	}
	
	public void setScreen(GameScreen s)
	{
		this.screen = s;
	}
}
