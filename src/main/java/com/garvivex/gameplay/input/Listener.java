/*
 * Binds every config scene's button commands to one screen when built, then each frame updates and
 * draws only the active scenes of the shared ConfigLoader.scenes array. It tracks whether any
 * active scene reports a hold and calls the screen's onStateChanged once on each change, so the
 * screen gets one call when a hold starts and one when it ends.
 */
package com.garvivex.gameplay.input;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.core.ConfigLoader;
import com.garvivex.entity.Renderable;
import com.garvivex.entity.Scene;
import com.garvivex.gameplay.menu.Drag;
import com.garvivex.scene.BaseScreen;

import java.util.Arrays;
import java.util.List;

/**
 * The UI layer of a screen: attaches the buttons' commands to the screen, updates and draws the
 * active config scenes, and tells the screen when a touch on them starts or ends.
 */
public class Listener implements Drag {

	private BaseScreen screen;
	/**
	 * Starts false, so the first report comes when a hold begins.
	 */
	private boolean held;

	public Listener(BaseScreen screen) {
		this.screen = screen;
		for (Scene scene : ConfigLoader.scenes) {
			for (Renderable button : scene.getChildren()) {
				if (button.getCommand() != null) {
					button.getCommand().attach(screen);
				}
			}
		}
	}

	@Override
	public void apply(float delta, float scaleX, float scaleY) {
		boolean holding = false;
		for (Scene scene : ConfigLoader.scenes) {
			if (scene.isActive()) {
				holding |= scene.update(delta, scaleX, scaleY);
			}
		}
		// Inactive scenes are neither updated nor counted, so only a hold on a visible scene can
		// start a report.
		if (holding != held) {
			held = holding;
			screen.onStateChanged(this);
		}
	}

	@Override
	public void apply(SpriteBatch batch) {
		for (Scene scene : ConfigLoader.scenes) {
			if (scene.isActive()) {
				scene.draw(batch);
			}
		}
	}

	@Override
	public List<Scene> getChildren() {
		return Arrays.asList(ConfigLoader.scenes);
	}
}
