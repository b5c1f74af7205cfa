/*
 * Fixed pool of 100 short-lived animated particles held in parallel arrays, where a slot is free
 * while its life is zero or less. spawn fills free slots, update counts life down by frame time
 * and ages each live particle, and draw shows each live particle at its world position shifted by
 * the game's height in pixels.
 */
package com.norvero.melverio.game.donkeyjump.props;

import com.norvero.melverio.game.donkeyjump.GameScene;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;
import com.melverio.game.util.Alignment;
import com.melverio.game.opengl.AlignedSprite;
import com.melverio.game.opengl.screen.ScaleMode;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Sparks {
	private float[] xs = new float[100];
	private float[] ys = new float[100];
	private long[] lives = new long[100];
	private int[] ages = new int[100];
	private int[] dirs = new int[100];

	private AlignedSprite sprite;
	private GameScene game;
	private int frameCount;

	public Sparks(GameScene game, SpriteSheetConfig pack, int[] frames) {
		this.game = game;

		this.sprite = new AlignedSprite(pack, frames, ScaleMode.KeepRatio,
				Alignment.CENTER, Alignment.Bottom);
		this.frameCount = frames.length;
		this.reset();
	}

	public void reset() {
		for (int i = 0; i < lives.length; i++) {
			this.lives[i] = 0;
			this.ages[i] = 0;
		}
	}

	public void spawn(float x, float y, long ttl, int max, float width) {
		int n = 0;
		Random gen = this.game.getRandom();
		int xmul;
		int ymul;

		for (int i = 0; i < this.lives.length; i++) {
			if (this.lives[i] <= 0) {
				// Stops after max free slots are used, so live particles are never overwritten.
				if (++n <= max) {
					xmul = (gen.nextInt(2) == 1) ? 1 : -1;
					ymul = (gen.nextInt(2) == 1) ? 1 : -1;
					// nextInt() % 10 lies in -9..9, so each offset is 1 to 19 pixels in a random
					// direction; the width term centres the spark over an object of that width.
					this.xs[i] = x + (xmul * ((gen.nextInt() % 10) + 10))
							+ ((width - this.sprite.getWidth()) / 2f);
					this.ys[i] = y + (ymul * ((gen.nextInt() % 10) + 10));
					this.lives[i] = ttl;
					this.ages[i] = 0;
					this.dirs[i] = xmul;
				} else {
					break;
				}
			}
		}
	}

	public void draw(GL10 gl) {
		for (int i = 0; i < lives.length; i++) {
			if (lives[i] > 0) {
				gl.glPushMatrix();
				// Age counts updates, so the frame advances one step per update.
				this.sprite.setFrame((ages[i] % this.frameCount));
				gl.glTranslatef(xs[i], ys[i] - this.game.getHeightPx(), 0f);
				this.sprite.draw(gl);
				gl.glPopMatrix();
			}
		}
	}

	public void update() {
		for (int i = 0; i < lives.length; i++) {
			if (lives[i] > 0) {
				lives[i] -= this.game.getDeltaTime();
				ages[i] += 1;
			}
		}
	}
}
