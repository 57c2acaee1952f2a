/*
 * Polls the watched Walker's getState each update and releases the stopped scene the first time
 * the state equals 10.
 */
package com.garvivex.entity2.control;

import com.garvivex.enemy.Walker;
import com.garvivex.gameplay.Scene;

/**
 * Lets the scene its spawner stopped for the gargoyle run on once the gargoyle, killed and fallen,
 * starts to fade out: state 10.
 */
public class GargoyleController extends Controller {
	/**
	 * x and y are the spawn point of the gargoyle, which the controller does not need.
	 */
	public GargoyleController(Walker gargoyle, Scene scene, int x, int y) {
		super(scene, gargoyle, 10);
	}
}
