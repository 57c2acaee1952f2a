/*
 * A stationary enemy stands on the tile grid and falls until it lands. It then aims at the hero at
 * intervals and fires from a pool of five Dart projectiles. Each update first advances the
 * bullets, then runs fixed 0.03 s steps in stepMovement that rebuild the body box, probe tiles and
 * drive the state, and then advances the animation for that state in updateBehavior. The state
 * runs 0 standing, 1 falling, 2 attacking, 3 dying and 4 fading; in 3 and 4 the enemy neither
 * hurts the hero nor uses up shots, and 4 ends with removal from the scene. attach must be called
 * before the first update, since bullets, targeting and removal go through the scene.
 */
package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Widget;
import com.garvivex.entity2.Dart;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.util.MathUtil;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.assets.Assets;
import com.garvivex.ui.widget.FrameAnimation;

import java.util.ArrayList;
import java.util.List;

public class ShooterEnemy implements Entity {

    private Texture texture;

    /**
     * World-space sprite origin in pixels: originX never changes, and originY grows only while
     * falling.
     */
    private int originX;
    private int originY;

    /**
     * Body box edges and centre, recomputed by updatePositions in screen space, with scroll
     * already subtracted.
     */
    private int centerX;
    private int centerY;

    private int bottomY;
    private int rightX;

    private int topY;
    private int leftX;

    private int frameWidth;
    private int frameHeight;

    /**
     * Sheet cells are 2 pixels larger than a frame, so column c, row r is read from (c * 56 + 1, r
     * * 72 + 1).
     */
    private int cellWidth;
    private int cellHeight;

    private int halfBodyHeight;
    private int halfBodyWidth;

    private int bodyWidth;
    private int bodyHeight;

    private int health;
    private int state;

    /**
     * Pixels to move down on the next falling step, as set by clampMove.
     */
    private int pendingMove;

    /**
     * Muzzle position in world pixels and direction code handed to Dart.launch, all chosen by
     * setAttackPose.
     */
    private int shotX;
    private int shotY;
    private int shotDir;

    /**
     * Hero x in world pixels at the moment of targeting; it stays -1 until the first target is
     * acquired.
     */
    private int lockedX;

    private int walkSpeed;
    private int fireFrame;

    /**
     * attackFrame is the first sheet column of the current aim pose; frameIndex is the row pair (0
     * normal, 1 death) that setFrame combines with facing.
     */
    private int attackFrame;
    private int frameIndex;

    /**
     * Both are set together by updateTileProbes, so groundTile is non-null exactly when onGround
     * is true.
     */
    private boolean onGround;
    private Tile groundTile;

    /**
     * 0 when the target was to the right and 1 when to the left; also the row offset inside each
     * row pair.
     */
    private int facing;

    private int[] frameCounts;
    private int gridCols;
    private int gridRows;

    private float alpha;

    FrameAnimation animation;

    private LevelScene scene;
    private List<Dart> bullets;
    private int bulletCount;

    /**
     * Each timer adds delta and is drained in whole steps of its frame time, so animation speed
     * does not depend on the frame rate.
     */
    private float idleTimer;
    private float idleFrameTime;

    private float walkTimer;
    private float walkFrameTime;

    private float deathTimer;
    private float deathFrameTime;

    private float attackTimer;
    private float attackFrameTime;

    /**
     * Starting at 1 against a limit of 1.5, the first shot comes after about 0.5 s of standing (17
     * steps of 0.03 s); each later shot needs another 1.5 s of standing.
     */
    private float recoverTimer;
    private float recoverLimit;
    Level level;

