/*
 * Sets its stored mode on a game screen. Mode 0 then disables the level's scroll map, and mode 1
 * resets the map's bounds.
 */
package com.garvivex.stage.command;

import com.badlogic.gdx.Screen;
import com.garvivex.scene.BaseScreen;
import com.garvivex.scene.GameScreen;

public class SetModeCommand implements Command {
	private Screen screen;
	private int mode;

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {
		((GameScreen) screen).setMode(mode);
		
		switch(mode)
		{
		case 0:
			((GameScreen) screen).getLevel().getScrollMap().setEnabled(false);
			break;
			
		// Mode 1 passes -240, the first row's length times 16, -160, and the row count times 16; a
		// grid of 20 rows of 40 cells gives 640 and 320.
		case 1:
			((GameScreen) screen).getLevel().getScrollMap().setBounds(-240, ((GameScreen) screen).getLevel().getCells()[0].length * 16, -160, 
					((GameScreen) screen).getLevel().getCells().length * 16);
			break;
		}
		
		return null;
	}

	public void configure(GameScreen s, int mode) {
		this.screen = s;
		this.mode = mode;
	}
}
