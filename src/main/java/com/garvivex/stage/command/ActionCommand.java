/*
 * Sends a stored action code to the platform callbacks: action 4 refreshes, and any other code
 * opens a dialog.
 */
package com.garvivex.stage.command;

import com.garvivex.PlatformCallbacks;
import com.garvivex.assets.Assets;
import com.garvivex.scene.BaseScreen;

public class ActionCommand implements Command {
	private PlatformCallbacks platform;
	/**
	 * Stays -1 with the no-argument constructor until configure is called.
	 */
	private int action = -1;
	
	/**
	 * Leaves platform null, so configure must run before execute.
	 */
	public ActionCommand() {
		
	}

	public ActionCommand(int action) {
		this.action = action;
		platform = Assets.getGame().getPlatform();
	}

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {
		// Action 4 refreshes the platform. Every other action, including -1, goes to openDialog.
		if(action == 4)
		{
			platform.refresh();
		}
		else
			platform.openDialog(action);
		
		return null;
	}

	/**
	 * Replaces both the callbacks and the action, whichever constructor was used.
	 */
	public void configure(PlatformCallbacks platform, int action) {
		this.platform = platform;
		this.action = action;
	}
}
