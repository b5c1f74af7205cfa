/*
 * Scrolls two stacked full-screen images behind the game. scroll moves y down by the scene's delta
 * divided by 70, a divisor multiplied by 1.5 and then 2 once y passes topLimit and bottomLimit, so
 * the backdrop moves more slowly further in, and clamps y between bottomLimit and 0. draw clips to
 * rows from scissorY up and picks which images to draw from the same two limits.
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.sprite.Sprite;
import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.screen.Screen;

import javax.microedition.khronos.opengles.GL10;

public class ScrollBackground extends Sprite {
    private GameScene game;

    private StaticSprite topBackground;

    private StaticSprite bottomBackground;

    private float speedMultiplier;

    private int scissorY;

    private float topLimit;

    private float bottomLimit;

    private float slowdown;

    public ScrollBackground(GameScene context, SpriteSheetConfig spriteAtlas)
    {
        game = context;
        topBackground = new StaticSprite(spriteAtlas, 43, ScaleMode.FitScreen);
        bottomBackground = new StaticSprite(spriteAtlas, 44, ScaleMode.FitScreen);
        
        reset();
    }
    
    public void reset() {
        x = 0f;
        y = 0f;
        scissorY = 0;
        speedMultiplier = 1f;

        slowdown = 70f;
        // topLimit is minus the first image's height beyond one screen, bottomLimit the same for
        // both images together; y runs from 0 down to bottomLimit.
        topLimit = -(topBackground.getHeight() - Screen.getHeight());
        bottomLimit = -(topBackground.getHeight() + bottomBackground.getHeight() - Screen.getHeight());
    }
    
    public void scroll(float delta) {
        if (y >= topLimit)
            speedMultiplier = 1f;
        else if ((y > bottomLimit) && (y < topLimit))
            speedMultiplier = 1.5F;
        else if (y <= bottomLimit) {
            speedMultiplier = 2f;
        }

        // Example: delta 140 gives 2 above topLimit, about 1.33 between the limits and 1 at or
        // below bottomLimit.
        float scrollDelta = delta / (slowdown * speedMultiplier);

        y = (y - scrollDelta);

        if ((scrollDelta >= 0f) && (y <= bottomLimit))
            y = bottomLimit;
                if ((scrollDelta < 0F) && (y >= 0F))
            y = 0F;
    }
    
    public void setScissorY(int y) {
        if (y < 0)
            y = 0;
        scissorY = y;
    }

    @Override
    public void draw(GL10 gl) {
        gl.glPushMatrix();

        if (scissorY < y) {
            scissorY = (int)y;
        }

        gl.glScissor(0, scissorY, game.getViewWidth(), game.getViewHeight() - scissorY);

        gl.glTranslatef(x, y, 0f);

        if (y >= topLimit) {
            topBackground.draw(gl);
        }
        if ((y > bottomLimit) && (y < topLimit)) {
            topBackground.draw(gl);
            // Between the limits the second image is drawn one first-image height above the first,
            // so the two meet edge to edge.
            gl.glTranslatef(0f, topBackground.getHeight(), 0f);
            bottomBackground.draw(gl);
        }
        if (y <= bottomLimit)
        {
            gl.glTranslatef(0f, topBackground.getHeight(), 0f);
            bottomBackground.draw(gl);
        }

        // Restores the full-view scissor box so later drawing is not clipped.
        gl.glScissor(0, 0, game.getViewWidth(), game.getViewHeight());

        gl.glPopMatrix();
    }
    
    @Override
    public void update() {
        time += game.getDeltaTime();
    }
    
    @Override
    public void updateBounds(RectF bounds) {
    }
}
