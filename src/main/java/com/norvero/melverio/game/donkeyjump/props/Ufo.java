/*
 * UFO lift prop: raises the player by 35 height-ratio units per 30 ms tick and ends after 110
 * ticks, about 3.3 s, using BaseProp's update, position and drawing. animate cycles its 13 frames
 * by tick and caps animPos at 110, so the height never goes past 110 * speed.
 */
package com.norvero.melverio.game.donkeyjump.props;

import com.norvero.melverio.game.donkeyjump.GameActivity;
import com.norvero.melverio.game.donkeyjump.GameScene;
import com.norvero.melverio.game.donkeyjump.Player;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;
import com.melverio.game.config.GameConfig;
import com.melverio.game.media.sound.SoundEffect;

public class Ufo extends BaseProp {
	private static final int[] frames = { 14, 15, 16, 17, 18, 19, 20, 21, 22,
			23, 24, 25, 26 };
	private static final int[] noOverlay = null;

	// Constructor
	public Ufo(GameScene game, SpriteSheetConfig pack, Player player) {
		super(game, pack, frames, null, noOverlay, player);
		this.setVisible(false);
		this.speed = 35f * GameConfig.heightRatio;
	}

	// Overrides
	@Override
	protected boolean animate() {
		boolean result = true;
		this.elapsed += this.game.getDeltaTime();
		this.tick = (int) this.elapsed / 30;
		this.animPos = this.tick;

		if (this.tick >= 110) {
			this.animPos = 110f;
			result = false;
		} else {
			this.sprite.setFrame(this.tick % frames.length);
		}
		return result;
	}

	@Override
	public void onHit() {
		GameActivity.soundPlayer.play(SoundEffect.Ufo);
	}

	@Override
	public float getHeightBonus() {
		return 35f;
	}
}
