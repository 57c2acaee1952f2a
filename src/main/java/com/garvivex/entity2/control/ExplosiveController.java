package com.garvivex.entity2.control;

import com.garvivex.enemy.Gate;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;

/**
 * Lets the scene its spawner stopped for the Gate run on once the Gate has blown open: state 2
 * (OPEN), after its explosions.
 */
public class ExplosiveController extends Controller {
	private Gate gate;

	/**
	 * x is the spawn point of the gate, which the controller does not need.
	 */
	public ExplosiveController(Gate gate, Scene scene, int x) {
		super(scene);
		this.gate = gate;
	}

	@Override
	public void update(float delta, Tile[][] tiles, Level level, int width, int height) {
		if (gate.getState() == 2) {
			release();
		}
	}
}
