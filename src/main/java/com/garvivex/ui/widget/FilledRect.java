/*
 * Draws a solid, alpha-blended rectangle for an overlay with a ShapeRenderer whose color is set
 * once at construction. Position and size are given in a 480x320 layout and scaled to the back
 * buffer, and y passes through MathUtil.flipY with height 320 before scaling.
 */
package com.garvivex.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.garvivex.util.MathUtil;

public class FilledRect extends Overlay{

    private float scaleY;
    private float scaleX;

    private ShapeRenderer renderer;

    /**
     * Solid colored rectangle overlay drawn with {@link ShapeRenderer} with alpha blending.
     */
    public FilledRect(String name, String texture, int x, int y, int srcX, int srcY, int width, int height, float red, float green, float blue, float alpha){
        super(name, texture, x, y, srcX, srcY, width, height);

        // Factors are fixed when constructed; a 960x640 back buffer gives scaleX 2 and scaleY 2.
        scaleX = Gdx.graphics.getBackBufferWidth() / 480.0f;
        scaleY = Gdx.graphics.getBackBufferHeight() / 320.0f;
        renderer = new ShapeRenderer();
        renderer.setColor(red, green, blue, alpha);
    }

    @Override
    public void draw(SpriteBatch batch){
        // Blending has to be on for an alpha below 1 to let what lies underneath show through.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.begin(ShapeType.Filled);
        renderer.rect(super.getX() * scaleX, MathUtil.flipY(super.getY(), 320, super.getHeight()) * scaleY, super.getWidth() * scaleX, super.getHeight() * scaleY);
        renderer.end();
    }

    
}
