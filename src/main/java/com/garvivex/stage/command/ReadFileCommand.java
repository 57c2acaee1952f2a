/*
 * Returns the text of an internal libGDX file whose path is the value argument; property is
 * ignored.
 */
package com.garvivex.stage.command;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.garvivex.scene.BaseScreen;

public class ReadFileCommand implements Command {

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {
		return readFile(value);
	}
	
	public String readFile(String path)
	{
		FileHandle fh = Gdx.files.internal(path);
		if(fh != null)
		{
			
			return fh.readString();
		}
		
		return null;
	}
}
