/*
 * Resets debug state, deactivates any active end-of-level menu scene, then shows a new loading
 * screen for its named level.
 */
package com.garvivex.stage.command;

import com.badlogic.gdx.Screen;
import com.garvivex.GarviVexGame;
import com.garvivex.assets.Assets;
import com.garvivex.core.ConfigLoader;
import com.garvivex.util.Debug;
import com.garvivex.entity.Scene;
import com.garvivex.scene.BaseScreen;

public class LoadLevelCommand implements Command {
	private String levelName;

	@Override
	public void attach(BaseScreen screen) {
		
	}
	
	public LoadLevelCommand(String name) {
		levelName = name;
	}

	@Override
	public String execute(String property, String value) {
		Debug.reset();
		/** Hide the end-of-level menu. */
		clearEndLevelMenu();
		
		/** Switch to the loading screen for the level. */
		GarviVexGame g = Assets.getGame();
		// The constructor's level name goes to the loading screen; property and value are unused.
		Screen s = g.getScreenManager().createScreen("LoadingLevelScreen", null, levelName);
		g.setScreen(s);
		
		return null;
	}
	
	private void clearEndLevelMenu()
	{
		Scene[] scenes = ConfigLoader.scenes;
		
		for(int i = 0, len = scenes.length; i < len; i++)
		{
			Scene s = scenes[i];
			
			// Titles match ignoring case, and every matching active scene is deactivated, not just
			// the first.
			if(s.getTitle().equalsIgnoreCase("EndLevelMenu") && s.isActive())
			{
				s.setActive(false);
			}
		}
	}
}
