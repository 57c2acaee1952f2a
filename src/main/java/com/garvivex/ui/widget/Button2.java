/*
 * A tappable texture region placed in the 480x320 layout space. The texture is looked up once in
 * the constructor. draw and drawRegion map the layout box, whose y axis points down, onto a batch
 * whose origin is the screen centre. toggle runs the command and rewrites position or source
 * fields from the text the command returns. The move methods and setHeight change the same fields
 * that Tracker reads for hit tests, so a moved button is also tapped at its new place.
 */
package com.garvivex.ui.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.entity.Marker;
import com.garvivex.entity.Renderable;
import com.garvivex.stage.command.Command;
import com.garvivex.util.MathUtil;

/**
 * A button: the region srcX, srcY, width, height of the named texture drawn at x, y. A tap runs its
 * command, and a ":key:value:" result (keys x, y, srcX, srcY) is applied to the button.
 */
public class Button2 implements Renderable, Marker {

	private Texture texture;
	private int x;
	private int y;
	private int srcX;
	private int srcY;
	private int width;
	private int height;
	private Command command;

	public Button2(String texture, int x, int y, int srcX, int srcY, int width, int height, Command command) {
		// The Texture is resolved here from the index Assets gives for the name, so drawing never
		// looks the name up again.
		this.texture = Assets.getTextures()[Assets.indexOf(texture)];
		this.x = x;
		this.y = y;
		this.srcX = srcX;
		this.srcY = srcY;
		this.width = width;
		this.height = height;
		this.command = command;
	}

	@Override
	public int getHeight() {
		return height;
	}

	/** Moves the button down by dy. */
	@Override
	public void moveY(float dy) {
		// The compound assignment narrows the float sum back to int, dropping the fraction: y 10
		// with dy 0.7 stays 10. moveX does the same.
		y += dy;
	}

	@Override
	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public void draw(SpriteBatch batch) {
		drawRegion(batch, 0, 0, 0, 0);
	}

	/**
	 * Draws the button less cutX, cutY on its near sides, its size changed by the negative
	 * overcuts.
	 */
	@Override
	public void drawRegion(SpriteBatch batch, int cutX, int cutY, int overcutX, int overcutY) {
		// A negative overcut shrinks the drawn size: width 40 with overcutX -40 gives w 0, and
		// nothing is drawn.
		int w = width + overcutX;
		int h = height + overcutY;
		if (w <= 0 || h <= 0) {
			return;
		}
		// Each draw opens and closes the batch itself, so it must be called while the batch is not
		// already begun, or SpriteBatch.begin throws.
		batch.begin();
		// The cut shifts the screen position and the source corner by the same amount. flipY turns
		// the layout top into a bottom edge measured upward, and subtracting 240 and 160 centres
		// the origin: at x 0, y 0, height 20 the region lands at (-240, 140).
		batch.draw(texture, x + cutX - 240, MathUtil.flipY(y + cutY, 320, h) - 160, srcX + cutX, srcY + cutY, w, h);
		batch.end();
	}

	/**
	 * A tap: runs the command and applies its result.
	 */
	@Override
	public boolean toggle(boolean state) {
		// A release (state false) or a button without a command does nothing and reports false.
		if (!state || command == null) {
			return false;
		}
		// The command gets no arguments; only its returned text matters here.
		String result = command.execute(null, null);
		if (result != null && result.startsWith(":")) {
			// ":x:40:srcY:16:" splits into "", "x", "40", "srcY", "16", because String.split drops
			// trailing empty parts, so the pairs start at index 1.
			String[] parts = result.split(":");
			// The bound i + 1 < length skips a final key that has no value; unknown keys fall
			// through the switch unchanged.
			for (int i = 1; i + 1 < parts.length; i += 2) {
				// A value that is not an integer makes parseInt throw NumberFormatException out of
				// toggle, after the earlier pairs have already been applied.
				int value = Integer.parseInt(parts[i + 1]);
				switch (parts[i]) {
				case "x": x = value; break;
				case "y": y = value; break;
				case "srcX": srcX = value; break;
				case "srcY": srcY = value; break;
				}
			}
		}
		// true is returned whenever the command ran, even when its result was null or did not
		// start with a colon.
		return true;
	}

	@Override
	public int getY() {
		return y;
	}

	/** Moves the button right by dx. */
	@Override
	public void moveX(float dx) {
		// As in moveY, the fraction is dropped: x 10 with dx 2.9 becomes 12.
		x += dx;
	}

	@Override
	public Command getCommand() {
		return command;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getX() {
		return x;
	}
}
