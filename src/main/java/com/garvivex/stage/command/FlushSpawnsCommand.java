/*
 * Places every queued tile on level layer 0 at its column and row, using the stored offsets, then
 * empties the queue.
 */
package com.garvivex.stage.command;

import com.garvivex.scene.BaseScreen;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;
import java.util.ArrayList;

public class FlushSpawnsCommand implements Command {
	private Level level;
	private ArrayList<Tile> pending;
	private int offsetX, offsetY;

	@Override
	public void attach(BaseScreen screen) {
		
	}

	@Override
	public String execute(String property, String value) {
		flush();
		
		return null;
	}

	public void flush() {
		for(int i = 0, len = pending.size(); i < len; i++)
		{
			level.placeTile(level.getLayer(0), pending.get(i).getCol(), pending.get(i).getRow(), offsetX, offsetY);
			pending.get(i).setQueued(false);
		}
		
		// This empties the caller's own list, since configure stores its reference.
		pending.clear();
	}
	
	/**
	 * Must run before flush or execute.
	 */
	public void configure(Level level, ArrayList<Tile> pending, int x, int y) {
		offsetX = x;
		offsetY = y;
		
		this.level = level;
		this.pending = pending;
	}
}
