/*
 * Runs an enemy that walks under a movement Strategy and, once hit, plays an exit animation and
 * then removes itself from its LevelScene. update moves it in fixed 0.03 s steps while state is 0,
 * then updateState advances the frame row for the current state and facing. draw reads that row
 * and frame from the tree built by buildFrames. attach must run before update, because the hero
 * passed to the strategy and the scene used for removal both come from the owner. The edge and
 * position getters report values relative to the camera scroll.
 */
package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Position;
import com.garvivex.entity.Positionable;
import com.garvivex.entity.Widget;
import com.garvivex.ui.widget.Animation;
import com.garvivex.ui.widget.MutablePoint;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Level;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Tile;
import com.garvivex.scenarios.strategies.Strategy;
import com.garvivex.assets.Assets;
import com.garvivex.util.Debug;

public class ActorSprite implements Entity
{
    /**
     * No code here assigns health, so it starts at 0, and the first hit in onCollision takes it to
     * -1, which starts the exit.
     */
    private int health;
    // 0 = moving, 1 = exiting, 2 = finished
    private int state;
    /**
     * 0 when the last step moved toward positive x, 1 otherwise; it picks between the paired rows
     * for movement and for exit.
     */
    private int facing;
    /**
     * Index into root's children, computed as state * 2 + facing: 0 and 1 are the movement rows, 2
     * and 3 the exit rows.
     */
    private int animIndex;
    /**
     * Time banks for movement steps, movement frames and exit frames; each keeps its leftover
     * between calls.
     */
    private float moveAccumulator;
    private float stepTimer;
    private float exitTimer;
    private int posX;
    private int posY;
    private int frameWidth;
    private int frameHeight;
    private int cellW;
    private int cellH;
    private Texture texture;
    /**
     * Stays null if no level is passed; draw and the edge and position getters all read its
     * scroll.
     */
    private ScrollMap camera;
    private Positionable root;
    private Positionable rowZero;
    private Positionable rowOne;
    private Positionable rowTwo;
    private Positionable rowThree;
    private Position position;
    private Hitbox bounds;
    private Strategy strategy;
    private LevelScene owner;
    
    public ActorSprite(final String textureKey, final Level level, final Strategy strategy, final int posX, final int posY, final int sizeW, final int sizeH) {
        this.posX = posX;
        this.posY = posY;
        this.frameWidth = 110;
        this.frameHeight = 72;
        // A sheet cell is the frame size plus a 2-pixel gap, so cellW is 112 and cellH is 74.
        this.cellW = this.frameWidth + 2;
        this.cellH = this.frameHeight + 2;
        if (level != null) {
            this.camera = level.getScrollMap();
        }
        if (textureKey != null) {
            // Looks the texture up by its key's index in the shared asset array; with a null key
            // the texture stays null.
            this.texture = Assets.getTextures()[Assets.indexOf(textureKey)];
        }
        this.position = new MutablePoint(0, 0);
        this.bounds = new Hitbox(posX, posY, sizeW, sizeH, 44, 21);
        this.strategy = strategy;
        // Runs last because buildFrames reads the frame and cell sizes set above.
        this.buildFrames();
    }
    
    private void updateState(final float delta) {
        if (this.state == 0) {
            // rowOne when facing is 1, else rowZero, which matches animIndex 1 and 0.
            this.loopMoveRow((this.facing == 1) ? this.rowOne : this.rowZero, delta);
        }
        else if (this.state == 1) {
            this.playExitRow((this.facing == 1) ? this.rowThree : this.rowTwo, delta);
        }
        else if (this.state == 2) {
            // The owner comes only from attach, so attach must run before update.
            this.owner.removeEntity(this, 5);
        }
    }
    
    private void playExitRow(final Positionable positionable, final float delta) {
        // Each 0.1 s banked advances the exit row; once the row's layer is at its last of nine
        // frames, state becomes 2 and the next update removes the sprite.
        for (this.exitTimer += delta; this.exitTimer > 0.1f; this.exitTimer -= 0.1f) {
            if (positionable.getLayer() >= positionable.getChildren().size() - 1) {
                this.state = 2;
            }
            positionable.setPosition(0, 8);
        }
    }
    
    private void loopMoveRow(final Positionable positionable, final float delta) {
        // Runs while more than 0.03 s is banked and takes 0.08 s per pass: with 0.1 s banked it
        // runs once and keeps 0.02 s.
        for (this.stepTimer += delta; this.stepTimer > 0.03f; this.stepTimer -= 0.08f) {
            // At the last frame the layer wraps to 0, so the movement row loops for as long as
            // state is 0.
            if (positionable.getLayer() >= positionable.getChildren().size() - 1) {
                positionable.setLayer(0);
            }
            else {
                positionable.setPosition(0, 9);
            }
        }
    }
    
    private void updateAnimationIndex() {
        // Row holds the horizontal step of the last move, since it is added to posX. A positive
        // step gives facing 0; a zero or negative step gives facing 1.
        this.facing = ((this.position.getRow() > 0) ? 0 : 1);
        this.animIndex = this.state * 2 + this.facing;
    }
    
    @Override
    public Widget getWidget() {
        return null;
    }
    
