/*
 * Moves and animates the player's car through four states chosen in update. State 0 drives it
 * downward to the finish line, 1 steers toward targets given by updateDrive, 2 runs the
 * back-and-forth after brake, and RIDER_STATE keeps it level with a rider bullet. Steering and
 * bounce steps call syncBounds, which moves the hitbox and asks the motorcycle level to check
 * collisions. The sheet is a grid of 112x92 cells in which the animation index picks the row and
 * the layer picks the column. Steering switches rows while updateIdle cycles columns. stop and
 * startRide report to the controller through previousLevel.
 */
package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.ui.widget.FrameAnimation;
import com.garvivex.entity2.Bullet;
import com.garvivex.entity2.Drawable;
import com.garvivex.gameplay.LevelController;
import com.garvivex.gameplay.MotorcycleLevel;
import com.garvivex.gameplay.Scene;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;

public class PlayerCar implements Drawable
{

	/**
	 * Fourth state, also used as a subState value, in which the car follows a rider.
	 */
	private static final int RIDER_STATE = 3;
	
	private LevelController controller;
	
	private Texture texture;
	
	/**
	 * Set only when the scene passed in is a MotorcycleLevel; syncBounds needs it.
	 */
	private MotorcycleLevel scene;

	private AnimatedSprite motorcycle;

	private Hitbox bounds;

	private int posX;

	private int posY;

	/**
	 * Range that clampBounds forces targetY into.
	 */
	private int minY = 120;

	private int maxY = 300;

	/**
	 * Set by brake: brakeY is where the car returns to, and backY lies 77 px behind it.
	 */
	private int brakeY;

	private int backY;

	private int drawWidth, drawHeight;

	private int cellWidth, cellHeight, frameCols, frameRows;
	
	private int[] frameLayout;

	private FrameAnimation animation;

	/**
	 * 0 leaving, 1 steering (start), 2 bouncing, RIDER_STATE following.
	 */
	private int state = 1;

	private float stateTimer = 0.0f;

	private float stepInterval = 0.03f;

	private float moveAccumulator = 0f;

	private float moveInterval = 0.03f;

	private float speedAccum = 0;

	private float speedInterval = 0.03f;

	private float shakeAccum = 0f;

	private float shakeStep = 0.08f;

	/**
	 * Most pixels moved per steering tick on each axis; a smaller vertical step means the car is
	 * near its target.
	 */
	private int slowThreshold = 9;
	
	/**
	 * 0-2 let updateIdle cycle columns; RIDER_STATE holds column 0.
	 */
	private int subState;
	
	private int targetY, targetX;
	
	private int bounceTicks;

	private boolean movingBack;
	
	private boolean hasRider;
	
	private boolean steering;
	
	private boolean finished;

	private Bullet rider;

	private int riderOffset;

	private int finishLine;
	
	private float driveInterval = 0.03f;
	
	/**
	 * Starts full, so the first updateDrive call with any positive delta runs a tick at once;
	 * resetShake restores this.
	 */
	private float driveAccum = driveInterval;

	/**
	 * Direction of the last speed change, which steer uses to choose its checks.
	 */
	private int lastMove;

	public PlayerCar(String assetKey, Scene scene, LevelController controller, int x, int y)
	{
		this.controller = controller;
		this.posX = x;
		this.posY = y;

		if (assetKey != null)
		{
			texture = Assets.getTextures()[Assets.indexOf(assetKey)];
		}

		drawWidth = 110;
		drawHeight = 90;
		// Cells are 2 px larger than the drawn frame; draw adds 1 to skip the border.
		cellWidth = drawWidth + 2;
		cellHeight = drawHeight + 2;
		bounds = new Hitbox(x, y, 75, 30, 15, 40);

		if (scene instanceof MotorcycleLevel)
		{
			this.scene = (MotorcycleLevel) scene;
		}

		frameCols = 1;
		frameRows = 6;
		// Six rows of one column: rows 0-4 list 3 frames, and row 5, used while riding, lists 1.
		frameLayout = new int[frameCols * frameRows];
		for (int i = 0; i < frameLayout.length; i++)
		{
			if (i == 0)
			{
				frameLayout[i] = 3;
			}
			else if (i == 1)
			{
				frameLayout[i] = 3;
			}
			else if (i == 2)
			{
				frameLayout[i] = 3;
			}
			else if (i == 3)
			{
				frameLayout[i] = 3;
			}
			else if (i == 4)
			{
				frameLayout[i] = 3;
			}
			else if (i == 5)
			{
				frameLayout[i] = 1;
			}
		}
		animation = new FrameAnimation(frameLayout, drawWidth, drawHeight);

		motorcycle = new AnimatedSprite("motorcycle", x, y + 20);
		finishLine = 480;
	}

