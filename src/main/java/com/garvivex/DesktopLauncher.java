/*
 * Runs the game through LWJGL3, handing GarviVexGame a DesktopCallbacks where Android passes its
 * activity. Every callback only writes a line through Gdx.app under the "platform" tag. No dialog
 * or toast ever appears on desktop, and listeners given to bindDialog are never called back.
 */
package com.garvivex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.garvivex.stage.command.Command;

/**
 * Starts the game in a 480x320 desktop window. The platform callbacks log what Android would show.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("GarviVex");
		// This size matches the 480x320 camera that Assets.load sets on the batch.
		config.setWindowedMode(480, 320);
		new Lwjgl3Application(new GarviVexGame(new DesktopCallbacks()), config);
	}

	static class DesktopCallbacks implements PlatformCallbacks {

		@Override
		public String lookupString(String name) {
			// The key itself is returned, so desktop text shows resource names in place of
			// translations.
			return name;
		}

		@Override
		public void refresh() {
			Gdx.app.log("platform", "purchase check");
		}

		@Override
		public void openDialog(int action) {
			Gdx.app.log("platform", "dialog " + action);
		}

		@Override
		public void bindDialog(Command listener, String source) {
			Gdx.app.log("platform", "dialog " + source + " bound");
		}

		@Override
		public void trackEvent(String cat, String act) {
			Gdx.app.log("platform", "event " + cat + " " + act);
		}

		@Override
		public void showToast(String message) {
			Gdx.app.log("platform", "toast " + message);
		}
	}
}
