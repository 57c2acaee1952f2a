/*
 * Keeps two static arrays, textures and names, which load fills in parallel so that slot i of each
 * refers to the same entry. Callers find a slot with indexOf and then index getTextures() with it.
 * initialize only stores the game for getGame; load must run before getTextures or indexOf,
 * because it creates the arrays they read.
 */
package com.garvivex.assets;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.garvivex.GarviVexGame;
import com.garvivex.entity.XmlLookup;

/**
 * The game's textures, loaded once and found by name. The names are listed in xml/assets.xml and
 * each is the file images/NAME.png.
 */
public class Assets {

	private static GarviVexGame game;
	private static Texture[] textures;
	private static String[] names;

	/**
	 * Loads every listed texture and points the game's batch at a 480x320 camera centred on (0,0).
	 */
	public static void load(GarviVexGame game) {
		// With this camera, (0,0) is the centre of the view, which is why the sprites subtract 240
		// and 160, or half their view, when they draw.
		game.getBatch().setProjectionMatrix(new OrthographicCamera(480, 320).combined);
		XmlLookup lookup = game.getAssets();
		Element[] list = lookup.findChildren(lookup.findElement("xml/assets.xml"), "texture");
		textures = new Texture[list.length];
		names = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			names[i] = lookup.attribute(list[i], "name");
			textures[i] = new Texture("images/" + names[i] + ".png");
		}
	}

	public static void initialize(GarviVexGame game) {
		Assets.game = game;
	}

	public static GarviVexGame getGame() {
		return game;
	}

	public static Texture[] getTextures() {
		return textures;
	}

	/**
	 * @return the index of the named texture in getTextures(), or -1 when none has that name.
	 */
	public static int indexOf(String name) {
		// The scan is linear, and the first match wins when names repeat.
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