	public int clampX(int amount, int direction)
	{
		int moveVal = amount;
		switch(direction)
		{
			case 0:
				// Example: center 100, targetX 105, amount 9 gives 100+9 >= 105, so the step
				// shrinks to 5 and the car stops on the target.
				if(bounds.getCenterX() + moveVal >= targetX) moveVal = (targetX - bounds.getCenterX());
				break;
			case 2:
				if(bounds.getCenterX() - moveVal <= targetX) moveVal = (bounds.getCenterX() - targetX);
				break;
		}
		return moveVal;
	}
	
	/**
	 * Gerak mundur lalu kembali ke posisi awal setelah brake
	 */
	public void updateBounce(float deltaTime, int step)
	{
		moveAccumulator += deltaTime;
		while (moveAccumulator > moveInterval)
		{
			moveAccumulator -= moveInterval;
			bounceTicks++;
			if (movingBack)
			{
				// brake sets brakeY and backY. With posY 200 the car steps back 3 px
				// per tick to 122, then forward to 200, and returns to state 1.
				if (posY > backY)
				{
					posY -= step;
					syncBounds();
				}
				else
				{
					// A reversal tick only clears movingBack; forward motion starts on the next
					// tick.
					movingBack = false;
				}
				// After more than 7 ticks of backing up, row 4 replaces the braking row.
				if (bounceTicks > 7)
				{
					animation.setAnimationIndex(4);
				}
			}
			else
			{
				if (posY < brakeY)
				{
					posY += step;
					syncBounds();
				}
				else
				{
					// Returns to steering with a fresh lane timer.
					state = 1;
					syncBounds();
					stateTimer = 0f;
				}
			}
		}
	}

	public void onSlow(int amount)
	{
		// Called with the vertical step only: a step under 9 px, including 0, resets the direction
		// and shows row 0.
		if (amount < slowThreshold)
		{
			subState = lastMove = 0;
			animation.setAnimationIndex(0);
		}
	}

	public void animate(int start, int end, int repeat)
	{
		// Consumes shake time in 0.08 s steps, with one bounce per step.
		while (shakeAccum > shakeStep)
		{
			shakeAccum -= shakeStep;
			animation.bounce(start, end, repeat);
		}
	}

	@Override
	public void draw(SpriteBatch batch, int x, int y, int width, int height)
	{
		// The motorcycle is drawn first, so the car appears over it.
		if (hasRider)
		{
			motorcycle.draw(batch, x, y, width, height);
		}
		batch.begin();
		batch.draw(texture, posX - 240, MathUtil.flipY(posY, 320, drawHeight) - 160, animation.getLayer() * cellWidth + 1,
				animation.getAnimationIndex() * cellHeight + 1, drawWidth, drawHeight);
		batch.end();
	}

	public void startRide(Bullet bullet)
	{
		state = RIDER_STATE;
		rider = bullet;
		animation.setAnimationIndex(5);
		subState = RIDER_STATE;
		animation.setLayer(0);
		hasRider = true;
		motorcycle.setOffset(posX, posY - 20);
		// Distance from the car's left edge to the rider's right edge, kept fixed by followRider.
		riderOffset = (rider.getHitbox().getRight() - posX);
		notifyScene();
	}

	public int clampY(int amount, int direction)
	{
		int moveVal = amount;
		switch(direction)
		{
			case 1:
				// Directions 1 and 3 move the bottom edge down and up; the step is cut so the
				// bottom lands exactly on targetY.
				if(bounds.getBottom() + moveVal >= targetY) moveVal = (targetY - bounds.getBottom());
				break;
			case 3:
				if(bounds.getBottom() - moveVal <= targetY) moveVal = (bounds.getBottom() - targetY);
				break;
		}
		return moveVal;
	}
	
	public void updateRider(float deltaTime)
	{
		updateIdle(deltaTime);
	}

	public void updateDrive(float deltaTime, int targetX, int targetY)
	{
		if (state == 1)
		{
			driveAccum += deltaTime;
			// steer runs before the new targets are stored, so it compares the incoming targetY
			// with the previous one. Example: old 200, new 210: checkSpeedUp sees 10 > 5 and
			// selects row 1.
			while (driveAccum > driveInterval)
			{
				driveAccum -= driveInterval;
				steering = true;
				steer(targetY);
				this.targetX = targetX;
				this.targetY = targetY;
				// Only targetY is kept within 120..300; targetX is used as given.
				clampBounds();
			}
		}
	}

	public void updateIdle(float deltaTime)
	{
		switch (subState)
		{
			case 0:
			case 1:
			case 2:
				shakeAccum += deltaTime;
				animate(0, 3, 1);
				break;
			case RIDER_STATE:
				animation.setLayer(0);
				break;
		}
	}

	public void setX(int tx)
	{
		posX = tx;
	}

