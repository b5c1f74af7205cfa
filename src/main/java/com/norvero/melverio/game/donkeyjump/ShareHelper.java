/*
 * Both entry points build an ACTION_SEND text intent: share uses a fixed message, and send takes
 * any text.
 */
package com.norvero.melverio.game.donkeyjump;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the game as plain text through the system's chooser.
 */
class ShareHelper {
	static void share(Activity activity) {
		send(activity, "I'm playing " + activity.getString(R.string.app_name) + "!");
	}

	static void send(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The text/plain type lets any app that accepts plain text appear in the chooser.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser asks every time rather than using a default app.
		activity.startActivity(Intent.createChooser(intent, "Share"));
	}
}
