package com.garvivex.stage.command;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.garvivex.scene.BaseScreen;

public class ReadFileCommand implements Command {

	@Override
	public void attach(BaseScreen screen) {
		
	}

	/**
	 * Returns the whole content of the internal file named by the second argument. The first
	 * argument is ignored.
	 */
	@Override
	public String execute(String arg0, String arg1) {
		return readFile(arg1);
	}
	
	public String readFile(String arg)
	{
		FileHandle fh = Gdx.files.internal(arg);
		if(fh != null)
		{
			
			return fh.readString();
		}
		
		return null;
	}
}
