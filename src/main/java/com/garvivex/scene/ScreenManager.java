package com.garvivex.scene;

import com.badlogic.gdx.Screen;
import com.garvivex.GarviVexGame;
import com.garvivex.Player;

/**
 * Makes the screens that the game and its commands ask for by name.
 */
public class ScreenManager {

	private GarviVexGame game;
	private Player hero;

	public ScreenManager(GarviVexGame game, Player hero) {
		this.game = game;
		this.hero = hero;
	}

	/**
	 * "GameMenuScreen" and "PurchaseScreen" give the menu showing that scene. A level opens nothing
	 * yet: the screen stays as it is.
	 */
	public Screen createScreen(String name, Object controller, String arg) {
		switch (name) {
		case "GameMenuScreen":
		case "PurchaseScreen":
			return new MenuScreen(game, name);
		default:
			return game.getScreen();
		}
	}
}
