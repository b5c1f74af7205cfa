/*
 * Static holder that pairs the application context with ScoreClient's shared instance.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;

/**
 * Holds the process's score client. The application sets it up once with get(Context); game code
 * and the score screens reach it later without a context of their own.
 */
public class ScoreClientProvider {

	private static Context context;

	/**
	 * Makes a fresh score client for the application; the game registers its modes and
	 * achievements on it.
	 */
	public static ScoreApi get(Context c) {
		// The application context lives as long as the process, so holding it statically does not
		// tie it to any one screen.
		context = c.getApplicationContext();
		// Replaces any earlier client, so each call starts with no modes or achievements
		// registered.
		ScoreClient.instance = new ScoreClient(context);
		return ScoreClient.instance;
	}

	/**
	 * @return the application context the client was set up with
	 */
	public static Context get() {
		return context;
	}

	public static ScoreApi getInstance() {
		// Returns the client that get(Context) made.
		return ScoreClient.getInstance(context);
	}
}
