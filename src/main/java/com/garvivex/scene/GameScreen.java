package com.garvivex.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.GarviVexGame;
import com.garvivex.assets.Assets;
import com.garvivex.core.ConfigLoader;
import com.garvivex.entity.Scene;
import com.garvivex.entity.TouchController;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.HelicopterScene;
import com.garvivex.gameplay.LevelController;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.ResettableScene;
import com.garvivex.gameplay.input.Listener;
import com.garvivex.level.Background;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;
import com.garvivex.util.MathUtil;

import java.util.List;

/**
 * The tile-level screen: the level, the scene of its hero and entities (the level "helicopter" has
 * the helicopter's scene), the touch controller that steers the hero, and the "gameControls" HUD. A subclass draws the frame between begin and finish.
 */
public abstract class GameScreen extends BaseScreen {

	private GarviVexGame app;
	private Level level;
	private com.garvivex.gameplay.Scene scene;
	private TouchController touch;
	private Listener ui;
	private Texture tiles;
	private boolean paused;
	private boolean gameOver;
	private boolean overlayOn;

	public GameScreen(GarviVexGame app, LevelController session, Background level) {
		this.app = app;
		this.level = (Level) level;
		touch = new TouchController(480f / Gdx.graphics.getBackBufferWidth(), 320f / Gdx.graphics.getBackBufferHeight());
		ui = new Listener(this);
		if ("helicopter".equals(this.level.getName())) {
			scene = new HelicopterScene(this, this.level, ui);
		} else {
			scene = new ResettableScene(this, this.level, session, touch);
		}
		scene.setMenus(ui);
		tiles = Assets.getTextures()[Assets.indexOf("tiles")];
		session.init(this, "gameControls");
		spawnPlayer(100, 150);
	}

	public Level getLevel() {
		return level;
	}

	public com.garvivex.gameplay.Scene getScene() {
		return scene;
	}

	/**
	 * The scene's layer 20, drawn over the others.
	 */
	public List<Entity> getOverlays() {
		return scene.getEntities(20);
	}

	@Override
	public Player spawnPlayer(int x, int y) {
		scene.spawnHero(x, y);
		return scene instanceof LevelScene ? ((LevelScene) scene).getHero() : null;
	}

	public boolean isOverlayOn() {
		return overlayOn;
	}

	public void setOverlayOn(boolean overlayOn) {
		this.overlayOn = overlayOn;
	}

	@Override
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	public void setGameOver(boolean over) {
		gameOver = over;
	}

	/**
	 * Shows the HUD alone of the config scenes.
	 */
	@Override
	public void show() {
		hide();
		for (Scene s : ConfigLoader.scenes) {
			s.setActive(s.getTitle().equalsIgnoreCase("gameControls"));
		}
	}

	@Override
	public void hide() {
		for (Scene s : ConfigLoader.scenes) {
			s.setActive(false);
		}
	}

	protected void begin() {
		Gdx.gl.glClearColor(0.45f, 0.7f, 0.95f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	/**
	 * Draws the tiles of layer 0 in view, then the config scenes.
	 */
	protected void finish() {
		SpriteBatch batch = app.getBatch();
		int size = level.getCellSize();
		batch.begin();
		for (Tile[] row : level.getLayer(0)) {
			for (Tile tile : row) {
				int x = tile.getLeftEdge(level.getScrollMap());
				int y = tile.getTopEdge(level.getScrollMap());
				if (tile.getSrcX() > 0 && MathUtil.overlaps(x, y, size, size, 0, 0, 480, 320)) {
					batch.draw(tiles, x - 240, MathUtil.flipY(y, 320, size) - 160, tile.getSrcX(), tile.getSrcY(), size, size);
				}
			}
		}
		batch.end();
		ui.apply(batch);
	}

	/**
	 * Updates the config scenes, then, unless paused or over, the scene.
	 */
	protected void update(float delta) {
		ui.apply(delta, 480f / Gdx.graphics.getBackBufferWidth(), 320f / Gdx.graphics.getBackBufferHeight());
		if (!paused && !gameOver) {
			scene.update(level, touch, delta);
		}
	}
}
