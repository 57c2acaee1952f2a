package com.garvivex.entity2;

import com.garvivex.gameplay.LevelScene;

/**
 * The hero's shot on the lower weapon levels: a Rocket that reports to the scene the hero's
 * weapons were made for.
 */
public class Projectile extends Rocket {

	private LevelScene world;

	public Projectile(String name, LevelScene world) {
		super(name, 480, 320);
		this.world = world;
	}

	@Override
	public void update(float delta, int mapX, int mapY) {
		update(delta, mapX, mapY, world);
	}
}
