/*
 * Switches a level scene's flags: an active scene gets setFlags(false, true), and an inactive one
 * gets setFlags(true, false).
 */
package com.garvivex.stage.command;

import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.scene.BaseScreen;

public class TogglePauseCommand implements Command {
	private LevelScene scene;

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {
		if(scene.isActive()) {
			scene.setFlags(false, true);
		}
		else {
			scene.setFlags(true, false);
		}
		
		return null;
	}
	
	/**
	 * The scene passed in must be a LevelScene, or the cast throws ClassCastException.
	 */
	public void setGame(Scene scene) {
		this.scene = (LevelScene) scene;
	}
}
