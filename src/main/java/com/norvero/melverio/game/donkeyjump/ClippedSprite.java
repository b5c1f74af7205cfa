/*
 * Draws one StaticSprite at a position that move shifts by amount divided by factor times scale,
 * and clips it with a GL scissor box whose lower edge is clipTop and whose upper edge is the
 * sprite's bottom capped at the view height. remaining drops with each move, and draw stops
 * drawing once it reaches zero. reset is called by the constructor and puts back position, clip
 * edge, remaining, scale and factor, so one instance can be reused.
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class ClippedSprite extends Sprite {

    protected float startX;
    protected float startY;
    protected float endY;
    protected float height;

    protected float remaining;
    /**
     * setClipTop floors it at 0. draw raises it to y whenever y is at or above it, and the raised
     * value stays until reset.
     */
    protected int clipTop;

    protected float scale;
    protected float factor;
    protected float baseFactor;

    protected StaticSprite sprite;
    protected GameScene game;

    /**
     * endY is startY plus the sprite height; remaining starts from it.
     */
    public ClippedSprite(GameScene game, SpriteSheetConfig resources, int frameId,
                         float startX, float startY, float factor, float scaleHeight) {
        super();

        this.game = game;

        // frame 260 keeps its aspect ratio, all other frames are stretched to the screen
        if (frameId == 260) {
            sprite = new StaticSprite(resources, frameId, ScaleMode.KeepRatio);
        } else {
            sprite = new StaticSprite(resources, frameId, ScaleMode.FitScreen);
        }
        this.startX = startX;
        this.startY = startY;
        this.endY = this.startY + sprite.getHeight();

        baseFactor = factor;
        // This scaled height is used only by getBottom. The clip in draw uses the unscaled sprite
        // height.
        height = sprite.getHeight() * scaleHeight;

        // Runs after endY is set, because remaining is copied from it.
        reset();
    }

    public int getBottom() {
        return (int) (y + height);
    }

    public void move(float amount) {
        // After reset, factor is as built and scale is 1; e.g. factor 200 and amount 50 move 0.25.
        // Moving back (negative distance) cannot take y past startY.
        float distance = amount / (factor * scale);
        remaining -= distance;
        y -= distance;

        if ((distance >= 0 && remaining <= 0)) {
        } else if (distance < 0 && y >= startY) {
            y = startY;
        }
    }

    public void setClipTop(int clipTop) {
        this.clipTop = clipTop < 0 ? 0 : clipTop;
    }

    @Override
    public void draw(GL10 gl) {

        if (remaining <= 0) {
        } else {
            gl.glPushMatrix();

            if (clipTop <= y) {
                // E.g. clipTop 50 and y 120 give clipTop 120, so the scissor box never starts
                // before y.
                clipTop = (int) y;
            }

            int bottom = (int) (y + sprite.getHeight());
            // E.g. y 700, sprite height 200 and view height 800 give bottom 800, not 900.
            bottom = bottom > game.getViewHeight() ? game.getViewHeight() : bottom;

            gl.glScissor(0, clipTop, game.getViewWidth(), bottom - clipTop);
            gl.glTranslatef(x, y, 0);
            sprite.draw(gl);
            // Restores the full-view scissor so later drawing is not clipped.
            gl.glScissor(0, 0, game.getViewWidth(), game.getViewHeight());
            gl.glPopMatrix();
        }
    }

    @Override
    public void update() {
        time += game.getDeltaTime();
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void updateBounds(RectF bounds) {

    }

    public void reset() {
        x = startX;
        y = startY;
        clipTop = 0;

        remaining = endY;
        scale = 1;
        factor = baseFactor;
    }

    public float getRemaining() {
        return remaining;
    }

}
