/*
 * Reads or replaces a background's text, depending on the configured mode.
 */
package com.garvivex.stage.command;

import com.garvivex.gameplay.ResettableScene;
import com.garvivex.scene.BaseScreen;
import com.garvivex.level.Background;

public class TextInputCommand implements Command {
	/**
	 * Stays -1 until configure runs; modes other than 1 and 2 return null.
	 */
	private int mode = -1;
	private Background background;

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {
		switch(mode)
		{
		case 1:
			return background.getText();

		case 2:
			// A null value is ignored, and a new text also flags a pending scene reset.
			if(value != null) {
				background.setText(value);
				ResettableScene.setPendingReset(true);
			}
			break;
		}

		return null;
	}
	
	public void configure(Background background, int mode) {
		this.background = background;
		this.mode = mode;
	}
}
