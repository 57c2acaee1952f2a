/*
 * Through Controller, polls the Boss each update and releases the stopped scene the first time its
 * state reads 6.
 */
package com.garvivex.entity2.control;

import com.garvivex.enemy.Boss;
import com.garvivex.gameplay.Scene;

/**
 * Lets the scene its spawner stopped for the Boss run on once the Boss has exploded and waited:
 * stage 6.
 */
public class BossController extends Controller {
	/**
	 * x and y are the spawn point of the boss, which the controller does not need.
	 */
	public BossController(Boss boss, Scene scene, int x, int y) {
		super(scene, boss, 6);
	}
}
