package com.norvero.melverio.game.donkeyjump;

import android.app.Activity;

/**
 * The game-over share button: shares the score.
 */
class ScoreSharer {
	static void share(Activity activity, int score) {
		ShareHelper.send(activity, "I scored " + score + " in " + activity.getString(R.string.app_name) + "!");
	}
}
