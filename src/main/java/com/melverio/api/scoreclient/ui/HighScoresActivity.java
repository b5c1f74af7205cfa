/*
 * Shows high scores per mode: a header with the game title and icon, a mode selector and a ranked
 * list. Modes are the ScoreClient's score tables. Up to three are offered as buttons; more than
 * three switch the selector to a spinner. Picking a mode, by a button click or through
 * ModeSelectedListener, calls showScores, which attaches a fresh HighScoreAdapter built from
 * client.getScores(mode). The start mode comes from the intent extra "mode" and defaults to 0.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvero.melverio.game.donkeyjump.R;
import com.melverio.api.scoreclient.model.ScoreTable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HighScoresActivity extends Activity implements View.OnClickListener {

	/**
	 * Three slots for the three buttons in the layout. Its length is also the threshold above
	 * which the spinner is used instead.
	 */
	private Button[] modeButtons = new Button[3];
	/**
	 * Set from the number of score tables in onCreate. highlightMode only touches the first
	 * modeCount buttons.
	 */
	private int modeCount = 0;
	private ListView scoreList;
	/**
	 * Package-private because HighScoreAdapter reads the score type from it.
	 */
	ScoreClient client;

	 /**
	  * Gives the chosen button the selected background, white text and a white shadow, and gives
	  * every other used button the plain background with black text. A mode at or past modeCount
	  * leaves all buttons plain.
	  */
	 private void highlightMode(int mode) {
		 //init colors
		 Resources res = getResources();
			int white = res.getColor(R.color.white);
			int black = res.getColor(R.color.black);
			int white_text_shadow = res.getColor(R.color.white_text_shadow);
			int black_text_shadow = res.getColor(R.color.black_text_shadow);
			//set layout & color
	 for (int i = 0; i < modeCount; i++) {
		 if (i == mode) {
			 	modeButtons[i].setBackgroundResource(R.drawable.mode_btn_bg_selected);
				modeButtons[i].setTextColor(white);
				modeButtons[i].setShadowLayer(1, 1, 1, white_text_shadow);
			} else {
				modeButtons[i].setBackgroundResource(R.drawable.mode_btn_bg);
				modeButtons[i].setTextColor(black);
				modeButtons[i].setShadowLayer(1, 1, 1, black_text_shadow);
			}
		}
	}
	
	/**
	 * show  the scores of the specific mode
	 */
	final void showScores(int mode) {
		//get the score adapter
		List scores = client.getScores(mode);
		HighScoreAdapter adapter = new HighScoreAdapter(this, this,
				R.layout.highscores, scores);
		scoreList.setAdapter(adapter);
	}
	/**
	 * change the mode
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Starting at 0 means a click from any other view id falls back to the first mode.
		int mode = 0;
		switch (v.getId()) {
		case R.id.mode_A_btn:
			mode = 0;
			break;
		case R.id.mode_B_btn:
			mode = 1;
			break;
		case R.id.mode_C_btn:
			mode = 2;
			break;
		}
		//reset the layout
		highlightMode(mode);
		//show the mode score
		showScores(mode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//set the view layout
		setContentView(R.layout.highscores);
		//the score list
		scoreList = (ListView) findViewById(R.id.highscores_list);

		modeButtons[0] = (Button) findViewById(R.id.mode_A_btn);
		modeButtons[1] = (Button) findViewById(R.id.mode_B_btn);
		modeButtons[2] = (Button) findViewById(R.id.mode_C_btn);

		// client must be assigned before showScores runs and before any HighScoreAdapter is made,
		// because the adapter reads the score type from it.
		client = ScoreClient.getInstance(ScoreClientProvider.get());

		// set theme
		ScoreTheme theme = client.getTheme();
		if (theme != null) {
			LinearLayout layout = (LinearLayout) this
					.findViewById(R.id.highscores_layout);
			layout.setBackgroundColor(theme.getBackgroundColor());
		}

		// set game info
		LevelConfig levelConfig = client.getLevelConfig();
		TextView gameTitle = (TextView) findViewById(R.id.game_title);
		ImageView gameIcon = (ImageView) findViewById(R.id.game_icon);
		// Same header logic as the achievement screen: the level config's title and asset icon,
		// otherwise the app's label and icon. Failures are only logged.
		if (levelConfig != null) {
			try {
				// level config
				gameTitle.setText(levelConfig.getTitle(), null);
				InputStream icon = getAssets().open(levelConfig.getIconPath());
				gameIcon.setImageBitmap(BitmapFactory.decodeStream(icon));
				icon.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				// don't have level config, use app info instead
				String pkg = getPackageName();
				PackageManager pm = getPackageManager();
				gameTitle.setText(pm.getApplicationLabel(getApplicationInfo()));
				Drawable d = pm.getApplicationIcon(pkg);
				gameIcon.setImageDrawable(d);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//get the start mode
		int initMode = getIntent().getIntExtra("mode", 0);
		final List scoreTables = client.getScoreTables();
		// modeCount chooses the selector. With 2 tables, buttons A and B are used and C is hidden;
		// with 5 tables, the spinner is used.
		modeCount = scoreTables.size();

		LinearLayout btnsLayout = (LinearLayout) findViewById(R.id.mode_btns_layout);
		Spinner modesSpinner = (Spinner) findViewById(R.id.mode_spinner);
		//use spinner if has a lot modes 
		if (modeCount > modeButtons.length) {
			//show the spinner
			modesSpinner.setVisibility(View.VISIBLE);
			//not show buttons
			btnsLayout.setVisibility(View.GONE);
			//set the mode name
			List scoreModes = new ArrayList();
			for (int i = 0; i < modeCount; i++) {
				scoreModes.add(((ScoreTable) scoreTables.get(i)).getName());
			}
			//set adapter
			ArrayAdapter spinnerAdapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, scoreModes);
			//set drop down layout
			spinnerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			//set the spinner adapter
			modesSpinner.setAdapter(spinnerAdapter);
			// Spinner positions match mode indices because the names were added in table order.
			modesSpinner.setSelection(initMode);
			modesSpinner
					.setOnItemSelectedListener(new ModeSelectedListener(
							this));
		} else {
			//not use spianner, use buttons

			//hide the un-use button
			for (int i = modeCount; i < modeButtons.length; i++) {
				modeButtons[i].setVisibility(View.GONE);
			}
			//set button text
			for (int i = 0; i < modeCount; i++) {
				modeButtons[i].setText(((ScoreTable) scoreTables.get(i))
						.getName());
				// All used buttons share this activity as their listener, and onClick maps the
				// view id back to mode 0, 1 or 2.
				modeButtons[i].setOnClickListener(this);
			}
			//highlight the start mode
			highlightMode(initMode);
		}
		// Runs after either branch, so the list is filled for the start mode without waiting for
		// input.
		showScores(initMode);
	}
		
}
