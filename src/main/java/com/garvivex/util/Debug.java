/*
 * Holds the global sound flag, the loaded sound effects and at most one looping music track, all
 * as static state. configure loads the effects, playMusic swaps the track, and prepare or enable
 * starts it only while the flag is on. disable pauses the track and play skips sounds, so turning
 * the flag back on resumes rather than restarts.
 */
package com.garvivex.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * The sound switch and the audio player: one music track at a time and the sound effects, all
 * silent while the switch is off.
 */
public class Debug {

	/**
	 * false by default, so nothing is heard until enable is called.
	 */
	public static boolean enabled;

	public static Sound blast;
	public static Sound EXPLOSION;
	public static Sound ENEMY_HIT;
	public static Sound gate;
	public static Sound step;
	public static Sound boss;
	public static Sound exit;

	private static Music music;

	public static void enable() {
		enabled = true;
		// Resumes a track that disable paused, or starts one that playMusic loaded while the sound
		// was off.
		if (music != null) {
			music.play();
		}
	}

	public static void disable() {
		enabled = false;
		if (music != null) {
			// Pausing keeps the playback position, so a later enable continues where the track
			// stopped.
			music.pause();
		}
	}

	/**
	 * Loads the sound effects from sounds/.
	 */
	public static void configure() {
		// Until this runs the fields are null, and play silently skips them.
		blast = Gdx.audio.newSound(Gdx.files.internal("sounds/blast.wav"));
		EXPLOSION = Gdx.audio.newSound(Gdx.files.internal("sounds/explosion.wav"));
		ENEMY_HIT = Gdx.audio.newSound(Gdx.files.internal("sounds/hit.wav"));
		gate = Gdx.audio.newSound(Gdx.files.internal("sounds/gate.wav"));
		step = Gdx.audio.newSound(Gdx.files.internal("sounds/step.wav"));
		boss = Gdx.audio.newSound(Gdx.files.internal("sounds/boss.wav"));
		exit = Gdx.audio.newSound(Gdx.files.internal("sounds/exit.wav"));
	}

	/**
	 * Loads the named track from sounds/, in place of the one before; prepare starts it.
	 */
	public static void playMusic(String name) {
		// The old track is stopped and disposed first, so only one Music object is held at any
		// time.
		reset();
		music = Gdx.audio.newMusic(Gdx.files.internal("sounds/" + name));
		// The new track only loops here; it stays silent until prepare or enable plays it.
		music.setLooping(true);
	}

	/**
	 * Starts the loaded track when the sound is on.
	 */
	public static void prepare() {
		// With the sound off this does nothing, and the track waits for enable.
		if (music != null && enabled) {
			music.play();
		}
	}

	/**
	 * Stops and drops the track.
	 */
	public static void reset() {
		if (music != null) {
			music.stop();
			music.dispose();
			// Clearing the field makes a second reset, or an enable after it, do nothing.
			music = null;
		}
	}

	public static void play(Sound sound) {
		play(sound, 1f);
	}

	public static void play(Sound sound, float volume) {
		// A null sound is skipped, so effects asked for before configure produce no sound and no
		// error.
		if (enabled && sound != null) {
			sound.play(volume);
		}
	}
}
