/*
 * Opens the more-games screen, first leaving the ad loader where MoreActivity reads it.
 */
package com.melverio.activity;

import android.app.Activity;
import android.content.Intent;

import com.melverio.AdLoader;

public class MoreGames {
	/**
	 * Keeps the loader for MoreActivity's banner and opens the more-games page.
	 */
	public static void open(Activity activity, AdLoader loader) {
		// Set before the activity starts, because the new screen reads the static field when it is
		// built.
		AdConfig.adLoader = loader;
		activity.startActivity(new Intent(activity, MoreActivity.class));
	}
}
