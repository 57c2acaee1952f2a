/*
 * Releases the stopped scene the first time the Gate's getState returns 2. x is accepted but not
 * stored.
 */
package com.garvivex.entity2.control;

import com.garvivex.enemy.Gate;
import com.garvivex.gameplay.Scene;

/**
 * Lets the scene its spawner stopped for the Gate run on once the Gate has blown open: state 2
 * (OPEN), after its explosions.
 */
public class ExplosiveController extends Controller {
	/**
	 * x is the spawn point of the gate, which the controller does not need.
	 */
	public ExplosiveController(Gate gate, Scene scene, int x) {
		super(scene, gate, 2);
	}
}
