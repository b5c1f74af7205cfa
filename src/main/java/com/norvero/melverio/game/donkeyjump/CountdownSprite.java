/*
 * Runs once show() is called: update adds the scene's delta time, shows frame 0 in the first
 * second and frame 1 after, plays each frame's sound once, and marks ready at 2000. The hand-off
 * to the hero happens on the following update, which then hides the sprite. reset() recentres and
 * clears the flags but leaves visibility alone, and draw does nothing while hidden.
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.sprite.Sprite;
import com.melverio.game.media.sound.SoundEffect;
import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.screen.Screen;

import javax.microedition.khronos.opengles.GL10;

/**
 * A centred two-frame ready/go countdown. When it ends, it puts the hero in game holding the
 * PropSuper prop from the prop manager.
 */
public class CountdownSprite extends Sprite {

    private GameScene game;

    private StaticSprite[] sprites;
    

    private boolean readyShown;

    private boolean readyGo;
    
    private int frame;

    private boolean ready;

    private boolean visible;

    private static final int[] frameIds = new int[] { 49, 48 };
    
    public CountdownSprite(GameScene context, SpriteSheetConfig spriteAtlas)
    {
        sprites = new StaticSprite[frameIds.length];
        game = context;

        for (int i = 0; i < sprites.length; i++)
        {
            sprites[i] = new StaticSprite(spriteAtlas, frameIds[i], ScaleMode.KeepRatio);
        }
        
        reset();
    }
    
    public void reset() {
        // Centres the first frame; update recentres on the current frame, so frames of different
        // sizes stay centred.
        x = ((Screen.getWidth() - sprites[0].getWidth()) / 2f);
        y = ((Screen.getHeight() - sprites[0].getHeight()) / 2f);

        frame = 0;
        time = 0L;
        ready = false;
        readyGo = false;
        readyShown = false;
    }
    
    @Override
    public void draw(GL10 gl) {
        if (!visible) {
            return;
        }

        gl.glPushMatrix();

        gl.glTranslatef(x, y, 0f);

        sprites[frame].draw(gl);

        gl.glPopMatrix();
    }
    
    @Override
    public void update() {
        if (visible)
        {
            // Checked before time advances, so the second frame is still drawn for one update
            // after time reaches 2000.
            if (ready) {
                game.getHero().setInGame(true);
                game.getHero().setProp(game.getPropManager().getProp(PropType.PropSuper));
                visible = false;
                
                return;
            }
            
            time += game.getDeltaTime();
            
            // Whole seconds, clamped to the last frame: 1500 gives 1, and 3500 gives 3, clamped to
            // 1.
            int second = (int)time / 1000;
            
            if (second > sprites.length - 1) {
                second = sprites.length - 1;
            }
            
            frame = (second % sprites.length);
            x = ((Screen.getWidth() - sprites[frame].getWidth()) / 2f);
            y = ((Screen.getHeight() - sprites[frame].getHeight()) / 2f);

            // The flags keep each sound from replaying on every update while its frame stays up.
            if ((frame == 0) && (!readyShown))
            {
                readyShown = true;
                GameActivity.soundPlayer.play(SoundEffect.Ready);
            } else if ((frame == 1) && (!readyGo))
            {
                readyGo = true;
                GameActivity.soundPlayer.play(SoundEffect.ReadyGo);
            }

            if (time >= 2000L)
            {
                ready = true;
            }
        }
    }
    
    @Override
    public void updateBounds(RectF bounds) {
    }

    public void show() {
        visible = true;
    }
}
