/*
 * A PropSpring prop drawn from two bottom-centred frames at its position minus the scroll offset.
 * bounce steps the spring's frame and sets the player on the spring's current top, and
 * detachPlatform lets a spring on a Brash platform break it and leave the scene.
 */
package com.norvero.melverio.game.donkeyjump;

import com.melverio.game.util.Alignment;
import com.melverio.game.media.sound.SoundEffect;
import com.melverio.game.opengl.AlignedSprite;
import com.melverio.game.opengl.screen.ScaleMode;

import javax.microedition.khronos.opengles.GL10;

public class SpringItem extends Prop {
    private AlignedSprite springSprite;
    
    private static final int[] frameIds = new int[] { 152, 153 };
    
    public SpringItem(GameScene context, SpriteSheetConfig spriteAtlas)
    {
        super(context, spriteAtlas, PropType.PropSpring);

        springSprite = new AlignedSprite(spriteAtlas, frameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.Bottom);
        reset();
    }

    @Override
    public void reset() {
        super.reset();
        springSprite.setFrame(0);
    }

    @Override
    public void draw(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(x, y - scrollOffset, 0f);

        springSprite.draw(gl);

        gl.glPopMatrix();
    }

    public boolean bounce(Player player, int frameIndex) {
        boolean hasNext = true;

        if (springSprite != null) {
            // Past the last frame the index is clamped and false is returned, telling the caller
            // the bounce is finished: frameIndex 2 shows frame 1 and returns false.
            if (frameIndex >= frameIds.length) {
                frameIndex = frameIds.length - 1;
                hasNext = false;
            }
            
            springSprite.setFrame(frameIndex);
            
            // Bounds are refreshed first so the landing height matches the frame just set.
            updateBounds(bounds);
            player.land(bounds.top);
        }

        return hasNext;
    }
    
    @Override
    public void update() {
        time += game.getDeltaTime();
    }
    
    @Override
    public void onPick() {
        GameActivity.soundPlayer.play(SoundEffect.Spring);
    }

    public void detachPlatform() {
        // On any other platform, or with none, the spring stays.
        if ((stage != null) && (stage.getType() == PlatformType.Brash))  {
            stage.setAttachedProp(null);
            stage.breakUnderHero();
            stage = null;
            game.removeDrawable(this);
        }
    }
}
