package com.garvivex.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Widget;
import com.garvivex.entity2.Dart;
import com.garvivex.entity2.Drawable2;
import com.garvivex.entity2.Entity;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.entity2.Explosion;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.assets.Assets;
import com.garvivex.ui.widget.FrameAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Shooting enemy that does not walk. It idles for 2 s, then fires from a fixed pool of
 * projectiles, and falls while unsupported, using STATE_ALERT as the falling state. It dies in
 * three phases: DYING frames, a STUNNED pause and RECOVERING frames, then DEAD.
 */
public class Launcher implements Entity {

    // Entity states
    private static final int STATE_IDLE = 0;
    private static final int STATE_ALERT = 1;
    private static final int STATE_FIRING = 2;
    private static final int STATE_DYING = 3;
    private static final int STATE_STUNNED = 4;
    private static final int STATE_RECOVERING = 5;
    private static final int STATE_DEAD = 6;


    // Animation and position state
    private int state;
    private int direction;

    // Reference to the level/game scene
    private LevelScene scene;

    // Position in the world
    private int posX;
    private int posY;



    // --- Timing and movement helpers ---
    private static float animStep = 0.08f; // animation frame time
    private static float tickStep = 0.03f; // base time step for logic

    private float animAccum = 0;            // animation time accumulator
    private float tickAccum = 0;            // logic tick accumulator

    private float idleTimer = 0;            // idle time
    private float idleDelay = 2.0f;         // seconds of idling before shooting

    /**
     * Falling moves at most 7 px per logic tick.
     */
    private int maxStep = 7;                // pixels per vertical step

    private float windupDelay = 0.1f;       // per-frame delay of the first death animation part
    private float windupTimer = 0;          // timer for windup
    private float pauseDelay = 1.5f;        // pause between the death animation parts
    private float pauseTimer = 0;
    private float reloadDelay = 0.1f;       // per-frame delay of the last death animation part
    private float reloadTimer = 0;

    // Sprite frame size & draw dims
    private Texture texture;
    private int frameWidth;
    private int frameHeight;
    private int drawWidth;
    private int drawHeight;

    // Health & hitbox
    private int health;
    private Hitbox hitbox; // center, top, bottom, left, right


    // Stored movement step for vertical clamping
    private int moveStepY;

    // Level/world reference
    Level world;

    // Animation setup
    private int animCols;
    private int animRows;
    private int[] frameTable;
    private int animRow;

    FrameAnimation animation;

    private List<Dart> projectiles = new ArrayList<Dart>(); // projectiles
    private boolean tileBelowSolid;    // collision flags
    private boolean tileAboveSolid;
    private Tile tileBelow;
    private Tile tileAbove;

    private int spawnX;
    private int spawnY;
    private int launchSpeed;

    private int projectileCount; // How many projectiles

    /**
     * Constructs a shooting enemy.
     */
    public Launcher(String imageName, Level world, int x, int y, int health) {
        posX = x;
        posY = y; //initial spawn coordinates

        if (imageName != null)
            texture = Assets.getTextures()[Assets.indexOf(imageName)]; //get the texture

        // Sheet cells are 142x112 with a one-pixel border, matching the +1 offsets in render.
        frameWidth = 140;
        frameHeight = 110;
        drawWidth = frameWidth + 2;
        drawHeight = frameHeight + 2;

        this.health = health; // starting enemy health





       hitbox = new Hitbox(x,y,40 ,80 ,20 ,17);


        this.world = world; 


        // Animation frame table setup
        animCols = 1;
        animRows = 2;
        // direction is never assigned in this class, so it stays 0, and every index is just the
        // row.
        frameTable = new int[animCols * animRows];
        for (int i = 0; i < frameTable.length; i++) {
            // With animCols 1 the first range, 0..1, already covers both entries, so frameTable is
            // {10, 10}.
            if (i >= animCols * 0 && i <= (animCols * 0) + 1) {
                frameTable[i] = 10;
            } else if (i >= animCols * 1 && i <= (animCols * 1) + 1) {
                frameTable[i] = 9;
            }
        }
        animation = new FrameAnimation(frameTable, frameWidth, frameHeight);

        projectileCount = 5;
        spawnProjectiles(projectileCount); // Create projectile objects
    }


    public void setAnimRow(int row) {
        if (animRow != row) {
            animRow = row;
            animation.setAnimationIndex(animRow * animCols + direction);
        }
    }

