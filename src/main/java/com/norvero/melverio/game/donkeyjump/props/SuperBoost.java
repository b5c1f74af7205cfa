/*
 * Super boost: raises the player by 40 height-ratio units per 30 ms tick for 96 ticks, about 2.9
 * s, through the base update cycle while trailing bubble sparks. animate advances the frame, sets
 * mirroring from the sign of GameActivity.getSpeed, updates the spark pool and spawns one spark at
 * the player on each call. draw renders the body first, then the sparks.
 */
package com.norvero.melverio.game.donkeyjump.props;

import com.norvero.melverio.game.donkeyjump.GameActivity;
import com.norvero.melverio.game.donkeyjump.GameScene;
import com.norvero.melverio.game.donkeyjump.Player;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;
import com.melverio.game.config.GameConfig;
import com.melverio.game.media.sound.SoundEffect;

import javax.microedition.khronos.opengles.GL10;

public class SuperBoost extends BaseProp {
	private static final int[] bubbleFrames = { 88, 89, 90, 91, 92, 93, 94, 95,
			96 };
	private static final int[] superFrames = { 261, 262, 263, 264, 265, 266,
			267, 268, 269, 270, 271, 272 };
	private static final int[] noFrames = null;
	private Sparks sparks;

	// Constructor
	public SuperBoost(GameScene game, SpriteSheetConfig pack, Player player) {
		super(game, pack, superFrames, null, noFrames, player);
		this.setVisible(true);
		this.speed = 40f * GameConfig.heightRatio;
		this.sparks = new Sparks(game, pack, bubbleFrames);
	}

	// Overrides
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		this.sparks.draw(gl);
	}

	@Override
	protected boolean animate() {
		boolean result = true;
		this.elapsed += this.game.getDeltaTime();

		this.tick = (int) this.elapsed / 30;
		this.animPos = this.tick;

		if (this.tick >= 96) {
			this.animPos = 96f;
			result = false;
		} else {
			this.sprite.setFrame(this.tick % superFrames.length);

			if (GameActivity.getSpeed() > 0)
				this.mirrored = false;
			else if (GameActivity.getSpeed() < 0)
				this.mirrored = true;

			this.sparks.update();
			// Each spark lives 300 ms, and update runs before spawn so existing sparks age before
			// a new slot is filled.
			this.sparks.spawn(this.player.x, this.player.y, 300, 1,
					this.sprite.getWidth());
		}
		return result;
	}

	@Override
	public void onHit() {
		GameActivity.soundPlayer.play(SoundEffect.Super);
	}

	@Override
	public float getHeightBonus() {
		return 40f;
	}

	@Override
	public void reset() {
		super.reset();
		// Clears the sparks so none from an earlier use stay on screen.
		this.sparks.reset();
	}
}
