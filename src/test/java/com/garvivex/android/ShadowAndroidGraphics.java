/*
 * Robolectric shadow that makes AndroidGraphics's GL 2.0 check pass, so AndroidLauncherTest can
 * set up the launcher.
 */
package com.garvivex.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * EGL has no native side under Robolectric, so libGDX's check for OpenGL ES 2.0 answers yes here.
 * No GL surface is ever made, so the game's create() does not run.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
