/*
 * Builds the score message and passes it to ShareHelper.send; nothing is uploaded.
 */
package com.norvero.melverio.game.donkeyjump;

import android.app.Activity;

/**
 * The game-over share button: shares the score.
 */
class ScoreSubmitter {
	static void submit(Activity activity, int score) {
		ShareHelper.send(activity, "I scored " + score + " in " + activity.getString(R.string.app_name) + "!");
	}
}
