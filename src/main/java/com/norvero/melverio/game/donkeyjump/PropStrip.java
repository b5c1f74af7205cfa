package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.config.DisplayConfig;
import com.melverio.game.opengl.FrameStrip;
import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.game.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the score background and the digit strip that
 * shows the actual score, and records the score in the top list.
 */
public class PropStrip extends Sprite
{
    private float stripX;
    private float stripY;
    private FrameStrip tileStrip;
    private int[] digits = new int[10];
    private GameScene game;
    private StaticSprite sprite;
    private int usedCount;

    public PropStrip(GameScene game,SpriteSheetConfig config)
    {
        this.game = game;

        tileStrip = new FrameStrip(config, 135, 10);

        sprite = new StaticSprite(config, 136, ScaleMode.KeepRatio);
        x = DisplayConfig.stripNumbersX;
        this.stripX = DisplayConfig.stripNumbersStartX;
        // Leaves a tenth of the background sprite's height between it and the screen edge.
        this.y = Screen.getHeight() - (float) (sprite.getHeight() * 1.1);
        // Keeps the digit strip at the configured vertical offset from the background sprite.
        this.stripY = y + (DisplayConfig.stripNumbersEndY - DisplayConfig.stripNumbersStartY);
    }

    @Override
    public void draw(GL10 gl)
    {
        gl.glPushMatrix();
        gl.glTranslatef(x,y,0);
        sprite.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(stripX, stripY, 0);
        tileStrip.draw(gl);
        gl.glPopMatrix();
    }

    @Override
    public void update()
    {
        int score = game.getScore();
        // The digits fill the array from start to the end. Shift them to the front so setFrames
        // reads the first usedCount entries; e.g. start 8 moves two digits to indices 0 and 1.
        int start = DigitSplitter.splitDigits(score,digits);
        usedCount = digits.length - start;
        System.arraycopy(digits,start,digits,0,usedCount);
        tileStrip.setFrames(digits,usedCount);

        // The current score is offered to top-score slots 0 to 4 on every update, not only when
        // the game ends.
        game.getGameData().report(0,score, game.getAchievementBanner());
        game.getGameData().report(1,score, game.getAchievementBanner());
        game.getGameData().report(2,score, game.getAchievementBanner());
        game.getGameData().report(3,score, game.getAchievementBanner());
        game.getGameData().report(4,score, game.getAchievementBanner());
    }

    @Override
    public void updateBounds(RectF bounds)
    {
    }
}
