/*
 * A static texture region drawn in the same centred, y-up mapping that Button2 uses. Callers
 * change which part of the texture shows through setSrcX, setSrcY and setWidth, and slide the
 * picture sideways with setOffset, without moving its layout x. With a null texture name, or a
 * width of 0 or less, draw does nothing.
 */
package com.garvivex.ui.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.util.MathUtil;

/**
 * A fixed picture of a scene: the region srcX, srcY, width, height of its texture, drawn at x, y
 * shifted right by the offset. A null texture name draws nothing (FilledRect draws itself).
 */
public class Overlay {

	private Texture texture;
	private int x;
	private int y;
	private int srcX;
	private int srcY;
	private int width;
	private int height;
	private int offset;

	public Overlay(String name, String texture, int x, int y, int srcX, int srcY, int width, int height) {
		// With no texture name the field stays null, which draw checks before touching the batch.
		if (texture != null) {
			this.texture = Assets.getTextures()[Assets.indexOf(texture)];
		}
		this.x = x;
		this.y = y;
		this.srcX = srcX;
		this.srcY = srcY;
		this.width = width;
		this.height = height;
	}

	public void draw(SpriteBatch batch) {
		// A width of 0 or less skips the draw entirely, so setWidth(0) hides the overlay.
		if (texture != null && width > 0) {
			batch.begin();
			// Only the screen x takes the offset, and the source corner stays put: x 100 with
			// offset 20 is drawn at 120 - 240 = -120.
			batch.draw(texture, x + offset - 240, MathUtil.flipY(y, 320, height) - 160, srcX, srcY, width, height);
			batch.end();
		}
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Moves the source region to column srcX of the texture. */
	public void setSrcX(int srcX) {
		this.srcX = srcX;
	}

	/** Moves the source region to row srcY of the texture. */
	public void setSrcY(int srcY) {
		this.srcY = srcY;
	}

	/** Sets the drawn width; 0 hides the overlay. */
	public void setWidth(int width) {
		this.width = width;
	}

	/** Shifts the overlay right of its x. */
	public void setOffset(int offset) {
		this.offset = offset;
	}
}
