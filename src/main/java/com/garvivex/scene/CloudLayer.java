/*
 * Draws five cloud sprites behind the scene's entity layers and overlays, then advances the game
 * once a short start delay has passed. render draws first. It calls update and move only after the
 * first 0.1 s of frames shorter than 0.5 s. move slides every cloud one pixel left per 0.1 s tick.
 * A cloud that has just left the left edge jumps to x 830. Each cloud caches a visibility flag,
 * which updateVisible recomputes each tick; drawing and wrapping both read that cached flag.
 */
package com.garvivex.scene;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.GarviVexGame;
import com.garvivex.ui.widget.SpriteDrawer;
import com.garvivex.gameplay.LevelController;
import com.garvivex.gameplay.Scene;
import com.garvivex.level.Background;
import com.garvivex.assets.Assets;

public class CloudLayer extends GameScreen {

    private Cloud[] clouds;
    private GarviVexGame app;
    private SpriteBatch batch;

    public CloudLayer(GarviVexGame app, LevelController session, Background level) {
        super(app, session, level);
        this.app = app;
        layout = super.getScene();
        drawer = new SpriteDrawer();
        batch = app.getBatch();
        cloudTexture = Assets.getTextures()[Assets.indexOf("clouds")];
        initClouds();
    }

    private void initClouds() {
        // Starting points are 160 px apart in x, and alternate between rows 270 and 215 and
        // between the two texture columns.
        clouds = new Cloud[5];
        clouds[0] = new Cloud(1, 1, 30, 270);
        clouds[0].updateVisible();
        clouds[1] = new Cloud(105, 1, 190, 215);
        clouds[1].updateVisible();
        clouds[2] = new Cloud(1, 51, 350, 270);
        clouds[2].updateVisible();
        clouds[3] = new Cloud(105, 51, 510, 215);
        clouds[3].updateVisible();
        // clouds[4] skips updateVisible, so its flag stays false until the first move tick; at x
        // 670 the check would give false anyway.
        clouds[4] = new Cloud(1, 101, 670, 270);
    }

    private Texture cloudTexture;
    private SpriteDrawer drawer;
    private Scene layout;

    /**
     * Holds one cloud's source region in the shared texture and its position in the 480 x 320
     * view.
     */
    private class Cloud {
        /**
         * srcX and srcY are the top-left corner of the cloud's 102 x 48 region in the texture.
         */
        private Cloud(int srcX, int srcY, int x, int y) {
            this.srcX = srcX;
            this.srcY = srcY;
            this.x = x;
            this.y = y;
        }
        private int srcX;
        private int srcY;
        private int x;
        private int y;

        private void move(int direction) {
            x += direction;
        }

        public void setX(int x) {
            this.x = x;
        }

        public boolean updateVisible() {
            boolean visible = false;
            // on screen while the 102 px wide sprite overlaps the 480 px view
            if ((x < 480)) {
                if (x + 102 > 0) {
                    visible = true;
                }
            }
            // Stores the result as well as returning it, so isVisible reports the state from the
            // last call rather than the current x.
            return this.visible = visible;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getSrcX() {
            return srcX;
        }

        public int getSrcY() {
            return srcY;
        }

        private boolean visible;

        public boolean isVisible() {
            return visible;
        }

        /**
         * True from x -102 down; one step past the last visible x, -101.
         */
        public boolean isOffscreen() {
            return this.x + 102 <= 0;
        }
    }

    /**
     * Carries leftover frame time so clouds move at ten pixels per second whatever the frame rate.
     */
    private float time = 0.0f;
    private void move(float delta) {
        time += delta;
        while(time > 0.10f) {
            time -= 0.10f;
            for (int i = 0; i < clouds.length; i++) {
                clouds[i].move(-1);
                if (clouds[i].isVisible()) {
                    // The flag still holds the previous tick's value. So a cloud at -101 that has
                    // just stepped to -102 reads as visible and offscreen, and wraps to 830. Its
                    // new flag is then false until it comes back under x 480.
                    if (clouds[i].isOffscreen()) {
                        clouds[i].setX(830);
                    }
                }
                // Must run after the wrap check; running it first would clear the flag and the
                // cloud would never wrap.
                clouds[i].updateVisible();
            }
        }
    }

    private void draw() {
        drawClouds();
        drawer.draw(layout.getEntities(30), app.getBatch());
        drawer.draw(layout.getEntities(0), app.getBatch());
        drawer.draw(layout.getEntities(1), app.getBatch());
        drawer.draw(super.getOverlays(), app.getBatch());
    }

    private void drawClouds() {
        for (int i = 0; i < clouds.length; i ++) {
            // A region of 102 x 48 is drawn at x - 240, y - 160, half the view. For example, the
            // first cloud at (30, 270) draws at (-210, 110).
            if (clouds[i].isVisible()) {
                batch.begin();
                batch.draw(
                    cloudTexture,
                    clouds[i].getX() - 240,
                    clouds[i].getY() - 160,
                    clouds[i].getSrcX(),
                    clouds[i].getSrcY(),
                    102,
                    48);
                batch.end();
            }
        }
    }

    @Override
    public void render(float delta) {
        begin();
        draw();
        finish();
        // Until the start delay ends, the screen draws but neither updates nor moves clouds.
        if (!starting) {
            update(delta);
            move(delta);
        } else if (delta < 0.5f) {
            startTimer += delta;
            while (startTimer > 0.1f) {
                startTimer = 0.0f;
                starting = false;
            }
        }
    }

    private float startTimer = 0;

    private boolean starting = true;
}