    @Override
    public void update(final float delta, final Tile[][] tiles, final Level level, final int width, final int height) {
        // Fixed 0.03 s steps: a 0.07 s delta gives two steps and keeps 0.01 s. Once state leaves 0
        // the steps do nothing, but the time is still used up.
        for (this.moveAccumulator += delta; this.moveAccumulator > 0.03f; this.moveAccumulator -= 0.03f) {
            if (this.state < 1) {
                // Col is reset to 1 before each strategy call; unless the strategy changes it,
                // posY grows by 1 per step.
                this.position.setCol(1);
                this.strategy.move(tiles, this.camera, this.position, this.bounds, this.owner.getHero());
                this.posX += this.position.getRow();
                this.posY += this.position.getCol();
                // Moves the hitbox to the new world position so the bounds-based getters follow
                // the sprite.
                this.bounds.setPosition(this.posX, this.posY);
                this.updateAnimationIndex();
            }
        }
        // Runs on every call, outside the step loop, so the exit animation and the removal go on
        // after movement stops.
        this.updateState(delta);
    }
    
    @Override
    public void renderAt(final SpriteBatch spriteBatch, final int x, final int y) {
    }
    
    @Override
    public void draw(final SpriteBatch spriteBatch, final int x, final int y, final int width, final int height) {
        spriteBatch.begin();
        // Picks the row for the current state and facing. That row's current layer selects the
        // frame whose x and y give the source rectangle in the texture.
        final Positionable positionable = (Positionable)this.root.getChildren().get(this.animIndex);
        spriteBatch.draw(this.texture, this.posX - 240 - this.camera.getScrollX(), MathUtil.flipY(this.posY - this.camera.getScrollY(), 320, this.frameHeight) - 160, ((Positionable)positionable.getChildren().get(positionable.getLayer())).getX(), ((Positionable)positionable.getChildren().get(positionable.getLayer())).getY(), this.frameWidth, this.frameHeight);
        spriteBatch.end();
    }
    
    @Override
    public void onCollision(final Drawable2 drawable2) {
        // Hits are ignored once the exit has begun, so the exit can start only once.
        if (this.state < 1) {
            --this.health;
            if (this.health < 0) {
                // Marks the other drawable as hit only on the blow that starts the exit.
                drawable2.setHit(true);
                this.startExit();
            }
        }
    }
    
    @Override
    public void onEvent(final Player player) {
        // Contact hurts the player only while moving; once exiting, the sprite does no harm.
        if (this.state < 1) {
            player.hurt();
        }
    }
    
    @Override
    public void attach(final Scene scene) {
        // The cast throws ClassCastException for any scene that is not a LevelScene.
        this.owner = (LevelScene)scene;
    }
    
    @Override
    public boolean isActive() {
        return true;
    }
    
    @Override
    public int getHitHeight() {
        return this.bounds.getHeight();
    }
    
    @Override
    public int getHeight() {
        return this.frameHeight;
    }
    
    @Override
    public int getWidth() {
        return this.frameWidth;
    }
    
    @Override
    public int getBottom() {
        return this.bounds.getBottom() - this.camera.getScrollY();
    }
    
    @Override
    public int getRight() {
        return this.bounds.getRight() - this.camera.getScrollX();
    }
    
    @Override
    public int getX() {
        return this.posX - this.camera.getScrollX();
    }
    
    @Override
    public int getY() {
        return this.posY - this.camera.getScrollY();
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
        // Always 0, whatever the state field holds.
        return 0;
    }
    
    @Override
    public int getHitWidth() {
        return this.bounds.getWidth();
    }
    
    public void startExit() {
        // Only a moving sprite can start exiting; later calls do nothing.
        if (this.state < 1) {
            this.state = 1;
            Debug.play(Debug.exit);
            // Facing comes from the last horizontal step. The matching exit row is rewound to its
            // first frame so the exit plays from the start.
            if (this.position.getRow() > 0) {
                this.facing = 0;
                this.rowTwo.setLayer(0);
            }
            else {
                this.facing = 1;
                this.rowThree.setLayer(0);
            }
            // Set here directly because updateAnimationIndex only runs while state is 0.
            this.animIndex = this.state * 2 + this.facing;
        }
    }
    
    // root holds four rows of nine frames: two movement rows followed by two exit rows
    public void buildFrames() {
        this.root = new Animation(0, 0, this.frameWidth, this.frameHeight);
        this.rowZero = new Animation(0, 0, this.frameWidth, this.frameHeight);
        for (int i = 0; i < 9; ++i) {
            this.rowZero.addChild(new Animation(i * this.cellW + 1, 0 * this.cellH + 594, this.frameWidth, this.frameHeight));
        }
        this.rowOne = new Animation(0, 0, this.frameWidth, this.frameHeight);
        for (int j = 0; j < 9; ++j) {
            this.rowOne.addChild(new Animation(j * this.cellW + 1, 1 * this.cellH + 594, this.frameWidth, this.frameHeight));
        }
        this.rowTwo = new Animation(0, 0, this.frameWidth, this.frameHeight);
        for (int k = 0; k < 9; ++k) {
            this.rowTwo.addChild(new Animation(k * this.cellW + 1, 2 * this.cellH + 594, this.frameWidth, this.frameHeight));
        }
        this.rowThree = new Animation(0, 0, this.frameWidth, this.frameHeight);
        for (int l = 0; l < 9; ++l) {
            this.rowThree.addChild(new Animation(l * this.cellW + 1, 3 * this.cellH + 594, this.frameWidth, this.frameHeight));
        }
        this.root.addChild(this.rowZero);
        this.root.addChild(this.rowOne);
        this.root.addChild(this.rowTwo);
        this.root.addChild(this.rowThree);
    }
}
