/*
 * A PropUfo prop whose update does nothing and whose onPick only plays the UFO pick sound through
 * GameActivity's static sound player.
 */
package com.norvero.melverio.game.donkeyjump;

import com.melverio.game.media.sound.SoundEffect;

public class UfoProp extends Prop {
    public UfoProp(GameScene game, SpriteSheetConfig stageContext) {
        super(game, stageContext, PropType.PropUfo);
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
        GameActivity.soundPlayer.play(SoundEffect.UfoPick);
    }
}
