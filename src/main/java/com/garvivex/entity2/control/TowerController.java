/*
 * Polls the Chaser's getState each update and releases the stopped scene the first time it reads
 * 5.
 */
package com.garvivex.entity2.control;

import com.garvivex.enemy.Chaser;
import com.garvivex.gameplay.Scene;

/**
 * Lets the scene its spawner stopped for a Chaser run on once the Chaser is dead: state 5, after its
 * death animation.
 */
public class TowerController extends Controller {
	/**
	 * x and y are the spawn point of the chaser, which the controller does not need.
	 */
	public TowerController(Chaser chaser, Scene scene, int x, int y) {
		super(scene, chaser, 5);
	}
}
