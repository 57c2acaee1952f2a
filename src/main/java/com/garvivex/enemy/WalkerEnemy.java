/*
 * A walking enemy whose movement a Strategy decides, drawn from a tree of Animation nodes cut from
 * one sheet. Each update runs fixed 0.03 s steps: each asks the strategy for a move and applies it
 * to the world position and hitbox, and while alive derives facing and state from it; then the
 * animation for the state advances. State 0 means no vertical movement in the last step, 1
 * vertical movement, 2 dying and 3 fading until removal. attach must come before update, because
 * each move asks the scene for the hero.
 */
package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Position;
import com.garvivex.entity.Positionable;
import com.garvivex.entity.Widget;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;
import com.garvivex.level.Level;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.assets.Assets;
import com.garvivex.scenarios.strategies.Strategy;
import com.garvivex.ui.widget.Animation;
import com.garvivex.ui.widget.MutablePoint;

public class WalkerEnemy implements Entity {

    /**
     * Each shot subtracts its layer value, and death comes once health drops below 0, that is
     * after more than 15 damage.
     */
    private int health;

    private int frameWidth;
    private int frameHeight;

    private int cellWidth;
    private int cellHeight;

    private ScrollMap viewport;
    private Texture texture;

    /**
     * Index of the root child to draw, state * 2 + facing: 0 and 1 idle, 2 and 3 turn, 4 and 5
     * dead, matching the order in buildAnimations.
     */
    private int spriteIndex;
    private int state;

    private float frameTimer;
    private float moveTimer;
    private float animTimer;

    /**
     * Request and result for the strategy: col carries the vertical request in and the y delta
     * out, and row carries the x delta.
     */
    private Position movement;

    private int facing;
    private int posX;
    private int posY;

    private float alpha;

    private LevelScene stage;
    /**
     * Hitbox in world coordinates, kept in step with posX and posY by moveBy.
     */
    private Hitbox bounds;

    private Strategy strategy;

    private Positionable root;
    private Positionable deadRight;
    private Positionable turnRight;
    private Positionable turnLeft;
    private Positionable deadLeft;
    private Positionable idleLeft;
    private Positionable idleRight;

    public WalkerEnemy(String textureKey, Level level, Strategy strategy, int startX, int startY, int width, int height) {
        health = 15;
        alpha = 1;

        posX = startX;
        posY = startY;

        frameWidth = 75;
        frameHeight = 60;

        cellWidth = frameWidth + 2;
        cellHeight = frameHeight + 2;

        if (level != null) {
            viewport = level.getScrollMap();
        }

        if (textureKey != null) {
            texture = Assets.getTextures()[Assets.indexOf(textureKey)];
        }

        movement = new MutablePoint(0, 0);
        bounds = new Hitbox(startX, startY, width, height, 23, 0);
        this.strategy = strategy;
        buildAnimations();
    }

    /**
     * The layer of the selected node picks which of its children supplies the source x and y.
     */
    private void drawFrame(SpriteBatch batch) {
        Positionable body = root.getChildren().get(spriteIndex);

        batch.draw(texture,
                posX - 240 - viewport.getScrollX(),
                MathUtil.flipY(posY - viewport.getScrollY(),
                        320, frameHeight) - 160,
                body.getChildren().get(body.getLayer()).getX(),
                body.getChildren().get(body.getLayer()).getY(),
                frameWidth, frameHeight);
    }

    /**
     * Every 0.3 s: once the layer reaches 4, the last of the five death frames, fading starts;
     * setPosition(0, 4) then moves the layer.
     */
    private void animateDeath(Positionable body, float delta) {
        animTimer += delta;
        while (animTimer > 0.3f) {
            animTimer -= 0.3f;
            if (body.getLayer() >= 4) {
                state = 3;
            }

            body.setPosition(0, 4);
        }
    }

