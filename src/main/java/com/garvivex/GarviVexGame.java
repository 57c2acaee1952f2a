/*
 * Boots the libGDX game: create() builds the shared SpriteBatch and asset lookup, loads and
 * initializes assets, and reads the control config. It then creates the ScreenManager around a new
 * Player and opens the GameMenuScreen. Screens reach shared objects through the getters, which
 * return null until create() has run.
 */
package com.garvivex;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.XmlLookup;
import com.garvivex.assets.Assets;
import com.garvivex.core.ConfigLoader;
import com.garvivex.util.Debug;
import com.garvivex.scene.ScreenManager;
import com.garvivex.ui.widget.DefaultAssets;

public class GarviVexGame extends Game {

	private ScreenManager screenManager;
	private PlatformCallbacks platform;
	SpriteBatch batch;

	XmlLookup assets;
	public GarviVexGame(final PlatformCallbacks pCallbacks) {

		platform = pCallbacks;
	}

	/**
	 * @return the platform callbacks.
	 */
	public PlatformCallbacks getPlatform() {

		return platform;
	}

	public ScreenManager getScreenManager() {
		return screenManager;
	}

	/**
	 * @return the {@link SpriteBatch}.
	 */
	public SpriteBatch getBatch() {
		return batch;
	}

	@Override
	public void create() {

		batch = new SpriteBatch();

		assets = new DefaultAssets();


		// Assets.load runs before Assets.initialize, and both receive this game, so the batch and
		// asset lookup already exist when they run.
		Assets.load(this);
		Assets.initialize(this);

		ConfigLoader.load(this, "xml/control.xml");
		Player hero = new Player();
		screenManager = new ScreenManager(this, hero);

		Debug.enable();
		Debug.configure();
		this.setScreen(screenManager.createScreen("GameMenuScreen", null, null));
	}

	public XmlLookup getAssets(){
		return assets;
	}
	@Override
	public void dispose() {
		super.dispose();
		batch.dispose();
	}

	@Override
	public void render() {
		super.render();
	}
}
