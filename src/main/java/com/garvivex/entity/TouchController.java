/*
 * Turns libGDX pointer input, scaled by the constructor's factors, into game actions: picking a
 * tile, steering a PlayerCar, dragging a ScrollMap and driving a Player. update steps touchState
 * through 0 on press, 1 while held, 2 on release and -1 when idle, and passes each phase to
 * select, process and gesture. pick, drag and gesture share the pressed flag, so calling them in
 * the same frame changes each other's state.
 */
package com.garvivex.entity;

import com.badlogic.gdx.Gdx;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.enemy.PlayerCar;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.menu.Drag;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;
import com.garvivex.util.MathUtil;

public class TouchController {
	
	private boolean pressed = false;
	private float lastX;
	private float lastY;
	private float holdTime = 0f;
	private int pressX;
	private int pressY;
	private int touchState;
	private float sensitivity = 0.9f;
	private float scaleX;
	private float scaleY;
	private int deltaX;
	private int deltaY;
	private float touchX;
	private float touchY;
	

	
	public TouchController(float scaleX, float scaleY) {
		
		this.scaleX = scaleX;
		this.scaleY = scaleY;

		
	}
	
	
	/**
	 * Returns the cell under the first pointer on the press frame and on held frames while pressed
	 * is set. On release it clears pressed and returns null; the row comes from y and the column
	 * from x.
	 */
	public Tile pick (Tile[][] cells, ScrollMap tileMap, int tileYOffset, int tileXOffset) {
		
		
		int tileCols = tileMap.getColumns();
		int tileRows = tileMap.getRows();
		
		if (Gdx.input.justTouched()) {
			
			pressed = true;
			
				int row = MathUtil.clampIndex((int)(Gdx.input.getY(0) * scaleY), tileRows, tileYOffset, 16);
				int col = MathUtil.clampIndex ((int)(Gdx.input.getX(0) * scaleX), tileCols, tileXOffset, 16);
				
				return cells[row][col];
					  
		} else if (Gdx.input.isTouched(0)) {

			if (pressed) {
				
				int row = MathUtil.clampIndex((int)(Gdx.input.getY(0) * scaleY), tileRows, tileYOffset, 16);
				int col = MathUtil.clampIndex ((int)(Gdx.input.getX(0) * scaleX), tileCols, tileXOffset, 16);
				
				return cells[row][col];
				
		
			}
			
			
		} else {
			
			pressed = false;
			
			
		}
		
		return null;
		
	}
	
	
	
	
	

	public void applyPointer (float delta, PlayerCar car) {

		// Passes the scaled pointer position to the car, truncated to int, while the pointer is
		// touched.
		if (Gdx.input.justTouched()|| Gdx.input.isTouched(0)) {
			
			touchX = (Gdx.input.getX(0) * scaleX);
			touchY = (Gdx.input.getY(0) * scaleY);
			
			car.updateDrive(delta, (int) touchX, (int) touchY);	
			
		} else {
			
			car.resetShake();
			
		}
		
		
	}
	
	public void update (LevelScene scene, Player player, float delta) {
		
		// A player in mode 5 or above ignores touch input.
		if (player.getMode() >= 5) return;

		// Mode -1 matches no case, so this call only adds delta to holdTime while pressed.
		gesture(player, -1, -1, -1, delta);
		
		int mode = -1;
		int x = -1;
		int y = -1;
		
		if (Gdx.input.justTouched()) {
			
			touchState = 0;
			mode = 0;
			
			x = (int) (Gdx.input.getX(0) * scaleX);
			y = (int) (Gdx.input.getY(0) * scaleY);
			
			select(scene, player, x, y);
			process(player, x, y);
				  
		} else if (touchState == -1) {
			
			// After a finished release, a held pointer is ignored until a new press.
			return;
			
		} else if (Gdx.input.isTouched(0)) {
			
			touchState = 1;
			mode = 1;

			x = (int) (Gdx.input.getX(0) * scaleX);
			y = (int) (Gdx.input.getY(0) * scaleY);
			
			select(scene, player, x, y);
			process(player, x, y);

			
		} else {
			
			// pointer released: finish the gesture once, then go idle
			if (touchState < 2) {

				touchState = 2;
				mode = 2;
				stop(player);

				x = (int) (Gdx.input.getX(0) * scaleX);
				y = (int) (Gdx.input.getY(0) * scaleY);
				gesture(player, mode, x, y, 0f);

				return;
				
			} else {
				
				touchState = -1;
				
				return;
				
			}

			
		}
		
		
		
		// Delta is 0 here because time was already added at the top of update.
		gesture (player, mode, x, y, 0f);
		
		
		
		
	}
	
