/*
 * Creates the purchase screen through the screen manager and sets it on the game, ignoring its
 * arguments.
 */
package com.garvivex.stage.command;

import com.badlogic.gdx.Screen;
import com.garvivex.GarviVexGame;
import com.garvivex.assets.Assets;
import com.garvivex.scene.BaseScreen;

public class OpenPurchaseCommand implements Command {

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {
		GarviVexGame g = Assets.getGame();
		Screen s = g.getScreenManager().createScreen("PurchaseScreen", null, null);
		g.setScreen(s);
		return null;
	}

}
