/*
 * A text field for the game-over screen that submits the score and then lets the player edit the
 * name it was saved under.
 */
package com.melverio.api.scoreclient.widget;

import android.content.Context;
import android.widget.EditText;

import com.melverio.api.scoreclient.model.ScoreEntry;
import com.melverio.api.scoreclient.ui.ScoreClient;
import com.melverio.api.scoreclient.ui.ScoreClientProvider;

/**
 * Shows the name a finished game's score was entered under and lets the player change it.
 */
public class UsernameEdit extends EditText {

	/**
	 * The mode of the last setScore, so saveName renames that mode's entry.
	 */
	private int mode = 0;

	public UsernameEdit(Context context, boolean singleLine) {
		super(context);
		setSingleLine(singleLine);
	}

	/**
	 * Enters the score in the mode's table under the kept name and shows that name.
	 */
	public void setScore(int score, int mode) {
		this.mode = mode;
		// Reaches the shared client through the provider's stored context, so the widget's own
		// context is not used.
		ScoreClient client = ScoreClient.getInstance(ScoreClientProvider.get());
		int position = client.submitScore(score, mode);
		// The position submitScore returns finds the new entry, whose name is the kept name or
		// Player.
		setText(((ScoreEntry) client.getScores(mode).get(position)).getPlayerName());
	}

	/**
	 * Keeps the typed name for later games and gives it to the last entered score.
	 */
	public void saveName() {
		// Goes through setPlayerName, which keeps the name for later scores and renames only the
		// latest entry.
		ScoreClientProvider.getInstance().setPlayerName(mode, getText().toString());
	}
}
