/*
 * The action is fixed at construction: pause, resume or exit. Pause and resume set the attached
 * screen's paused state and show or hide every scene titled pause. Exit hides those scenes and
 * opens a new game menu screen.
 */
package com.garvivex.stage.command;

import com.badlogic.gdx.Screen;
import com.garvivex.GarviVexGame;
import com.garvivex.assets.Assets;
import com.garvivex.core.ConfigLoader;
import com.garvivex.entity.Scene;
import com.garvivex.scene.BaseScreen;

public class PauseCommand implements Command {
	private int action;
	private BaseScreen target;
	
	/**
	 * Names match ignoring case; any other name leaves action at its default 0, so the command
	 * pauses.
	 */
	public PauseCommand(String action) {
		if(action.equalsIgnoreCase("pause"))
			this.action = 0;
		else if(action.equalsIgnoreCase("resume"))
			this.action = 1;
		else if(action.equalsIgnoreCase("exit"))
			this.action = 2;
		else return;
	}
	
	@Override
	public void attach(BaseScreen screen) {
		// Must be called before a pause or resume runs; exit does not use the screen.
		target = screen;
	}

	@Override
	public String execute(String property, String value) {
		switch(action)
		{
		case 0:
			target.setPaused(true);
			setScenesActive("pause", true);
			break;
			
		case 1:
			target.setPaused(false);
			setScenesActive("pause", false);
			break;
			
		case 2:
			setScenesActive("pause", false);
			
			GarviVexGame g = Assets.getGame();
			Screen s = g.getScreenManager().createScreen("GameMenuScreen", null, null);
			g.setScreen(s);
			
			break;
		}
		
		return null;
	}
	
	private void setScenesActive(String title, boolean active) {
		Scene[] scenes = ConfigLoader.scenes;
		
		for(int i = 0, len = scenes.length; i < len; i++)
		{
			Scene s = scenes[i];
			
			if(s.getTitle().equalsIgnoreCase(title))
			{
				s.setActive(active);
			}
		}
	}
}
