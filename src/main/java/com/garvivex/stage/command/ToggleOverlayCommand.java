/*
 * Toggles the active state of loaded scene 1 or scene 2, chosen by mode, and returns a position
 * string for the new state.
 */
package com.garvivex.stage.command;

import com.garvivex.core.ConfigLoader;
import com.garvivex.scene.BaseScreen;

public class ToggleOverlayCommand implements Command {
	private int mode;

	public ToggleOverlayCommand(int mode) {
		this.mode = mode;
	}

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {
		// Modes other than 1 and 2 change nothing and return null.
		switch(mode)
		{
		case 1:
			return toggleSlotOne();

		case 2:
			return toggleSlotTwo();
		}
		return null;
	}

	private String toggleSlotOne() {
		// Hiding returns x 448, y 10, and showing returns x 84, y 80.
		if(ConfigLoader.scenes[1].isActive()){
			ConfigLoader.scenes[1].setActive(false);
			return ":x:448:y:10:";
		}
		else {
			ConfigLoader.scenes[1].setActive(true);
			return ":x:84:y:80:";
		}
	}

	private String toggleSlotTwo()
	{
		if(ConfigLoader.scenes[2].isActive()) {
			ConfigLoader.scenes[2].setActive(false);
			return ":x:10:y:50:";
		}
		else {
			ConfigLoader.scenes[2].setActive(true);
			return ":x:50:y:50:";
		}
	}
}
