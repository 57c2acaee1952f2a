/*
 * Turns the hero's shot codes into Dart directions and a speed in launch. update then multiplies
 * time by that speed, so a flying shot runs speed steps for every one it would otherwise run.
 * Updates go through the four-argument form with the world, which passes a live shot to the
 * scene's hit test.
 */
package com.garvivex.entity2;

import com.garvivex.gameplay.LevelScene;

/**
 * The hero's shot on the lower weapon levels: a Rocket that reports to the scene the hero's
 * weapons were made for.
 */
public class Projectile extends Rocket {

	private LevelScene world;
	private int speed;

	public Projectile(String name, LevelScene world) {
		super(name, 480, 320);
		this.world = world;
	}

	/**
	 * The hero's codes (Player.chooseAnim) go round from 1 right to 8 down-right, a Dart's from 1
	 * down-right, so a Dart's code is the hero's plus one. Each ten added is a later shot of a
	 * burst, which flies the same way two or three times as fast; a shot in flight keeps its speed.
	 */
	@Override
	public boolean launch(int x, int y, int mapX, int mapY, int code) {
		if (getState() == 0) {
			speed = code / 10 + 1;
		}
		// Code 27 gives speed 3 and direction 27 % 10 % 8 + 1 = 8. Hero code 8 wraps to 0 + 1 = 1.
		return super.launch(x, y, mapX, mapY, code % 10 % 8 + 1);
	}

	@Override
	public void update(float delta, int mapX, int mapY) {
		// An idle shot gets plain delta. Scaling delta makes the 0.03 s loop run speed times as
		// many steps.
		update(getState() == 0 ? delta : delta * speed, mapX, mapY, world);
	}
}
