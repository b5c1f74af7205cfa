/*
 * Connects the high score screen's mode spinner to HighScoresActivity.showScores.
 */
package com.melverio.api.scoreclient.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the scores of the mode picked in the high score screen's spinner.
 */
class ModeSelectedListener implements AdapterView.OnItemSelectedListener {

	/**
	 * The screen whose list is refreshed on each selection.
	 */
	final HighScoresActivity activity;

	public ModeSelectedListener(HighScoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Spinner positions follow the order of the score tables, so the position is the mode.
		activity.showScores(position);
	}

	/**
	 * Clearing the selection leaves the current list shown.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
