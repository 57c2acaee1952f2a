/*
 * Moves a projectile in one of eight directions across the map, then plays an explosion when
 * setState is called. update advances on a fixed 0.03 s tick. While not attacking, it cycles three
 * move frames, steps startX/startY, recomputes the screen offsets, checks the view bounds and
 * reports itself to the scene. While attacking, it runs eighteen explosion frames and hides the
 * rocket after the last one. direction doubles as the in-flight flag: launch is accepted only
 * while it is 0, and checkBounds clears it when the rocket leaves the view.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.util.Debug;
import com.garvivex.entity.Positionable;
import com.garvivex.ui.widget.Animation;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.util.MathUtil;

public class Rocket extends Dart {
	private float timer = 0, frameTime = 0.03f;
	private int offsetX = 0, offsetY = 0, startX = 0, startY = 0;
	private int direction, frameWidth, frameHeight;
	private int moveFrameWidth, moveFrameHeight, moveSpacing, step;
	private int attackFrameWidth, attackFrameHeight, attackSpacing;
	private Texture attackTexture;
	private boolean attacking, visible;
	private Positionable moveAnim, attackAnim;
	
	public Rocket(String name, int x, int y) {
		super(name, x, y);

		if(name != null) {
			attackTexture = Assets.getTextures()[Assets.indexOf("explosion")];
		}
		
		frameWidth = 25;
		frameHeight = 12;
		
		moveFrameWidth = 45;
		moveFrameHeight = 12;
		moveSpacing = moveFrameWidth + 2;
		step = 3;
		
		attackFrameWidth = 45;
		attackFrameHeight = 36;
		attackSpacing = attackFrameWidth + 2;
		
		initFrames();
	}
	
	@Override
	public void update(float step, final int map_width, final int map_height, LevelScene scene) {
		timer += step;
		
		while(timer > frameTime) {
			timer -= frameTime;
			
			if(!attacking) {
				playAnim(moveAnim, 0, 2);
				
				moveStep();
				setScreenPosition(map_width, map_height);
				checkBounds(frameWidth, frameHeight, map_width, map_height);
				
				if(direction != 0) {
					scene.notifyCollision(this);
					visible = true;
				}
				else {
					visible = false;
				}
			}
			else {
				// Layer 17 is the last of the 18 attack frames built in initFrames, and reaching
				// it ends the attack and rewinds the animation.
				if(isAnimAt(attackAnim, 17)) {
					visible = false;
					attacking = false;
					attackAnim.setLayer(0);
				}
				else {
					playAnim(attackAnim, 0, 17);
				}
			}
		}
	}

	@Override
	public void setState(int newState) {
		direction = newState;
		attacking = true;
		Debug.play(Debug.blast);
	}

	@Override
	public void setScreenPosition(int mapWidth, int mapHeight) {
		// Turns map coordinates into screen coordinates. For example, startX 600 with a map offset
		// of 480 gives offsetX 120.
		offsetX = startX - mapWidth;
		offsetY = startY - mapHeight;
	}

	@Override
	public void checkBounds(int spriteWidth, int spriteHeight, int mapWidth, int mapHeight) {
		int left = mapWidth + 0, top = mapHeight + 0;
		int right = mapWidth + 480, bottom = mapHeight + 320;
		
		// Only a flying rocket is tested. Leaving the view clears direction, which lets launch
		// accept the next shot.
		if(direction > 0) {
			if(!MathUtil.overlaps(startX, startY, spriteWidth, spriteHeight, left, top, right, bottom)) {
				direction = 0;
				visible = false;
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, int mapWidth, int mapHeight, int width, int height) {

		if(visible) {
			batch.begin();
			
			if(attacking) {
				batch.draw(attackTexture, offsetX - 240,
						MathUtil.flipY(offsetY, 320, attackFrameHeight) - 160,
						attackAnim.getChildren().get(attackAnim.getLayer()).getX(),
						attackAnim.getChildren().get(attackAnim.getLayer()).getY(),
						attackFrameWidth, 
						attackFrameHeight);
			}
			else {
				batch.draw(texture, offsetX - 240,
						MathUtil.flipY(offsetY, 320, moveFrameHeight) - 160,
						moveAnim.getChildren().get(moveAnim.getLayer()).getX(),
						moveAnim.getChildren().get(moveAnim.getLayer()).getY(),
						moveFrameWidth, 
						moveFrameHeight);
			}
			
			batch.end();
		}
	}

	@Override
	public boolean launch(int sX, int sY, int mapWidth, int mapHeight, int state) {
		if(direction == 0) {
			// While the explosion is still playing, launch reports success but changes nothing.
			if(!attacking) {
				visible = true;
				startX = sX;
				startY = sY;
				setScreenPosition(mapWidth, mapHeight);
				direction = state;
			}
			
			return true;
		}
		return false;
	}
	
	public void playAnim(Positionable ref, int idx1, int idx2) {
		// Once the layer reaches idx2 it is set back to idx1; before that, both bounds go to
		// setPosition.
		if(!isAnimAt(ref, idx2)) {
			ref.setPosition(idx1, idx2);
		}
		else {
			ref.setLayer(idx1);
		}
	}
	
	public boolean isAnimAt(Positionable ref, int index) {
		return ref.getLayer() == index;
	}

	@Override
	public int getHeight() {
		return frameHeight;
	}

	@Override
	public int getWidth() {
		return frameWidth;
	}

	@Override
	public int getState() {
		return direction;
	}

	@Override
	public int getScreenX() {
		return offsetX;
	}

	@Override
	public int getScreenY() {
		return offsetY;
	}

	@Override
	public void moveStep() {
		// Each direction moves 3 pixels per tick on one or both axes, so direction 3 from (100,
		// 50) gives (103, 47). Any other value, including 0, leaves the position unchanged.
		switch(direction) {
		case 1:
			startX += step;
			startY += step;
			break;
		case 2:
			startX += step;
			break;
		case 3:
			startX += step;
			startY -= step;
			break;
		case 4:
			startY -= step;
			break;
		case 5:
			startX -= step;
			startY -= step;
			break;
		case 6:
			startX -= step;
			break;
		case 7:
			startX -= step;
			startY += step;
			break;
		case 8:
			startY += step;
			break;
		}
	}

	public void initFrames() {
		moveAnim = new Animation(0,0, moveFrameWidth, moveFrameHeight);
		Positionable sub = null;
		
		for(int i = 0; i < 3; i++) {
			// Move frames sit in one row at x 1, 48 and 95, each 47 pixels apart (frame width plus
			// a 2-pixel gap).
			sub = new Animation(1 + moveSpacing * i, 1, moveFrameWidth, moveFrameHeight);
			moveAnim.addChild(sub);
		}
		
		attackAnim = new Animation(0,0, moveFrameWidth, moveFrameHeight);
		sub = null;
		
		for(int i = 0; i < 18; i++) {
			// The 18 explosion frames run from x 1 to 1 + 47 * 17 = 800.
			sub = new Animation(1 + attackSpacing * i, 1, attackFrameWidth, attackFrameHeight);
			attackAnim.addChild(sub);
		}
	}
}
