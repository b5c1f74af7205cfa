/*
 * Returns the shared SoundEngine when the sound preference is on, otherwise a new SilentSound.
 */
package com.melverio.game.media.sound;

import android.content.Context;

import com.norvero.melverio.game.donkeyjump.Prefs;

public class SoundFactory {
	public static Sound create(Context context) {
		if (Prefs.isSoundEnabled(context)) {
			return SoundEngine.getInstance(context);
		}
		else {
			return new SilentSound();
		}
	}
}
