/*
 * Parses the level text into tile layers, an object grid and a scroll map, and writes the same
 * format back. setText reads line by line: "size" sets the grid, "forward" the direction, each
 * "layer" takes the next rows lines, and "object" lines are kept until all layers exist, then
 * placed on layer 0. A tile's code is recovered from its picture's x, so placeTile and getText
 * stay consistent with CODES. scrollHorizontal and scrollVertical move the map only after
 * setActive(true).
 */
package com.garvivex.level;

import java.util.ArrayList;

import com.garvivex.gameplay.EnemySpawner;
import com.garvivex.gameplay.ObjectSpawner;
import com.garvivex.gameplay.SceneObject;

/**
 * A tile level: layers of 16 px tiles, [row][col], of which layer 0 is the one things stand on;
 * a grid of scene objects of the same size; and whether it scrolls forward (to the right) or up.
 * setText builds it from the level text and getText writes it back (see the README).
 */
public class Level extends Background {
	/** The tile codes of the text; a tile's picture is its code's index times 16 in the tiles texture. */
	private static final String CODES = ".#X";
	private Tile[][][] layers;
	private SceneObject[][] objectGrid;
	private boolean forward, active;
	private String name;

	/**
	 * Rebuilds the level from its text, scrolled to the bottom-left corner. Rows the text leaves
	 * short are empty to the end, and a text without layers gives one empty layer.
	 */
	@Override
	public void setText(String text) {
		String[] lines = text.split("\r?\n");
		ArrayList<Tile[][]> list = new ArrayList<Tile[][]>();
		ArrayList<String> objects = new ArrayList<String>();
		int columns = 0, rows = 0;
		// Defaults to true when the text has no forward line.
		forward = true;
		for (int i = 0; i < lines.length; i++) {
			String[] words = lines[i].trim().split("\\s+");
			if (words[0].equals("size")) {
				columns = Integer.parseInt(words[1]);
				rows = Integer.parseInt(words[2]);
			} else if (words[0].equals("forward")) {
				forward = Boolean.parseBoolean(words[1]);
			} else if (words[0].equals("layer")) {
				// A layer uses the size read so far, so "size" must come before any "layer", else
				// the layer is 0 by 0.
				list.add(createLayer(lines, i + 1, columns, rows));
				// Skips the rows just read so they are not parsed as keywords.
				i += rows;
			} else if (words[0].equals("object")) {
				objects.add(lines[i].trim());
			}
		}
		if (list.isEmpty()) {
			// Starting past the last line makes every row missing, so all tiles are empty code 0;
			// a size-only text, as resizeMap gives, ends up here.
			list.add(createLayer(lines, lines.length, columns, rows));
		}
		layers = list.toArray(new Tile[list.size()][][]);
		// Layer 0 is the grid that objects mark and that getCells returns.
		cells = layers[0];
		objectGrid = new SceneObject[rows][columns];
		for (String object : objects) {
			String[] words = object.split("\\s+");
			int col = Integer.parseInt(words[1]), row = Integer.parseInt(words[2]);
			int unit = Integer.parseInt(words[3]), use = Integer.parseInt(words[4]);
			// as LevelScene.placeObject: units of 1000 and above are enemy spawners
			objectGrid[row][col] = unit >= 1000 ? new EnemySpawner(unit, use, "Beginner", row, col)
					: new ObjectSpawner(unit, use, row, col, words[5]);
			// An object outside the size throws ArrayIndexOutOfBoundsException.
			cells[row][col].occupied = true;
		}
		scrollMap = new ScrollMap(columns, rows);
		// Starts at the bottom: 30 rows are 480 px, so y is 480 - 320 = 160; a map shorter than
		// the view stays at 0.
		scrollMap.y = Math.max(0, rows * Tile.SIZE - scrollMap.getHeight());
	}

	/** The level text of the tiles and of the objects in the object grid, as they are now. */
	@Override
	public String getText() {
		StringBuilder text = new StringBuilder();
		text.append("size ").append(cells[0].length).append(' ').append(cells.length).append('\n');
		text.append("forward ").append(forward).append('\n');
		for (Tile[][] layer : layers) {
			text.append("layer\n");
			for (Tile[] row : layer) {
				for (Tile tile : row) {
					// srcX is code times 16, so dividing by Tile.SIZE gives the code back; e.g.
					// srcX 32 writes 'X'.
					text.append(CODES.charAt(tile.getSrcX() / Tile.SIZE));
				}
				text.append('\n');
			}
		}
		for (int row = 0; row < objectGrid.length; row++) {
			for (int col = 0; col < objectGrid[row].length; col++) {
				SceneObject object = objectGrid[row][col];
				if (object != null) {
					text.append("object ").append(col).append(' ').append(row).append(' ').append(object.getUnit())
							.append(' ').append(object.getUse()).append(' ')
							.append(object.getDirection() == null ? "left" : object.getDirection()).append('\n');
				}
			}
		}
		return text.toString();
	}

	/** The layer whose rows are the lines from first on; missing lines are empty rows. */
	private Tile[][] createLayer(String[] lines, int first, int columns, int rows) {
		Tile[][] layer = new Tile[rows][columns];
		for (int row = 0; row < rows; row++) {
			String line = first + row < lines.length ? lines[first + row] : "";
			for (int col = 0; col < columns; col++) {
				// A character outside CODES gives indexOf -1, raised to 0, so it reads as an empty
				// tile, as does a short line.
				layer[row][col] = createTile(col, row, col < line.length() ? Math.max(0, CODES.indexOf(line.charAt(col))) : 0);
			}
		}
		return layer;
	}

	private Tile createTile(int col, int row, int code) {
		// Code 1 is solid, code 2 solid and blocked; every picture is in the texture's top row.
		return new Tile(col, row, code * Tile.SIZE, 0, code > 0, code == 2);
	}

	/** The name the level was loaded by, e.g. "1" for levels/1.txt. */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Tile[][] getLayer(int index) {
		return layers[index];
	}

	/** Puts the tile whose picture starts at srcX, srcY into the layer at col, row. */
	public void placeTile(Tile[][] layer, int col, int row, int srcX, int srcY) {
		// The new tile starts unoccupied, so the old flag is carried over to keep the object mark.
		boolean occupied = layer[row][col].occupied;
		// The code is clamped to 0..2: srcX 40 gives 2, srcX 100 gives 6 and is cut to 2.
		layer[row][col] = createTile(col, row, Math.max(0, Math.min(srcX / Tile.SIZE, CODES.length() - 1)));
		layer[row][col].occupied = occupied;
	}

	public SceneObject[][] getObjectGrid() {
		return objectGrid;
	}

	public int getCellSize() {
		return Tile.SIZE;
	}

	/** True for a level that scrolls to the right, false for one that scrolls up. */
	public boolean isForward() {
		return forward;
	}

	/** The map scrolls only while the level is active. */
	public void setActive(boolean active) {
		this.active = active;
	}

	/** Scrolls right by dx pixels within the bounds; the first argument is not used. */
	public void scrollHorizontal(float unused, int dx) {
		if (active) {
			// move ignores the scroll map's enabled flag; only active gates it.
			scrollMap.move(dx, 0);
		}
	}

	/** Scrolls down by dy pixels within the bounds. */
	public void scrollVertical(int dy) {
		if (active) {
			scrollMap.move(0, dy);
		}
	}
}
