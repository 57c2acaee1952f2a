/*
 * Flips the global debug switch, enables or disables debugging to match, and returns a different
 * srcX/srcY string for each new state.
 */
package com.garvivex.stage.command;

import com.garvivex.util.Debug;
import com.garvivex.scene.BaseScreen;

public class ToggleGridCommand implements Command {

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {

		
		if(!Debug.enabled) {
			Debug.enabled = true;
			Debug.enable();
			return ":srcX:33:srcY:33:";
		}
		else {
			Debug.enabled = false;
			Debug.disable();
			return ":srcX:1:srcY:33:";
		}
	}
}
