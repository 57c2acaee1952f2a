/*
 * Extends Dart into a shot that flies with a three-frame idle animation and, once setState marks a
 * hit, plays an 18-frame explosion before hiding. update works in 0.03 s steps. While not hitting,
 * each step moves the shot, places it on screen and checks bounds. While its Dart state is
 * non-zero it asks the scene to test collisions; a zero state hides it. launch makes it visible,
 * and draw picks texture and frame by whether it is hitting.
 */
package com.garvivex.entity2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garvivex.entity.Positionable;
import com.garvivex.ui.widget.Animation;
import com.garvivex.gameplay.LevelScene;
import com.garvivex.assets.Assets;
import com.garvivex.util.Debug;
import com.garvivex.util.MathUtil;

public class Explosion extends Dart {
	private Texture hitTexture;
	private float timer;
	private float step;
	private Positionable hitAnim;
	private Positionable idleAnim;
	private int width;
	private int height;
	private int idleFrameWidth;
	private int idleFrameHeight;
	private int idleStep;
	private int hitFrameWidth;
	private int hitFrameHeight;
	private int hitStep;
	private boolean hitting;
	private boolean visible;

	public Explosion( String assetName, int shotWidth, int shotHeight ) {
		super( assetName, shotWidth, shotHeight );
		timer = 0F;
		step = .03F;
		// The hit sheet is loaded only when an asset name is given, and it is always the explosion
		// texture.
		if ( assetName != null )
			hitTexture = Assets.getTextures()[Assets.indexOf( "explosion" )];
		// getWidth and getHeight report this 25 by 12 size for collision tests, not the 45 px
		// frame that is drawn.
		width = 25;
		height = 12;
		idleFrameWidth = 45;
		idleFrameHeight = 12;
		// Idle column i starts at x = i * 47 + 1.
		idleStep = idleFrameWidth + 2;

		hitFrameWidth = 45;
		hitFrameHeight = 36;
		hitStep = hitFrameWidth + 2;
		reset();
	}

	@Override
	public void update( float delta, int i, int j, LevelScene s ) {
		timer += delta;
		while ( timer > step ) {
			timer -= step;
			if ( !hitting ) {
				playAnim( idleAnim, 0, 2 );
				super.moveStep();
				super.setScreenPosition( i, j );
				super.checkBounds( width, height, i, j );
				// Reporting to the scene each step keeps collision tests in step with movement.
				if ( super.getState() != 0 )
					s.notifyCollision( this );
				else
					visible = false;
			} else if ( isAnimAt( hitAnim, 17 ) ) {
				// On the last hit frame, 17, the shot hides and rewinds, so a later hit starts
				// from frame 0.
				visible = false;
				hitting = false;
				hitAnim.setLayer( 0 );
			} else {
				playAnim( hitAnim, 0, 17 );
			}
		}
	}

	@Override
	public void setState( int state ) {
		super.setState( state );
		// Any state, including 0, starts the hit animation and plays the explosion sound.
		hitting = true;
		Debug.play( Debug.EXPLOSION );
	}

	@Override
	public void draw( SpriteBatch batch, int x, int y, int c, int r ) {
		if ( !visible )
			return;
		batch.begin();
		if ( hitting )
			batch.draw( hitTexture,
					super.getScreenX() - 240,
					MathUtil.flipY( super.getScreenY(), 320, hitFrameHeight ) - 160,
					hitAnim.getChildren().get( hitAnim.getLayer() ).getX(),
					hitAnim.getChildren().get( hitAnim.getLayer() ).getY(),
					hitFrameWidth,
					hitFrameHeight );
		else
			batch.draw( texture,
					super.getScreenX() - 240,
					MathUtil.flipY( super.getScreenY(), 320, idleFrameHeight ) - 160,
					idleAnim.getChildren().get( idleAnim.getLayer() ).getX(),
					idleAnim.getChildren().get( idleAnim.getLayer() ).getY(),
					idleFrameWidth,
					idleFrameHeight );
		batch.end();
	}

	/**
	 * The idle animation is driven with endLayer 2 and the hit one with 17, their last child
	 * indices.
	 */
	public void playAnim( Positionable target, int layer, int endLayer ) {
		if ( !isAnimAt( target, endLayer ) )
			target.setPosition( layer, endLayer );
		else
			target.setLayer( layer );
	}

	@Override
	public boolean launch( int targetX, int targetY, int cannonXPos, int cannonYPos, int acceleration ) {
		// Stays visible until a step sees state 0 or the hit animation ends.
		visible = true;
		return super.launch( targetX, targetY, cannonXPos, cannonYPos, acceleration );
	}

	public boolean isAnimAt( Positionable target, int index ) {
		if ( target.getLayer() == index )
			return true;
		return false;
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
	public int getState() {
		return super.getState();
	}

	@Override
	public int getScreenX() {
		return super.getScreenX();
	}

	@Override
	public int getScreenY() {
		return super.getScreenY();
	}

	public void reset() {
		idleAnim = new Animation( 0, 0, idleFrameWidth, idleFrameHeight );
		// Three idle frames at x = i * 47 + 1 in the first row, and 18 hit frames with the same
		// spacing in the explosion sheet. draw reads each child's x and y as the source corner.
		for ( int i = 0; i < 3; i++ )
			idleAnim.addChild( new Animation( i * idleStep + 1, 1, idleFrameWidth, idleFrameHeight ) );

		hitAnim = new Animation( 0, 0, idleFrameWidth, idleFrameHeight );
		for ( int i = 0; i < 18; i++ )
			hitAnim.addChild( new Animation( i * hitStep + 1, 1, hitFrameWidth, hitFrameHeight ) );
	}

}