    /**
     * dy is the vertical request (1 while alive, 10 while dying); whatever row and col the
     * strategy leaves are then applied.
     */
    private void moveBy(Tile[][] tiles, int dy) {
        movement.setCol(dy);
        strategy.move(tiles, viewport, movement, bounds, stage.getHero());
        posX += movement.getRow();
        posY += movement.getCol();
        bounds.setPosition(posX, posY);
    }

    private void updateAnimation(float delta) {
        if (state == 0) {
            animateLoop((facing == 0 ? idleLeft : idleRight), delta);
        } else if (state == 2) {
            animateDeath((facing == 0 ? deadLeft : deadRight), delta);
        } else if (state == 3) {
            fadeOut(delta);
        }
    }

    /**
     * Moves through the node's children and wraps back to the first after the last.
     */
    private void animateLoop(Positionable body, float delta) {
        frameTimer += delta;
        while (frameTimer > 0.03f) {
            frameTimer -= 0.08f;
            if (body.getLayer() < body.getChildren().size() - 1) {
                body.setPosition(0, 9);
            } else {
                body.setLayer(0);
            }
        }
    }

    /**
     * Facing follows the last horizontal move: a positive row gives 1, and zero or negative gives
     * 0.
     */
    private void updateFacing() {
        if (movement.getRow() > 0) {
            facing = 1;
        } else {
            facing = 0;
        }

        if (movement.getCol() == 0) {
            if (state != 0) {
                state = 0;
            }
        } else if (state != 1) {
            state = 1;
        }

        spriteIndex = state * 2 + facing;
    }

    @Override
    public Widget getWidget() {
        return null;
    }

    /**
     * Lowers alpha by 0.04 every 0.08 s; after about 25 steps, roughly 2 s, it falls below 0 and
     * the enemy removes itself with code 4.
     */
    public void fadeOut(float delta) {
        frameTimer += delta;
        while (frameTimer > 0.08f) {
            frameTimer -= 0.08f;
            alpha -= 0.04f;
            if (alpha < 0) {
                alpha = 0;
                stage.removeEntity(this, 4);
                return;
            }
        }
    }

    @Override
    public void update(float delta, Tile[][] tiles, Level level, int width, int height) {

        moveTimer += delta;
        // While dying, steps skip updateFacing, so the death node chosen by die stays selected.
        while (moveTimer > 0.03f) {
            moveTimer -= 0.03f;
            if (state < 2) {
                moveBy(tiles, 1);
                updateFacing();
            } else {
                moveBy(tiles, 10);
            }
        }

        updateAnimation(delta);
    }

    @Override
    public void renderAt(SpriteBatch spriteBatch, int screenW, int screenH) {

    }


    @Override
    public void draw(SpriteBatch batch, int screenW, int screenH, int worldW, int worldH) {
        batch.begin();

        // Transparency applies only around this sprite, and alpha is reset to 1 afterwards.
        if (alpha < 1) {
            Color color = batch.getColor();
            batch.setColor(color.r, color.g, color.b, alpha);
            drawFrame(batch);
            batch.setColor(color.r, color.g, color.b, 1);
        } else {
            drawFrame(batch);
        }
        batch.end();
    }

    @Override
    public void onCollision(Drawable2 shot) {

        // Once dying, shots are no longer used up; the killing shot still is.
        if (state < 2) {
            shot.setHit(true);
        }

        health -= shot.getLayer();

        if (health < 0) {
            die();
        }
    }

    @Override
    public void onEvent(Player hero) {
        // Contact hurts the hero only in states 0 and 1.
        if (state < 2) {
            hero.hurt();
        }
    }

    @Override
    public void attach(Scene stage) {
        this.stage = (LevelScene) stage;
    }

    @Override
    public boolean isActive() {
        return state < 2 ? true : false;
    }

    @Override
    public int getHitHeight() {
        return bounds.getHeight();
    }

    @Override
    public int getHeight() {
        return frameHeight;
    }

    @Override
    public int getWidth() {
        return frameWidth;
    }

