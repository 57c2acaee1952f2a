/*
 * Runs a tile level each frame: update first feeds the config scenes, then either edits (mode 1)
 * or advances the scene and checks for the level's end; finish then draws layer 0, the queued
 * tiles, the hero and the UI. The Listener reports button holds through onStateChanged, which both
 * gates editing and switches auto-scroll. The pending list of queued tiles is kept here and handed
 * to the flush command; load and resizeMap clear it. The editor flags mode, flag, option and unit
 * are set by the commands that configureEditor binds to this screen.
 */
package com.garvivex.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.GarviVexGame;
import com.garvivex.PlatformCallbacks;
import com.garvivex.assets.Assets;
import com.garvivex.core.ConfigLoader;
import com.garvivex.entity.Renderable;
import com.garvivex.entity.Scene;
import com.garvivex.entity.TouchController;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.HelicopterScene;
import com.garvivex.gameplay.LevelController;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.ResettableScene;
import com.garvivex.gameplay.input.Listener;
import com.garvivex.gameplay.menu.Drag;
import com.garvivex.level.Background;
import com.garvivex.level.Level;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;
import com.garvivex.stage.command.Command;
import com.garvivex.stage.command.FlushSpawnsCommand;
import com.garvivex.stage.command.MapSizeCommand;
import com.garvivex.stage.command.ScreenFlagCommand;
import com.garvivex.stage.command.SetModeCommand;
import com.garvivex.stage.command.SetPositionCommand;
import com.garvivex.stage.command.TextInputCommand;
import com.garvivex.stage.command.ToggleFlagCommand;
import com.garvivex.stage.command.ToggleOptionCommand;
import com.garvivex.stage.command.TogglePauseCommand;
import com.garvivex.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The tile-level screen: the level, the scene of its hero and entities (the level "helicopter" has
 * the helicopter's scene), the touch controller that steers the hero, and the "gameControls" HUD.
 * A subclass draws the frame between begin and finish.
 *
 * It is also the level editor: the overlay switch shows the "editor" scene, whose buttons the screen
 * configures. In mode 1 (edit) the scene stands still and a touch edits: it queues the tile under it
 * for placing, or with the flag on places the unit chosen in the bot dialog there, or with the
 * option on drags the map. The save, load, new-map and bot dialogs are bound to this screen's level.
 */
public abstract class GameScreen extends BaseScreen {

	private GarviVexGame app;
	private LevelController session;
	private Level level;
	private com.garvivex.gameplay.Scene scene;
	private TouchController touch;
	private Listener ui;
	private Texture tiles;
	private boolean paused;
	private boolean gameOver;
	private boolean overlayOn;
	private boolean flag;
	private boolean option;
	private int mode;
	/**
	 * Flipped on each Listener report; it matches the Listener's hold because both start false and
	 * a report comes only on a change.
	 */
	private boolean uiHeld;
	/**
	 * The unit an edit touch places; 1000 lies in the range that Level's loader turns into an
	 * enemy spawner. The bot dialog replaces it.
	 */
	private int unit = 1000;
	/**
	 * Tiles queued by edit touches, in touch order, without duplicates.
	 */
	private ArrayList<Tile> pending = new ArrayList<Tile>();

	public GameScreen(GarviVexGame app, LevelController session, Background level) {
		this.app = app;
		this.session = session;
		// Throws ClassCastException for a background that is not a Level, such as RandomLevel.
		this.level = (Level) level;
		// Scale from screen pixels to the 480x320 layout; a 960 px wide back buffer gives 0.5.
		touch = new TouchController(480f / Gdx.graphics.getBackBufferWidth(), 320f / Gdx.graphics.getBackBufferHeight());
		// Built before the scene, which takes it; its constructor has already attached every
		// button command to this screen before configureEditor configures them.
		ui = new Listener(this);
		if ("helicopter".equals(this.level.getName())) {
			scene = new HelicopterScene(this, this.level, ui);
		} else {
			scene = new ResettableScene(this, this.level, session, touch);
		}
		scene.setMenus(ui);
		tiles = Assets.getTextures()[Assets.indexOf("tiles")];
		session.init(this, "gameControls");
		// The scene must exist by now, since spawnPlayer calls scene.spawnHero.
		spawnPlayer(100, 150);
		// Only a LevelScene gets the editor wiring.
		if (scene instanceof LevelScene) {
			configureEditor(app.getPlatform());
		}
	}

	/**
	 * Configures the editor commands of "tileControls" and of the "editor" scene (the first SetModeCommand
	 * gives mode 0, the next mode 1), and binds the dialogs' commands.
	 */
	private void configureEditor(PlatformCallbacks platform) {
		// Counts across both scenes in ConfigLoader.scenes order, so which button gets mode 0
		// depends on that order.
		int modes = 0;
		for (Scene s : ConfigLoader.scenes) {
			if (!s.getTitle().equalsIgnoreCase("tileControls") && !s.getTitle().equalsIgnoreCase("editor")) {
				continue;
			}
			for (Renderable button : s.getChildren()) {
				Command c = button.getCommand();
				if (c instanceof SetModeCommand) {
					((SetModeCommand) c).configure(this, modes++);
				} else if (c instanceof ScreenFlagCommand) {
					((ScreenFlagCommand) c).setScreen(this);
				} else if (c instanceof SetPositionCommand) {
					((SetPositionCommand) c).setScreen(this);
				} else if (c instanceof TogglePauseCommand) {
					((TogglePauseCommand) c).setGame(scene);
				} else if (c instanceof FlushSpawnsCommand) {
					((FlushSpawnsCommand) c).configure(level, pending, level.getCellSize(), 0);
				} else if (c instanceof ToggleFlagCommand) {
					((ToggleFlagCommand) c).setScreen(this);
				} else if (c instanceof ToggleOptionCommand) {
					((ToggleOptionCommand) c).setScreen(this);
				}
			}
		}
		TextInputCommand save = new TextInputCommand();
		save.configure(level, 1);
		platform.bindDialog(save, "save");
		TextInputCommand load = new TextInputCommand() {
			@Override
			public String execute(String property, String value) {
				// a loaded level drops the tiles queued on the one before, as resizeMap does
				if (value != null) {
					pending.clear();
				}
				return super.execute(property, value);
			}
		};
		load.configure(level, 2);
		platform.bindDialog(load, "load");
		MapSizeCommand size = new MapSizeCommand();
		size.setScreen(this);
		platform.bindDialog(size, "newmap");
		platform.bindDialog(new Command() {
			@Override
			public String execute(String property, String value) {
				if (value != null) {
					// A non-numeric entry throws NumberFormatException; a null value keeps the
					// current unit.
					unit = Integer.parseInt(value);
				}
				return null;
			}

			@Override
			public void attach(BaseScreen screen) {
			}
		}, "bot");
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
		// Other scenes still spawn their hero but return null.
		return scene instanceof LevelScene ? ((LevelScene) scene).getHero() : null;
	}

	public boolean isOverlayOn() {
		return overlayOn;
	}

	/**
	 * Shows or hides the "editor" scene.
	 */
	public void setOverlayOn(boolean overlayOn) {
		this.overlayOn = overlayOn;
		// Every scene titled "editor", in any letter case, is switched together.
		for (Scene s : ConfigLoader.scenes) {
			if (s.getTitle().equalsIgnoreCase("editor")) {
				s.setActive(overlayOn);
			}
		}
	}

	public boolean isFlag() {
		return flag;
	}

	/** On: an edit touch places the chosen unit instead of queueing a tile. */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isOption() {
		return option;
	}

	/** On: an edit touch drags the map. */
	public void setOption(boolean option) {
		this.option = option;
	}

	/**
	 * 0 plays the level, 1 edits it; editing lets a drag scroll the map again.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		// Mode 0 leaves the enabled flag as it was.
		if (mode == 1) {
			level.getScrollMap().setEnabled(true);
		}
	}

	/**
	 * Makes the level an empty map of width x height tiles; the scene rebuilds on its next update.
	 */
	public void resizeMap(int width, int height) {
		// A text with only a size line gives one empty layer, no objects and forward true,
		// scrolled to the bottom.
		level.setText("size " + width + " " + height);
		// Queued tiles belong to the old grid, so they are dropped.
		pending.clear();
		ResettableScene.setPendingReset(true);
	}

	/**
	 * The UI layer's touch started or ended: edits wait, and the hero's touch controller is left
	 * out, while a touch is on a button.
	 */
	@Override
	public void onStateChanged(Drag listener) {
		// Toggles instead of asking the listener; this stays correct only while each Listener call
		// marks a change of its hold.
		uiHeld = !uiHeld;
		if (scene instanceof LevelScene) {
			((LevelScene) scene).setAutoScroll(!uiHeld);
		}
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
	 * Shows the HUD alone of the config scenes, and the editor's switch where the scene is a tile
	 * level's.
	 */
	@Override
	public void show() {
		for (Scene s : ConfigLoader.scenes) {
			// Every other config scene, "editor" included, is made inactive, even if it was on
			// before.
			s.setActive(s.getTitle().equalsIgnoreCase("gameControls")
					|| (scene instanceof LevelScene && s.getTitle().equalsIgnoreCase("tileControls")));
		}
	}

	@Override
	public void hide() {
		for (Scene s : ConfigLoader.scenes) {
			// Leaves no config scene active when another screen takes over.
			s.setActive(false);
		}
	}

	protected void begin() {
		Gdx.gl.glClearColor(0.45f, 0.7f, 0.95f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	/**
	 * Draws the tiles of layer 0 in view (and the tiles queued by the editor), the hero and its
	 * shots, then the config scenes.
	 */
	protected void finish() {
		SpriteBatch batch = app.getBatch();
		int size = level.getCellSize();
		batch.begin();
		// Only layer 0 is drawn; further layers are kept for getText.
		for (Tile[] row : level.getLayer(0)) {
			for (Tile tile : row) {
				int x = tile.getLeftEdge(level.getScrollMap());
				int y = tile.getTopEdge(level.getScrollMap());
				// srcX 0 is the empty code, so empty tiles are skipped, and tiles outside the
				// 480x320 view are culled; e.g. col 5 at scroll x 40 has x 40 and is drawn.
				if (tile.getSrcX() > 0 && MathUtil.overlaps(x, y, size, size, 0, 0, 480, 320)) {
					// Tile edges count down from the view's top; MathUtil.flipY turns y for the
					// batch, and both coordinates are shifted by half the view, 240 and 160.
					batch.draw(tiles, x - 240, MathUtil.flipY(y, 320, size) - 160, tile.getSrcX(), tile.getSrcY(), size, size);
				}
			}
		}
		for (Tile tile : pending) {
			// Queued tiles always show source x 16, the picture of code 1, whatever the tile
			// itself holds.
			batch.draw(tiles, tile.getLeftEdge(level.getScrollMap()) - 240, MathUtil.flipY(tile.getTopEdge(level.getScrollMap()), 320, size) - 160, size, 0, size, size);
		}
		// The tile pass is closed before the hero and the UI draw with the same batch.
		batch.end();
		if (scene instanceof LevelScene && ((LevelScene) scene).getHero() != null) {
			((LevelScene) scene).getHero().getWidget().draw(batch);
			for (Drawable2 shot : ((LevelScene) scene).getHero().getChildren()) {
				shot.draw(batch, 480, 320, 0, 0);
			}
		}
		// The UI is drawn last so it lies over the level and the hero.
		ui.apply(batch);
	}

	/**
	 * Updates the config scenes, then edits in mode 1, else, unless paused or over, updates the
	 * scene.
	 */
	protected void update(float delta) {
		// Runs first so uiHeld is current before edit reads it.
		ui.apply(delta, 480f / Gdx.graphics.getBackBufferWidth(), 320f / Gdx.graphics.getBackBufferHeight());
		if (mode == 1) {
			// In mode 1 the scene is not updated at all, paused or not.
			edit();
		} else if (!paused && !gameOver) {
			scene.update(level, touch, delta);
			if (scene instanceof LevelScene) {
				finishAtTheEnd(((LevelScene) scene).getHero(), level.getScrollMap());
			}
		}
	}

	/**
	 * The level is finished when the view is at the map's right end and the hero has walked to the
	 * middle of it: the hero advances the level, and the next bundled level opens with the same
	 * controller, or, after the last one, the end menu shows.
	 */
	private void finishAtTheEnd(Player hero, ScrollMap map) {
		// E.g. with 100 columns the view must be at scroll x 1120 or more and the hero's centre at
		// 240 or more.
		if (hero == null || map.getScrollX() < map.getColumns() * level.getCellSize() - map.getWidth()
				|| hero.getCenterX() < map.getWidth() / 2) {
			return;
		}
		hero.advanceLevel();
		// Needs a numeric level name here: "3" looks for levels/4.txt.
		String next = String.valueOf(Integer.parseInt(level.getName()) + 1);
		if (Gdx.files.internal("levels/" + next + ".txt").exists()) {
			// The same session is passed on, so the controller carries over to the next level.
			app.setScreen(app.getScreenManager().createScreen("LoadingLevelScreen", session, next));
		} else {
			// Stops later scene updates; the end menu is switched on alongside whatever scenes are
			// already active.
			setGameOver(true);
			for (Scene s : ConfigLoader.scenes) {
				if (s.getTitle().equalsIgnoreCase("EndLevelMenu")) {
					s.setActive(true);
				}
			}
		}
	}

	private void edit() {
		// A touch that holds a button never edits.
		if (uiHeld) {
			return;
		}
		// Drag mode takes precedence over flag mode.
		if (option) {
			touch.drag(ui, level.getScrollMap());
			return;
		}
		Tile tile = touch.pick(level.getCells(), level.getScrollMap(), level.getScrollMap().getScrollY(), level.getScrollMap().getScrollX());
		if (tile == null) {
			return;
		}
		if (flag) {
			// Places only into an empty cell, facing "left" with use 0.
			if (level.getObjectGrid()[tile.getRow()][tile.getCol()] == null) {
				((LevelScene) scene).placeObject(tile.getCol(), tile.getRow(), unit, 0, "left");
			}
		} else if (!pending.contains(tile)) {
			// contains compares by identity, as Tile has no equals, so a touch held over frames
			// queues a tile once.
			tile.setQueued(true);
			pending.add(tile);
		}
	}
}