	public void reset(boolean flag)
	{
		finished = flag;
		// One flag sets finished, movingBack and hasRider together.
		movingBack = hasRider = flag;
		state = 1;
		subState = 0;
	}

	public void setY(int ty)
	{
		posY = ty;
	}

	public void checkSpeedUp(int currentLine, int threshold)
	{
		if(currentLine > targetY)
		{
			int diff = currentLine - targetY;
			if(diff > threshold)
			{
				subState = lastMove = 1;
				animation.setAnimationIndex(1);
			}
		}
	}
	
	public void updateSpeed(float deltaTime)
	{
		speedAccum += deltaTime;
		while (speedAccum > speedInterval)
		{
			speedAccum -= speedInterval;
			// 5 px per 0.03 s tick; finished turns true once posY passes 480.
			posY +=5;
			if (posY > finishLine)
			{
				finished = true;
			}
		}
	}

	public void steer(int currentLine)
	{
		switch (lastMove)
		{
			case 0:
			case 2:
				checkSpeedUp(currentLine, 5);
				checkSlowLeft(currentLine, 5);
				break;
			case 1:
				checkSlowLeft(currentLine, 5);
				break;
			case 3:
				checkSpeedUp(currentLine, 5);
				break;
		}
	}

	public void checkSlowLeft(int currentLine, int threshold)
	{
		if(currentLine < targetY)
		{
			int diff = targetY - currentLine;
			if(diff > threshold)
			{
				lastMove = 3;
				subState = 1;
				animation.setAnimationIndex(2);
			}
		}
	}
	
	public void updateLane(float deltaTime)
	{
		stateTimer += deltaTime;
		while (stateTimer > stepInterval)
		{
			stateTimer -= stepInterval;

			if (steering)
			{
				int moveVal;
				// Each axis moves at most 9 px per tick toward the target, clamped so it never
				// overshoots.
				if (targetX > bounds.getCenterX())
				{
					moveVal = clampX(slowThreshold, 0);
					posX += moveVal;
				}
				else if (targetX < bounds.getCenterX())
				{
					moveVal = clampX(slowThreshold, 2);
					posX -= moveVal;
				}
				if (targetY > bounds.getBottom())
				{
					moveVal = clampY(slowThreshold, 1);
					onSlow(moveVal);
					posY += moveVal;
				}
				else if (targetY < bounds.getBottom())
				{
					moveVal = clampY(slowThreshold, 3);
					onSlow(moveVal);
					posY -= moveVal;
				}
			}
			else
			{
				subState = 0;
				animation.setAnimationIndex(0);
			}
			syncBounds();
		}
	}

	public void update(float deltaTime)
	{
		switch (state)
		{
			case 0:
				updateSpeed(deltaTime);
				break;
			case 1:
				updateLane(deltaTime);
				break;
			case 2:
				updateBounce(deltaTime, 3);
				break;
			case RIDER_STATE:
				followRider();
		}
		// Once finished, the motorcycle stops advancing and updateRider is skipped for this frame.
		if (hasRider)
		{
			if(finished) return;
			motorcycle.advance(deltaTime);
		}
		updateRider(deltaTime);
	}

	public void clampBounds()
	{
		if (targetY < minY)
		{
			targetY = minY;
		}
		if (targetY > maxY)
		{
			targetY = maxY;
		}
	}

	public void notifyScene()
	{
		controller.previousLevel();
	}
	
	public void stop()
	{
		if (state != RIDER_STATE)
		{
			state = 0;
			stateTimer = 0f;
			notifyScene();
		}
	}
	
	public Hitbox getBounds()
	{
		return bounds;
	}
	
	public int getFinishCount()
	{
		return controller.getLevel();
	}

	public int getPosY()
	{
		return posY;
	}

	public boolean isFinished()
	{
		return finished;
	}
	
	public void brake()
	{
		// Ignored while leaving or riding.
		if (state != 0 && state != RIDER_STATE)
		{
			moveAccumulator = 0;
			state = 2;
			brakeY = posY;
			backY = posY - 77;
			movingBack = true;
			animation.setAnimationIndex(3);
			bounceTicks = 0;
		}
	}
	
	public void syncBounds()
	{
		bounds.setPosition(posX, posY);
		scene.checkAllCollisions();
	}

	public void followRider()
	{
		// Example: offset 50 and a rider right edge of 280 place the car at 230.
		posX = rider.getHitbox().getRight() - riderOffset;
		motorcycle.translate(1, -1);
		// Finished once the whole 110 px car is past the left edge, for example at posX -111.
		if (posX + drawWidth < 0)
		{
			finished = true;
		}
	}
	
	public void resetShake()
	{
		// Ends steering, so updateLane idles at row 0, and the next updateDrive call runs a tick
		// at once.
		steering = false;
		driveAccum = driveInterval;
	}
}
