/*
 * Plays game audio on Android: short effects through a SoundPool and two MediaPlayers for looping
 * background music and a game-over track. One instance is created on first getInstance and kept
 * for the process. The constructor loads every SoundEffect into the pool and stores each pool id
 * on the enum, then prepares the music from an asset. It keeps the game-over asset descriptor open
 * so playGameOver can rebuild that player each time.
 */
package com.melverio.game.media.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;

public class SoundEngine implements Sound {
	private static SoundEngine instance;

	/**
	 * At most 8 effects play at the same time on the music stream.
	 */
	protected SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private MediaPlayer musicPlayer;
	private MediaPlayer gameOverPlayer;
	private float volume;

	private AssetFileDescriptor gameOverFile;

	private SoundEngine(Context context) {
		SoundEffect[] values = SoundEffect.values();
		for (int i = 0, n = values.length; i < n; i++) {
			int id = values[i].getResId();
			// Each effect keeps its own pool id for play.
			values[i].setSoundId(pool.load(context, id, 1));
		}
		
		volume = 1.0f;
		// The application context outlives any activity, so the singleton does not hold an
		// activity.
		Context appContext = context.getApplicationContext();
		try {
			AssetManager am = appContext.getAssets();
			AssetFileDescriptor fd = am.openFd("ogg_background.ogg");
			musicPlayer = new MediaPlayer();
			musicPlayer.setDataSource(fd.getFileDescriptor(),
					fd.getStartOffset(), fd.getLength());
			// Closed once setDataSource has been given the descriptor, offset and length.
			fd.close();
			
			musicPlayer.setLooping(true);
			musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			musicPlayer.prepare();
			
			// Kept open for the life of the engine because playGameOver sets it as the data source
			// again on every call.
			gameOverFile = am.openFd("ogg_gameover.ogg");
			gameOverPlayer = new MediaPlayer();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses double-checked locking so only the first call builds the engine; the context argument
	 * is ignored on later calls.
	 */
	public static SoundEngine getInstance(Context context) {
		if (instance == null) {
			synchronized (SoundEngine.class) {
				if (instance == null) {
					instance = new SoundEngine(context);
				}
			}
		}
		return instance;
	}
	
	public void playMusic() {
		try{
			if (!musicPlayer.isPlaying()) {
				musicPlayer.start();
			}
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public void play(SoundEffect effect) {
		// Same volume on both channels, priority 1, loop 0 so it plays once, and normal rate 1.0.
		pool.play(effect.getSoundId(), volume, volume, 1, 0, 1.0f);
	}

	public void pauseMusic() {
		if (musicPlayer.isPlaying()){
			musicPlayer.pause();
		}
	}

	public void playGameOver() {
		try{
			if (!gameOverPlayer.isPlaying()) {
				// Reset returns the player to idle so the data source can be set and prepared
				// again after a stop or a finished run.
				gameOverPlayer.reset();
				gameOverPlayer.setDataSource(gameOverFile.getFileDescriptor(),
						gameOverFile.getStartOffset(), gameOverFile.getLength());
				gameOverPlayer.setLooping(false);
				gameOverPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				gameOverPlayer.prepare();
				gameOverPlayer.start();
			}
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopGameOver() {
		if (gameOverPlayer.isPlaying())
			gameOverPlayer.stop();
	}
}
