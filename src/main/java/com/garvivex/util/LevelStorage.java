/*
 * Reads, writes and lists level text files named "name.ext" in the root of libGDX local storage,
 * all in UTF-8.
 */
package com.garvivex.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Level files, "name.ext", in the game's local storage.
 */
public class LevelStorage {

	/**
	 * @return the names of the stored levels, without the extension, sorted.
	 */
	public static ArrayList<String> listLevels(String ext) {
		ArrayList<String> names = new ArrayList<String>();
		// list with a suffix returns only files whose names end in "." + ext, so other files in
		// local storage are ignored.
		for (FileHandle file : Gdx.files.local("").list("." + ext)) {
			names.add(file.nameWithoutExtension());
		}
		// The sort is plain string order, so "10" comes before "2".
		Collections.sort(names);
		return names;
	}

	/**
	 * @return the level's text, or null when there is no such level.
	 */
	public static String load(String ext, String name) {
		FileHandle file = Gdx.files.local(name + "." + ext);
		// A missing file yields null instead of the exception readString would throw.
		return file.exists() ? file.readString("UTF-8") : null;
	}

	public static void save(String ext, String name, String content) {
		// The append flag is false, so saving under an existing name replaces the whole file.
		Gdx.files.local(name + "." + ext).writeString(content, false, "UTF-8");
	}
}