    /**
     * Limits the vertical step to maxStep, stopping at solid tiles above or below.
     */
    public void clampStep(int dir, int maxStep, Level world) {
        // 0 = check the tile above, 1 = check the tile below
        if (dir == 0) {
            if (!tileAboveSolid) {
                moveStepY = maxStep; // free to move
                return;
            }
            if (tileAbove != null) {
                int boundary = tileAbove.getBottomEdge(world.getScrollMap());
                if (hitbox.getTop() - maxStep < boundary) moveStepY = hitbox.getTop() - boundary;
                else moveStepY = maxStep;
                return;
            }
        }

        if (dir == 1) {
            if (!tileBelowSolid) {
                moveStepY = maxStep;
                return;
            }
            if (tileBelow != null) {
                int boundary = tileBelow.getTopEdge(world.getScrollMap());
                if (hitbox.getBottom() + maxStep > boundary) moveStepY = boundary - hitbox.getBottom();
                else moveStepY = maxStep;
            }
        }
    }

    /**
     * Has no widget.
     */
    @Override
    public Widget getWidget() {
        return null;
    }

    public void die() {
        // Trigger death state if still alive
        if (state < STATE_DYING) {
            state = STATE_DYING;
        }
    }

    @Override
    public boolean isActive() {
        // Enemy is active if not in dying or dead state
        return state < STATE_DYING;
    }

    @Override
    public int getHitHeight() {
        return hitbox.getHeight();
    }

    @Override
    public int getHeight() {
        // Return full sprite frame height
        return frameHeight;
    }

    @Override
    public int getWidth() {
        // Frame width reduced by 70
        return frameWidth - 70;
    }

    @Override
    public int getBottom() {
        // Bottom edge of hitbox
        return hitbox.getBottom();
    }

    @Override
    public int getRight() {
        // Right edge of hitbox
        return hitbox.getRight();
    }

    @Override
    public int getX() {
        return posX - world.getScrollMap().getScrollX();
    }

    @Override
    public int getY() {
        // Y coordinate relative to the camera
        return posY - world.getScrollMap().getScrollY();
    }

    @Override
    public int getTop() {
        // Top edge of hitbox
        return hitbox.getTop();
    }

    @Override
    public int getLeft() {
        // Left edge of hitbox
        return hitbox.getLeft();
    }

    @Override
    public int getState() {
        // Return current enemy state (e.g., dead, active, idle)
        return state;
    }

    @Override
    public int getHitWidth() {
        return hitbox.getWidth();
    }


    /**
     * Hurts the player on contact while this enemy is alive.
     */
    @Override
    public void onEvent(Player player) {
        if (state < STATE_DYING)
            player.hurt();
    }

    /**
     * Called when something hits this enemy.
     * Reduces health; triggers die() if health drops below 0.
     */
    @Override
    public void onCollision(Drawable2 hit) {
        // reduce health
        health -= hit.getLayer();
        // die if health dropped below zero
        if (health < 0) die();
        // Mark the hit while this enemy is not dead yet
        if (state < STATE_DEAD)
            hit.setHit(true);
    }

    /**
     * Links this entity to the active scene.
     */
    @Override
    public void attach(Scene stage) {
        // The scene is passed on to the projectiles
        scene = (LevelScene) stage;
    }

    /**
     * Handles vertical movement: gravity falling if no ground beneath.
     * Snaps to ground if tile below is solid, then resets to idle.
     */
    public void moveVertically(Tile[][] tiles, Level world, int worldWidth, int worldHeight) {
        setAnimRow(0);
        // Whenever the tile below is solid the state returns to IDLE, whether or not the clamped
        // step was 0. Only an unsupported Launcher stays in ALERT and keeps falling.
        int nextState = STATE_IDLE;

        if (!tileBelowSolid) {
            clampStep(1, maxStep, world);
            posY += moveStepY;

            nextState = STATE_ALERT;
        } else {
            clampStep(1, maxStep, world);
            if (moveStepY == 0) {
                animation.setLayer(0);
            }

        }
        state = nextState;

    }

    /**
     * Main state machine dispatcher.
     * Routes to firing, idle, or movement logic.
     */
    public void updateState(Tile[][] tiles, Level world, int worldWidth, int worldHeight, float deltaSeconds) {
        // Each death phase has its own timer, so leftover time from one phase does not carry into
        // the next.
        switch (state) {
            case STATE_FIRING:
                animAccum += deltaSeconds;
                updateFiring();
                break;
            case STATE_ALERT:
            case STATE_IDLE:
                animAccum += deltaSeconds;
                updateMoving();
                break;
            case STATE_DYING:
                windupTimer += deltaSeconds;
                updateAnimation();
                break;
            case STATE_STUNNED:
                pauseTimer += deltaSeconds;
                updateAnimation();
                break;
            case STATE_RECOVERING:
                reloadTimer += deltaSeconds;
                updateAnimation();
                break;
            default:
                break;
        }
    }


