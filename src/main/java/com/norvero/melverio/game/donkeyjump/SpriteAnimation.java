/*
 * Plays a frame animation that moves in a straight line, timed against the FireworkLayer's clock.
 * start records position, speeds, delay, duration and the start clock. draw does the rest of the
 * work: it waits out the delay, moves the position by speed times the time since the delay, picks
 * opening, middle or closing frames through SpriteCache, and sets finished once the duration has
 * passed. setFrames swaps the frame id sets, and isFinished reports the end.
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.game.util.SpriteCache;
import com.melverio.game.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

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

    private int[] openingFrameIds = new int[3];
    private int[] middleFrameIds = new int[1];
    private int[] closingFrameIds = new int[3];
    private int state;
    private StaticSprite[] middleSprites = new StaticSprite[middleFrameIds.length];
    private StaticSprite[] openingSprites = new StaticSprite[openingFrameIds.length];
    private StaticSprite[] closingSprites = new StaticSprite[closingFrameIds.length];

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

        startTime = clock.getClock();

        finished = false;

        if (callback != null) {
            // onStart runs after all fields are set, so the callback sees the new start state.
            callback.onStart(this);
        }
    }

    @Override
    public void draw(GL10 gl) {

        // A state of -1 marks the animation finished without drawing.
        if (state == -1) {
            finished = true;
        } else {
            float used = clock.getClock() - startTime;
            // A new frame comes every 30 clock units, counted from startTime and not from the end
            // of the delay. E.g. used 130 and delay 100 fall in the opening phase, and the frame
            // is 130/30 = 4, then 4 % 3 = 1.
            int index = (int)used / 30;

            if (delay < used) {

                if (used - delay < duration) {

                    currentX = startX + speedX * (used - delay);
                    currentY = startY + speedY * (used - delay);

                    // The first 80 units after the delay use openingFrameIds and the last 100 use
                    // closingFrameIds. The middle uses middleFrameIds at half rate. If duration is
                    // under 180, the opening phase wins the overlap.
                    if (used - delay < 80.0F) {
                        index = index % openingFrameIds.length;
                        currentFrame = SpriteCache.getSpriteAt(stageContext, openingSprites, openingFrameIds, index, false);
                    } else if (used - delay > duration - 100.0F) {
                        index = index % closingFrameIds.length;

                        currentFrame = SpriteCache.getSpriteAt(stageContext, closingSprites, closingFrameIds, index, false);
                    } else {
                        // Halving the index keeps each middle frame for 60 units.
                        index = (index / 2) % middleFrameIds.length;
                        currentFrame = SpriteCache.getSpriteAt(stageContext, middleSprites, middleFrameIds, index, true);
                    }

                    if (currentFrame != null) {
                        gl.glPushMatrix();
                        // Centers the frame on currentX and on currentY counted down from screen
                        // height.
                        gl.glTranslatef(currentX - currentFrame.getWidth() / 2, Screen.getHeight() - (currentY + currentFrame.getHeight() / 2), 0);
                        currentFrame.draw(gl);
                        gl.glPopMatrix();
                    }
                } else {
                    // Past delay plus duration nothing is drawn and finished becomes true; only
                    // start clears it.
                    finished = true;
                }
            }
        }

    }

    /**
     * The second argument is the closing phase and the third the middle phase. The caches are made
     * anew at the lengths of the new ids, so they are rebuilt from them.
     */
    public void setFrames(int[] opening, int[] closing, int[] middle) {

        openingFrameIds = opening;
        closingFrameIds = closing;
        middleFrameIds = middle;
        openingSprites = new StaticSprite[opening.length];
        closingSprites = new StaticSprite[closing.length];
        middleSprites = new StaticSprite[middle.length];

    }

    @Override
    public void update() {
    }

    @Override
    public void updateBounds(RectF bounds) {
    }

    public boolean isFinished() {
        // While finished, each call moves startTime to the current clock.
        if (finished)
            startTime = clock.getClock();

        return finished;
    }

}
