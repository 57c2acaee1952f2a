package com.garvivex.entity2;

import com.garvivex.gameplay.LevelScene;

/**
 * The hero's shot on the upper weapon levels: an Explosion that reports to the scene the hero's
 * weapons were made for.
 */
public class Turret extends Explosion {

	private LevelScene world;

	public Turret(String name, LevelScene world) {
		super(name, 480, 320);
		this.world = world;
	}

	@Override
	public void update(float delta, int mapX, int mapY) {
		update(delta, mapX, mapY, world);
	}
}
