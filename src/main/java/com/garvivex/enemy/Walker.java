/*
 * An enemy that moves across a tile level, driven by an integer state machine that update advances
 * in fixed 0.03 s ticks, while a separate index picks which of four sprite-sheet animations draw
 * shows. Movement changes worldX and worldY, then repositions the hit box in screen space by
 * subtracting the level scroll; the tile checks add the scroll back to find the tile under the
 * feet. Collisions subtract damage from health, and once it is below zero the walker falls to the
 * ground, plays its death frames, fades out and asks its scene to remove it. attach must be called
 * before update, because several states read the hero and removal goes through the attached scene.
 */
package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.assets.Assets;
import com.garvivex.util.Debug;
import com.garvivex.entity.Position;
import com.garvivex.entity.Positionable;
import com.garvivex.entity.Widget;
import com.garvivex.ui.widget.Animation;
import com.garvivex.ui.widget.MutablePoint;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Walker implements Entity{

    /**
     * Set by attach; supplies the hero for faceTarget and removes this entity once the fade ends.
     */
    private LevelScene screen;
    /**
     * Holds the four animations as children, selected by animIndex.
     */
    private Positionable animRoot;
    private Positionable walkAnim;
    private Positionable pauseAnim;
    private Positionable hitAnim;
    private Positionable deathAnim;

    /**
     * State codes: 0 wander toward the hero, 1 idle, 2 move down until the feet tile is solid, 3
     * retreat upward, 4 walk to a screen edge, 5 and 6 move down before a bounce or an edge walk,
     * 7 bounce along bouncePath, 8 fall after the killing hit, 9 death animation, 10 fade out.
     * Codes 8 and up mean dying, and several checks compare against 8.
     */
    private int state;
    /**
     * Indexes animRoot's children in the order initAnimations adds them: 0 walk, 1 pause, 2 hit, 3
     * death.
     */
    private int animIndex;
    /**
     * Position in bouncePath, moved one entry per tick by stepPath; tryDash resets it to 0.
     */
    private int pathIndex;

    /**
     * Per-tick bounce offsets; the list reads the same forwards and backwards, which stepPath
     * relies on to return to the starting height.
     */
    private List<Position> bouncePath;

    /**
     * -1 or 1 to face the hero, 0 when faceTarget finds the hero in range; it multiplies every
     * horizontal step.
     */
    private int direction;

    /**
     * idleTimer counts ticks spent in state 1; targetX keeps the hero's center x from the last
     * faceTarget.
     */
    private int idleTimer, targetX;

    // keep track of state on long animation
    private float stateTimer = 0.f, frameTimer = 0.f,
            moveTimer = 0.f, fadeAlpha = 1.f, effectTimer = 0.f,
            effectScale = 1.f;

    /**
     * Which way stepPath is moving through bouncePath.
     */
    private boolean forward = true;

    /**
     * Drives the action roll in chooseAction and the side picked when the hero is in range.
     */
    private Random random;

    // Absolute position in level
    private int worldX, worldY;

    // Velocity
    private Position walkStep, leapStep, jumpStep, dashStep;

    // Level whose camera offsets the drawing position
    private Level camera;

    // Collision check area
    private Hitbox hitBox;

    /**
     * Sheet frames are 210 by 145 pixels with a 2 pixel gap, so frame column c, row r starts at
     * (212c + 1, 147r + 1).
     */
    private int frameWidth, frameHeight, strideX, strideY;

    private Texture texture;

    /**
     * Starts at 50 and is lowered only by onCollision.
     */
    private int health;

    /**
     * Sets fixed speeds, frame sizes and the bounce path, then builds the animations, which depend
     * on the frame sizes set just before; the texture is looked up through Assets only when a name
     * is given.
     */
    public Walker(String textureName, Level level, int startX, int startY) {
        random = new Random();
        health = 50;
        worldX = startX;
        worldY = startY;
        // Set moving speed in number of pixels
        walkStep = new MutablePoint(2, 6);
        camera = level;
        hitBox = new Hitbox(startX, startY, 50, 48, 87, 63);
        frameWidth = 210; frameHeight = 145;
        strideX = frameWidth + 2; strideY = frameHeight + 2;
        if (textureName != null) {
            texture = Assets.getTextures()[Assets.indexOf(textureName)];
        }

        // Leap vector
        leapStep = new MutablePoint(1, 0);
        // jumpStep is the per-tick move in tryDash and dashStep the one in tryLeap.
        jumpStep = new MutablePoint(4, 4);
        dashStep = new MutablePoint(3, 3);

        bouncePath = new ArrayList<>();
        bouncePath.add(new MutablePoint(1, 0));
        bouncePath.add(new MutablePoint(1, 3));
        bouncePath.add(new MutablePoint(1, 3));
        bouncePath.add(new MutablePoint(1, 3));
        bouncePath.add(new MutablePoint(1, 3));
        bouncePath.add(new MutablePoint(1, 5));
        bouncePath.add(new MutablePoint(1, 5));
        bouncePath.add(new MutablePoint(1, 5));
        bouncePath.add(new MutablePoint(1, 5));
        bouncePath.add(new MutablePoint(1, 5));
        bouncePath.add(new MutablePoint(1, 7));
        bouncePath.add(new MutablePoint(1, 7));
        bouncePath.add(new MutablePoint(1, 7));
        bouncePath.add(new MutablePoint(1, 7));
        bouncePath.add(new MutablePoint(1, 7));
        bouncePath.add(new MutablePoint(1, 5));
        bouncePath.add(new MutablePoint(1, 5));
        bouncePath.add(new MutablePoint(1, 5));
        bouncePath.add(new MutablePoint(1, 5));
        bouncePath.add(new MutablePoint(1, 5));
        bouncePath.add(new MutablePoint(1, 3));
        bouncePath.add(new MutablePoint(1, 3));
        bouncePath.add(new MutablePoint(1, 3));
        bouncePath.add(new MutablePoint(1, 3));
        bouncePath.add(new MutablePoint(1, 0));

        initAnimations();
    }

    /**
     * Takes the animation chosen by animIndex and draws the sheet region of its current layer,
     * placed at the world position minus fixed offsets and the level scroll, with y passed through
     * MathUtil.flipY.
     */
    private void drawSprite(SpriteBatch batch)
    {
        Positionable animFrame = animRoot.getChildren().get(animIndex);
        batch.draw(texture,
                (worldX - 240) - camera.getScrollMap().getScrollX(),
                MathUtil.flipY(worldY - camera.getScrollMap().getScrollY(), 320, frameHeight) - 160,
                animFrame.getChildren().get(animFrame.getLayer()).getX(),
                animFrame.getChildren().get(animFrame.getLayer()).getY(),
                frameWidth, frameHeight);
    }
    /**
     * Death stepping, once per 0.15 s of accumulated time, catching up several steps after a long
     * frame. When the layer has reached 4, the last of the five death frames, the state becomes 10
     * so update starts the fade.
     */
    private void advanceAnim(Positionable animFrame, float delta)
    {
        moveTimer += delta;
        while (moveTimer > .15f) {
            moveTimer -= .15f;
            if (animFrame.getLayer() >= 4) {
                state = 10;
            }
            animFrame.setPosition(0, 4);
        }
    }

    private void setAnimFrame(Positionable animFrame, int frame)
    {
        animFrame.setLayer(frame);
    }
    /**
     * Only the walk and death animations are timed; pause and hit always show their single frame
     * 0.
     */
    private void updateAnimation(float delta)
    {
        switch (animIndex) {
            case 0:
                advanceWalkFrames(walkAnim, delta);
                break;
            case 1:
                setAnimFrame(pauseAnim, 0);
                break;
            case 2:
                setAnimFrame(hitAnim, 0);
                break;
            // Death state
            case 3:
                advanceAnim(deathAnim, delta);
                break;
        }
    }
    /**
     * Walk frames step every 0.08 s and wrap to layer 0 after the last of the eight. Shares
     * frameTimer with fadeOut, which only runs in state 10 while the death animation is showing.
     */
    private void advanceWalkFrames(Positionable animFrame, float delta)
    {
        frameTimer += delta;
        while (frameTimer > .08f) {
            frameTimer -= .08f;
            if (animFrame.getLayer() < animFrame.getChildren().size() - 1) {
                animFrame.setPosition(0, 9);
            } else {
                animFrame.setLayer(0);
            }
        }
    }

    /**
     * Sound plays only while dying: states 8 and 9 play the step sound every 0.4 s; in state 10
     * each play first lowers effectScale by 0.15, so from 1.0 it plays at 0.85, 0.70, 0.55, 0.40,
     * 0.25 and 0.10, then stops.
     */
    private void updateEffect(float delta)
    {
        if (state > 7) {
            if (state < 10) {
                effectTimer += delta;
                while (effectTimer > 0.4f) {
                    effectTimer -= 0.4f;
                    Debug.play(Debug.step);
                }
            } else {
                effectTimer += delta;
                while (effectTimer > 0.4f) {
                    effectTimer -= 0.4f;
                    effectScale -= 0.15f;
                    if (effectScale > 0.f) {
                        Debug.play(Debug.step, effectScale);
                    }
                }
            }
        }
    }

    /**
     * State 8: converts the hit box's bottom center back to world pixels, then to a tile index;
     * bottom 100 with scrollY 60 and size 16 gives row 10. Over empty tiles it drops 5 pixels per
     * tick; on a solid tile it moves to state 9 and the death animation.
     */
    private void fallOrLand( Tile[][] tiles, int size)
    {
        int footY, footX;
        // Collide area for entity
        footY = (hitBox.getBottom() + camera.getScrollMap().getScrollY()) / size;
        footX = (hitBox.getCenterX() + camera.getScrollMap().getScrollX()) / size;
        footY = MathUtil.clampIndex(footY, tiles.length);
        footX = MathUtil.clampIndex(footX, tiles[0].length);
        if (!tiles[footY][footX].isSolid()) {
            worldY += 5;
            hitBox.setPosition(worldX - camera.getScrollMap().getScrollX(), worldY - camera.getScrollMap().getScrollY());
        } else {
            state = 9;
            animIndex = 3;
        }
    }

    /**
     * From here fallOrLand runs every tick and the hit frame shows until landing.
     */
    private void startHit()
    {
        state = 8;
        animIndex = 2;
    }

    /**
     * The four addChild calls at the end must stay in this order, since animIndex 0 to 3 selects
     * animRoot's children by position. Walk has eight frames from sheet rows 0 and 1; pause and
     * hit use row 2 columns 0 and 1; death uses row 2 columns 1 to 3 then row 3 columns 0 and 1,
     * so its first frame is the hit frame's region. Example: row 1 column 2 starts at x 425, y
     * 148.
     */
    private void initAnimations()
    {
        animRoot = new Animation(0, 0, frameWidth, frameHeight);

        int i, j;
        walkAnim = new Animation(0, 0, frameWidth, frameHeight);
        for (i = 0; i < 4; ++i) {
            walkAnim.addChild(new Animation(strideX * i + 1, strideY * 0 + 1, frameWidth, frameHeight));
        }
        for (i = 0; i < 4; ++i) {
            walkAnim.addChild(new Animation(strideX * i + 1, strideY * 1 + 1, frameWidth, frameHeight));
        }

        pauseAnim = new Animation(0, 0, frameWidth, frameHeight);
        for (j = 0; j < 1; ++j) {
            pauseAnim.addChild(new Animation(strideX * j + 1, strideY * 2 + 1, frameWidth, frameHeight));
        }

        hitAnim = new Animation(0, 0, frameWidth, frameHeight);
        for (j = 1; j < 2; ++j) {
            hitAnim.addChild(new Animation(strideX * j + 1, strideY * 2 + 1, frameWidth, frameHeight));
        }

        deathAnim = new Animation(0, 0, frameWidth, frameHeight);
        for (j = 1; j < 4; ++j) {
            deathAnim.addChild(new Animation(strideX * j + 1, strideY * 2 + 1, frameWidth, frameHeight));
        }
        for (j = 0; j < 2; ++j) {
            deathAnim.addChild(new Animation(strideX * j + 1, strideY * 3 + 1, frameWidth, frameHeight));
        }

        animRoot.addChild(walkAnim);
        animRoot.addChild(pauseAnim);
        animRoot.addChild(hitAnim);
        animRoot.addChild(deathAnim);
    }

    @Override
    public Widget getWidget() {
        return null;
    }

    /**
     * Alpha drops 0.04 every 0.08 s, about 25 steps or 2 s, and the entity is removed once alpha
     * goes below zero. The break ensures removal happens only once. attach must have been
     * called first.
     */
    public void fadeOut(float delta)
    {
        frameTimer += delta;
        // When the crumble animation is complete
        while (frameTimer > .08f) {
            frameTimer -= .08f;
            fadeAlpha -= 0.04f;
            if (fadeAlpha < 0.f) {
                fadeAlpha = 0.f;
                screen.removeEntity(this, 0);
                break;
            }
        }
    }
    /**
     * fadeOut gets the whole frame delta before the fixed ticks; the switch then runs once per
     * 0.03 s accumulated, so delta 0.1 gives three ticks and keeps about 0.01. States 9 and 10 do
     * nothing in the switch; they advance only through updateAnimation and fadeOut, which run once
     * per frame.
     */
    @Override
    public void update(float delta, Tile[][] tiles, Level level, int width, int height) {
        if (state == 10) {
            fadeOut(delta);
        }
        stateTimer += delta;
        while (stateTimer > .03f) {
            stateTimer -= .03f;
            switch (state) {
                // Choose Action
                case 0:
                    // With the hero in range direction becomes 0, so wander calls chooseAction,
                    // which rolls a new action because the state is 0.
                    faceTarget(screen.getHero());
                    wander();
                    break;
                case 1:
                    faceTarget(screen.getHero());
                    chooseAction();
                    break;
                case 2:
                    stepForward(tiles, 16);
                    break;
                case 3:
                    retreat();
                    break;
                case 4:
                    walkToEdge();
                    break;
                case 5:
                    tryDash(tiles, 16);
                    break;
                case 6:
                    tryLeap(tiles, 16, 30);
                    break;
                case 7:
                    stepPath(leapStep, bouncePath);
                    jumpArc();
                    break;
                // Drop to the ground after being killed
                case 8:
                    fallOrLand(tiles, 16);
                    break;
                default:
                    break;
            }
        }
        updateAnimation(delta);
        updateEffect(delta);
    }

    @Override
    public void renderAt(SpriteBatch batch, int screenW, int screenH) {

    }

    /**
     * Opens and closes its own batch, so it must not be called inside another begin/end on the
     * same batch. Below full alpha, only this sprite is drawn with fadeAlpha, keeping the batch's
     * r, g, b, and alpha is put back to 1 afterwards.
     */
    @Override
    public void draw(SpriteBatch batch, int screenW, int screenH, int worldW, int worldH) {
        batch.begin();
        if (fadeAlpha < 1.f) {
            Color color = batch.getColor();
            batch.setColor(color.r, color.g, color.b, fadeAlpha);
            drawSprite(batch);
            batch.setColor(color.r, color.g, color.b, 1.f);
        } else {
            drawSprite(batch);
        }
        batch.end();
    }
    
    // Shortcut to move entity vertically
    public void moveVertical(Position step, int dir)
    {
        worldY += step.getCol() * dir;
        hitBox.setPosition(worldX - camera.getScrollMap().getScrollX(), worldY - camera.getScrollMap().getScrollY());
    }

    /**
     * Writes one bounce step into coord: horizontal is the entry's row times direction, vertical
     * the entry's col times h. Going forward h is -1, so the walker rises; at the last entry the
     * direction flips and h becomes 1. From index 0 the calls use entries 1 to 24 negated, 24
     * positive at the turn, 23 down to 0 positive, then 0 negated, so one full cycle's vertical
     * offsets sum to zero.
     */
    public void stepPath(final Position coord, List<Position> entries)
    {
        int h = -1;
        if (forward) {
            ++pathIndex;
            if (pathIndex >= entries.size()) {
                --pathIndex;
                forward = false;
                h = 1;
            }
        } else {
            --pathIndex;
            if (pathIndex < 0) {
                ++pathIndex;
                forward = true;
            } else {
                h = 1;
            }
        }
        coord.setCol(entries.get(pathIndex).getCol() * h);
        coord.setRow(entries.get(pathIndex).getRow() * direction);
    }

    @Override
    public void onCollision(Drawable2 other) {
        // Once dying (state 8 and above), the walker neither marks the hit nor knocks the hero
        // back; the killing hit is still marked.
        if (state < 8) {
            other.setHit(true);
        }
        health -= other.getLayer();
        // Death needs more than 50 total damage, because health of exactly 0 still counts as
        // alive. Damage is the other entity's layer value. A hit while dying leaves the fall,
        // death and fade-out running.
        if (health < 0 && state < 8) {
            startHit();
        }
    }

    /**
     * Contact hurts the hero only while the walker is not dying.
     */
    @Override
    public void onEvent(Player hero) {
        if (state < 8) {
            hero.hurt();
        }
    }

    /**
     * Must be called before update; a scene that is not a LevelScene fails the cast here.
     */
    @Override
    public void attach(Scene scene) {
        screen = (LevelScene) scene;
    }

    /**
     * State 2: same feet-tile lookup as fallOrLand, moving by walkStep's col per tick; on a solid
     * tile it switches to retreat with the walk animation.
     */
    public void stepForward(Tile[][] tiles, int size)
    {
        int footY, footX;
        // Collide area for entity
        footY = (hitBox.getBottom() + camera.getScrollMap().getScrollY()) / size;
        footX = (hitBox.getCenterX() + camera.getScrollMap().getScrollX()) / size;
        footY = MathUtil.clampIndex(footY, tiles.length);
        footX = MathUtil.clampIndex(footX, tiles[0].length);
        if (!tiles[footY][footX].isSolid()) {
            moveVertical(walkStep, 1);
        } else {
            state = 3;
            animIndex = 0;
        }
    }
    /**
     * State 6: probes depth pixels below the hit box bottom, so it stops about that far before
     * reaching solid ground. It then turns to the hero and enters state 4, picking a random side
     * if the hero was in range, so walkToEdge never walks with direction 0.
     */
    public void tryLeap(Tile[][] tiles, int size, int depth)
    {
        int footX, footY;
        // Collide area for entity
        footY = (hitBox.getBottom() + camera.getScrollMap().getScrollY() + depth) / size;
        footX = (hitBox.getCenterX() + camera.getScrollMap().getScrollX()) / size;
        footY = MathUtil.clampIndex(footY, tiles.length);
        footX = MathUtil.clampIndex(footX, tiles[0].length);
        if (!tiles[footY][footX].isSolid()) {
            moveVertical(dashStep, 1);
        } else {
            state = 4;
            faceTarget(screen.getHero());
            if (direction == 0) {
                direction = random.nextInt(2) == 0 ? -1 : 1;
            }
        }
    }

    // Point direction toward the player
    public void faceTarget(Player player)
    {
        // A checkRange result of 2 against the player's hit box sets direction 0. This makes
        // wander pick an action instead of walking, and makes tryLeap and tryDash choose a random
        // side.
        if (MathUtil.checkRange(hitBox.getCenterX(), player.getHitbox().getLeft(), player.getHitbox().getRight()) == 2) {
            direction = 0;
        } else {
            targetX = player.getCenterX();
            // A hero center equal to the walker's own center gives -1.
            direction = targetX > hitBox.getCenterX() ? 1 : -1;
        }
    }
    /**
     * State 5: moves down until the feet tile is solid, then starts the bounce in state 7 from the
     * start of bouncePath, going forward, facing the hero or a random side.
     */
    public void tryDash(Tile[][] tiles, int size)
    {
        int footY, footX;
        // Collide area for entity
        footY = (hitBox.getBottom() + camera.getScrollMap().getScrollY()) / size;
        footX = (hitBox.getCenterX() + camera.getScrollMap().getScrollX()) / size;
        footY = MathUtil.clampIndex(footY, tiles.length);
        footX = MathUtil.clampIndex(footX, tiles[0].length);
        if (!tiles[footY][footX].isSolid()) {
            moveVertical(jumpStep, 1);
        } else {
            state = 7;
            faceTarget(screen.getHero());
            pathIndex = 0;
            forward = true;
            if (direction == 0) {
                direction = random.nextInt(2) == 0 ? -1 : 1;
            }
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int getWidth() {
        return hitBox.getOffsetX();
    }

    @Override
    public int getHitWidth() {
        return 54;
    }

    @Override
    public int getHitHeight() {
        return 64;
    }

    @Override
    public int getLeft() {
        return hitBox.getLeft();
    }

    @Override
    public int getRight() {
        return hitBox.getRight();
    }

    @Override
    public int getBottom() {
        return hitBox.getBottom();
    }

    @Override
    public int getTop() {
        return hitBox.getTop();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getHeight() {
        return hitBox.getCenterY();
    }

    @Override
    public int getX() {
        // Screen-space x, the world position minus scroll, offset by a fixed 80 pixels; getY does
        // the same with 60.
        return (worldX - camera.getScrollMap().getScrollX()) + 80;
    }

    @Override
    public int getY() {
        return (worldY - camera.getScrollMap().getScrollY()) + 60;
    }

    // Picks the next state while standing or idle
    public void chooseAction()
    {
        switch (state) {
            case 1:
                if (direction != 0) {
                    idleTimer = 0;
                    state = 0;
                }
                ++idleTimer;
                if (idleTimer > 15) {
                    idleTimer = 0;
                    state = 2;
                    animIndex = 1;
                }
                break;
            case 0:
                    // Choose by chance to make action
                    int act = random.nextInt(6);
                    if (act == 0) {
                        state = 5;
                    } else if (act == 1) {
                        state = 6;
                    } else {
                        state = 1;
                    }
                break;
        }
    }
    // (Select a move around)
    public void wander()
    {
        if (direction == 0) {
            chooseAction();
        } else {
            walk();
        }
    }

    /**
     * With direction 0 the walker stays in place.
     */
    public void walk()
    {
        worldX += walkStep.getRow() * direction;
        hitBox.setPosition(worldX - camera.getScrollMap().getScrollX(), worldY - camera.getScrollMap().getScrollY());
    }
    /**
     * State 3: moves up by walkStep's col each tick until its screen y is negative, then sets
     * worldY to 0 and returns to state 0.
     */
    public void retreat()
    {
        moveVertical(walkStep, -1);
        // When entity retreat too far, return to normal state
        if (worldY - camera.getScrollMap().getScrollY() < 0) {
            worldY = 0;
            state = 0;
        }
    }

    /**
     * State 4; the edges 0 and 480 are tested on the hit box in screen pixels.
     */
    public void walkToEdge()
    {
        walk();
        // At the screen edge, switch to retreating
        if (getRight() >= 480 || getLeft() <= 0) {
            state = 3;
        }
    }
    /**
     * Applies the offset stepPath just wrote; reaching a screen edge is the only way out of state
     * 7, into retreat.
     */
    public void jumpArc()
    {
        worldX += leapStep.getRow();
        worldY += leapStep.getCol();
        hitBox.setPosition(worldX - camera.getScrollMap().getScrollX(), worldY - camera.getScrollMap().getScrollY());
        // At the screen edge, switch to retreating
        if (getRight() >= 480 || getLeft() <= 0) {
            state = 3;
        }
    }
}
