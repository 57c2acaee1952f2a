package com.garvivex.stage.command;

import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.scene.BaseScreen;

public class TogglePauseCommand implements Command {
	private LevelScene g;

	@Override
	public void attach(BaseScreen screen) {
		
	}

	/**
	 * An active game gets (false, true), otherwise (true, false). setGame must pass a LevelScene.
	 */
	@Override
	public String execute(String property, String value) {
		if(g.isActive()) {
			g.setFlags(false, true);
		}
		else {
			g.setFlags(true, false);
		}
		
		return null;
	}
	
	public void setGame(Scene g) {
		this.g = (LevelScene) g;
	}
}
