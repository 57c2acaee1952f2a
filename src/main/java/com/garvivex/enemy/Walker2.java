package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.entity.Position;
import com.garvivex.entity.Positionable;
import com.garvivex.entity.Widget;
import com.garvivex.ui.widget.Animation;
import com.garvivex.ui.widget.MutablePoint;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;
import com.garvivex.scenarios.strategies.Strategy;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;

/**
 * Entity yang bergerak dengan Strategy dan bisa membawa Player.
 */
public class Walker2 implements Entity
{

	/**
	 * Node frame
	 */
	private Positionable frontFrames;
	
	/**
	 * Node frame
	 */
	private Positionable middleFrames;
	
	/**
	 * Node frame
	 */
	private Positionable backFrames;

	/**
	 * Node utama movement
	 */
	private Position movement;

	/**
	 * Tick event
	 */
	private float moveTimer;
	
	/**
	 * Event tick animation
	 */
	private float animTimer;

	/**
	 * Area hitbox entity
	 */
	private Hitbox bounds;

	/**
	 * Class movement strategy
	 */
	private Strategy strategy;

	/**
	 * World Map
	 */
	private ScrollMap worldRef;

	/**
	 * Texture image
	 */
	private Texture texture;

	/**
	 * Player target
	 */
	private Player walkerTarget;
	
	/**
	 * Class controller
	 */
	private LevelScene scene;

	/**
	 * Codinat posisi
	 */
	private int posX;
	
	/**
	 * Codinat posisi
	 */
	private int posY;
	
	/**
	 * Area sprite entity
	 */
	private int width;
	
	/**
	 * Area sprite entity
	 */
	private int height;
	
	/**
	 * Area sprite animation
	 */

	private int frameWidth;
	
	/**
	 * Area sprite animation
	 */
	private int frameHeight;

	/**
	 * Kontruktor memuat sprites, membuat kerangka animasi, dan menetapkan posisi awal serta ukuran kerangka.
	 */
	public Walker2(String textureKey, Level world, int x, int y, int hitboxWidth, int hitboxHeight, Strategy strategy)
	{
		// Without a world, worldRef stays null, and render and the offset getters read it.
		if (world != null)
		{
			this.worldRef = world.getScrollMap();
		}

		if (textureKey != null)
		{
			texture = Assets.getTextures()[Assets.indexOf(textureKey)];
		}

		this.strategy = strategy;
		this.posX = x;
		this.posY = y;
		width = 76;
		height = 26;
		frameWidth = 26;
		frameHeight = 24;
		bounds = new Hitbox(posX, posY, hitboxWidth, hitboxHeight, 6, 10);
		movement = new MutablePoint(0, 0);
		createFrames();
	}

	/**
	 * Mengubah frame animation berdasarkan ticks
	 * @param deltaTime
	 */
	private void updateAnim(float deltaTime)
	{
		animTimer += deltaTime;
		while (animTimer > 0.08f)
		{
			animTimer -= 0.08f;
			// Only the front node's layer is tested. All three nodes are stepped or reset together
			// so they stay on the same index, and each has 3 children, so index 2 wraps back to 0.
			if (frontFrames.getLayer() < 2)
			{
				frontFrames.setPosition(0, 3);
				middleFrames.setPosition(0, 3);
				backFrames.setPosition(0, 3);

			}
			else
			{
				frontFrames.setLayer(0);
				middleFrames.setLayer(0);
				backFrames.setLayer(0);
			}
		}
	}

	/**
	 * Mengambar sprites animation
	 * @param batch
	 */
	private void drawFrames(SpriteBatch batch)
	{
		batch.begin();
		// Three 26 px columns are drawn side by side at posX, +26 and +52, one from each node.
		batch.draw(texture, posX - 240 - worldRef.getScrollX(),
				MathUtil.flipY(posY + (height - 1) - worldRef.getScrollY(), 320, height - 1) - 160, frontFrames.getChildren().get(frontFrames.getLayer())
						.getX(), frontFrames.getChildren().get(frontFrames.getLayer()).getY(), frameWidth, frameHeight);
		batch.end();

		batch.begin();
		batch.draw(texture, posX - 240 + frameWidth - worldRef.getScrollX(),
				MathUtil.flipY(posY + (height - 1) - worldRef.getScrollY(), 320, height - 1) - 160, middleFrames.getChildren().get(
						middleFrames.getLayer()).getX(), middleFrames.getChildren().get(middleFrames.getLayer()).getY(), frameWidth, frameHeight);
		batch.end();

		batch.begin();
		batch.draw(texture, posX - 240 + frameWidth * 2 - worldRef.getScrollX(),
				MathUtil.flipY(posY + (height - 1) - worldRef.getScrollY(), 320, height - 1) - 160, backFrames.getChildren().get(
						backFrames.getLayer()).getX(), backFrames.getChildren().get(backFrames.getLayer()).getY(), frameWidth, frameHeight);
		batch.end();
	}

	@Override
	public Widget getWidget()
	{
		return null;
	}

