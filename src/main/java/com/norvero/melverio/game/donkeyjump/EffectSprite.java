/*
 * Shows one chosen frame from a sixteen-frame sprite, centered horizontally at 80% of the screen
 * height. It hides itself again once its timer reaches ANIMATION_LENGTH of game delta time.
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.util.Alignment;
import com.melverio.game.opengl.AlignedSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.game.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class EffectSprite extends Sprite{

	private AlignedSprite animation;
	private boolean visible;
	private GameScene game;
	
	private final static int ANIMATION_LENGTH = 2000;
	
	private final static int[] frameIds = new int[]
	 {
		27,			
		28,			
		29,			
		30,			
		31,			
		32,			
		33,			
		34,		
		35,			
		36,			
		37,			
		38,			
		39,			
		40,			
		41,			
		42			
	};
		
	
	public EffectSprite(GameScene game, SpriteSheetConfig config) {
		this.game = game;
		animation = new AlignedSprite(config, frameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.Bottom);
		reset();
	}
	
	public void reset() {
		visible = false;
		time = 0;
	}
	
	public void showFrame(int frameIndex) {
		// These bounds match the 16 entries of frameIds; an out-of-range index leaves the current
		// state unchanged.
		if (frameIndex < 0 || frameIndex > 15) return;
		
		visible = true;
		time = 0;
		animation.setFrame(frameIndex);
		
		// Centers the frame horizontally: on a 480 px screen, a 200 px frame gets x = 140.
		x = (Screen.getWidth() - animation.getWidth()) / 2;
		y = Screen.getHeight() * 0.8f;
	}
	
	@Override
	public void draw(GL10 gl) {
		if (!visible) return;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		animation.draw(gl);
		gl.glPopMatrix();
	}

	@Override
	public void update() {
		
		if (!visible) return;
		// Time accumulates only while the sprite is visible; at 2000, reset hides it and zeroes
		// the timer.
		time += game.getDeltaTime();
		
		if (time >= ANIMATION_LENGTH) {
			reset();
		}
	}

	@Override
	public void updateBounds(RectF bounds) {
		
	}
}
