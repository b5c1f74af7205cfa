/*
 * A prop drawn as a looping five-frame animation, shifted up by scrollOffset, that plays the
 * GlidingPick sound when picked up.
 */
package com.norvero.melverio.game.donkeyjump;

import com.melverio.game.util.Alignment;
import com.melverio.game.media.sound.SoundEffect;
import com.melverio.game.opengl.AlignedSprite;
import com.melverio.game.opengl.screen.ScaleMode;

import javax.microedition.khronos.opengles.GL10;

public class PlaneProp extends Prop {
	
	private static final int[] planeFrames = new int[]{
		155, 156,
		157, 158,
		159
	};
	
	
	
	public PlaneProp(GameScene game, SpriteSheetConfig res) {
		super(game, res, PropType.PropPlane);
		// Created before reset() runs, because this class's reset sets its frame.
		planeSprite = new AlignedSprite(res, planeFrames, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.Bottom);
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		planeSprite.setFrame(0);
	}

	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y - scrollOffset, 0);
		planeSprite.draw(gl);
		gl.glPopMatrix();
	}

	@Override
	public void update() {
		time += game.getDeltaTime();		
		// Moves to a new frame every 50 time units and wraps after five: time 260 gives 5, and 5 %
		// 5 = 0.
		int frameIndex = (int) (time / 50);
		planeSprite.setFrame(frameIndex % planeFrames.length);
	}
	
	private AlignedSprite planeSprite;

	@Override
	public void onPick() {
		GameActivity.soundPlayer.play(SoundEffect.GlidingPick);
	}
	
	
	
}
