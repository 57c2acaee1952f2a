/*
 * update runs checkStop, advanceAnim and moveStep in that order until state becomes 1, after which
 * neither update nor draw does anything. moveStep shrinks originX and originY together and slides
 * baseX right. draw uses originX and originY as the on-screen width and height of a full 173 by
 * 138 source frame, so the frame is scaled down rather than cropped. The frame itself comes from a
 * three-frame strip nested inside moveAnim.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.entity.Positionable;
import com.garvivex.entity.Widget;
import com.garvivex.ui.widget.Animation;
import com.garvivex.ui.widget.FrameAnimation;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;
import com.garvivex.util.MathUtil;

/**
 * Entity whose sprite shrinks while drifting right, then stops for good once state becomes 1. The
 * hit and position getters all return 0, and isActive is always false.
 */
public class Turret2 implements Entity {
	private int state, rowY, frameWidth, frameHeight, spacing;
	private float scrollStep, animTimer, baseX, baseY, originY, originX, moveTimer, scrollTimer, stepX, stepY;
	private Texture texture;
	private Positionable moveAnim, attackAnim;
	private Level level;
	
	public Turret2(String fileName, Level level, int x, int y) {
		scrollStep = 0.55f;
		baseX = x;
		baseY = y;
		rowY = 199;
		frameWidth = 173;
		frameHeight = 138;
		spacing = frameWidth + 2;
		
		originX = frameWidth;
		originY = frameHeight;
		stepX = 1;
		// Height shrinks by 138 / 173, about 0.8, for each 1 of width, so the drawn size keeps the
		// frame's aspect ratio.
		stepY = (float)frameHeight / frameWidth;
		
		this.level = level;
		
		if(fileName != null) {
			this.texture = Assets.getTextures()[Assets.indexOf(fileName)];
		}
		
		initAnims();
	}
	
	@Override
	public Widget getWidget() {
		return null;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHitHeight() {
		return 0;
	}

	@Override
	public int getHitWidth() {
		return 0;
	}

	@Override
	public int getLeft() {
		return 0;
	}

	@Override
	public int getRight() {
		return 0;
	}

	@Override
	public int getTop() {
		return 0;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public int getBottom() {
		return 0;
	}

	@Override
	public int getState() {
		return state;
	}
	
	public void advanceAnim(final float step) {
		animTimer += step;

		while(animTimer > 0.04f) {
			animTimer -= 0.04f;
			// Every 0.04 s, passes bounds 0 and 3 to setPosition on the strip held as child 0.
			moveAnim.getChildren().get(0).setPosition(0, 3);
		}
	}

	@Override
	public void update(float step, Tile[][] map, Level level, int x, int y) {
		if(state != 1) {
			// checkStop runs before moveStep, so the update that pushes originX below 2 still
			// leaves one draw at width 1 before the next update stops it.
			checkStop();
			advanceAnim(step);
			moveStep(step);
		}
	}

	@Override
	public void renderAt(SpriteBatch batch, int map_width, int map_height) {
		
	}
	
	@Override
	public void draw(SpriteBatch batch, int map_width, int map_height, int width, int height) {
		if(state != 1) {
			Positionable anim = moveAnim.getChildren().get(0);
			batch.begin();
			batch.draw(texture, baseX + -240 - level.getScrollMap().getScrollX(),
					MathUtil.flipY((int)baseY - level.getScrollMap().getScrollY(), 320, (int)originY) - 160,
					originX,
					originY,
					anim.getChildren().get(anim.getLayer()).getX(),
					anim.getChildren().get(anim.getLayer()).getY(), 
					frameWidth, 
					frameHeight, 
					false, 
					false);
			batch.end();
		}
	}

	@Override
	public void onCollision(Drawable2 drawable) {}

	@Override
	public void onEvent(Player player) {}

	@Override
	public void attach(Scene parent) {}
	
	public void checkStop() {
		// Starting at 173 and losing 1 per 0.1 s step, originX first drops below 2 after 172
		// steps, about 17.2 s. By then baseX has moved 0.55 * 172 = 94.6 pixels.
		if(originX < 2) {
			state = 1;
		}
	}
	
	public void initAnims() {
		moveAnim = new Animation(0,0, frameWidth, frameHeight);
		attackAnim = new FrameAnimation(null, frameWidth, frameHeight);
		Positionable sub = null;
		
		for(int i = 0; i < 3; i++) {
			// The three frames lie in the row at y 199, at x 1, 176 and 351 (173 wide plus a
			// 2-pixel gap).
			sub = new Animation((spacing * i) + 1, rowY, frameWidth, frameHeight);
			attackAnim.addChild(sub);
		}
		
		// draw reads this strip as child 0 of moveAnim and picks its frame from the strip's layer.
		moveAnim.addChild(attackAnim);
	}
	
	public void moveStep(final float step) {
		moveTimer += step;
		
		while(moveTimer > 0.1f) {
			moveTimer -= 0.1f;
			originX -= stepX;
			originY -= stepY;
		}
		
		scrollTimer += step;
		
		while(scrollTimer > 0.1f) {
			scrollTimer -= 0.1f;
			baseX += scrollStep;
		}
	}

}