    /**
     * Creates the given number of rocket projectiles.
     */
    public void spawnProjectiles(int count) {
        // The pool is built once. update, render and updateFiring read the first projectileCount
        // entries, so the count must not exceed the list size.
        for (int i = 0; i < count; i++) {
            projectiles.add(new Explosion("rocket", 480, 320));
        }
    }

    /**
     * Scans around the enemy for solid tiles above/below;
     * caches those tiles for later collision response.
     */
    public void updateTiles(Tile[][] tiles, Level world, int worldWidth, int worldHeight) {
        // Compute tile grid coordinates around the enemy, the columns inside the map
        int col = MathUtil.clampIndex((hitbox.getCenterX() + world.getScrollMap().getScrollX()) / 16, worldWidth);
        int colLeft = MathUtil.clampIndex((hitbox.getLeft() + world.getScrollMap().getScrollX()) / 16, worldWidth);
        int colRight = MathUtil.clampIndex((hitbox.getRight() + world.getScrollMap().getScrollX()) / 16, worldWidth);
        int rowMid = (hitbox.getCenterY() + world.getScrollMap().getScrollY()) / 16;
        int rowTop = (hitbox.getTop() + world.getScrollMap().getScrollY()) / 16;
        int rowBottom = (hitbox.getBottom() + world.getScrollMap().getScrollY()) / 16;

        if (rowTop >= 0) {
            if (tiles[rowTop][col].isSolid()) {
                tileAboveSolid = true;
                tileAbove = tiles[rowTop][col];
            } else {
                tileAboveSolid = false;
                tileAbove = null;
            }
        }
        if (rowBottom < worldHeight) {
            if (tiles[rowBottom][col].isSolid()) {
                tileBelowSolid = true;
                tileBelow = tiles[rowBottom][col];
            } else {
                tileBelowSolid = false;
                tileBelow = null;
            }
        }
        if (colLeft >= 0 && tiles[rowMid][colLeft].isSolid()) {
            Tile left = tiles[rowMid][colLeft];
        }
        if (colRight >= 0 && tiles[rowMid][colRight].isSolid()) {
            Tile right = tiles[rowMid][colRight];
        }
    }

    /**
     * Fixed-step physics & logic loop:
     * - advances at tickStep intervals
     * - updates hitbox, probes tiles, handles gravity and movement, then state logic
     */
    public void advance(Tile[][] tiles, Level world, int worldWidth, int worldHeight, float deltaSeconds) {
        // Every tick runs in this order: reposition the hitbox, probe tiles, apply gravity, then
        // handle the state. tileBelowSolid must be fresh before fall() reads it.
        tickAccum += deltaSeconds;

        while (tickAccum > tickStep) {
            // consume one logical tick
            tickAccum -= tickStep;

            // update bounding box
            hitbox.setPosition(posX - world.getScrollMap().getScrollX(),posY - world.getScrollMap().getScrollY());
            // find neighboring solid tiles
            updateTiles(tiles, world, worldWidth, worldHeight);

            fall();//Handle gravity

            //Handle movement based on state
            switch (state) {
                case STATE_IDLE:
                    // Each tick adds its own length, so idle time follows real time.
                    idleTimer += tickStep; //Accumulate time idle
                    updateIdle();
                    break;
                case STATE_FIRING:
                case STATE_RECOVERING:
                case STATE_DYING:
                case STATE_STUNNED:
                case STATE_DEAD:
                    break;
                case STATE_ALERT:
                    // Falls through to default, which only breaks.
                    moveVertically(tiles, world, worldWidth, worldHeight);
                default:
                    break;
            }
        }
    }