    /**
     * The edges come from the world-space hitbox minus scroll, so they are in screen space, like
     * getX and getY.
     */
    @Override
    public int getBottom() {
        return bounds.getBottom() - viewport.getScrollY();
    }

    @Override
    public int getRight() {
        return bounds.getRight() - viewport.getScrollX();
    }

    @Override
    public int getX() {
        return posX - viewport.getScrollX();
    }

    @Override
    public int getY() {
        return posY - viewport.getScrollY();
    }

    @Override
    public int getTop() {
        return bounds.getTop() - viewport.getScrollY();
    }

    @Override
    public int getLeft() {
        return bounds.getLeft() - viewport.getScrollX();
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public int getHitWidth() {
        return bounds.getWidth();
    }

    /**
     * Only the first kill applies. Facing comes from the last horizontal move, and the death node
     * restarts at its first frame.
     */
    public void die() {
        if (state < 2) {
            state = 2;

            Positionable body;
            if (movement.getRow() > 0) {
                facing = 1;
                body = deadRight;
            } else {
                facing = 0;
                body = deadLeft;
            }

            body.setLayer(0);
            spriteIndex = state * 2 + facing;
        }
    }

    /**
     * Sheet cells are 77 by 62 and frames are read at (col * 77 + 1, row * 62 + 1), so column 2 of
     * row 3 is (155, 187). Children must be added to root in this order, because spriteIndex is
     * state * 2 + facing.
     */
    public void buildAnimations() {
        root = new Animation(0, 0, frameWidth, frameHeight);

        // Nine frames: row 0 columns 0 to 5, then row 1 columns 0 to 2.
        idleLeft = new Animation(0, 0, frameWidth, frameHeight);

        for (int i = 0; i < 6; i++) {
            idleLeft.addChild(new Animation(i * cellWidth + 1, 0 * cellHeight + 1, frameWidth, frameHeight));
        }

        for (int i = 0; i < 3; i++) {
            idleLeft.addChild(new Animation(i * cellWidth + 1, 1 * cellHeight + 1, frameWidth, frameHeight));
        }

        // Nine frames: row 1 columns 3 to 5, then row 2 columns 0 to 5.
        idleRight = new Animation(0, 0, frameWidth, frameHeight);

        for (int i = 3; i < 6; i++) {
            idleRight.addChild(new Animation(i * cellWidth + 1, 1 * cellHeight + 1, frameWidth, frameHeight));
        }

        for (int i = 0; i < 6; i++) {
            idleRight.addChild(new Animation(i * cellWidth + 1, 2 * cellHeight + 1, frameWidth, frameHeight));
        }

        turnLeft = new Animation(0, 0, frameWidth, frameHeight);

        turnLeft.addChild(new Animation(0 * cellWidth + 1, 3 * cellHeight + 1, frameWidth, frameHeight));

        turnRight = new Animation(0, 0, frameWidth, frameHeight);

        turnRight.addChild(new Animation(1 * cellWidth + 1, 3 * cellHeight + 1, frameWidth, frameHeight));

        // Five frames: row 3 columns 2 to 5, then row 4 column 0.
        deadLeft = new Animation(0, 0, frameWidth, frameHeight);

        for (int i = 2; i < 6; i++) {
            deadLeft.addChild(new Animation(i * cellWidth + 1, 3 * cellHeight + 1, frameWidth, frameHeight));
        }

        deadLeft.addChild(new Animation(1, 4 * cellHeight + 1, frameWidth, frameHeight));

        // Five frames: row 4 columns 1 to 5.
        deadRight = new Animation(0, 0, frameWidth, frameHeight);

        for (int i = 1; i < 6; i++) {
            deadRight.addChild(new Animation(i * cellWidth + 1, 4 * cellHeight + 1, frameWidth, frameHeight));
        }

        root.addChild(idleLeft);
        root.addChild(idleRight);
        root.addChild(turnLeft);
        root.addChild(turnRight);
        root.addChild(deadLeft);
        root.addChild(deadRight);
    }
}
