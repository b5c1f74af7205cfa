/*
 * A prop whose update does nothing, so its timer never advances; it plays the SuperPick sound when
 * picked up.
 */
package com.norvero.melverio.game.donkeyjump;

import com.melverio.game.media.sound.SoundEffect;

public class SuperProp extends Prop {
	


	public SuperProp(GameScene game, SpriteSheetConfig res) {
		super(game, res, PropType.PropSuper);
		reset();
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void update() {
	}

	@Override
	public void onPick() {
		GameActivity.soundPlayer.play(SoundEffect.SuperPick);
	}

	

	
}
