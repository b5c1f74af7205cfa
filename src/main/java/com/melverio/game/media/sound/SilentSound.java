/*
 * A Sound that does nothing, so callers can play effects and music without checking whether sound
 * is on.
 */
package com.melverio.game.media.sound;

/**
 * The Sound handed out while sound is turned off: every call does nothing.
 */
public class SilentSound implements Sound {

	public void playMusic() {
	}

	public void play(SoundEffect effect) {
	}

	public void pauseMusic() {
	}

	public void playGameOver() {
	}

	public void stopGameOver() {
	}
}
