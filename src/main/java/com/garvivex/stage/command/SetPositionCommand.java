package com.garvivex.stage.command;

import com.garvivex.scene.BaseScreen;
import com.garvivex.scene.GameScreen;
import com.garvivex.scene.GameScreen2;

public class SetPositionCommand implements Command {
	/** Defines how to handle input based on the type of screen. */
	public int screenType = -1;
	
	/** Reference to the kind of game screen to access its control flags. */
	public com.badlogic.gdx.Screen screen;

	@Override
	public void attach(BaseScreen screen) {
		
	}

	/**
	 * Both types spawn the player at the fixed point (100, 150), on a GameScreen2 (type 0) or a
	 * GameScreen (type 1).
	 */
	@Override
	public String execute(String property, String value) {
		switch(screenType)
		{
		case 0:
			GameScreen2 screen2 = (GameScreen2) this.screen;
			screen2.spawnPlayer(100, 150);
			break;
			
		case 1:
			GameScreen gameScreen = (GameScreen) this.screen;
			gameScreen.spawnPlayer(100, 150);
			break;
		}
		return null;
	}
	
	public void setScreen(GameScreen screen) {
		this.screen = screen;
		
		if(screen instanceof GameScreen) {
			screenType = 1;
		}
	}
}
