package com.garvivex.entity2.control;

import com.garvivex.enemy.Walker;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;

/**
 * Lets the scene its spawner stopped for the gargoyle run on once the gargoyle, killed and fallen,
 * starts to fade out: state 10.
 */
public class GargoyleController extends Controller {
	private Walker gargoyle;

	/**
	 * x and y are the spawn point of the gargoyle, which the controller does not need.
	 */
	public GargoyleController(Walker gargoyle, Scene scene, int x, int y) {
		super(scene);
		this.gargoyle = gargoyle;
	}

	@Override
	public void update(float delta, Tile[][] tiles, Level level, int width, int height) {
		if (gargoyle.getState() == 10) {
			release();
		}
	}
}
