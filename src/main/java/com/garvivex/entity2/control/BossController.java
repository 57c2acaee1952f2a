package com.garvivex.entity2.control;

import com.garvivex.enemy.Boss;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;

/**
 * Lets the scene its spawner stopped for the Boss run on once the Boss has exploded and waited:
 * stage 6.
 */
public class BossController extends Controller {
	private Boss boss;

	/**
	 * x and y are the spawn point of the boss, which the controller does not need.
	 */
	public BossController(Boss boss, Scene scene, int x, int y) {
		super(scene);
		this.boss = boss;
	}

	@Override
	public void update(float delta, Tile[][] tiles, Level level, int width, int height) {
		if (boss.getState() == 6) {
			release();
		}
	}
}
