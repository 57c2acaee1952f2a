package com.garvivex.entity2.control;

import com.garvivex.entity2.Player;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;

/**
 * Lets the scene its spawner stopped for the helicopter run on once the helicopter, hit by its rocket,
 * has drifted out of the view: state 2.
 */
public class HelicopterController extends Controller {
	private Player helicopter;

	/**
	 * x and y are the spawn point of the helicopter, which the controller does not need.
	 */
	public HelicopterController(Player helicopter, Scene scene, int x, int y) {
		super(scene);
		this.helicopter = helicopter;
	}

	@Override
	public void update(float delta, Tile[][] tiles, Level level, int width, int height) {
		if (helicopter.getState() == 2) {
			release();
		}
	}
}
