/*
 * Collects a width and a height over separate calls and resizes the game screen's map with them
 * when asked.
 */
package com.garvivex.stage.command;

import com.badlogic.gdx.Screen;
import com.garvivex.scene.BaseScreen;
import com.garvivex.scene.GameScreen;

public class MapSizeCommand implements Command {
	private GameScreen screen;
	private int width, height;

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {
		// Send width and height before newMap. Sizes not yet set stay 0, other property names are
		// ignored, and a non-numeric value throws NumberFormatException.
		if(property.equalsIgnoreCase("width"))
			width = Integer.parseInt(value);
		else if(property.equalsIgnoreCase("height"))
			height = Integer.parseInt(value);
		else if(property.equalsIgnoreCase("newMap"))
			screen.resizeMap(width, height);
		
		return null;
	}
	
	public void setScreen(Screen s)
	{
		screen = (GameScreen) s;
	}
}
