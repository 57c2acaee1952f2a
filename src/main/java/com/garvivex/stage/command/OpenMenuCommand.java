/*
 * Creates the game menu screen through the screen manager and sets it on the game, ignoring its
 * arguments.
 */
package com.garvivex.stage.command;

import com.badlogic.gdx.Screen;
import com.garvivex.GarviVexGame;
import com.garvivex.assets.Assets;
import com.garvivex.scene.BaseScreen;

public class OpenMenuCommand implements Command {

	@Override
	public String execute(String property, String value) {
		GarviVexGame g = Assets.getGame();
		Screen s = g.getScreenManager().createScreen("GameMenuScreen", null, null);
		g.setScreen(s);
		return null;
	}

	@Override
	public void attach(BaseScreen screen) {
		
	}

}
