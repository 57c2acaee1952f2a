/*
 * Shows the config scenes titled with its name while it is shown, and runs the Listener each frame
 * to update, then draw, the active scenes.
 */
package com.garvivex.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.garvivex.GarviVexGame;
import com.garvivex.core.ConfigLoader;
import com.garvivex.entity.Scene;
import com.garvivex.gameplay.input.Listener;

/**
 * A menu: shows the config scene titled with the screen's name while the screen is shown, and draws
 * and updates the active config scenes.
 */
public class MenuScreen extends BaseScreen {

	private GarviVexGame game;
	private String title;
	private Listener listener;

	public MenuScreen(GarviVexGame game, String title) {
		this.game = game;
		this.title = title;
		// Attaches every config scene's button commands to this menu.
		listener = new Listener(this);
	}

	@Override
	public void show() {
		setTitled(true);
	}

	@Override
	public void hide() {
		setTitled(false);
	}

	private void setTitled(boolean active) {
		for (Scene scene : ConfigLoader.scenes) {
			if (scene.getTitle().equalsIgnoreCase(title)) {
				scene.setActive(active);
			}
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.2f, 0.4f, 0.7f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Updates before drawing, so a touch's effect shows in the same frame; the scale maps the
		// back buffer to 480x320.
		listener.apply(delta, 480f / Gdx.graphics.getBackBufferWidth(), 320f / Gdx.graphics.getBackBufferHeight());
		listener.apply(game.getBatch());
	}
}