	/**
	 * Update tick movement dengan jalan menghitung selisih ticks dari target ticks, posisi node movement dan collision.
	 */
	@Override
	public void update(float deltaTime, Tile[][] tileMap, Level level, int width, int height)
	{
		moveTimer += deltaTime;
		while (moveTimer > 0.03f)
		{
			moveTimer -= 0.03f;
			// The strategy writes this tick's step into movement. Row is added to X and col to Y.
			move(tileMap, movement);
			posX += movement.getRow();
			posY += movement.getCol();
			if (walkerTarget != null)
			{
				// A carried player gets the same step so it moves with the walker.
				walkerTarget.moveWith(level, movement);
			}
			bounds.setPosition(posX, posY);
			// scene comes from attach, which must run before the first update. Until a player
			// is carried, the walker registers itself with the hero on every tick.
			if (walkerTarget == null && scene.getHero() != null)
			{
				scene.getHero().checkPlatform(this);
			}
		}
		updateAnim(deltaTime);
	}

	@Override
	public void renderAt(SpriteBatch batch, int screenW, int screenH)
	{
	}

	@Override
	public void draw(SpriteBatch batch, int screenW, int screenH, int worldW, int worldH)
	{
		batch.begin();
		// The body is drawn first so the frames overlay it.
		batch.draw(texture, posX - 240 - worldRef.getScrollX(), MathUtil.flipY(posY - worldRef.getScrollY(), 320, height) - 160, 1, 1, width,
				height);
		batch.end();

		drawFrames(batch);
	}

	@Override
	public void onCollision(Drawable2 shot)
	{
	}

	/**
	 * Menggerakkan entity lewat strategy.
	 */
	public void move(Tile[][] tileMap, Position step)
	{
		strategy.move(tileMap, worldRef, step, bounds, walkerTarget);
	}

	@Override
	public void onEvent(Player player)
	{
	}

	/**
	 * Mengatur player target
	 */
	public void setTargetActive(Player value, boolean flag)
	{
		// With flag false the target is cleared whatever value is passed.
		if (!flag)
		{
			walkerTarget = null;
		}
		else
		{
			walkerTarget = value;
		}
	}

	@Override
	public void attach(Scene controller)
	{
		scene = (LevelScene) controller;
	}

	/**
	 * Mengatur player target dan posisinya
	 */
	public void setTarget(Player player)
	{
		walkerTarget = player;
		walkerTarget.checkPlatform(this);
		// These getters subtract the scroll offset, so the player is placed in offset-adjusted
		// coordinates, with its top two player-heights above the walker's bottom.
		player.setLeft(getAreaLeft());
		player.setTop(getBottom() - player.getFrameHeight() * 2);
	}

	@Override
	public boolean isActive()
	{
		return false;
	}

	@Override
	public int getLeft()
	{
		return bounds.getLeft() - worldRef.getScrollX();
	}

	@Override
	public int getHeight()
	{
		return height;
	}

	@Override
	public int getWidth()
	{
		return width;
	}

	@Override
	public int getTop()
	{
		return bounds.getTop() - worldRef.getScrollY();
	}

	@Override
	public int getRight()
	{
		return bounds.getRight() - worldRef.getScrollX();
	}

	@Override
	public int getBottom()
	{
		return bounds.getBottom() - worldRef.getScrollY();
	}

	/**
	 * The left edge of the hit box on screen, where a carried player is placed.
	 */
	public int getAreaLeft()
	{
		return bounds.getLeft() - worldRef.getScrollX();
	}

	@Override
	public int getHitWidth()
	{
		return bounds.getWidth();
	}

	@Override
	public int getState()
	{
		return 0;
	}

	@Override
	public int getHitHeight()
	{
		return bounds.getHeight();
	}

	@Override
	public int getX()
	{
		return posX - worldRef.getScrollX();
	}

	@Override
	public int getY()
	{
		return posY - worldRef.getScrollY();
	}

	/**
	 * Pembuatan node frame animation
	 */
	private void createFrames()
	{
		/* ukuran sprites */
		int frameSpace = frameWidth + 2;
		// Each cell is the frame size plus a 2 px gap, so 28 wide and 26 high.
		int rowSpace = frameHeight + 2;
		int frameX = 0, frameY = 0, frameCount = 3;

		/* membuat kerangka animasi */
		frontFrames = new Animation(frameX, frameY, frameWidth, frameHeight);
		for (int f = 0; f < frameCount; ++f)
		{
			// The front column is at x=1, with rows at y = 26*f + 29: 29, 55, 81.
			frontFrames.addChild(new Animation(frameSpace * 0 + frameX + 1, rowSpace * f + rowSpace + 3, frameWidth, frameHeight));
		}

		middleFrames = new Animation(frameX, frameY, frameWidth, frameHeight);
		// The middle column at x=29 takes the same rows in reverse (81, 55, 29), so it plays out
		// of step with the front.
		for (int f = frameCount - 1; f >= 0; --f)
		{
			middleFrames.addChild(new Animation(frameSpace * 1 + frameX + 1, rowSpace * f + rowSpace + 3, frameWidth, frameHeight));
		}
		backFrames = new Animation(frameX, frameY, frameWidth, frameHeight);
		// The back column at x=57 uses the order 55, 81, 29.
		backFrames.addChild(new Animation(frameSpace * 2 + frameX + 1, rowSpace * 1 + rowSpace + 3, frameWidth, frameHeight));
		backFrames.addChild(new Animation(frameSpace * 2 + frameX + 1, rowSpace * 2 + rowSpace + 3, frameWidth, frameHeight));
		backFrames.addChild(new Animation(frameSpace * 2 + frameX + 1, rowSpace * 0 + rowSpace + 3, frameWidth, frameHeight));
	}
}
