/*
 * Hazard prop that moves the player down by speed on each update while the spawner reports no
 * blockers, ending once the player falls below twice its bounds height. When something blocks, the
 * player is pushed up by a net 20 height-ratio units and the game is stepped by the negative speed
 * instead.
 */
package com.norvero.melverio.game.donkeyjump.props;

import com.norvero.melverio.game.donkeyjump.GameActivity;
import com.norvero.melverio.game.donkeyjump.GameScene;
import com.norvero.melverio.game.donkeyjump.Player;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;
import com.melverio.game.config.GameConfig;
import com.melverio.game.media.sound.SoundEffect;

public class Hazard extends BaseProp {
	private static final int[] frames = { 63, 64, 65, 66, 67, 68 };

	private float drift;

	public Hazard(GameScene game, SpriteSheetConfig pack, Player player) {
		super(game, pack, frames, null, null, player);
		this.setVisible(false);
		this.speed = -30f * GameConfig.heightRatio;
		this.drift = -10f * GameConfig.heightRatio;
		this.reset();
	}

	@Override
	protected boolean updatePosition() {
		if (this.game.getSpawner().noBlockers(this.game.getDrawables())) {
			this.player.jumpBaseY += this.speed;
			this.player.y = this.player.jumpBaseY;

			if (this.player.y < this.player.bounds.height() * 2f)
				return false;
		} else {
			this.player.jumpBaseY += (-this.speed + this.drift);
			this.player.y = this.player.jumpBaseY;

			this.game.step(this.speed);
		}
		return true;
	}

	@Override
	protected boolean animate() {
		this.elapsed += this.game.getDeltaTime();
		// Each frame shows for 20 ms, so the six frames loop every 120 ms.
		this.sprite.setFrame(((int) this.elapsed) / 20 % frames.length);
		return true;
	}

	@Override
	public float getTop() {
		return 0f;
	}

	@Override
	public void onHit() {
		// Pauses the music before the game-over music and the die sound start.
		GameActivity.soundPlayer.pauseMusic();
		GameActivity.soundPlayer.playGameOver();
		GameActivity.soundPlayer.play(SoundEffect.Die);

	}

	@Override
	public float getHeightBonus() {
		return 0f;
	}
}
