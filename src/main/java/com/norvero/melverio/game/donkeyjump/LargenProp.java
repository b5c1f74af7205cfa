/*
 * A prop that advances its own timer on each update and plays the BalloonPick sound when picked
 * up.
 */
package com.norvero.melverio.game.donkeyjump;

import com.melverio.game.media.sound.SoundEffect;

public class LargenProp extends Prop {
	
	public LargenProp(GameScene game, SpriteSheetConfig res) {
		super(game, res, PropType.PropLargen);
		reset();
	}

	@Override
	public void update() {
		time += game.getDeltaTime();
	}

	@Override
	public void onPick() {
		GameActivity.soundPlayer.play(SoundEffect.BalloonPick);
	}

	

}