    public ShooterEnemy(String textureKey, Level level, int startX, int startY, int facing) {
        bullets = new ArrayList<Dart>();

        walkSpeed = 7;
        fireFrame = 3;

        idleTimer = 0;
        idleFrameTime = 0.08f;

        walkTimer = 0;
        walkFrameTime = 0.03f;

        deathFrameTime = 0.5f;
        deathTimer = 0;

        attackFrameTime = 0.2f;
        attackTimer = 0;

        recoverTimer = 1f;
        recoverLimit = 1.5f;

        alpha = 1;
        lockedX = -1;

        int i;

        originX = startX;
        originY = startY;

        if (textureKey != null) {
            texture = Assets.getTextures()[Assets.indexOf(textureKey)];}

        frameWidth = 54;
        frameHeight = 70;

        cellWidth = frameWidth + 2;
        cellHeight = frameHeight + 2;

        bodyWidth = 28;
        bodyHeight = 50;

        halfBodyHeight = bodyHeight / 2;
        halfBodyWidth = bodyWidth / 2;

        this.level = level;
        health = 6;
        this.facing = facing;
        attackFrame = 6;

        // The sheet has four rows: rows 0 and 1 are frameIndex 0 for facing 0 and 1, rows 2 and 3
        // are frameIndex 1; frameCounts holds one entry per row.
        gridRows = 2;

        gridCols = 2;
         frameCounts = new int[gridCols * gridRows];

        for (i = 0; i < frameCounts.length; i++) {
            // The range gridCols * k to gridCols * k + 1 covers both facings of row pair k, so
            // rows 0 and 1 get 15 columns and rows 2 and 3 get 2.
            if (i >= gridCols * 0
                    && i <= gridCols * 0 + 1) {
                frameCounts[i] = 15;
            } else if (i >= gridCols * 1
                    && i <= gridCols * 1 + 1) {
                frameCounts[i] = 2;
            }
        }

        animation = new FrameAnimation(frameCounts, frameWidth, frameHeight);
        bulletCount = 5;
        createBullets(bulletCount);
    }

    /**
     * The animation's layer picks the source column and its animation index picks the row. The
     * destination subtracts scroll and 240 on x; on y it passes the scrolled position through
     * MathUtil.flipY with 320 and the frame height, then subtracts 160.
     */
    private void drawSprite(SpriteBatch batch) {
        batch.draw(
                texture,
                originX - 240 - level.getScrollMap().getScrollX(),
                MathUtil.flipY(
                        originY - level.getScrollMap().getScrollY(),
                        320, frameHeight) - 160,
                animation.getLayer() * cellWidth + 1,
                animation.getAnimationIndex() * cellHeight + 1,
                frameWidth, frameHeight);
    }

    @Override
    public Widget getWidget() {
        return null;
    }

    /**
     * Lowers alpha by 0.04 every 0.08 s, reusing idleTimer. From 1 this takes about 25 steps,
     * roughly 2 s, before alpha drops below 0 and the enemy removes itself with code 2; the return
     * makes sure removal happens once.
     */
    public void fadeOut(float delta) {
        idleTimer += delta;
        while (idleTimer > idleFrameTime) {
            idleTimer -= idleFrameTime;
            alpha -= 0.04f;
            if (alpha < 0) {
                alpha = 0;

                scene.removeEntity(this, 2);

                return;
            }
        }
    }

    @Override
    public void update(float delta, Tile[][] tiles, Level level, final int totalCols, int totalRows) {
         // Bullets advance every frame, even while fading, so shots already fired keep flying
         // after the enemy dies.
         for (int l = 0; l < bulletCount; l++) {
            bullets.get(l).update(delta,
                    level.getScrollMap().getScrollX(),
                    level.getScrollMap().getScrollY(), scene);
        }
        if (state == 4) {
            fadeOut(delta);
            return;
        }

        // Movement runs first so that updateBehavior sees the state and ground flags set by this
        // frame's steps.
        stepMovement(tiles, level, totalCols, totalRows, delta);
        updateBehavior(tiles, level, totalCols, totalRows, delta);
    }


    /**
     * The row is frameIndex * gridCols + facing, so death (1) facing 1 gives row 3. It writes only
     * when frameIndex changes, so a facing change alone needs refreshFrame.
     */
    public void setFrame(int frameIndex) {
        if (this.frameIndex != frameIndex) {
            this.frameIndex = frameIndex;
            animation.setAnimationIndex(this.frameIndex * gridCols + facing);
        }
    }

