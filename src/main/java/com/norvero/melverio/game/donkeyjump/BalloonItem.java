/*
 * A prop of type PropDiminish whose update only advances its own timer and whose pick plays the
 * balloon sound.
 */
package com.norvero.melverio.game.donkeyjump;

import com.melverio.game.media.sound.SoundEffect;

public class BalloonItem extends Prop {

    public BalloonItem(GameScene context, SpriteSheetConfig spriteAtlas) {
        super(context, spriteAtlas, PropType.PropDiminish);
        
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
