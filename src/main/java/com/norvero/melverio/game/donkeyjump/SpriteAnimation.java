package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.game.util.SpriteCache;
import com.melverio.game.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a sprite moving in a straight line, with separate frame sets for the opening, middle and
 * closing phases.
 */
public class SpriteAnimation extends Sprite {

    private FireworkLayer clock;

    private float startX;
    private float startY;
    private float speedX;
    private float speedY;
    private float delay;
    private long startTime;
    private float duration;
    private SpriteSheetConfig stageContext;
    private boolean finished;
    private float currentX;
    private float currentY;
    private StaticSprite currentFrame;

    private int[] frameIds = new int[3];
    private int[] frameIdsAlt = new int[1];
    private int[] frameIdsThird = new int[3];
    private int state;
    private StaticSprite[] spritesB = new StaticSprite[frameIdsAlt.length];
    private StaticSprite[] spritesA = new StaticSprite[frameIds.length];
    private StaticSprite[] spritesC = new StaticSprite[frameIdsThird.length];

    public SpriteAnimation(FireworkLayer clock, SpriteSheetConfig stageContext) {
        super();
        this.clock = clock;
        this.stageContext = stageContext;
    }

    public void start(float startX, float startY, float delay, float duration, float speedX, float speedY, AnimationCallback callback) {

        this.currentX = this.startX = startX;
        this.currentY = this.startY = startY;

        this.speedX = speedX;
        this.speedY = speedY;

        this.delay = delay;
        this.duration = duration;

        // delay and duration are measured in the same units as clock.getClock().
        startTime = clock.getClock();

        finished = false;

        if (callback != null) {
            callback.onStart(this);
        }
    }

    @Override
    public void draw(GL10 gl) {

        // A state of -1 ends the animation without drawing anything.
        if (state == -1) {
            finished = true;
        } else {
            float used = clock.getClock() - startTime;
            // The frame advances every 30 clock units; e.g. used 95 gives index 3.
            int index = (int)used / 30;

            if (delay < used) {

                if (used - delay < duration) {

                    currentX = startX + speedX * (used - delay);
                    currentY = startY + speedY * (used - delay);

                    // The first 80 units after the delay use frameIds and the last 100 use
                    // frameIdsThird. The middle uses frameIdsAlt at half rate. If duration is
                    // under 180, the opening phase wins the overlap.
                    if (used - delay < 80.0F) {
                        index = index % frameIds.length;
                        currentFrame = SpriteCache.getSpriteAt(stageContext, spritesA, frameIds, index, false);
                    } else if (used - delay > duration - 100.0F) {
                        index = index % frameIdsThird.length;

                        currentFrame = SpriteCache.getSpriteAt(stageContext, spritesC, frameIdsThird, index, false);
                    } else {
                        index = (index / 2) % frameIdsAlt.length;
                        currentFrame = SpriteCache.getSpriteAt(stageContext, spritesB, frameIdsAlt, index, true);
                    }

                    if (currentFrame != null) {
                        gl.glPushMatrix();
                        // currentY counts down from the top of the screen and is flipped to GL's
                        // bottom-up axis; the frame is centred on the point.
                        gl.glTranslatef(currentX - currentFrame.getWidth() / 2, Screen.getHeight() - (currentY + currentFrame.getHeight() / 2), 0);
                        currentFrame.draw(gl);
                        gl.glPopMatrix();
                    }
                } else {
                    finished = true;
                }
            }
        }

    }

    /**
     * frames2 goes to the closing phase and frames3 to the middle phase. The caches take the
     * lengths of the new ids and are cleared, so they are rebuilt from them.
     */
    public void setFrames(int[] frames, int[] frames2, int[] frames3) {

        frameIds = frames;
        frameIdsThird = frames2;
        frameIdsAlt = frames3;
        spritesA = new StaticSprite[frames.length];
        spritesC = new StaticSprite[frames2.length];
        spritesB = new StaticSprite[frames3.length];

        for (int i = 0; i < spritesB.length; ++i) {
            spritesB[i] = null;
        }
        for (int i = 0; i < spritesA.length; ++i) {
            spritesA[i] = null;
        }

        for (int i = 0; i < spritesC.length; ++i) {
            spritesC[i] = null;
        }

    }

    @Override
    public void update() {
    }

    @Override
    public void updateBounds(RectF bounds) {
    }

    /**
     * Once finished, each call also moves startTime to the current clock.
     */
    public boolean isFinished() {
        if (finished)
            startTime = clock.getClock();

        return finished;
    }

}
