/*
 * Maps screen names to new screens: the two menu names to a MenuScreen, "LoadingLevelScreen" to a
 * level screen, and any other name to the current screen.
 */
package com.garvivex.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.garvivex.GarviVexGame;
import com.garvivex.Player;
import com.garvivex.gameplay.LevelController;
import com.garvivex.level.Level;

/**
 * Makes the screens that the game and its commands ask for by name.
 */
public class ScreenManager {

	private GarviVexGame game;

	/**
	 * hero is the game's player, which no screen needs.
	 */
	public ScreenManager(GarviVexGame game, Player hero) {
		// hero is not stored.
		this.game = game;
	}

	/**
	 * "GameMenuScreen" and "PurchaseScreen" give the menu showing that scene. "LoadingLevelScreen"
	 * gives the game screen of the level named arg: the motorcycle mode for "Beginner" and
	 * "Experienced", else the tile level of the file levels/ARG.txt (the level "helicopter" hosts
	 * the helicopter scene). A null controller gets a new one.
	 */
	public Screen createScreen(String name, LevelController controller, String arg) {
		switch (name) {
		case "GameMenuScreen":
		case "PurchaseScreen":
			return new MenuScreen(game, name);
		case "LoadingLevelScreen":
			LevelController session = controller == null ? new LevelController() : controller;
			if (arg.equals("Beginner") || arg.equals("Experienced")) {
				return new GameScreen2(game, session, arg);
			}
			Level level = new Level();
			level.setName(arg);
			// The file is read before the screen is built, so a missing level fails here with
			// libGDX's read error.
			level.setText(Gdx.files.internal("levels/" + arg + ".txt").readString());
			return new CloudLayer(game, session, level);
		default:
			// An unknown name returns the current screen rather than null.
			return game.getScreen();
		}
	}
}