	public void select (LevelScene scene, Player player, int x, int y) {
		
		scene.selectEntityAt(player, x, y);
		
	}
	
	public void drag (Drag drag, ScrollMap tileMap) {
		
		if (Gdx.input.justTouched()) {
		
			
			pressed = true;
			lastX = Gdx.input.getX(0) * scaleX;
			lastY = Gdx.input.getY(0) * scaleY;

		
		} else if (Gdx.input.isTouched(0)) {
			
			if (pressed) {

				
				float x = Gdx.input.getX(0) * scaleX;
				float y = Gdx.input.getY(0) * scaleY;
			
				// The delta is last minus current, so dragging right by 10 scrolls the map by -10
				// in x.
				deltaX = (int) (lastX - x);
				deltaY = (int) (lastY - y);

				if (tileMap != null) {
					
					tileMap.scroll(this.deltaX, this.deltaY);

				}
				
				lastX = x;
				lastY = y;

				
			}
			
			
		} else {
			
			pressed = false;
			
		}
		
		
	}
	
	
	/**
	 * Faces the player toward x: direction 1 when x is left of the centre, otherwise 0. Returns
	 * true only when this reverses a previous direction of 0 or 1.
	 */
	public boolean toggleDirection (Player player, int x) {
		
		if (x < player.getCenterX()) {
			
			int temp = player.getDirection();
			player.setDirection(1);
			
			if (temp == 0) {
				
				return true;
				
			}
			
		} else {
			
			int temp = player.getDirection();
			player.setDirection(0);

			if (temp == 1) {
				
				return true;
				
			}
			
		}
		
		return false;
		
	}
	
	/**
	 * In modes 0 and 2, turning around stops the player first. If checkRange of x against centre ±
	 * step is 2, the player stops without driving.
	 */
	public void process (Player player, int x, int y) {
		
		if (player.getMode() == 2 || player.getMode() == 0) {
			
			if (toggleDirection(player, x)) stop(player);

			if (MathUtil.checkRange(x, player.getCenterX() - player.getStep(), player.getCenterX() + player.getStep()) == 2) {

				stop(player);
					
				return;
					
			}
			
			player.settle();
			
		} else if (player.getMode() == 3) {
			
			// Mode 3 turns without stopping and applies a step at the player's speed, skipping
			// move.
			toggleDirection(player, x);
			
			player.apply(player.getStep(), player.getSpeed());
			
			return;
			
		} else if (player.getMode() == 1) {
			
			if (toggleDirection(player, x)) {
				
				player.setState(0);
				
			}
			
		} else {
			
			return;
			
		}
		
		move(player);
		
	}
	
	
	/**
	 * As an example, pressing at (100, 200) and releasing at (130, 150) gives a vertical distance
	 * of 50, which is over 32, and a horizontal distance of 30, which is at least 24. The long
	 * step is applied and the player is then released.
	 */
	public void gesture (Player player, int mode, int x, int y, float delta) {
		
		if (pressed) holdTime += delta;

		switch (mode) {
		
			case 0: {
				
				
				pressed = true;
				
				pressX = x;
				pressY = y;
				
				break;
				
			} case 2: {
				
				pressed = false;
				
				// a long enough vertical swipe applies the step
				if (Math.abs(pressY - y) > 32) {
					
					player.apply(Math.abs(pressX - x) >= 24 ? player.getLongStep() : 0, player.getSpeed());
					finish(player);
					
				}
				
				break;
				
				
			} case 1: {
				
				// Once holdTime passes sensitivity, holdTime resets and the press point moves to
				// the current pointer, so a slow swipe is measured from the latest reset.
				while (holdTime > sensitivity)   {
					
					holdTime = 0;

					pressX = x;
					pressY = y;


					
				}
				
				break;
				
				
			}
			
		}
		
	}
	
	
	public void finish (Player player) {
		
		player.release();
		
	}
	
	public void move (Player player) {
		
		// Direction 0 drives by +step, and any other direction by -step.
		player.drive (player.getDirection() == 0 ? player.getStep() : -player.getStep());
		
	}
	
	public void stop (Player player) {
		
		player.stopMoving();
		
	}
	
	
}
