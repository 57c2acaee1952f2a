package com.garvivex.stage.command;

import com.garvivex.gameplay.LevelScene;
import com.garvivex.scene.BaseScreen;
import com.garvivex.scene.GameScreen;
import com.garvivex.scene.GameScreen2;

public class ScreenFlagCommand implements Command {
	/** Defines how to handle input based on the type of screen. */
	public int screenType = -1;
	
	/** Reference to the kind of game screen to access its control flags. */
	public com.badlogic.gdx.Screen screen;

	@Override
	public void attach(BaseScreen screen) {
		
	}

	/**
	 * Type -1 does nothing. Type 0 needs a GameScreen2 in screen and type 1 needs a GameScreen.
	 */
	@Override
	public String execute(String property, String value) {
		switch(screenType)
		{
		case 0:
			GameScreen2 screen2 = (GameScreen2) this.screen;
			screen2.setPaused2(invert(screen2.isPaused()));
			break;
			
		// After toggling the overlay, units are reset and entities cleared before units are
		// rebuilt and columns initialised.
		case 1:
			GameScreen gameScreen = (GameScreen) this.screen;
			gameScreen.setOverlayOn(invert(gameScreen.isOverlayOn()));

			LevelScene level = (LevelScene) gameScreen.getScene();
			level.setAutoScroll(true);
			level.resetUnits();
			level.clearEntities();
			level.buildUnits();
			level.initColumns();
			
			break;
		}
		return null;
	}
	
	public boolean invert(boolean value) {
		return !value;
	}
	
	/**
	 * Selects screen type 1. Type 0 is only set by assigning the public fields directly.
	 */
	public void setScreen(GameScreen screen) {
		this.screen = screen;
		
		if(screen instanceof GameScreen) {
			screenType = 1;
		}
	}
}
