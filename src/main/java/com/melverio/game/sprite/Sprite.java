/*
 * Base for drawable game objects: a public position and bounds, plus speed and time for
 * subclasses. Subclasses must supply a step update, bounds recomputation against an area, and GL
 * drawing. The float update is a no-op by default.
 */
package com.melverio.game.sprite;

import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

public abstract class Sprite {
	public float x;
	public float y;
	public RectF bounds = new RectF();

	protected float speed;

	protected long time;

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public boolean isVisible() {
		return true;
	}

	public abstract void update();
	
	public abstract void updateBounds(RectF area);

	public abstract void draw(GL10 gl);

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void update(float deltaTime){

	}
}
