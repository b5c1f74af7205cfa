/*
 * Draws a centered body with a three-frame flapping wing on each side while active. update cycles
 * the wing frame from delta time and lowers y by 5 per call, deactivating once y reaches 0. reset
 * reads a saved "firstScore" to set a score threshold of at least 5000.
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.game.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class WingEnemy extends Sprite{

	private StaticSprite[] wingSprites = new StaticSprite[3];
	private StaticSprite body;
	private int frameIndex;
	
	private boolean active;
	private float[] wingX = new float[3];
	private float[] wingY = new float[3];
	
	private boolean hidden = false;
	
	private float screenWidth;
	
	
	private GameScene game;
	
	private int threshold;
	
	public WingEnemy(GameScene game, SpriteSheetConfig config) {
		this.game = game;
		body = new StaticSprite(config, 98, ScaleMode.KeepRatio);
		
		wingSprites[0] = new StaticSprite(config, 45, ScaleMode.KeepRatio);
		wingSprites[1] = new StaticSprite(config, 46, ScaleMode.KeepRatio);
		wingSprites[2] = new StaticSprite(config, 47, ScaleMode.KeepRatio);
		
		screenWidth = Screen.getWidth();
		
		x = (screenWidth - body.getWidth()) / 2;
		y = 0;
		
		// Each frame's x is offset from the body's left edge by 17.5% of the body width, minus 53%
		// of that frame's own width.
		wingX[0] = x + 0.175f * body.getWidth() - 0.53f * wingSprites[0].getWidth();
		wingY[0] = 0.05f * wingSprites[0].getHeight();
		
		wingX[1] = x + 0.175f * body.getWidth() - 0.53f * wingSprites[1].getWidth();
		wingY[1] = 0.05f * wingSprites[1].getHeight();
		
		wingX[2] = x + 0.175f * body.getWidth() - 0.53f * wingSprites[2].getWidth();
		wingY[2] = 0.05f * wingSprites[2].getHeight();
		
		reset();
		
	}

	public void setOffsetY(float offsetY) {
		this.y = offsetY;
	}

	@Override
	public void draw(GL10 gl) {
		if (!active) return;
		
		gl.glPushMatrix();
		gl.glTranslatef(wingX[frameIndex], y + wingY[frameIndex], 0);
		wingSprites[frameIndex].draw(gl);
		gl.glPopMatrix();
		
		// mirrored wing on the other side
		gl.glPushMatrix();
		// The mirrored wing spans screenWidth - wingX - w to screenWidth - wingX. That is the
		// reflection of the left wing about the screen center, where the centered body also sits.
		gl.glTranslatef(screenWidth - wingSprites[frameIndex].getWidth() - wingX[frameIndex], y + wingY[frameIndex], 0);
		gl.glScalef(-1, 1, 1);
        gl.glTranslatef(-wingSprites[frameIndex].getWidth(), 0, 0);
		wingSprites[frameIndex].draw(gl);
		gl.glPopMatrix();
		
		
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		body.draw(gl);
		gl.glPopMatrix();
		
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public boolean isHidden() {
		return hidden;
	}
	
	public boolean isAboveThreshold(int score) {
		return score > threshold;
	}

	@Override
	public void update() {
		if (!active) return;
		time += game.getDeltaTime();
		// The cast applies to time before the division: time 95 gives 95 / 30 = 3, and 3 % 3 = 0.
		frameIndex = (int) time / 30 % 3;
	
		y -= 5;
		
		if (y <= 0) {
			setActive(false);
		}
	}

	@Override
	public void updateBounds(RectF bounds) {

	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void reset() {
		frameIndex = 0;
		time = 0;
		active = false;
		hidden = false;
		
		threshold = Prefs.getInt(game.getContext(), "firstScore");
		// A stored value below 5000 is raised to 5000. isAboveThreshold needs a strictly larger
		// score, so 5000 itself is not enough.
		threshold = threshold > 5000 ? threshold : 5000;
	}

}
