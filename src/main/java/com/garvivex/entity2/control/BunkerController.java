/*
 * Releases the scene once the watched Turret's getState returns 5. experienced, like x and y, is
 * accepted but never stored.
 */
package com.garvivex.entity2.control;

import com.garvivex.enemy.Turret;
import com.garvivex.gameplay.Scene;

/**
 * Lets the scene its spawner stopped for a Turret run on once the Turret is dead: state 5, after its
 * death frames.
 */
public class BunkerController extends Controller {
	/**
	 * x and y are the spawn point of the turret, which the controller does not need; experienced
	 * (1 or 0) already chose the turret's health.
	 */
	public BunkerController(Turret turret, Scene scene, int x, int y, int experienced) {
		super(scene, turret, 5);
	}
}
