/*
 * Defines the hat prop: it has no per-frame behaviour, its reset only defers to Prop, and picking
 * it up plays the pick sound.
 */
package com.norvero.melverio.game.donkeyjump;

import com.melverio.game.media.sound.SoundEffect;

public class HatPickup extends Prop
{
	
    public HatPickup(GameScene game, SpriteSheetConfig config)
    {
    	super(game, config, PropType.PropHat);
        reset();
    }

    @Override
    public void reset()
    {
        super.reset();
    }

    @Override
    public void update()
    {
    }
    
    @Override
    public void onPick() {
    	GameActivity.soundPlayer.play(SoundEffect.MjPick);	
    }
}
