/*
 * Models a vertical jump: advance adds elapsed time and returns v*t - g*t*t/2 until the peak.
 * There the rise is pinned and a descent starts from zero elapsed time. reconfigure derives the
 * peak height and the time to reach it from velocity and gravity, and reset, launch, relaunch and
 * restart all go through it.
 */
package com.norvero.melverio.game.donkeyjump;

public class JumpPhysics {
	private float elapsed;
	private float initialJumpVelocity = 0f;
	private float initialVelocity = 0f;
	private float gravity = 0f;
	private float peakHeight = 0f;
	private boolean rising;	
	private boolean apexReached;
	private float offset;
	private float airTime;
	private float initialGravity = 0f;
	
	public JumpPhysics(float jumpVelocity, float g) {
		initialJumpVelocity = jumpVelocity;
		initialGravity = g;				
		
		reconfigure(initialJumpVelocity, initialGravity);
	}
	
	/**
	 * Distance covered between two times with a starting speed and gravity: speed*dt + g*(t*t -
	 * t0*t0)/2. With speed 20 and gravity 0.65, ticks 0 to 1 give 20.325 and ticks 1 to 2 give
	 * 20.975.
	 */
	public float fallDistance(float speed, long time, long previousTime) {
		return (((time - previousTime) * speed) + (gravity * (time + previousTime) * (time - previousTime) / 2f));
	}

	public void reset() {
		restart(initialJumpVelocity, initialGravity);
	}

	public void launch(float jumpVelocity) {
		restart(jumpVelocity, initialGravity);
	}
	
	public void relaunch(float jumpVelocity) {
		launch(jumpVelocity);
	}
	
	public float advance(float deltaTime) {
		float currentPos = 0f;		
		
		elapsed += deltaTime;
		currentPos = initialVelocity * elapsed - gravity * elapsed * elapsed / 2f;			
		
		if (apexReached) {
			apexReached = false; 
			rising = false;
		}
		
		if (!rising && elapsed == 0) {
			currentPos = -1;
		}
		
		// The rise ends at the peak height or the air time, whichever comes first. Velocity and
		// elapsed are zeroed so later calls measure the descent.
		if (rising && (currentPos >= peakHeight || elapsed >= airTime) ) {
			currentPos = peakHeight;
			initialVelocity = 0f;
			elapsed = 0;
			apexReached = true;
		}
		
		if (currentPos >= 0) 
			return currentPos;
			
		return currentPos + (peakHeight + offset);
	}
	
	public void reconfigure(float jumpVelocity, float g) {
		this.initialVelocity = jumpVelocity;
		this.gravity = g;			
		
		peakHeight = (this.initialVelocity * this.initialVelocity) / (2 * this.gravity);
		elapsed = 0f;
		rising = true;		
		apexReached  = false;
		offset = 0f;
		airTime = (this.initialVelocity / this.gravity);
	}

	public float getVelocity() {
		return initialVelocity - gravity * elapsed; 
	}

	public void restart(float jumpVelocity, float g) {
		reconfigure(jumpVelocity, g);
	}

	public void stop() {
		initialVelocity = 0;
		offset = -peakHeight;
		rising = false;		
		apexReached = false;
	}

	public float getPeakHeight() {
		return peakHeight;
	}

	public boolean isRising() {
		return rising;
	}

	public float getAirTime() {
		return airTime;
	}
}
