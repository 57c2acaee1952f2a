package com.garvivex.entity2.control;

import com.garvivex.enemy.Chaser;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;

/**
 * Lets the scene its spawner stopped for a Chaser run on once the Chaser is dead: state 5, after its
 * death animation.
 */
public class TowerController extends Controller {
	private Chaser chaser;

	/**
	 * x and y are the spawn point of the chaser, which the controller does not need.
	 */
	public TowerController(Chaser chaser, Scene scene, int x, int y) {
		super(scene);
		this.chaser = chaser;
	}

	@Override
	public void update(float delta, Tile[][] tiles, Level level, int width, int height) {
		if (chaser.getState() == 5) {
			release();
		}
	}
}