    /**
     * DYING steps frames every windupDelay, and STUNNED waits pauseDelay without changing frames.
     * RECOVERING steps frames every reloadDelay, then the state becomes DEAD and update stops all
     * logic.
     */
    public void updateAnimation() {
        if (state == STATE_DYING) {
            while (windupTimer > windupDelay) {
                windupTimer = windupTimer - windupDelay;
                setAnimRow(1);

                // frameTable[1] is 10, so this phase ends at layer 5.
                if (animation.getLayer() == frameTable[animCols * 1] - 5) { //animation ended
                    animation.setAnimationIndex(animRow * animCols + direction);
                    state = STATE_STUNNED;
                    return;
                } else {
                    animation.nextFrame();
                }
            }
        } else if (state == STATE_STUNNED) {
            while (pauseTimer > pauseDelay) {
                pauseTimer = pauseTimer - pauseDelay;

                state = STATE_RECOVERING;
            }
        } else if (state == STATE_RECOVERING) {
            while (reloadTimer > reloadDelay) {
                reloadTimer = reloadTimer - reloadDelay;
                setAnimRow(1);

                // Ends at layer 10 - 2 = 8.
                if (animation.getLayer() == frameTable[animCols * 1] - 2) { //animation ended
                    animation.setAnimationIndex(animRow * animCols + direction);
                    state = STATE_DEAD;
                    return;
                } else {
                    animation.nextFrame();
                }
            }
        }
    }


    public void fall() {
        if (!tileBelowSolid && state < STATE_DYING) {

            state = STATE_ALERT; // start falling while alive

        }
    }


    /**
     * After the first startFiring the state is FIRING, so further passes of this loop do nothing.
     */
    public void updateIdle() {
        while (idleTimer > idleDelay) {
            idleTimer = idleTimer - idleDelay;
            startFiring();
        }
    }

    public void updateMoving() {
        while (animAccum > animStep) {
            animAccum = animAccum - animStep;
            //Set animation for moving
            setAnimRow(0);
            animation.setPosition(0, 1);
        }
    }

    /**
     * Only starts from idle. The launch point is (posX + 2, posY + 56) in world coordinates, and
     * launchSpeed is 6.
     */
    public void startFiring() {
        if (state == STATE_IDLE) {
            state = STATE_FIRING;

            spawnX = posX + 2;
            spawnY = posY + 56;
            launchSpeed = 6;

        }
    }

    /**
     * Firing animation:
     * - launches a projectile on frame 1
     * - returns to idle on the last frame
     */
    public void updateFiring() {
        // Launches on layer 1 with the first pooled projectile whose launch returns true. If none
        // returns true, nothing is fired. The shot ends at layer 10 - 1 = 9, back in IDLE.
        while (animAccum > animStep) {
            animAccum = animAccum - animStep;
            //Set animation for moving
            setAnimRow(0);
            animation.nextFrame();

            if (animation.getLayer() == 1) {
                for (int i = 0; i < projectileCount; i++) {
                    if (projectiles.get(i).launch(spawnX, spawnY, world.getScrollMap().getScrollX(), world.getScrollMap().getScrollY(), launchSpeed))
                        break;
                }

            }
            if (animation.getLayer() == frameTable[animCols * 0] - 1) { // last frame reached
                state = STATE_IDLE;
            }
        }
    }

    /**
     * Projectiles keep updating after death, so shots already in flight finish. attach must have
     * been called, because scene is passed to them.
     */
    @Override
    public void update(float deltaSeconds, Tile[][] tiles, Level world, int worldWidth, int worldHeight) {
        int projectile;
        for (projectile = 0; projectile < projectileCount; projectile++) {
            projectiles.get(projectile).update(deltaSeconds, world.getScrollMap().getScrollX(), world.getScrollMap().getScrollY(), scene);
        }

        if (state == STATE_DEAD)
            return;
        advance(tiles, world, worldWidth, worldHeight, deltaSeconds);
        updateState(tiles, world, worldWidth, worldHeight, deltaSeconds);
    }

    @Override
    public void renderAt(SpriteBatch batch, int worldWidth, int worldHeight) {
        //Nothing is drawn below this entity

    }

    /**
     * Projectiles are drawn first, so the sprite is drawn over them. This method begins and ends
     * the batch itself.
     */
    @Override
    public void draw(SpriteBatch batch, int worldWidth, int worldHeight, int cameraX, int cameraY) {
        //Render projectile
        int projectile;
        for (projectile = 0; projectile < projectileCount; projectile++) {
            projectiles.get(projectile).draw(batch, worldWidth, worldHeight, world.getScrollMap().getScrollX(), world.getScrollMap().getScrollY());
        }

        // Draw sprite row from animation base frame
        batch.begin();

        batch.draw(texture,
                posX - 240 - world.getScrollMap().getScrollX(),
                MathUtil.flipY(posY - world.getScrollMap().getScrollY(), 320, this.frameHeight) - 160,
                animation.getLayer() * drawWidth + 1,
                animation.getAnimationIndex() * drawHeight + 1,
                frameWidth, // width of your frame
                frameHeight);
        batch.end();
    }


}
