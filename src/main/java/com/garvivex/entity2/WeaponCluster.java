/*
 * Sends each launch call to a pool of 15 weapons, with how many fire depending on level. Levels 0
 * and 2 fire the first weapon whose launch succeeds, level 1 up to two and level 3 up to three,
 * each extra shot getting 10 more speed. Drawing, updating and hit handling do nothing here, and
 * getChildren exposes the pool.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.gameplay.LevelScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a pool of weapons whose type and firing pattern both depend on level, which setTimer moves
 * from 0 up to 3.
 */
public class WeaponCluster implements Drawable2 {

    private List<Drawable2> weapons;
    private LevelScene world;
    private int level;

    public WeaponCluster( LevelScene world, int index ) {
        // Set before populate, so an index of 2 or more starts with Turrets and a lower one with
        // Projectiles.
        level = index;
        this.world = world;
        populate( 15 );
    }

    @Override
    public void setTimer( float delta ) {
        // Each call steps level up by one until it reaches 3, then leaves it there. Only the
        // step from 1 to 2 refills the pool, and because level is already 2 by then, the refill is
        // Turrets.
        switch ( level ) {
        case 0:
        case 2:
            level++;
            break;
        case 1:
            level++;
            populate( 15 );
            break;
        default:
            break;
        }

    }

    public void populate( int count ) {
        // Replaces the whole list, so the old pool's weapons are no longer reachable through
        // getChildren.
        weapons = new ArrayList<>();
        for ( int i = 0; i < count; i++ ) {
            if ( level < 2 )
                weapons.add( new Projectile( "bullet", world ) );

            else {
                weapons.add( new Turret( "fireball", world ) );
            }
        }
    }

    @Override
    public boolean launch( int x, int y, int dx, int dy, int speed ) {
        switch ( level ) {
        case 0:
        case 2:
            fireAll( x, y, dx, dy, speed );
            break;
        case 1:
            fireDouble( x, y, dx, dy, speed );
            break;
        case 3:
            fireTriple( x, y, dx, dy, speed );
            break;
        default:
            break;
        }
        // Reports false whatever fired.
        return false;
    }

    /**
     * Speed added per extra shot in fireDouble and fireTriple.
     */
    private int step = 10;

    public void fireAll( int x, int y, int dx, int dy, int speed ) {
        for ( int i = 0; i < weapons.size(); i++ ) {
            // Weapons whose launch returns false are passed over.
            if ( weapons.get( i ).launch( x, y, dx, dy, speed ) ) {
                break;
            }
        }
    }

    public void fireDouble( int x, int y, int dx, int dy, int speed ) {
        int max = 2;
        int count = 0;
        for ( int i = 0; i < weapons.size(); i++ ) {
            // count is the number fired so far: speed 5 gives the first shot 5 and the second 15.
            // The loop ends after two shots or at the end of the pool.
            if ( weapons.get( i ).launch( x, y, dx, dy, speed + count * step ) ) {
                count++;
                if ( count > max - 1 )
                    break;
            }
        }
    }

    public void fireTriple( int x, int y, int dx, int dy, int speed ) {
        int max = 3;
        int count = 0;
        for ( int i = 0; i < weapons.size(); i++ ) {
            // As in fireDouble, but with three shots: speeds 5, 15 and 25.
            if ( weapons.get( i ).launch( x, y, dx, dy, speed + count * step ) ) {
                count++;
                if ( count > max - 1 )
                    break;
            }
        }
    }

    @Override
    public void draw( SpriteBatch batch, int x, int y, int c, int r ) {
    }

    @Override
    public void update( float delta, int x, int y ) {
    }

    @Override
    public boolean setHit( boolean hit ) {
        return false;
    }

    @Override
    public int getScreenX() {

        return 0;
    }

    @Override
    public int getScreenY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {

        return 0;
    }

    @Override
    public List<Drawable2> getChildren() {
        // Returns the field itself, so callers see populate's replacement only if they call again.
        return weapons;
    }

    @Override
    public int getLayer() {
        return 0;
    }

}
