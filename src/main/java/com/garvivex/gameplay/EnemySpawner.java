/*
 * Spawns one group of game entities, chosen by a numeric type code, at a tile position in the
 * owner scene. The constructor fixes the type, the tile row and column, and whether the difficulty
 * is experienced, and update does the work. Each known type builds its entity at pixel position
 * column*16, row*16 and adds it to the owner. Most types also add a controller bound to that
 * entity and call setFlags(false, false) on the owner. The active flag gates every spawn: update
 * clears it after a known type spawns, and setVisible sets it again.
 */
package com.garvivex.gameplay;

import com.garvivex.entity2.Player;
import com.garvivex.entity2.control.BossController;
import com.garvivex.entity2.control.BunkerController;
import com.garvivex.entity2.control.Crawler;
import com.garvivex.entity2.control.Explosion;
import com.garvivex.entity2.control.ExplosiveController;
import com.garvivex.entity2.control.GargoyleController;
import com.garvivex.entity2.control.HelicopterController;
import com.garvivex.entity2.control.Shake;
import com.garvivex.entity2.control.TowerController;
import com.garvivex.enemy.Boss;
import com.garvivex.enemy.Chaser;
import com.garvivex.enemy.Gate;
import com.garvivex.enemy.Turret;
import com.garvivex.enemy.Walker;
import com.garvivex.level.Level;

/**
 * Scene object that adds its entities on the first update after it is activated, then deactivates
 * itself. The spawn type is the object's unit.
 */
public class EnemySpawner implements SceneObject {
	/**
	 * Gate for spawning: starts true, is cleared by update once a known type has spawned, and
	 * takes setVisible's argument.
	 */
	private boolean active;
	/**
	 * type is the spawn code returned by getUnit; row and column are tile coordinates; experienced
	 * is 1 for the Experienced difficulty and 0 otherwise, and is passed as is to
	 * BunkerController.
	 */
	private int type, row, column, experienced;

	/**
	 * use is not read. The difficulty "Experienced", in any case, selects the stronger variants.
	 */
	public EnemySpawner(int unit, int use, String difficulty, int row, int column) {
		active = true;
		type = unit;
		
		this.row = row;
		this.column = column;
		// The match ignores case, so "experienced" also counts; a null difficulty throws
		// NullPointerException here.
		if(difficulty.equalsIgnoreCase("Experienced"))
			experienced = 1;
		else
			experienced = 0;
	}

	@Override
	public int getUnit() {
		
		return type;
	}

	/**
	 * Spawners carry no direction, so callers get null.
	 */
	@Override
	public String getDirection() {
		
		return null;
	}

	/**
	 * Returns 0 for every spawner.
	 */
	@Override
	public int getUse() {
		
		return 0;
	}

	@Override
	public void update(Scene owner, Level level, float delta) {
		// Spawns the entities for this type once, at the tile position converted to pixels.
		switch(type)
		{
		// Type 1000 builds a Chaser whose last argument is 40 when experienced and 20 otherwise,
		// driven by a TowerController at the same spot; for column 5 and row 3 both get (80, 48).
		case 1000:
			// Each case checks active itself, so an inactive spawner returns before adding
			// anything.
			if(!active) return;
			
			Chaser chaser;
			
			if(experienced == 1)
			{
				chaser = new Chaser("l1b", level, column * 16, row * 16, 40);
			}
			else
			{
				chaser = new Chaser("l1b", level, column * 16, row * 16, 20);
			}
			
	
			owner.addEntity(chaser, 0);
			// The entity is created first because its controller takes it as an argument; both are
			// added with the same second argument, 0.
			owner.addEntity(new TowerController(chaser, owner, column * 16, row * 16), 0);
			
			owner.setFlags(false, false);
			
			break;
			
		case 2000:
			if(!active) return;
			
			Player player = new Player("helicopter", level, column * 16, row * 16);
			owner.addEntity(player, 0);
			
			owner.addEntity(new HelicopterController(player, owner, column * 16, row * 16), 0);
			
			owner.setFlags(false, false);
			
			break;
			
		// Type 3000 adds only an Explosion, with last argument 70 when experienced and 30
		// otherwise, and no controller.
		case 3000:
			if(!active) return;
			
			Explosion explosion;
			
			if(experienced == 1)
			{
				explosion = new Explosion(owner, column * 16, row * 16, 70);
			}
			else
			{
				explosion = new Explosion(owner, column * 16, row * 16, 30);
			}
			
			owner.addEntity(explosion, 0);
			
			owner.setFlags(false, false);
			
			break;
			
		// Type 5000 builds a Turret with last argument 50 or 30, and its BunkerController also
		// receives the experienced value, 1 or 0.
		case 5000:
			if(!active) return;
			
			Turret turret;
			
			if(experienced == 1)
			{
				turret = new Turret("l5b", level, column * 16, row * 16, 50);
			}
			else
			{
				turret = new Turret("l5b", level, column * 16, row * 16, 30);
			}
			
			owner.addEntity(turret, 0);
			owner.addEntity(new BunkerController(turret, owner, column * 16, row * 16, experienced), 0);
			owner.setFlags(false, false);
			
			break;
			
		case 6000:
			if(!active) return;
			
			Boss boss = new Boss("l6b", level, column * 16, row * 16);
			owner.addEntity(boss, 0);
			owner.addEntity(new BossController(boss, owner, column * 16, row * 16), 0);
			
			owner.setFlags(false, false);
			
			break;
			
		// Type 7000 adds a Shake with no position, and unlike most types it leaves the owner's
		// flags untouched.
		case 7000:
			if(!active) return;
			
			owner.addEntity(new Shake(), 0);
			
			break;
			
		case 7100:
			if(!active) return;
			
			Walker gargoyle = new Walker("gargoyle", level, column * 16, row * 16);
			owner.addEntity(gargoyle, 0);
			
			owner.addEntity(new GargoyleController(gargoyle, owner, column * 16, row * 16), 0);
			
			owner.setFlags(false, false);
			
			break;
			
		// Type 7200 adds a Crawler that takes the owner scene itself, with no separate controller
		// and no setFlags call.
		case 7200:
			if(!active) return;

			Crawler crawler = new Crawler(level, owner, column * 16, row * 16);
			owner.addEntity(crawler, 0);
			
			break;
			
		case 7300:
			if(!active) return;
			
			Gate gate = new Gate("base7", "explosion", level, column * 16, row * 16);
			owner.addEntity(gate, 0);
			
			owner.addEntity(new ExplosiveController(gate, owner, column * 16), 0);
			
			owner.setFlags(false, false);
			
			break;
			
		// Unknown types return without clearing active, so the spawner stays active and does
		// nothing on every update.
		default:
			return;
		}
		
		
		// Reached only after a known type has spawned. Later updates then return early until
		// setVisible(true), after which the same entities spawn again.
		active = false;
	}

	/**
	 * Passing true arms another spawn on the next update, and false cancels a pending one.
	 */
	@Override
	public void setVisible(boolean visible) {
		active = visible;
		
	}
}
