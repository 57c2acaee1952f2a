/*
 * Turns one unit code into one entity, adds it to the owner on layer 30, 1 or 0, then clears
 * active so later updates return at once. setVisible(true) re-arms it for another spawn. Before
 * the switch, each armed update builds the shared PlatformStrategyHorizontal settings, which the
 * strategies of units 130 to 150 and 220 to 240 take as their template.
 */
package com.garvivex.gameplay;

import com.garvivex.enemy.ActorSprite;
import com.garvivex.enemy.Creature;
import com.garvivex.enemy.Launcher;
import com.garvivex.enemy.ShooterEnemy;
import com.garvivex.enemy.StaticSprite;
import com.garvivex.enemy.StrategySprite;
import com.garvivex.enemy.Turret2;
import com.garvivex.enemy.Walker2;
import com.garvivex.enemy.WalkerEnemy;
import com.garvivex.entity2.Enemy;
import com.garvivex.entity2.Enemy2;
import com.garvivex.level.Level;
import com.garvivex.scenarios.strategies.GargoyleStrategyBasic;
import com.garvivex.scenarios.strategies.PlatformRocketStrategyLeft;
import com.garvivex.scenarios.strategies.PlatformStrategyActivateForward;
import com.garvivex.scenarios.strategies.PlatformStrategyHorizontal;
import com.garvivex.scenarios.strategies.PlatformStrategyUpWhenOn;
import com.garvivex.scenarios.strategies.PlatformStrategyVertical;
import com.garvivex.scenarios.strategies.SpiderStrategyBasic;
import com.garvivex.scenarios.strategies.SpiderStrategyPursue;

/**
 * Scene object for the units below 1000: like EnemySpawner, it adds its entity on the first update
 * after it is armed, at the tile's pixel position (column * 16, row * 16), then waits until
 * setVisible(true) arms it again. The units are listed in the README next to the level format.
 * Platforms go on layer 30, where the hero looks for them, Creatures on layer 1, the rest on 0.
 */
public class ObjectSpawner implements SceneObject {
	private boolean active;
	private int unit, use, row, column;
	private String direction;

	/**
	 * direction is "left" or "right" (the facing of units that face), or "up" or "right" for unit
	 * 170; use is the kind of unit 170 and is not read by the others.
	 */
	public ObjectSpawner(int unit, int use, int row, int column, String direction) {
		// Armed from the start, so the first update spawns.
		active = true;
		this.unit = unit;
		this.use = use;
		this.row = row;
		this.column = column;
		this.direction = direction;
	}

	@Override
	public int getUnit() {
		return unit;
	}

	@Override
	public String getDirection() {
		return direction;
	}

	@Override
	public int getUse() {
		return use;
	}

	@Override
	public void update(Scene owner, Level level, float delta) {
		if (!active) return;
		// Tiles are 16 px, so row 3, column 10 gives the pixel point (160, 48).
		int x = column * 16, y = row * 16;
		// facing 0 is right and 1 is left
		int facing = "left".equals(direction) ? 1 : 0;
		// the settings (range width and height, speed) that the strategies built from another one
		// copy
		PlatformStrategyHorizontal settings = new PlatformStrategyHorizontal(0, 0, 240, 96, unit < 200 ? 2 : 1);
		// The speed argument is 2 for units below 200 and 1 from 200 up, so the platforms of 220
		// to 240 get the slower settings.
		switch (unit) {
		case 100:
			// Creatures are the only units placed on layer 1.
			owner.addEntity(new Creature("creature", level, x, y, facing, 2), 1);
			break;
		case 110:
			owner.addEntity(new ShooterEnemy("shooter", level, x, y, facing), 0);
			break;
		case 120:
			owner.addEntity(new Launcher("launcher", level, x, y, 20), 0);
			break;
		case 130:
			// Both spider units use the same sprite and size (30 by 60) and differ only in their
			// strategy.
			owner.addEntity(new WalkerEnemy("spider", level, new SpiderStrategyBasic(settings, x, y), x, y, 30, 60), 0);
			break;
		case 140:
			owner.addEntity(new WalkerEnemy("spider", level, new SpiderStrategyPursue(settings, x, y), x, y, 30, 60), 0);
			break;
		case 150:
			owner.addEntity(new ActorSprite("actor", level, new GargoyleStrategyBasic(settings, x, y), x, y, 22, 48), 0);
			break;
		case 160:
			owner.addEntity(new StaticSprite("spike", level, x, y, 16, 32), 0);
			break;
		case 170:
			// direction 1 flies up, any other right
			owner.addEntity(new Enemy("drone", level, x, y, use, "up".equals(direction) ? 1 : 0), 0);
			break;
		case 180:
			owner.addEntity(new Enemy2("crusher", level, x, y), 0);
			break;
		case 190:
			owner.addEntity(new Turret2("turret", level, x, y, facing), 0);
			break;
		case 200:
			// bounces between 128 px left of the spawn point and the spawn point; it starts past the
			// right end of its range, which sets it off to the left
			owner.addEntity(new Walker2("platform", level, x, y, 64, 16, new PlatformStrategyHorizontal(x - 128, y, 192, 0, 1)), 30);
			break;
		case 210:
			// Given the argument order in the settings comment, this range is 0 wide and 128 tall
			// from the spawn point, at speed 1.
			owner.addEntity(new StrategySprite("platform", level, x, y, 114, 19, new PlatformStrategyVertical(x, y, 0, 128, 1)), 30);
			break;
		case 220:
			// Units 220 to 240 share the 114 by 19 platform and the copied settings; only the
			// strategy differs.
			owner.addEntity(new StrategySprite("platform", level, x, y, 114, 19, new PlatformStrategyUpWhenOn(settings, x, y)), 30);
			break;
		case 230:
			owner.addEntity(new StrategySprite("platform", level, x, y, 114, 19, new PlatformStrategyActivateForward(settings, x, y)), 30);
			break;
		case 240:
			owner.addEntity(new StrategySprite("platform", level, x, y, 114, 19, new PlatformRocketStrategyLeft(settings, x, y)), 30);
			break;
		// Unknown units stay armed and do nothing, as in EnemySpawner.
		default:
			return;
		}
		// Reached only after a spawn, so each arming yields exactly one entity.
		active = false;
	}

	/**
	 * True makes the next update spawn again. False stops a pending spawn.
	 */
	@Override
	public void setVisible(boolean visible) {
		active = visible;
	}
}
