/*
 * A collectible prop that plays a pick sound and, once collected, moves along y for about five
 * seconds before removing itself from the game.
 */
package com.norvero.melverio.game.donkeyjump;

import com.melverio.game.media.sound.SoundEffect;

public class PropBall extends Prop
{
    public PropBall(GameScene game, SpriteSheetConfig config)
    {
        super(game,config, PropType.PropBall);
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
        if(collected)
        {
            if(time >= 5000.0f)
            {
                collected = false;
                game.removeDrawable(this);
            }
            long deltaTime = game.getDeltaTime();
            time += deltaTime;

            // Moves 0.4 units per millisecond, so a 25 ms frame moves it 10 units.
            y += (deltaTime /25.0f) * 10 ;

        }
    }

    @Override
    public void onPick()
    {
        GameActivity.soundPlayer.play(SoundEffect.BalloonPick);
    }
}
