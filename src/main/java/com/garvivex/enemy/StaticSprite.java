/*
 * Places a fixed hazard that hurts the player on contact and never moves or animates. The
 * constructor stores a world position and a hitbox. draw copies one fixed 16 by 32 region at (85,
 * 1) of the texture to the screen after subtracting the camera scroll. The edge and position
 * getters report hitbox and position values in the same camera-relative way. isActive reports
 * false, and update, onCollision and attach do nothing.
 */
package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Widget;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;
import com.garvivex.assets.Assets;

public class StaticSprite implements Entity
{
    private int left;
    private int top;
    private Texture texture;
    /**
     * Null when no level is given; draw and the edge and position getters all read its scroll.
     */
    private ScrollMap camera;
    private int frameWidth;
    private int frameHeight;
    private Hitbox bounds;
    
    public StaticSprite(final String textureKey, final Level level, final int left, final int top, final int sizeW, final int sizeH) {
        if (level != null) {
            this.camera = level.getScrollMap();
        }
        if (textureKey != null) {
            this.texture = Assets.getTextures()[Assets.indexOf(textureKey)];
        }
        this.left = left;
        this.top = top;
        this.frameWidth = 16;
        this.frameHeight = 32;
        // The hitbox starts at the given position with size sizeW by sizeH, and its last two
        // arguments are 0 here.
        this.bounds = new Hitbox(left, top, sizeW, sizeH, 0, 0);
    }
    
    @Override
    public Widget getWidget() {
        return null;
    }
    
    @Override
    public void update(final float delta, final Tile[][] tiles, final Level level, final int width, final int height) {
    }
    
    @Override
    public void renderAt(final SpriteBatch spriteBatch, final int x, final int y) {
    }
    
    @Override
    public void draw(final SpriteBatch spriteBatch, final int x, final int y, final int width, final int height) {
        spriteBatch.begin();
        // The source region is fixed, so every instance shows the same image.
        spriteBatch.draw(this.texture, this.left - 240 - this.camera.getScrollX(), MathUtil.flipY(this.top - this.camera.getScrollY(), 320, this.frameHeight) - 160, 85, 1, this.frameWidth, this.frameHeight);
        spriteBatch.end();
    }
    
    @Override
    public void onCollision(final Drawable2 drawable2) {
    }
    
    @Override
    public void onEvent(final Player player) {
        // Hurts on every call, with none of the moving-state check that ActorSprite makes.
        player.hurt();
    }
    
    @Override
    public void attach(final Scene scene) {
    }
    
    @Override
    public boolean isActive() {
        // Reports inactive, while ActorSprite always reports active.
        return false;
    }
    
    @Override
    public int getHitHeight() {
        return this.bounds.getHeight();
    }
    
    @Override
    public int getHeight() {
        // Width and height both return 0 even though the drawn frame is 16 by 32; the hit size
        // comes from getHitWidth and getHitHeight.
        return 0;
    }
    
    @Override
    public int getWidth() {
        return 0;
    }
    
    @Override
    public int getBottom() {
        // Each edge getter returns a hitbox edge minus the camera scroll, so the values are
        // screen-relative.
        return this.bounds.getBottom() - this.camera.getScrollY();
    }
    
    @Override
    public int getRight() {
        return this.bounds.getRight() - this.camera.getScrollX();
    }
    
    @Override
    public int getX() {
        return this.left - this.camera.getScrollX();
    }
    
    @Override
    public int getY() {
        return this.top - this.camera.getScrollY();
    }
    
    @Override
    public int getTop() {
        return this.bounds.getTop() - this.camera.getScrollY();
    }
    
    @Override
    public int getLeft() {
        return this.bounds.getLeft() - this.camera.getScrollX();
    }
    
    @Override
    public int getState() {
        return 0;
    }
    
    @Override
    public int getHitWidth() {
        return this.bounds.getWidth();
    }
}
