/*
 * Reads and writes game settings in the default shared preferences, caching the instance in a
 * static field on first use so later calls may pass any Context. Ints default to 0, and the sound
 * flag, stored under "music", defaults to true.
 */
package com.norvero.melverio.game.donkeyjump;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {
	private static SharedPreferences prefs;

	public static int getInt(Context context, String key) {
		ensurePrefs(context);
		return prefs.getInt(key, 0);
	}

	public static void setInt(Context context, String key, int value) {
		ensurePrefs(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, value);
		// commit writes synchronously before returning.
		edit.commit();
	}
	
	public static void setSoundEnabled(Context context, boolean enabled) {
		ensurePrefs(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("music", enabled);
		edit.commit();
	}
	
	public static boolean isSoundEnabled(Context context) {
		ensurePrefs(context);
		return prefs.getBoolean("music", true);
	}

	private static void ensurePrefs(Context context) {
		if (prefs == null) {		
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}
}
