/*
 * Keeps a game clock that advances only while running: update measures wall time since the
 * previous update, adds it to the elapsed total unless frozen, then calls onUpdate. Pausing skips
 * updates, and resume resets the reference tick so the paused time is never counted. getDeltaTime
 * gives the clock advance made by the latest update.
 */
package com.melverio.game.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import javax.microedition.khronos.opengles.GL10;

abstract public class AnimationTimer {

	private boolean started = false;
	
	protected Resources resources;
	protected Handler handler;
	
	private long lastTick;
	private long lastElapsed;
	private long elapsedMillis;
	
	private boolean paused;
	private boolean frozen;
	
	public AnimationTimer(Context context, Handler handler){
		resources = context.getResources();
		this.handler = handler;
	}
	
	public synchronized void update(){

		// The first update only starts the clock, so its delta is close to zero.
		if(!started){
			lastTick = System.currentTimeMillis();
			elapsedMillis = 0;
			started = true;
		}
		if(!isPaused()){
			lastElapsed = elapsedMillis;
			long tick = System.currentTimeMillis();
			long tickDelta = tick - lastTick;
			// while frozen, the clock does not advance
			if(!frozen){
				elapsedMillis += tickDelta;
			}
			// The reference tick moves even while frozen, so unfreezing does not add the frozen
			// span at once.
			lastTick = tick;
			onUpdate();
		}
	}
	
	public abstract void draw(GL10 context);

	public void setFrozen(boolean frozen){
		this.frozen = frozen;
	}
	protected abstract void onUpdate();
	
	public synchronized void pause(){
		paused = true;
	}
	public synchronized void resume(){
		paused = false;
		// Without this reset the next update would add the whole paused span.
		lastTick = System.currentTimeMillis();
	}
	
	public synchronized boolean isPaused(){
		return paused;
	}
	
	public long getElapsedTime(){
		return elapsedMillis > 0 ? elapsedMillis: 0;
	}
	
	public long getDeltaTime(){
		// Difference between the totals after the last two updates, clamped to zero.
		long delta = elapsedMillis - lastElapsed;
		return delta > 0 ? delta : 0;
	}
}