    /**
     * relX and relY are the 0, 1 or 2 codes from MathUtil.checkRange on the body centre and
     * MathUtil.compareY. Each pair picks a start column, a muzzle offset from the origin and a
     * shot direction. The pair relX 2, relY 2 matches no branch and keeps the previous values.
     */
    public void setAttackPose(int targetX, int targetY, int targetRight, int targetBottom) {
        int relX = MathUtil.checkRange(centerX, targetX, targetRight);
        int relY = MathUtil.compareY(centerY, targetY, targetBottom);

        if (relX == 1 && relY == 1) {
            attackFrame = 3;

            shotX = originX + 39;

            shotY = originY + 9;
            shotDir = 3;
        } else if (relX == 1 && relY == 0) {
            attackFrame = 9;

            shotX = originX + 40;

            shotY = originY + 35;
            shotDir = 1;
        } else if (relX == 1 && relY == 2) {
            attackFrame = 6;

            shotX = originX + 45;

            shotY = originY + 22;
           shotDir = 2;
        } else if (relX == 2 && relY == 1) {
            attackFrame = 0;

            shotX = originX + 31;

            shotY = originY + 5;
            shotDir = 4;
        } else if (relX == 2 && relY == 0) {
            attackFrame = 12;

            shotX = originX + 28;

            shotY = originY + 48;
            shotDir = 8;
        } else if (relX == 0 && relY == 1) {
            attackFrame = 3;

            shotX = originX + 15;

            shotY = originY + 9;
            shotDir = 5;
        } else if (relX == 0 && relY == 2) {
            attackFrame = 6;

            shotX = originX + 9;

            shotY = originY + 22;
            shotDir = 6;
        } else if (relX == 0 && relY == 0) {
            attackFrame = 9;

            shotX = originX + 13;

            shotY = originY + 35;
            shotDir = 7;
        }
    }

    /**
     * Gives the falling distance for one step: the full speed in the air, or on ground only up to
     * the ground tile's top edge. For example, bottomY 100, speed 7 and edge 104 give 4. If
     * bottomY already reaches the edge the result is 0 or less, which updateState treats as
     * landed.
     */
    public void clampMove(int dir, int speed, Level level) {
        int maxDistance;

        if (!onGround) {
            pendingMove = speed;
            return;
        }

        if (groundTile != null) {
            maxDistance = groundTile.getTopEdge(level.getScrollMap());

            if ((bottomY + speed) >= maxDistance) {
                pendingMove = maxDistance - bottomY;
            } else {
                pendingMove = speed;
            }
        }
    }


    @Override
    public void renderAt(SpriteBatch batch, int screenW, int screenH) {

    }

    @Override
    public void draw(SpriteBatch batch, int screenW, int screenH, int worldW, int worldH) {
        // Bullets are drawn before, and outside, the begin/end pair around the enemy sprite.
        for (int i = 0; i < bulletCount; i++) {
            bullets.get(i).draw(batch, screenW, screenH,
                    level.getScrollMap().getScrollX(),
                    level.getScrollMap().getScrollY());
        }

        batch.begin();

        // Alpha below 1 tints the batch for this sprite only; afterwards the same colour channels
        // are kept and alpha goes back to 1.
        if (alpha < 1) {
            Color color = batch.getColor();
            batch.setColor(color.r, color.g, color.b, alpha);
            drawSprite(batch);
            batch.setColor(color.r, color.g, color.b, 1);
        } else {
            drawSprite(batch);
        }
        batch.end();
    }

    @Override
    public void onCollision(Drawable2 shot) {

        // Once dying, shots are no longer used up and pass through; the killing shot still is.
        if (state < 3) {
            shot.setHit(true);
        }

        // Damage equals the shot's layer value. With health 6 the enemy dies once total damage
        // exceeds 6, for example on the seventh shot of value 1.
        health -= shot.getLayer();

        if (health < 0) {
            markDead();
        }
    }

    @Override
    public void onEvent(Player hero) {
        // Contact hurts the hero only in states 0 to 2.
        if (state < 3) {
            hero.hurt();
        }
    }

    @Override
    public void attach(Scene stage) {
        // The scene must be a LevelScene; it is kept for hero lookups, bullet updates and removal.
        scene = (LevelScene) stage;
    }


    /**
     * Runs on each falling step. If clampMove leaves nothing to move, the enemy has landed and
     * stands (0); otherwise it moves down by pendingMove and keeps falling.
     */
    public void updateState(Tile[][] tiles, Level level,
                            int totalCols, int totalRows) {
        clampMove(facing, walkSpeed, level);

        if (pendingMove <= 0) {
            state = 0;
        } else {
            originY += pendingMove;
            state = 1;
        }
    }

