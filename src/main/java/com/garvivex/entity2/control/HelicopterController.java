/*
 * Polls the entity2 Player's state each update and releases the stopped scene the first time it
 * reads 2. x and y are dropped.
 */
package com.garvivex.entity2.control;

import com.garvivex.entity2.Player;
import com.garvivex.gameplay.Scene;

/**
 * Lets the scene its spawner stopped for the helicopter run on once the helicopter, hit by its rocket,
 * has drifted out of the view: state 2.
 */
public class HelicopterController extends Controller {
	/**
	 * x and y are the spawn point of the helicopter, which the controller does not need.
	 */
	public HelicopterController(Player helicopter, Scene scene, int x, int y) {
		super(scene, helicopter, 2);
	}
}
