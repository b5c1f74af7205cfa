/*
 * Common base for props that carry the player through a timed move. update runs animate, then
 * updateState, then updatePosition, so the position always uses the animPos just computed, and it
 * returns false once any of the three reports the end. Subclasses override animate for timing and
 * may replace drawing, state or position handling. The player's y, scroll offset and scroll delta
 * are shared state written here and passed to the game through setHeightPx and step.
 */
package com.norvero.melverio.game.donkeyjump.props;

import com.norvero.melverio.game.donkeyjump.GameScene;
import com.norvero.melverio.game.donkeyjump.Player;
import com.norvero.melverio.game.donkeyjump.Prop;
import com.norvero.melverio.game.donkeyjump.PropType;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;
import com.melverio.game.util.Alignment;
import com.melverio.game.opengl.AlignedSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.screen.Screen;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseProp {
	protected Player player;
	protected boolean visible;
	protected AlignedSprite sprite;
	protected AlignedSprite overlay;

	protected long elapsed;
	protected int tick;
	protected int frameCounter;
	/**
	 * Progress in ticks; updatePosition and getTop multiply it by speed to get the height above
	 * jumpBaseY.
	 */
	protected float animPos;
	protected float speed;
	protected boolean mirrored;
	/**
	 * Prop that takes over the player after this one; reset clears it.
	 */
	protected BaseProp linked;

	protected GameScene game;

	public BaseProp(GameScene game, SpriteSheetConfig pack, int[] frames,
			int[] effects, int[] overlayFrames, Player player) {
		this.game = game;
		this.player = player;
		this.visible = false;

		if (frames != null) {
			this.sprite = new AlignedSprite(pack, frames, ScaleMode.KeepRatio,
					Alignment.CENTER, Alignment.Bottom);
		}
		if (overlayFrames != null) {
			this.overlay = new AlignedSprite(pack, overlayFrames, ScaleMode.KeepRatio,
					Alignment.CENTER, Alignment.Bottom);
		}
	}

	public void onLinked(final BaseProp linked) {}

	public void setOwner(Prop value) {};

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		this.drawBody(gl);
		gl.glPopMatrix();
	}

	public void setVisible(boolean value) {
		this.visible = value;
	}

	protected boolean updatePosition() {
		this.player.y = this.player.jumpBaseY + (this.animPos * this.speed);

		// scroll by whole screens plus whatever rises above half the screen
		int screenHeight = (int) Screen.getHeight();
		// With screen height 800 and threshold 400, a rise of 1000 gives one whole scroll and
		// remainder 200, so scrollDelta is 0 + 800; a rise of 500 gives remainder 500 and
		// scrollDelta 100.
		int nScrolls = (int) (this.player.y - this.player.scrollOffset) / screenHeight;
		int remainder = (int) (this.player.y - this.player.scrollOffset) % screenHeight;

		if (remainder > this.player.scrollThreshold)
			this.player.scrollDelta = remainder - this.player.scrollThreshold;
		else
			this.player.scrollDelta = 0f;

		this.player.scrollDelta += (screenHeight * nScrolls);
		this.player.scrollOffset += this.player.scrollDelta;

		this.game.setHeightPx((int) this.player.scrollOffset);
		this.game.step(this.player.scrollDelta);
		return true;
	}

	protected abstract boolean animate();

	public float getTop() {
		return this.player.jumpBaseY + (this.animPos * this.speed);
	}

	protected void drawOverlay(GL10 gl) {
		if (this.overlay != null) {
			float deltaX = (this.sprite.getWidth() - this.overlay.getWidth()) / 2f;
			// The overlay is centred horizontally over the body and lifted by 95% of its own
			// height; the second translate undoes the shift for later drawing.
			float deltaY = this.overlay.getHeight() * .95f;

			gl.glTranslatef(deltaX, -deltaY, 0);
			this.overlay.draw(gl);
			gl.glTranslatef(-deltaX, deltaY, 0);
		}
	}

	protected void drawBody(GL10 gl) {
		// Positions are in world space, and subtracting scrollOffset turns them into screen space.
		gl.glTranslatef(this.player.x, this.player.y - this.player.scrollOffset, 0);

		if (this.sprite != null) {
			if (this.mirrored) {
				gl.glScalef(-1f, 1f, 1f);
				// After x is flipped, shifting by the frame width keeps the mirrored sprite over
				// the same spot instead of drawing it to the left of the player.
				gl.glTranslatef(-this.sprite.getFrameWidth(), 0f, 0f);
			}
			this.sprite.draw(gl);
			this.drawOverlay(gl);
		}
	}

	public abstract void onHit();

	public abstract float getHeightBonus();

	public void reset() {
		this.tick = 0;
		this.elapsed = 0;
		this.frameCounter = 0;
		this.animPos = 0;
		this.linked = null;
	}

	protected boolean updateState() {
		this.player.updatePosition();
		return true;
	}

	public PropType getType() {
		return null;
	}

	public boolean isPickup() {
		return false;
	}

	public boolean update() {
		// All three steps run on every call even when an earlier one returns false, because their
		// results are stored before being combined.
		boolean animated = this.animate();
		boolean state = this.updateState();
		boolean position = this.updatePosition();
		return state && position && animated;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void onEnter() {}

	public void accelerate() {}

	public void extend() {}

	public void expire() {}
}
