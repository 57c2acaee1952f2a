/*
 * Runs one enemy through numbered phases, driven by update, which applies timed movement before
 * animation. In phase 0 it moves and loops its frames. The first collision explodes it into phase
 * 1, which plays the explosion frames and then turns it into a 32 by 32 powerup in phase 2. That
 * powerup falls until a solid tile lies under its hitbox. onEvent in phase 1 or 2 applies the
 * kind's effect to the player and moves to phase 3, where the enemy is hidden and, after 2 s,
 * removed from the scene given to attach. The hitbox is kept in screen space, world position minus
 * scroll.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Widget;
import com.garvivex.ui.widget.FrameAnimation;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.gameplay.Scene;
import com.garvivex.assets.Assets;
import com.garvivex.util.Debug;
import com.garvivex.util.Hitbox;
import com.garvivex.util.MathUtil;
import com.garvivex.level.Level;
import com.garvivex.level.Tile;

public class Enemy implements Entity {
    private FrameAnimation anim;
    private int posX;
    private int posY;
    private int width;
    private int height;
    private int stepX;
    private int stepY;
    /**
     * Set by the constructor; 0 and 1 choose the powerup layer, the phase 2 animation and what
     * onEvent does to the player.
     */
    private int kind = -1;
    private Hitbox hitbox;
    private Texture texture;
    private Level world;
    private LevelScene scene;
    private float animTimer = 0F;
    private float animStep = .08F;
    private int stepDistance = 3;
    /**
     * 0 moving and hittable, 1 playing the explosion, 2 falling powerup, 3 hidden until waitDeath
     * removes it.
     */
    private int phase;
    private float moveTimer = 0F;
    private float moveInterval = .03F;
    private float waitTimer = 0F;
    private float waitLimit = 2F;
    private boolean flashing;
    private float flashLevel;
    private Tile target;
    private boolean flashUp;
    private int fallSpeed = 5;
    private int direction;
    private int frameCount = 18;
    private int hitCount;

    public Enemy( String assetName, Level world, int x, int y, int kind, int direction ) {
        posX = x;
        posY = y;
        this.kind = kind;
        this.direction = direction;
        hitbox = new Hitbox( x, y, 64, 26, 0, 0 );
        this.world = world;
        hitbox.setPosition( x - world.getScrollMap().getScrollX(), y - world.getScrollMap().getScrollY() );
        int[] layers = { 2, frameCount, 3, 1 };
        anim = new FrameAnimation( layers, width, height );
        setAnimation( assetName, 0, 64, 26 );
    }

    private void drawNormal( SpriteBatch batch ) {
        // Source x is the current layer times stepX plus 1, skipping the 1 px border: layer 2 of a
        // 64 px wide sheet reads from x 133. This variant reads the first row, at y 1.
        batch.draw( texture, posX - 240 - world.getScrollMap().getScrollX(),
                MathUtil.flipY( posY - world.getScrollMap().getScrollY(), 320, height ) - 160,
                anim.getLayer() * stepX + 1, 1, width, height );
    }

    private void drawFlash( SpriteBatch batch ) {
        // Same placement as drawNormal, but reads the second row, starting at y stepY + 1.
        batch.draw( texture, posX - 240 - world.getScrollMap().getScrollX(),
                MathUtil.flipY( posY - world.getScrollMap().getScrollY(), 320, height ) - 160,
                anim.getLayer() * stepX + 1, stepY * 1 + 1, width, height );
    }

    public void setAnimation( String assetName, int layer, int frameWidth, int frameHeight ) {
        anim.setAnimationIndex( layer );
        anim.setLayer( 0 );
        // A null name keeps the current texture and only changes layer and frame size.
        if ( assetName != null )
            texture = Assets.getTextures()[Assets.indexOf( assetName )];
        width = frameWidth;
        height = frameHeight;
        // Frames sit 2 px apart, so a 64 px frame starts 66 px after the previous one.
        stepX = frameWidth + 2;
        stepY = frameHeight + 2;
    }

    public void animate( Tile[][] tiles, Level level, int i, int j, float delta ) {
        animTimer += delta;
        // Phase 3 has no animation, and phase 2's animation depends on kind.
        switch ( phase ) {
        case 0:
            idleAnim();
            break;
        case 1:
            startPowerup();
            break;
        case 2:
            shootAnim();
            break;
        default:
            break;
        }
    }

    public void fall( Tile[][] tiles, Level world, int i, int j ) {
        // Each 0.03 s step re-syncs the hitbox, looks up the tile under it, and drops 5 px only
        // while no solid tile was found, so the powerup halts on landing.
        while ( moveTimer > moveInterval ) {
            moveTimer -= moveInterval;
            hitbox.setPosition( posX - world.getScrollMap().getScrollX(), posY - world.getScrollMap().getScrollY() );
            updateGround( tiles, world, i, j );
            if ( target == null )
                posY += fallSpeed;
        }
    }

    public void explode( Drawable2 projectile ) {
        if ( phase == 0 ) {
            phase = 1;
            setAnimation( "explosion", 1, 45, 36 );
            projectile.setHit( true );
        }
    }

    public void updateGround( Tile[][] tiles, Level world, int i, int j ) {
        // Column from world x in 16 px tiles, clamped into 0..i-1: a hitbox x of 100 at scroll 60
        // gives column 10.
        int tile = MathUtil.clampIndex( ( hitbox.getCenterX() + world.getScrollMap().getScrollX() ) / 16, i );
        // Row from the hitbox bottom in world y, clamped to 0..j-1 just below: a bottom of 150 at
        // scroll 10 gives row 10.
        int baseOffset = ( hitbox.getBottom() + world.getScrollMap().getScrollY() ) / 16;
        if ( baseOffset < 0 )
            baseOffset = 0;
        if ( baseOffset >= j )
            baseOffset = j - 1;
        // tiles is indexed row then column. target keeps the solid tile under the hitbox, or null
        // while there is none, which fall reads to keep dropping.
        target = tiles[baseOffset][tile].isSolid() ? tiles[baseOffset][tile] : null;
    }

    public void updateTimed( Tile[][] tiles, Level world, int i, int j, float delta ) {
        switch ( phase ) {
        case 0:
            // moveTimer only accrues in phases 0 and 2, so no movement time builds up during the
            // explosion.
            moveTimer += delta;
            moveLeftStep();
            break;
        case 1:
            break;
        case 2:
            moveTimer += delta;
            fall( tiles, world, i, j );
            break;
        case 3:
            waitTimer += delta;
            waitDeath();
            break;
        default:
            break;
        }
    }

    public void startPowerup() {
        // One explosion frame per 0.08 s. On reaching layer frameCount - 1, 17, it switches to
        // phase 2 with a powerup frame and returns at once, keeping the leftover animTimer.
        while ( animTimer > animStep ) {
            animTimer -= animStep;
            if ( anim.getLayer() == frameCount - 1 ) {
                phase = 2;
                setAnimation( "powerup", kind == 0 ? 2 : 3, 32, 32 );
                // The new 32 by 32 hitbox replaces the 64 by 26 one and starts at the current
                // screen position.
                hitbox = new Hitbox( posX - world.getScrollMap().getScrollX(), posY - world.getScrollMap().getScrollY(), 32, 32, 0, 0 );
                return;
            } else
                anim.nextFrame();
        }
    }

    public void idleAnim() {
        while ( animTimer > animStep ) {
            animTimer -= animStep;
            anim.nextFrame();
        }
    }

    public void shootAnim() {
        while ( animTimer > animStep ) {
            animTimer -= animStep;
            switch ( kind ) {
            case 0:
                // kind 0 bounces through frames, kind 1 pulses the flash tint instead, and other
                // kinds do nothing here.
                anim.bounce( 0, 3, 1 );
                break;
            case 1:
                pulseFlash();
                break;
            }
        }
    }

    public void moveLeftStep() {
        while ( moveTimer > moveInterval ) {
            moveTimer -= moveInterval;
            // direction 1 lowers posY by 3 px per 0.03 s step; any other value raises posX.
            if ( direction == 1 ) {
                posY -= stepDistance;
            } else
                posX += stepDistance;
            hitbox.setPosition( posX - world.getScrollMap().getScrollX(), posY - world.getScrollMap().getScrollY() );
        }
    }

    public void waitDeath() {
        // After 2 s in phase 3 the enemy removes itself from the scene set through attach.
        while ( waitTimer > waitLimit ) {
            // Resetting to zero rather than subtracting means the loop body runs at most once per
            // call.
            waitTimer = 0F;
            scene.removeEntity( this, 0 );
        }
    }

    public void resetFlash() {
        if ( kind == 1 ) {
            // Only kind 1 flashes, and nothing here turns flashing off again.
            flashing = true;
        }
    }

    private void pulseFlash() {
        // flashLevel moves 0.03 per animation step and reverses at 1.0 and 0.5, so one climb from
        // 0.5 takes about 17 steps.
        if ( flashUp == true ) {
            flashLevel = MathUtil.clamp( flashLevel + .03f, 1.0f );
            if ( flashLevel >= 1.0 ) {
                flashLevel = 1.0f;
                flashUp = false;
            }
        } else {
            flashLevel = MathUtil.clamp( flashLevel - .03f, .5f );
            if ( flashLevel <= 0.5f ) {
                flashUp = true;
            }
        }
    }

    @Override
    public int getHitHeight() {
        return hitbox.getHeight();
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHitWidth() {
        return hitbox.getWidth();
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
    public int getState() {
        return 0;
    }

    @Override
    public int getX() {
        // Screen x, matching the space the hitbox is kept in.
        return posX - world.getScrollMap().getScrollX();
    }

    @Override
    public int getY() {
        return posY - world.getScrollMap().getScrollY();
    }

    @Override
    public int getRight() {
        return hitbox.getRight();
    }

    @Override
    public int getTop() {
        return hitbox.getTop();
    }

    @Override
    public Widget getWidget() {
        return null;
    }

    @Override
    public void update( float delta, Tile[][] tiles, Level world, int i, int j ) {
        updateTimed( tiles, world, i, j, delta );
        animate( tiles, world, i, j, delta );
    }

    @Override
    public void renderAt( SpriteBatch batch, int x, int y ) {
    }

    @Override
    public void draw( SpriteBatch batch, int x, int y, int c, int r ) {
        // Phase 3 is never drawn.
        if ( phase == 3 )
            return;
        // Each draw opens and closes its own batch, so the caller must not have the SpriteBatch
        // begun.
        batch.begin();
        if ( flashing ) {
            // The tint is copied so it can be restored. The flash keeps red and alpha and sets
            // green and blue to flashLevel, so lower levels look redder.
            Color color = batch.getColor().cpy();
            batch.setColor( color.r, flashLevel, flashLevel, color.a );
            drawFlash( batch );
            batch.setColor( color.r, color.g, color.b, color.a );
        } else
            drawNormal( batch );
        batch.end();
    }

    @Override
    public boolean isActive() {
        // Only phase 0 counts as active.
        return phase == 0 ? true : false;
    }

    @Override
    public void onCollision( Drawable2 source ) {
        // hitCount starts at 0, so the first collision takes it to -1 and explodes the enemy.
        // explode ignores later calls outside phase 0.
        hitCount--;
        if ( hitCount < 0 ) {
            explode( source );
            resetFlash();
        }
    }

    @Override
    public void onEvent( com.garvivex.entity2.enemy.Player player ) {
        // Acts only in phases 1 and 2. Either kind then moves to phase 3, so a second event does
        // nothing.
        if ( phase == 3 || phase == 0 )
            return;
        switch ( kind ) {
        case 0:
            player.hurt();
            phase = 3;
            break;
        case 1:
            player.setState( 0 );
            phase = 3;
            break;
        }
        // Reached for every kind, including ones the switch skips.
        Debug.play( Debug.ENEMY_HIT );
    }

    @Override
    public void attach( Scene scene ) {
        // The cast requires a LevelScene; waitDeath later removes the enemy from this scene.
        this.scene = (LevelScene) scene;
    }
}
