/*
 * Runs a scroll-anchored gate entity as a small state machine. Shots arriving through onCollision
 * drain a countdown, and once it drops below zero the gate moves from closed (0) to OPENING. While
 * opening, update advances an 18-frame animation every 0.03 s. Each time the last frame is
 * reached, it rewinds, moves the drawn frame to a random spot and counts a cycle, until MAX_CYCLES
 * makes the gate OPEN. draw always paints the body, adds the top panel until OPEN and adds the
 * animated frame only while OPENING, reading the same state and layer that update changes.
 */
package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.util.Debug;
import com.garvivex.entity.Positionable;
import com.garvivex.entity.Widget;
import com.garvivex.ui.widget.Animation;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;

/**
 * Gate that stays closed until its countdown runs out. It then plays its opening animation
 * MAX_CYCLES times and stays OPEN. State 0 is the implicit closed start.
 */
public class Gate implements Entity
{
	private static final int OPENING = 1;

	private static final int OPEN = 2;

	private static final int SPRITE_START = 0;

	/**
	 * Index of the last child built by createFrames; reaching it ends one opening cycle.
	 */
	private static final int SPRITE_END = 17;

	/**
	 * Gap between neighbouring frames in the sheet; half of it, 1 px, is the inset of every frame.
	 */
	private static final int STEP_SIZE = 2;

	private static final int CLOSED_GATE_WIDTH = 118;

	private static final int CLOSED_GATE_HEIGHT = 153;

	private static final int GATE_WIDTH = 46;

	private static final int GATE_HEIGHT = 91;

	private static final int GATE_FRAME_COUNT = 17;

	private static final float FRAME_DURATION = 0.03f;

	/**
	 * Hit budget: with 1, two shots whose layer is 1 take it to 0 and then -1, and only the second
	 * opens the gate.
	 */
	private static final int COUNTDOWN = 1;
	
	private static final int MAX_CYCLES = 20;

	private Level world;

	private Positionable animation;

	private Hitbox bounds;

	private Texture closedTexture;

	private Texture gateTexture;

	/**
	 * 0 (closed), OPENING or OPEN; it only moves forward, since onCollision sets OPENING only from
	 * a lower state and update sets OPEN only from OPENING.
	 */
	private int state;

	private int frameWidth;

	private int frameHeight;

	/**
	 * Horizontal stride between frames: frame width plus STEP_SIZE, 47 px.
	 */
	private int frameOffset;

	private int baseY;

	private int baseX;
	
	/**
	 * Where the animated frame is drawn; starts at the base and is re-rolled after every cycle.
	 */
	private int spawnX;

	private int spawnY;

	private int countdown;
	
	private int entityWidth;

	private int entityHeight;
	
	private int cycleCount;

	private float frameTimer = 0.0f;

	private float moveTimer = 0.0f;

	public Gate(String baseKey, String openKey, Level world, int x, int y)
	{
		this.spawnX = x;
		this.spawnY = y;
		this.baseX = x;
		this.baseY = y;
		this.entityWidth = CLOSED_GATE_WIDTH;
		this.entityHeight = CLOSED_GATE_HEIGHT;
		this.countdown = COUNTDOWN;
		this.frameWidth = 45;
		this.frameHeight = 36;
		this.frameOffset = frameWidth + STEP_SIZE;
		this.world = world;
		this.bounds = new Hitbox(x, y, 26, 79, 10, 52);

		if (baseKey != null)
		{
			closedTexture = Assets.getTextures()[Assets.indexOf(baseKey)];
		}
		if (openKey != null)
		{
			gateTexture = Assets.getTextures()[Assets.indexOf(openKey)];
		}
		createFrames();
	}

	private void drawTop(SpriteBatch batch)
	{
		batch.begin();
		// Draws the 46x91 region at (119,1) of the closed sheet, 46 px lower than the body, with
		// the same scroll and flip offsets as draw.
		batch.draw(closedTexture, (baseX - 240) - world.getScrollMap().getScrollX(),
				MathUtil.flipY(baseY + 46 - world.getScrollMap().getScrollY(), 320, GATE_HEIGHT) - 160, 119, 1, GATE_WIDTH,
				GATE_HEIGHT);
		batch.end();
	}

	private void drawBottom(SpriteBatch batch)
	{
		batch.begin();
		// The source rectangle comes from the child frame the animation's layer selects, so the
		// layer must stay within 0..17.
		batch.draw(gateTexture, (spawnX - 240) - world.getScrollMap().getScrollX(),
				MathUtil.flipY(spawnY - world.getScrollMap().getScrollY(), 320, frameHeight) - 160,
				((Positionable) animation.getChildren().get(animation.getLayer())).getX(), ((Positionable) animation.getChildren().get(animation.getLayer())).getY(), frameWidth,
				frameHeight);
		batch.end();
	}

	@Override
	public Widget getWidget()
	{
		return null;
	}

