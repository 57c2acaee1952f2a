/*
 * Runs the motorcycle ride. The constructor builds the level, the repeating ocean stage, touch
 * input and the HUD buttons, then places the hero. Each render calls update, which feeds the UI
 * listener and updates the level unless paused. It then calls drawFrame, which clears, acts the
 * stage, draws bridge tiles, springboards and obstacles with the motorcycle layered among them,
 * and the finish fade, before the UI is drawn on top. Pause and game over share the paused flag,
 * which also toggles the motoControls HUD. advanceFade and updateBlink advance in fixed 0.1 s
 * ticks.
 */
package com.garvivex.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.garvivex.GarviVexGame;
import com.garvivex.core.ConfigLoader;
import com.garvivex.entity.Scene;
import com.garvivex.entity.TouchController;
import com.garvivex.entity2.Bullet;
import com.garvivex.entity2.enemy.Player;
import com.garvivex.enemy.PlayerCar;
import com.garvivex.gameplay.LevelController;
import com.garvivex.gameplay.menu.Drag;
import com.garvivex.gameplay.input.Listener;
import com.garvivex.level.Background;
import com.garvivex.level.RandomLevel;
import com.garvivex.level.ScrollMap;
import com.garvivex.level.Stage;
import com.garvivex.level.Tile2;
import com.garvivex.level.WorldCamera;
import com.garvivex.stage.command.ScreenFlagCommand;
import com.garvivex.stage.command.SetPositionCommand;
import com.garvivex.util.MathUtil;
import com.garvivex.assets.Assets;
import com.garvivex.util.Debug;

import java.util.ArrayList;

public class GameScreen2 extends BaseScreen implements Screen {
    private ShapeRenderer shapes = new ShapeRenderer();
    /**
     * Draws every row but only the columns from the scroll map's minimum up to, not including, its
     * maximum. Columns inside minColumn..maxColumn are skipped; with both at -1, only column -1 is
     * excluded.
     */
    public void drawBridgeTiles(SpriteBatch batch, ScrollMap offset) {

        // bridge tiles are 73 x 128
        int tw = 73;
        int th = 128;

        int minX = offset.getMinColumn();
        int maxX = offset.getMaxColumn();

        for (int i = 0; i < background.getCells().length; i++) {
            int row = i;
            for (int j = minX; j < maxX; j++) {
                int col = j;
                if (col < minColumn || col > maxColumn) {
                    // A column past the row's end wraps by modulo length minus one. With rows of
                    // 10 cells, column 12 uses cell 12 % 9 = 3.
                    int index = (col >= background.getCells()[0].length) ?
                        j % (background.getCells()[0].length - 1) : j;
                    // For example, column 5 with scrollX 100 gives 5 * 73 - 240 - 100 = 25.
                    int dx = j * tw - 240 - offset.getScrollX();
                    int dy = MathUtil.flipY(row * th - offset.getScrollY(), 320, 128) - 160;
                    batch.begin();
                    batch.draw(
                        bridgeTexture,
                        dx,
                        dy,
                        background.getCells()[i][index].getSrcX(),
                        background.getCells()[i][index].getSrcY(),
                        tw, th);
                    batch.end();
                }
            }

        }

    }
    private boolean paused;
    private boolean gameOver;
    private com.garvivex.gameplay.MotorcycleLevel motorcycleLevel;
    private float scaleX;
    private Viewport viewport;
    private WorldCamera worldCamera;
    private float scaleY;

    private PlayerCar motorcycle;
    public void setPaused2(boolean paused) {
        this.paused = paused;
    }
    private void drawUi() {
        layoutHelper.apply(app.getBatch());
    }
    private Drag layoutHelper;
    private Scene motoControls;