    public void updateBehavior(Tile[][] tiles, Level level, int totalCols, int totalRows, float delta) {
        // Animation per state; state 4 never reaches this switch because update returns after
        // fading.
        switch (state) {
            case 0:
                idleTimer += delta;
                playIdle();
                break;

            case 1:
                idleTimer += delta;
                returnToIdle();
                break;

            case 2:
                attackTimer += delta;
                fireBullets();
                break;

            case 3:
                deathTimer += delta;
                playDeathAnimation();
                break;
        }
    }


    /**
     * Darts are made with 480 and 320 and reused; fireBullets launches the first one that accepts.
     */
    public void createBullets(int count) {
        for (int i = 0; i < count; i++) {
            bullets.add(new Dart("bullet", 480, 320));
        }
    }

    /**
     * Turns the screen-space body box into tile indices by adding scroll and dividing by 16; for
     * example, centerX 100 with scrollX 60 gives column 10. Rows are clamped to 0 through
     * totalRows - 1, but columns are not, so the body must stay inside the grid horizontally. Only
     * the probe below the centre updates the ground flags.
     */
    public void updateTileProbes(Tile[][] tiles, Level level,
                                 int totalCols, int totalRows) {
        int scrollX = level.getScrollMap().getScrollX();
        int scrollY = level.getScrollMap().getScrollY();

        // tiles are 16 pixels wide and high
        int tileX = (centerX + scrollX) / 16;

        int leftTileX = (leftX + scrollX) / 16;
        int rightTileX = (rightX + scrollX) / 16;

        int midTileY = (centerY + scrollY) / 16;
        midTileY = ((midTileY < 0) ? 0 : midTileY);
        midTileY = (midTileY >= totalRows ? totalRows - 1 : midTileY);

        int topTileY = (topY + scrollY) / 16;
        topTileY = ((topTileY < 0) ? 0 : topTileY);
        topTileY = (topTileY >= totalRows ? totalRows - 1 : topTileY);

        int bottomTileY = (bottomY + scrollY) / 16;
        bottomTileY = ((bottomTileY < 0) ? 0 : bottomTileY);
        bottomTileY = (bottomTileY >= totalRows ? totalRows - 1 : bottomTileY);

        if (tiles[topTileY][tileX].isSolid()) {
        }

        if (tiles[bottomTileY][tileX].isSolid()) {
            onGround = true;
            groundTile = tiles[bottomTileY][tileX];
        } else {
            groundTile = null;
            onGround = false;
        }

        if (tiles[midTileY][leftTileX].isSolid()) {
        }

        if (tiles[midTileY][rightTileX].isSolid()) {
        }
    }

    /**
     * Runs whole 0.03 s steps. Each step rebuilds the body box before probing tiles, because the
     * probes read its edges, and then acts for the current state.
     */
    public void stepMovement(Tile[][] tiles, final Level level, final int totalCols, final int totalRows, float delta) {
        walkTimer += delta;

        while (walkTimer > walkFrameTime) {
            walkTimer -= walkFrameTime;

            updatePositions();
            updateTileProbes(tiles, level, totalCols, totalRows);
            // Losing ground switches to falling from states 0 to 2; a dying enemy stays where it is.
            checkGround();

            switch (state) {
                case 0:
                    // Each step adds its own 0.03 s, so the cooldown runs at the same rate at any
                    // frame rate.
                    recoverTimer += walkFrameTime;
                    recover();
                    break;

                case 1:
                    updateState(tiles, level, totalCols, totalRows);
                    break;

                case 2:
                    break;
            }
        }
    }

    @Override
    public boolean isActive() {
        return state < 3 ? true : false;
    }

    @Override
    public int getHitHeight() {
        return bodyHeight;
    }

    /**
     * Compares world x values; when they are equal, facing stays as it is.
     */
    public void faceToward(int targetX) {
        if (originX < targetX) {
            facing = 0;
        }

        if (originX > targetX) {
            facing = 1;
        }
    }

    @Override
    public int getHeight() {
        return frameHeight;
    }

    @Override
    public int getWidth() {
        return frameWidth;
    }

    @Override
    public int getBottom() {
        return bottomY;
    }

    @Override
    public int getRight() {
        return rightX;
    }

    @Override
    public int getX() {
        // Screen-space position: world origin minus scroll.
        return originX - level.getScrollMap().getScrollX();
    }

    @Override
    public int getY() {
        return originY - level.getScrollMap().getScrollY();
    }

