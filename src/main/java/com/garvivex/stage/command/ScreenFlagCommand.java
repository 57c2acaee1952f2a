package com.garvivex.stage.command;

import com.garvivex.gameplay.LevelScene;
import com.garvivex.scene.BaseScreen;
import com.garvivex.scene.GameScreen;
import com.garvivex.scene.GameScreen2;

public class ScreenFlagCommand implements Command {
	/** Defines how to handle input based on the type of screen. */
	public int step = -1;
	
	/** Reference to the kind of game screen to access its control flags. */
	public com.badlogic.gdx.Screen screen;

	@Override
	public void attach(BaseScreen screen) {
		
	}

	/**
	 * Step -1 does nothing. Step 0 needs a GameScreen2 in screen and step 1 needs a GameScreen.
	 */
	@Override
	public String execute(String property, String value) {
		switch(step)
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
	 * Selects step 1. Step 0 is only set by assigning the public fields directly.
	 */
	public void setScreen(GameScreen screen) {
		this.screen = screen;
		
		if(screen instanceof GameScreen) {
			step = 1;
		}
	}
}