    private boolean blinkOn;
    private Stage stage;
    private TouchController touch;
    private GarviVexGame app;
    private LevelController session;
    private void drawFrame(float delta) {
        Gdx.gl.glClearColor(1, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // While paused the stage still acts, but with zero time, so it keeps its state without
        // advancing.
        if (!paused) {
            stage.act(delta);
        } else {
            stage.act(0);
        }

        drawBridgeTiles(app.getBatch(), background.getScrollMap());

        // motorcycle stays null until spawnPlayer fetches it, and drawEntities dereferences it.
        if (motorcycle != null) {
            drawOverlayEntities(motorcycleLevel.getSpringBoards(), app.getBatch());
            drawEntities(motorcycleLevel.getObstacles(), app.getBatch());
            if (motorcycle.isFinished()) {
                // A finish count below -1 fades to red, otherwise to black; the fade's alpha comes
                // from fadeAlpha.
                if (motorcycle.getFinishCount() < -1) {
                    drawFade(1);
                } else {
                    drawFade(0);
                }
            }
        }
    }

    private Background background;
    private Texture bridgeTexture;
    private Texture oceanTexture;

    @Override
    public Player spawnPlayer(int x, int y) {
        motorcycleLevel.spawnHero(x, y);
        motorcycle = motorcycleLevel.getMotorcycle();
        return null;
    }

    /**
     * Each 0.1 s step raises the alpha by 0.04, so about 25 steps bring it to full. It then drops
     * back to 0, the level handles the crash, and the skipped column range is reset to -1.
     */
    public void advanceFade(float delta) {
        fadeTimer += delta;
        while (fadeTimer > fadeStep) {
            fadeTimer -= fadeStep;

            fadeAlpha = fadeAlpha + 0.04f;
            if (fadeAlpha >= 1) {
                fadeAlpha = 0.0f;
                motorcycleLevel.handleCrash();
                minColumn = -1;
                maxColumn = -1;
            }
        }
    }
    public void setMaxColumn(int maxColumn) {
        this.maxColumn = maxColumn;
    }

    /**
     * Entities right of scrollX are shown only as a blinking marker at scrollX minus their range.
     * The motorcycle is drawn exactly once: either just before the first entity whose y exceeds
     * the motorcycle's y + 30, so that entity covers it, or after all of them if none does.
     */
    public void drawEntities(ArrayList<Bullet> obstacles, SpriteBatch batchWrapper) {
        boolean planesActive = false;
        for (Bullet plane: obstacles) {
            if (plane.isMoving()) {
                // The blinking marker shows only on frames where updateBlink has left blinkOn
                // true.
                if (scrollX < plane.getPosX()) {
                    if (blinkOn) {
                        plane.renderAt(batchWrapper, scrollX - plane.getRange(), 0);
                    }
                } else {
                    if (plane.getPosY() > (motorcycle.getPosY() + 30)
                        && !planesActive) {
                        motorcycle.draw(batchWrapper, 0, 0, 0, 0);
                        planesActive = true;
                    }
                    plane.draw(batchWrapper, 0, 0, 0, 0);
                }
            }
        }
        if (!planesActive) {
            motorcycle.draw(batchWrapper, 0, 0, 0, 0);
        }
    }
    /**
     * The pause menu and the finish hold the ride, and hide the motorcycle's buttons; RESUME goes
     * on only from a pause, never past the finish.
     */
    @Override
    public void setPaused(boolean paused) {
        // While gameOver is true, no call can clear paused.
        this.paused = paused || gameOver;
        motoControls.setActive(!this.paused);
    }

    @Override
    public void setGameOver(boolean over) {
        // gameOver is set before setPaused so that setPaused sees it. setGameOver(true) pauses and
        // hides the buttons; setGameOver(false) unpauses.
        gameOver = over;
        setPaused(over);
    }
    public boolean isPaused() {
        return this.paused;
    }
    /**
     * Covers the whole back buffer; red sets only the red channel and fadeAlpha the alpha.
     */
    public void drawFade(float red) {
        // Blending is switched on so the alpha in fadeAlpha lets the frame show through the fade
        // colour.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(red, 0, 0, fadeAlpha);
        shapes.rect(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
        shapes.end();
    }

    /**
     * The two column bounds share -1 as their value for an empty skip range, the state advanceFade
     * restores after a crash.
     */
    private int maxColumn = -1;
    private int minColumn = -1;

    private ShapeRenderer overlayRenderer;

    /**
     * Unlike drawEntities, a springboard right of scrollX draws both its blinking marker and
     * itself.
     */
    public void drawOverlayEntities(ArrayList<Bullet> springBoards, SpriteBatch batchWrapper) {
        for (Bullet springBoard: springBoards) {
            if (springBoard.isMoving()) {
                if ((scrollX < springBoard.getPosX()) && blinkOn) {
                    springBoard.renderAt(batchWrapper, scrollX
                        - springBoard.getRange(), 0);
                }
                springBoard.draw(batchWrapper, 0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onViewportChanged(int screenWidth, int screenHeight) {
    }

    private int scrollX;

    /**
     * Each 0.1 s of time flips blinkOn once, giving a 0.2 s on-and-off cycle.
     */
    public void updateBlink(float delta) {
        bobTimer += delta;
        while (bobTimer > bobStep) {
            bobTimer -= bobStep;
            blinkOn = !blinkOn;
        }
    }

    private float bobTimer;
    private float bobStep = 0.1f;

    private float fadeAlpha = 0.0f;
    private float fadeTimer = 0.0f;
    private float fadeStep = 0.1f;

    public GameScreen2(GarviVexGame game, LevelController session,
        String difficulty) {
        this.app = game;
        this.session = session;

        // Maps back-buffer pixels to the 480 x 320 world. A 960 x 640 buffer gives scales of 0.5,
        // which TouchController receives.
        scaleX = 480.0f / Gdx.graphics.getBackBufferWidth();
        scaleY = 320.0f / Gdx.graphics.getBackBufferHeight();

        overlayRenderer = new ShapeRenderer();
        overlayRenderer.setColor(0, 0, 0, 0.5f);

        scrollX = 480;

        // Built before the listener because setMenus needs it, and before spawnPlayer, which calls
        // into it.
        motorcycleLevel = new com.garvivex.gameplay.MotorcycleLevel(this, this.session, 500, 220, difficulty);
        background = new RandomLevel();
        touch = new TouchController(scaleX, scaleY);

        layoutHelper = new Listener(this);
        motorcycleLevel.setMenus(layoutHelper);

        // The "motoControls" buttons: pause and resume, and a restart at the start point.
        for (Scene scene : ConfigLoader.scenes) {
            if (scene.getTitle().equalsIgnoreCase("motoControls")) {
                motoControls = scene;
                // Each matching scene's first two child commands are cast and pointed at this
                // screen, so the pause and restart buttons act on this ride.
                ScreenFlagCommand pause = (ScreenFlagCommand) scene.getChild(0).getCommand();
                pause.screenType = 0;
                pause.screen = this;
                SetPositionCommand restart = (SetPositionCommand) scene.getChild(1).getCommand();
                restart.screenType = 0;
                restart.screen = this;
            }
        }

        oceanTexture = Assets.getTextures()[Assets.indexOf("ocean")];
        bridgeTexture = Assets.getTextures()[Assets.indexOf("bridge")];

        int textureWidth = 480;
        int textureHeight = 320;

        worldCamera = new WorldCamera(480.0f, 320.0f);
        viewport = new StretchViewport(480.0f, 320.0f, worldCamera);
        worldCamera.position.set(viewport.getWorldWidth()/2, viewport.getWorldHeight() / 2, 0);

        // Repeat wrapping lets the 480 x 320 region from (1, 1) tile when the stage scrolls beyond
        // the texture.
        Texture.TextureWrap textureWrap = Texture.TextureWrap.Repeat;
        oceanTexture.setWrap(textureWrap, textureWrap);
        TextureRegion textureRegion = new TextureRegion(oceanTexture, 1, 1, textureWidth, textureHeight);
        Tile2[] tiles = new Tile2[1];
        tiles[0] = new Tile2(textureRegion, new Vector2(1,1), new Vector2(0.0f, 0.0f));
        stage = new Stage(tiles, 480.0f, 320.0f, new Vector2(50.0f, 0.0f));

        this.session.init(this, "gameControls");

        // start touch
        spawnPlayer(100, 150);
        Debug.playMusic("rush.mp3");
        Debug.prepare();

    }

    public void update(float delta) {
        // The UI listener is applied even while paused, so the HUD buttons keep responding.
        layoutHelper.apply(delta, this.scaleX, this.scaleY);

        if (!paused) {
            motorcycleLevel.update(background, touch, delta);
        }
    }

    public void setMinColumn(int minColumn) {
        this.minColumn  = minColumn;
    }

    @Override
    public void render(float delta) {
        // Update runs before drawing so each frame shows the state for the current delta, and
        // drawUi comes last so the HUD lies above the fade.
        update(delta);
        drawFrame(delta);
        drawUi();
    }

    @Override
    public void resize(int width, int height) {
    }

    /**
     * Shows the HUDs "gameControls" and "motoControls" alone of the config scenes.
     */
    @Override
    public void show() {
        for (Scene scene : ConfigLoader.scenes) {
            scene.setActive(scene.getTitle().equalsIgnoreCase("gameControls")
                || scene.getTitle().equalsIgnoreCase("motoControls"));
        }
    }

    @Override
    public void hide() {
        // Every config scene is turned off, including the two HUDs that show activated.
        for (Scene scene : ConfigLoader.scenes) {
            scene.setActive(false);
        }
        // the music of the run stops when the screen is left
        Debug.reset();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Releases the two ShapeRenderers created by this screen; the textures were fetched from
        // Assets.
        shapes.dispose();
        overlayRenderer.dispose();
    }

    @Override
    public void onStateChanged(Drag listener2) {
    }

}
