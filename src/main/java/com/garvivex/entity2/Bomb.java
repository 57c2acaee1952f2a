package com.garvivex.entity2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.util.Debug;
import com.garvivex.ui.widget.FrameAnimation;
import com.garvivex.util.MathUtil;

/**
 * Projectile that moves diagonally until its hitArea overlaps the world box, then switches to the
 * explosion frame. isAlive reports finished, which is set true on impact.
 */
public class Bomb extends Bullet {
	private float moveTimer = 0, moveInterval = 0.005f;
	private float explodeTimer = 0, explodeInterval = 0.03f;
	private int bombX, bombY;
	private boolean moving, exploded, finished;
	private int worldWidth, screenHeight;
	private com.garvivex.util.Hitbox world;
	private Texture texture, explosionTexture;
	private int frameWidth, frameHeight, spacing;
	private int[] moveFrames, explodeFrames;
	private FrameAnimation moveAnim, explodeAnim;
	private Hitbox hitArea;
	
	private class Hitbox {
		private int x, y;
		private int originY = 53, width = 45, height = 20;
		
		public Hitbox(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
	
	public Bomb(com.garvivex.util.Hitbox world, String name, int x, int y, final int frameWidth, final int frameHeight) {
		super(world, name, x, y, frameWidth, frameHeight);
		
		setPower(4);
		worldWidth = 480;
		screenHeight = 320;
		
		if(name != null) {
			this.texture = Assets.getTextures()[Assets.indexOf(name)];
			this.explosionTexture = Assets.getTextures()[Assets.indexOf("explosion")];
		}
		
		// Init texture data
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		spacing = frameWidth + 2;
		this.world = world;
		// hitArea starts 320 (screenHeight) below the spawn y. setPosition later re-anchors it so
		// its y is the y passed in.
		this.hitArea = new Hitbox(x, y + screenHeight);

		moveFrames = new int[1];
		moveFrames[0] = 3;
		moveAnim = new FrameAnimation(moveFrames, frameWidth, frameHeight);
		moveAnim.setAnimationIndex(0);
		
		explodeFrames = new int[1];
		explodeFrames[0] = 18;
		explodeAnim = new FrameAnimation(explodeFrames, frameWidth, frameHeight);
		explodeAnim.setAnimationIndex(0);
	}

	@Override
	public void setPosition(final int x, final int y) {
		moving = true;
		// Stored position is offset by -320 on both axes, and the hitbox is put back at the
		// unshifted y. For example, setPosition(500, 400) gives bombX 180, bombY 80 and a hitbox
		// at (180, 400).
		bombX = x - screenHeight;
		bombY = y - screenHeight;
		setHitboxPosition(bombX, bombY + screenHeight);
	}
	
	@Override
	public void renderAt(SpriteBatch batch, int x, int y) {}
	
	@Override
	public void draw(SpriteBatch batch, int x, int y, int width, int height) {
		batch.begin();
		
		if(!exploded) {
			// The 240 and 160 offsets are half of the 480x320 screen.
			batch.draw(texture, bombX - 240,
					MathUtil.flipY(bombY, 320, frameHeight) - 160,
					moveAnim.getLayer() * spacing + 1,
					15,
					frameWidth, 
					frameHeight);
			batch.end();
			batch.begin();
			// The hitbox overlay is drawn at half alpha, and the colour goes back to opaque
			// afterwards so later draws on this batch are not tinted.
			batch.setColor(1, 1, 1, 0.5f);
			batch.draw(texture, hitArea.x - 240, 
					MathUtil.flipY(hitArea.y, 320, hitArea.height) - 160,
					1,
					hitArea.originY,
					hitArea.width, 
					hitArea.height);
			batch.setColor(1, 1, 1, 1);
		}
		else {
			batch.draw(explosionTexture, bombX - 240,
					MathUtil.flipY(bombY, 320, frameHeight) - 160,
					explodeAnim.getLayer() * spacing + 1,
					1,
					frameWidth, 
					frameHeight);
		}


		batch.end();
	}
	
	@Override
	public void updateStep(float delta) {
		if(moving) {
			moveTimer += delta;
			// Fixed 0.005 s steps with the remainder carried over. A delta of 0.016 gives 3 moves
			// and leaves 0.001.
			while(moveTimer > moveInterval) {
				moveTimer -= moveInterval;
				moveLeft();
				world.setPosition(bombX, bombY);
				checkBounds();
			}
			updateAnimation(delta);
		}
	}
	
	public void setHitboxPosition(int x, int y) {
		this.hitArea.x = x;
		this.hitArea.y = y;
	}
	
	public void updateAnimation(float delta) {
		explodeTimer += delta;
		while(explodeTimer > explodeInterval) {
			explodeTimer -= explodeInterval;
			
			FrameAnimation animation;
			
			if(exploded) {
				if(explodeAnim.getLayer() > 2) {
					finished = false;
				}
				animation = explodeAnim;
			}
			else {
				animation = moveAnim;
			}
			
			animation.nextFrame();
		}
	}
	
	@Override
	public boolean isAlive() {
		return finished;
	}

	@Override
	public void checkBounds() {
		int x = MathUtil.checkRange(bombX + worldWidth, 0, worldWidth);
		if(x == 1) {
			moving = false;
			exploded = false;
			finished = false;
		}
	}

	@Override
	public boolean isMoving() {
		return moving;
	}
	
	@Override
	public void moveLeft() {
	
		if(moving) {
			if(!exploded) {
				bombX += 2;
				bombY += 2;
				// Only the hitbox x follows the bomb here. hitArea.y keeps the value set by
				// setPosition or setHitboxPosition.
				hitArea.x = bombX;
				
				// After the impact sets exploded, later steps take the else branch and drift left
				// 3 per step.
				if(MathUtil.overlaps(world.getLeft(), world.getTop(), world.getWidth(), world.getHeight(), hitArea.x, hitArea.y, hitArea.width, hitArea.height)) {
					exploded = true;
					finished = true;
					Debug.play(Debug.blast);
					explodeAnim.setLayer(0);
				}
			}
			else {
				bombX += -3;
			}
		}
		
	}

}
