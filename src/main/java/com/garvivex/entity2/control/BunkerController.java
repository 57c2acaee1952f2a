package com.garvivex.entity2.control;

import com.garvivex.enemy.Turret;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;

/**
 * Lets the scene its spawner stopped for a Turret run on once the Turret is dead: state 5, after its
 * death frames.
 */
public class BunkerController extends Controller {
	private Turret turret;

	/**
	 * x and y are the spawn point of the turret, which the controller does not need; experienced
	 * (1 or 0) already chose the turret's health.
	 */
	public BunkerController(Turret turret, Scene scene, int x, int y, int experienced) {
		super(scene);
		this.turret = turret;
	}

	@Override
	public void update(float delta, Tile[][] tiles, Level level, int width, int height) {
		if (turret.getState() == 5) {
			release();
		}
	}
}
