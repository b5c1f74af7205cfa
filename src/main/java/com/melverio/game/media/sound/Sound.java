/*
 * Contract for game audio: looping music, one-shot effects and a game-over track that can be
 * stopped.
 */
package com.melverio.game.media.sound;

public interface Sound {

	public void playMusic();

	public void play(SoundEffect effect);

	public void pauseMusic();

	public void playGameOver();
	
	public void stopGameOver();
}
