/*
 * Drives a sprite that grows its drawn size step by step, then sets up a hitbox and fires one
 * Explosion through the inner Launcher. Each update first tests a launched effect against the
 * hitbox, then updates the effect, the frame animation and the movement. A hit sets state 1. The
 * drawing then switches to the second frame row, and the sprite moves 2 px right per faster step
 * until it passes the right edge of the screen, when state becomes 2. attach must supply the
 * LevelScene, which the effect reports collisions to.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Positionable;
import com.garvivex.entity.Widget;
import com.garvivex.ui.widget.Animation;
import com.garvivex.ui.widget.FrameAnimation;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.assets.Assets;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;

public class Player implements Entity {
    private Positionable rocketLayer;
    private Positionable bombLayer;
    private int posX;
    private int posY;
    private int state;
    private Texture texture;
    private Hitbox hitbox;
    private LevelScene world;
    private Level level;
    private int frameWidth;
    private int frameHeight;
    private int columnStep;
    private int rowStep;
    private Positionable staticLayer;
    private int originX;
    private int originY;
    private int frameIndex;
    private float stepInterval;
    private float moveTimer;
    private float animTimer;
    private Launcher launcher;

    /**
     * Owns the single Explosion and whether it was fired; fire reads the outer hitbox.
     */
    private class Launcher {
        private Explosion effect;
        private boolean launched = false;

        public Explosion getEffect() {
            return effect;
        }

        public void setup( boolean debug ) {
            // The debug setup gives the explosion no asset name.
            effect = debug ? new Explosion( null, 480, 320 ) : new Explosion( "rocket", 480, 320 );
        }

        public void update( float delta, int x, int y, LevelScene world ) {
            effect.update( delta, x, y, world );
        }

        public void fire( int x, int y ) {
            // The target is 480 px past scroll x, at the hitbox bottom plus scroll y. The start is
            // the scroll position, with acceleration 6.
            int power = 6;
            effect.launch( 480 + x, hitbox.getBottom() + y, x, y, power );
            launched = true;
        }

        public void draw( SpriteBatch batch ) {
            effect.draw( batch, 0, 0, 0, 0 );
        }
    }

    public Player( String source, Level level, int x, int y ) {
        posX = x;
        posY = y;
        frameWidth = 173;
        frameHeight = 97;
        columnStep = frameWidth + 2;
        rowStep = frameHeight + 2;
        // The drawn size starts 40 px under the frame size, 133 by 57, and advance grows both by 1
        // per step.
        originX = frameWidth - 40;
        originY = frameHeight - 40;
        frameIndex = 0;
        this.level = level;
        // Has no size until advance sets its bounds just before firing.
        hitbox = new Hitbox( posX, posY, 0, 0, 0, 0 );
        buildLayers();
        launcher = new Launcher();
        // Without a source there is no texture, and the launcher uses its debug setup.
        if ( source != null ) {
            texture = Assets.getTextures()[Assets.indexOf( source )];
            launcher.setup( false );
        } else {
            launcher.setup( true );
        }
        // 0.2 s per step in state 0; a hit drops it to 0.03 s.
        stepInterval = 0.2f;
    }

    @Override
    public void renderAt( SpriteBatch batch, int x, int y ) {
    }

    @Override
    public void update( float delta, Tile[][] tiles, Level level, int i, int j ) {
        // The hit test runs before the effect moves this frame, so it uses the previous step's
        // position.
        if ( launcher.launched )
            checkHit( launcher.getEffect() );
        // The scroll offsets are passed on as the effect's i and j, which it uses to place itself
        // on screen and check bounds.
        launcher.update( delta, level.getScrollMap().getScrollX(), level.getScrollMap().getScrollY(), world );
        updateAnim( delta );
        updateMove( delta );
    }

    private void checkHit( Explosion effect ) {
        if ( MathUtil.overlaps( effect.getScreenX(), effect.getScreenY(), effect.getWidth(), effect.getHeight(),
                getLeft(), getRight(), getBottom(), getTop() ) ) {
            // State 0 means the effect is already spent. Setting it to 0 below makes a hit count
            // once and starts Explosion's hit animation.
            if ( effect.getState() == 0 )
                return;
            effect.setState( 0 );
            // frameIndex 1 selects the second row built in buildLayers.
            state = 1;
            frameIndex = 1;
            stepInterval = 0.03f;
        }
    }

    public void updateAnim( float delta ) {
        animTimer += delta;
        // Frame timing is fixed at 0.08 s, independent of stepInterval.
        while ( animTimer > 0.08f ) {
            animTimer -= 0.08f;
            staticLayer.getChildren().get( frameIndex ).setPosition( 0, 3 );
        }
    }

    public void updateMove( float delta ) {
        moveTimer += delta;
        while ( moveTimer > stepInterval ) {
            moveTimer -= stepInterval;
            // Any non-zero state, 2 included, keeps moving right. At 0.03 s per step that is about
            // 67 px a second.
            if ( state == 0 ) {
                advance();
            } else {
                posX += 2;
                if ( isOffScreen() )
                    state = 2;
            }
        }
    }

    @Override
    public void draw( SpriteBatch batch, int x, int y, int c, int r ) {
        // frameIndex picks the row, and that row's current layer picks the column.
        Positionable layer = staticLayer.getChildren().get( frameIndex );
        batch.begin();
        // In this libGDX overload, originX and originY are the drawn width and height, and the 173
        // by 97 source frame is scaled into them.
        batch.draw(
                texture,
                posX - 240 - level.getScrollMap().getScrollX(),
                MathUtil.flipY( posY - level.getScrollMap().getScrollY(), 320, originY ) - 160,
                originX,
                originY,
                layer.getChildren().get( layer.getLayer() ).getX(),
                layer.getChildren().get( layer.getLayer() ).getY(),
                frameWidth,
                frameHeight,
                false,
                false );
        batch.end();
        // Called after batch.end because the effect opens its own batch.
        launcher.draw( batch );
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onCollision( Drawable2 source ) {
    }

    @Override
    public void onEvent( com.garvivex.entity2.enemy.Player player ) {
    }

    @Override
    public int getTop() {
        return hitbox.getTop();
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
    public Widget getWidget() {
        return null;
    }

    @Override
    public int getHitHeight() {
        return hitbox.getHeight();
    }

    @Override
    public int getHitWidth() {
        return hitbox.getWidth();
    }

    @Override
    public int getRight() {
        return hitbox.getRight();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getX() {
        return posX - level.getScrollMap().getScrollX();
    }

    @Override
    public int getY() {
        return posY - level.getScrollMap().getScrollY();
    }

    @Override
    public int getLeft() {
        return hitbox.getLeft();
    }

    @Override
    public int getBottom() {
        return hitbox.getBottom();
    }

    @Override
    public void attach( Scene world ) {
        this.world = (LevelScene) world;
    }

    public boolean isOffScreen() {
        // Tests only the right edge: screen x above 480.
        if ( posX - level.getScrollMap().getScrollX() > 480 )
            return true;
        return false;
    }

    /**
     * At 0.2 s per step, originX goes from 133 to 173 in 40 steps, so the launch comes about 8 s
     * in. Steps continue after that, but launched keeps fire from repeating.
     */
    public void advance() {
        originX++;
        originY++;
        // check if animation is finished
        if ( originX >= frameWidth ) {
            // Fires only once. The hitbox gets its bounds and position first because fire reads
            // hitbox.getBottom().
            if ( !launcher.launched ) {
                hitbox.setBounds( posX, posY, 45, 30, 65, 40 );
                hitbox.setPosition( posX - level.getScrollMap().getScrollX(), posY - level.getScrollMap().getScrollY() );
                launcher.fire( level.getScrollMap().getScrollX(), level.getScrollMap().getScrollY() );
            }
        }
    }

    public void buildLayers() {
        // Row 0 (rocketLayer) and row 1 (bombLayer) each get three frames at x = i * 175 + 1. Row
        // 1 starts at y = 99 + 1 = 100. Adding them in this order lets frameIndex 0 and 1 select
        // them.
        staticLayer = new Animation( 0, 0, frameWidth, frameHeight );
        rocketLayer = new FrameAnimation( null, frameWidth, frameHeight );
        int c = 3;
        int r = 1;
        for ( int i = 0; i < c; i++ ) {
            rocketLayer.addChild( new Animation( i * columnStep + 1, 1, frameWidth, frameHeight ) );
        }
        bombLayer = new FrameAnimation( null, frameWidth, frameHeight );
        for ( int j = 0; j < c; j++ ) {
            bombLayer.addChild( new Animation( j * columnStep + 1, r * rowStep + 1, frameWidth, frameHeight ) );
        }

        staticLayer.addChild( rocketLayer );
        staticLayer.addChild( bombLayer );
    }

}
