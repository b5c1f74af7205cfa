/*
 * Plays a fireworks show from a fixed pool of 600 particles. start freezes the game and asks for a
 * layout. The next draw places three rows of three or four bursts, each of 30 particles, and
 * records a random delay per burst. On later frames it plays a sound as each delay passes and
 * draws the unfinished particles. After 2 s of wall-clock time it stops and unfreezes the game.
 * Timing uses System.currentTimeMillis cached by updateClock, not game delta time.
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.media.sound.SoundEffect;
import com.melverio.game.sprite.Sprite;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class FireworkLayer extends Sprite {

	/**
	 * A show uses at most 3 rows × 4 bursts × 30 = 360 of these slots.
	 */
	SpriteAnimation[] particles = new SpriteAnimation[600];

	private GameScene game;
	private RandomVelocity layout;
	private SpriteSheetConfig textures;
	private long startTime;
	private long currentTime;
	private boolean needsLayout;
	private boolean burstActive;
	private boolean running;
	
	/**
	 * Delays are in ms, and a 0 ends the scan in draw. Real delays come from nextInt(1000) + 2, so
	 * they fall in 2..1001 and never clash with the 0 and 1 markers.
	 */
	private int[] burstDelays = new int[20];
	
	private long burstStart = 0;
	private long clockMillis;

	public FireworkLayer(GameScene game, SpriteSheetConfig res) {
		this.game = game;
		this.textures = res;
		layout = new RandomVelocity(game);
		initParticles();
		needsLayout = false;
		burstActive = false;
		running = false;
	}

	public void initParticles() {
		for (int i = 0; i < 600; i++) {
			if (particles[i] == null) {
				particles[i] = new SpriteAnimation(this, textures);
				particles[i].start(0, 0, 0, 0 , 0, 0, null);
			}
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (needsLayout) {
			updateClock();
			
			Random random = game.getRandom();
            FireworkColor[] values = FireworkColor.values();
			int fireworkIndex = 0;
			int burstIndex = -1;
			
			for (int x=0; x<3; x++) {
				int burstTotal = 3 + random.nextInt(2);
				
				for (int num=0; num<burstTotal; num++) {
					float force = 0.4f;
					
					// With three bursts per row the base x steps by 50 (56, 106, 156); with four
					// it steps by 80 (56, 136, 216, 296). Up to 49 px of jitter is added.
					int ofsX = (burstTotal * 30 - 40) * num + 80 - 24 + random.nextInt(50);
					
					// The row bases are 106, 231 and 356, each plus 0..49.
					int ofsY = x * 125 + 130 - 24 + random.nextInt(50);
					
					int burstDelay = random.nextInt(1000) + 2;
					
					burstIndex++;
                    
					for (int id=0; id<30; id++) {
						layout.randomize(force);
						particles[fireworkIndex++].start(
								ofsX, ofsY,
								layout.getPhase() + burstDelay,	// phase
								layout.getDistance(),		// distance
								layout.getDirX(), 			// direction_X
								layout.getDirY(),			// direction_Y
								values[burstIndex % values.length]
						);
					}
					burstDelays[burstIndex] = burstDelay;
				}
			}
			
			burstStart = getClock();
			
			needsLayout = false;
		}
		
		if (!running) return;
		
		updateClock();

		// a delay of 1 marks a burst whose sound has already played
		for (int i=0; i<20 && burstDelays[i]!=0; i++) {
			if (burstDelays[i] != 0 && burstDelays[i] != 1) {
				if (getClock() - burstStart > burstDelays[i]) {
					GameActivity.soundPlayer.play(SoundEffect.Firework);
					burstDelays[i] = 1;
				}
			}
			if (burstDelays[i] == 0) break;
		}
		
		
		for (int i = 0; i < 600; i++) {
			if (!particles[i].isFinished()) {
				particles[i].draw(gl);
			}
		}
		
		currentTime = getClock();
		// After 1 s burstActive is cleared; after 2 s drawing stops and the world is unfrozen.
		if (currentTime - startTime > 1000) {
			burstActive = false;
		}
		
		if (currentTime - startTime > 2000) {
			running = false;
			game.setFrozen(false);
		}
	}

	@Override
	public void update() {
	}

	@Override
	public void updateBounds(RectF bounds) {
	}
	
	public long getClock() {
		return clockMillis;
	}
	
	public void updateClock() {
		clockMillis = System.currentTimeMillis();

	}

	public void start() {
		needsLayout = true;
		burstActive = true;
		running = true;
		updateClock();
		startTime = getClock();
		currentTime = startTime;
		game.setFrozen(true);
	}

}
