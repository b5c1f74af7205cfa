/*
 * Balloon lift prop: while active it raises the player by 15 height-ratio units per 30 ms tick for
 * 120 ticks, about 3.6 s, through the base update cycle. animate advances timing and the body
 * frame, and BaseProp.updatePosition turns animPos into player height and scrolling. draw spins a
 * separate balloon sprite around the player before drawing the animated body.
 */
package com.norvero.melverio.game.donkeyjump.props;

import com.norvero.melverio.game.donkeyjump.GameActivity;
import com.norvero.melverio.game.donkeyjump.GameScene;
import com.norvero.melverio.game.donkeyjump.Player;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.media.sound.SoundEffect;

import javax.microedition.khronos.opengles.GL10;

public class Balloon extends BaseProp {
	// Frames
	private static final int[] balloonFrames = { 163, 164, 165, 166, 167, 168,
			169, 170, 171, 172, 173, 174, 175, 176, 177, 178, 179, 180, 181,
			182, 183, 184, 185, 186, 187, 188, 189, 190, 191, 192, 193, 194,
			195, 197, 198, 199, 200, 201, 202, 203, 204, 205, 206, 207, 208,
			209, 210, 211, 212 };

	// Sprites
	private StaticSprite balloon;

	/**
	 * Rotation in degrees; it grows by 5 on every draw call, so the spin speed follows the frame
	 * rate, not elapsed time.
	 */
	public float angle;

	// Constructor
	public Balloon(GameScene game, SpriteSheetConfig pack, Player player) {
		super(game, pack, balloonFrames, null, null, player);
		this.setVisible(false);
		this.speed = 15f * GameConfig.heightRatio;
		this.balloon = new StaticSprite(pack, 87, ScaleMode.KeepRatio);
	}

	// Overrides
	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(this.player.x + (this.sprite.getWidth() / 2f),
				this.player.y - this.player.scrollOffset + (this.sprite.getHeight() / 2f), 0);
		this.angle += 5f;
		gl.glRotatef(this.angle, 0.0f, 0.0f, 1.0f);
		gl.glTranslatef(-this.balloon.getWidth() / 2f,
				-this.balloon.getHeight() / 2f, 0f);
		this.balloon.draw(gl);
		gl.glPopMatrix();
		super.draw(gl);
	}

	@Override
	protected boolean animate() {
		boolean result = true;
		this.elapsed += this.game.getDeltaTime();
		// Ticks are 30 ms steps; for example 1500 ms elapsed gives tick 50, so the player sits 50
		// * speed above jumpBaseY.
		this.tick = (int) this.elapsed / 30;
		this.animPos = this.tick;

		if (this.tick >= 120) {
			this.animPos = 120f;
			result = false;
		} else {
			// The frame advances once per update call rather than once per tick, cycling through
			// all balloon frames.
			this.frameCounter++;
			this.sprite.setFrame(this.frameCounter % balloonFrames.length);
		}
		return result;
	}

	@Override
	public void onHit() {
		GameActivity.soundPlayer.play(SoundEffect.Balloon);
	}

	@Override
	public float getHeightBonus() {
		return 15f;
	}
}