	@Override
	public void update(float delta, Tile[][] tiles, Level level, int width, int height)
	{
		frameTimer += delta;
		// The hitbox moves to the scroll-relative base only when more than a second has built up,
		// so between refreshes it keeps the old scroll offset.
		while (frameTimer > 1f)
		{
			frameTimer -= 1f;
			bounds.setPosition(baseX - level.getScrollMap().getScrollX(), baseY - level.getScrollMap().getScrollY());
		}

		if (state == OPENING)
		{
			moveTimer += delta;
			// Fixed-step loop: a long delta runs several 0.03 s frame steps.
			while (moveTimer > FRAME_DURATION)
			{
				moveTimer -= FRAME_DURATION;
				if (isFrame(animation, SPRITE_END))
				{
					Debug.play(Debug.gate);
					// Math.random() * 46 / 2.0 truncates to 0..22 px in x, and 91 / 2.0 gives
					// 0..45 px in y below the top panel's 46 px drop.
					spawnX = baseX + (int) (Math.random() * GATE_WIDTH / 2.0);
					spawnY = baseY + 46 + (int) (Math.random() * GATE_HEIGHT / 2.0);
					// Rewinding to layer 0 starts the next cycle; after the 20th cycle the state
					// becomes OPEN and the frame is no longer drawn.
					animation.setLayer(0);
					cycleCount++;
					if (cycleCount >= MAX_CYCLES)
					{
						state = OPEN;
					}

				}
				else
				{
					stepFrame(animation, SPRITE_START, SPRITE_END);
				}
			}
		}
	}

	@Override
	public void renderAt(SpriteBatch batch, int x, int y)
	{
	}

	@Override
	public void draw(SpriteBatch batch, int x, int y, int width, int height)
	{
		batch.begin();
		batch.draw(closedTexture, (baseX - 240) - world.getScrollMap().getScrollX(),
				MathUtil.flipY(baseY - world.getScrollMap().getScrollY(), 320, entityHeight) - 160, 1, 1, entityWidth, entityHeight);
		batch.end();

		// 2 is OPEN, so the top panel shows while closed or opening.
		if (state < 2)
		{
			drawTop(batch);
		}
		if (state == OPENING)
		{
			drawBottom(batch);
		}

	}

	public boolean isFrame(Positionable frameObject, int targetFrame)
	{
		return frameObject.getLayer() == targetFrame;
	}

	public void stepFrame(Positionable frameObject, int firstFrame, int targetFrame)
	{
		if (!isFrame(frameObject, targetFrame))
		{
			frameObject.setPosition(firstFrame, targetFrame);
		}
		else
		{
			frameObject.setLayer(firstFrame);
		}
	}

	@Override
	public void onEvent(Player player)
	{
	}

	@Override
	public void attach(Scene controller)
	{
		LevelScene storyScene = (LevelScene) controller;
	}

	@Override
	public void onCollision(Drawable2 shot)
	{
		// The shot's layer is used as damage.
		countdown -= shot.getLayer();
		if (countdown < 0)
		{
			if (state < OPENING)
			{
				state = OPENING;
			}
		}
		// Shots are consumed only while the gate is still closed after this hit; once it is
		// opening they are left untouched.
		if (state < OPENING)
		{
			shot.setHit(true);
		}

	}

	@Override
	public boolean isActive()
	{
		return true;
	}

	@Override
	public int getLeft()
	{
		return bounds.getLeft();
	}

	@Override
	public int getHeight()
	{
		// Reports the top panel's size, not the body's 118x153.
		return GATE_HEIGHT;
	}

	@Override
	public int getWidth()
	{
		return GATE_WIDTH;
	}

	@Override
	public int getTop()
	{
		return bounds.getTop();
	}

	@Override
	public int getRight()
	{
		return bounds.getRight();
	}

	@Override
	public int getBottom()
	{
		return bounds.getBottom();
	}

	@Override
	public int getHitWidth()
	{
		return bounds.getWidth();
	}

	@Override
	public int getState()
	{
		return state;
	}

	@Override
	public int getHitHeight()
	{
		return bounds.getHeight();
	}

	@Override
	public int getX()
	{
		return baseX - world.getScrollMap().getScrollX();
	}

	@Override
	public int getY()
	{
		// The 46 px offset matches where drawTop places the panel.
		return baseY + 46 - world.getScrollMap().getScrollY();
	}

	public void createFrames()
	{
		animation = new Animation(0, 0, entityWidth, entityHeight);
		// GATE_FRAME_COUNT + 1 children, indices 0..17, 47 px apart: frame 2 starts at x = 47*2 +
		// 1 = 95, y = 1.
		for (int f = 0; f < GATE_FRAME_COUNT + 1; ++f)
		{
			animation.addChild(new Animation(frameOffset * f + STEP_SIZE / 2, STEP_SIZE / 2, frameWidth, frameHeight));
		}
	}
}
