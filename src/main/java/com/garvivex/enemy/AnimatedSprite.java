/*
 * Draws a looping strip of 88 by 50 frames from one sheet row at y 553, placed by a screen offset
 * with no camera scroll. advance turns elapsed time into FrameAnimation.nextFrame calls, and draw
 * reads the animation's layer to pick the frame.
 */
package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.ui.widget.FrameAnimation;
import com.garvivex.entity2.Drawable;
import com.garvivex.util.MathUtil;
import com.garvivex.assets.Assets;

public class AnimatedSprite implements Drawable
{
    private Texture texture;
    private int offsetX;
    private int offsetY;
    private int frameWidth;
    private int frameHeight;
    private int frameStride;
    private float frameDuration;
    private float accumulator;
    private int[] frameIndices;
    private FrameAnimation animation;
    
    public AnimatedSprite(final String textureKey, final int offsetX, final int offsetY) {
        this.frameDuration = 0.1f;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        if (textureKey != null) {
            this.texture = Assets.getTextures()[Assets.indexOf(textureKey)];
        }
        this.frameHeight = 50;
        // Frames are 88 wide with a 2-pixel gap, so the stride is 90 and frame n starts at x = n *
        // 90 + 1.
        this.frameStride = (this.frameWidth = 88) + 2;
        this.frameIndices = new int[1];
        this.frameIndices[0] = 4;
        this.animation = new FrameAnimation(this.frameIndices, this.frameWidth, this.frameHeight);
    }
    
    /**
     * Shifts the offset by a delta, while setOffset replaces it outright.
     */
    public void translate(final int dx, final int dy) {
        this.offsetX += dx;
        this.offsetY += dy;
    }
    
    @Override
    public void draw(final SpriteBatch spriteBatch, final int x, final int y, final int width, final int height) {
        spriteBatch.begin();
        spriteBatch.draw(this.texture, this.offsetX - 240, MathUtil.flipY(this.offsetY, 320, this.frameHeight) - 160, this.animation.getLayer() * this.frameStride + 1, 553, this.frameWidth, this.frameHeight);
        spriteBatch.end();
    }
    
    public void advance(final float delta) {
        // Each full 0.1 s banked calls nextFrame once: a 0.25 s delta advances two frames and
        // keeps 0.05 s.
        for (this.accumulator += delta; this.accumulator > this.frameDuration; this.accumulator -= this.frameDuration, this.animation.nextFrame()) {}
    }
    
    public void setOffset(final int offsetX, final int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