    @Override
    public int getTop() {
        return topY;
    }

    @Override
    public int getLeft() {
        return leftX;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public int getHitWidth() {
        return bodyWidth;
    }

    /**
     * While falling it shows column 0 of row 0; on landing it switches to column 1 and stands.
     */
    public void returnToIdle() {
        setFrame(0);
        animation.setLayer(0);

        if (onGround) {
            animation.setLayer(1);
            state = 0;
        }
    }

    /**
     * Only the first kill starts dying, so later hits don't restart it.
     */
    public void markDead() {
        if (state < 3) {
            state = 3;
        }
    }

    /**
     * Steps every 0.5 s on the death row. It ends when the column reaches frameCounts[gridCols] -
     * 1, which is 1 with the constructor's counts; the row is then refreshed and fading (4)
     * begins.
     */
    public void playDeathAnimation() {
        while (deathTimer > deathFrameTime) {
            deathTimer -= deathFrameTime;

            setFrame(1);
            if (animation.getLayer() == frameCounts[gridCols * 1] - 1) {
                animation.setAnimationIndex(frameIndex * gridCols + facing);
                state = 4;
                return;
            } else {
                animation.nextFrame();
            }
        }
    }

    public void checkGround() {
        if (!onGround && state < 3) {
            state = 1;
        }
    }

    /**
     * Drains the cooldown in 1.5 s slices and aims once per slice.
     */
    public void recover() {
        if (state != 2) {
            while (recoverTimer > recoverLimit) {
                recoverTimer -= recoverLimit;
                acquireTarget();
            }
        }
    }

    /**
     * Every 0.08 s keeps the normal row and sets the animation position from attackFrame and 0.
     */
    public void playIdle() {
        while (idleTimer > idleFrameTime) {
            idleTimer -= idleFrameTime;
            setFrame(0);
            animation.setPosition(attackFrame, 0);
        }
    }

    public void refreshFrame() {
        animation.setAnimationIndex(frameIndex * gridCols + facing);
    }

    /**
     * The body box is 28 by 50 at offset (13, 20) from the origin, minus scroll; for example,
     * originX 300 with scrollX 100 gives leftX 213, rightX 241 and centerX 227.
     */
    public void updatePositions() {
        leftX = originX + 13 - level.getScrollMap().getScrollX();
        topY = originY + 20 - level.getScrollMap().getScrollY();

        bottomY = topY + bodyHeight;
        rightX = leftX + bodyWidth;

        centerX = leftX + halfBodyWidth;
        centerY = topY + halfBodyHeight;
    }

    /**
     * Needs a hero in the scene. Locks the hero's world x, turns toward it and picks the aim pose
     * from the hero's frame rectangle; the layer then starts at the pose's first column.
     */
    public void acquireTarget() {
        if (state < 3 && scene.getHero() != null) {
            lockedX = scene.getHeroX() + level.getScrollMap().getScrollX();

            state = 2;
            faceToward(lockedX);
            refreshFrame();

            int target_x = scene.getHero().getX();
            int target_y = scene.getHero().getY();

            setAttackPose(
                    target_x,
                    target_y,
                    target_x + scene.getHero().getFrameWidth(),
                    target_y + scene.getHero().getFrameHeight());

            animation.setLayer(
                    attackFrame);
        }
    }

    /**
     * Every 0.2 s sets the animation position from attackFrame and fireFrame. One pooled Dart
     * fires when the column reaches attackFrame + 1, and the enemy returns to standing at
     * attackFrame + 2; for example, attackFrame 6 fires at column 7 and ends at column 8.
     */
    public void fireBullets() {
        while (attackTimer > attackFrameTime) {
            attackTimer -= attackFrameTime;

            setFrame(0);
            animation.setPosition(attackFrame, fireFrame);

            if (animation.getLayer() == attackFrame + 1) {
                for (int i = 0; i < bulletCount; i++) {
                    // launch returns true when a Dart took the shot, so at most one fires per
                    // step, and none if all refuse.
                    if (bullets.get(i).launch(
                            shotX, shotY,
                            level.getScrollMap().getScrollX(),
                            level.getScrollMap().getScrollY(), shotDir)) {
                        break;
                    }
                }
            }

            if (animation.getLayer() == attackFrame + 2) {
                state = 0;
            }
        }
    }
}
