/*
 * Shows a loading indicator: a frame centred on screen with a row of life icons above it that
 * fills as game resources load. update turns the loader's progress into an icon count and draw
 * renders those icons plus the frame; once resources report loaded, both stop and nothing is
 * drawn.
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.config.DisplayConfig;
import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.game.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class LivesBar extends Sprite
{
    private GameScene game;

    private StaticSprite frameSprite;
    private StaticSprite iconSprite;

    private float startX;
    private float startY;

    private int count;

    private boolean finished;
    public LivesBar(GameScene game, SpriteSheetConfig config)
    {
        this.game = game;
        frameSprite = new StaticSprite(config, 226, ScaleMode.KeepRatio);
        iconSprite = new StaticSprite(config, 149, ScaleMode.KeepRatio);
        finished = false;
        layout();
    }

    /**
     * Centres the frame, and centres a row of six icons with five gaps horizontally, raised above
     * the frame by the configured offset; count restarts at zero.
     */
    public void layout()
    {
        this.count = 0;
        x = (Screen.getWidth() - frameSprite.getWidth()) / 2;
        y = (Screen.getHeight() - frameSprite.getHeight()) / 2;

        startX = (Screen.getWidth() - 6 * iconSprite.getWidth() -  (6 - 1) * DisplayConfig.lifeIconSpacing) / 2;
        startY = y - DisplayConfig.lifeIconOffsetY;
    }

    @Override
    public void draw(GL10 gl)
    {
        if(!finished)
        {
            gl.glPushMatrix();
            gl.glTranslatef(startX, startY, 0);
            // The inclusive bound draws count + 1 icons, each shifted right by one icon width plus
            // spacing.
            for(int i = 0; i <= count; i++)
            {
                iconSprite.draw(gl);
                gl.glTranslatef(iconSprite.getWidth() + DisplayConfig.lifeIconSpacing, 0, 0);
            }
            gl.glPopMatrix();

            gl.glPushMatrix();
            gl.glTranslatef(x, y, 0);
            frameSprite.draw(gl);
            gl.glPopMatrix();
        }
    }

    @Override
    public void update()
    {
        if(!finished)
        {
            if(game.getResources().isLoaded())
            {
                finished = true;
            }
            // Progress is scaled to 0..6 and truncated, e.g. progress 0.5 gives count 3, so four
            // icons are drawn.
            count = (int)(6 * game.getResources().getProgress());

        }
    }

    @Override
    public void updateBounds(RectF bounds)
    {
    }
}
