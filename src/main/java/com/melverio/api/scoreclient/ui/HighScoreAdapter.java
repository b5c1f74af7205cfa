/*
 * Binds ScoreEntry items to list_item_score rows. Each row shows a 1-based rank, the player name
 * and the score text; odd ranks are shaded and the first three positions get a gold, silver or
 * bronze medal. The rank comes only from the row position, so the list must already be in ranking
 * order. The highlight colour and the score type are read once in the constructor, from the
 * activity's resources and its ScoreClient.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvero.melverio.game.donkeyjump.R;
import com.melverio.api.scoreclient.model.ScoreEntry;

import java.util.List;

class HighScoreAdapter extends ArrayAdapter {
	
	final HighScoresActivity activity;
	//highlight color
	private int highlightColor;
	//score type
	private int scoreType;

	public HighScoreAdapter(HighScoresActivity activity, Context context,
			int resource, List objects) {
		super(context, resource, objects);
		this.activity = activity;
		this.highlightColor = activity.getResources().getColor(R.color.gray);
		// activity.client must already be set; HighScoresActivity assigns it in onCreate before
		// building any adapter.
		this.scoreType = activity.client.getScoreType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//score entity layout
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.list_item_score, null);
		}
		//the entry
		ScoreEntry model = (ScoreEntry) getItem(position);
		//rank number
		TextView rank = (TextView) view.findViewById(R.id.score_rank);
		//player name
		TextView player = (TextView) view.findViewById(R.id.player_name);
		//score value
		TextView value = (TextView) view.findViewById(R.id.score_info);
		//the medal image view
		ImageView medal = (ImageView) view.findViewById(R.id.medal);

		int rankNumber = position + 1;
		rank.setText(String.valueOf(rankNumber), null);
		player.setText(model.getPlayerName(), null);
		//set the score value
		if (scoreType == 1) {
			value.setText(String.valueOf(model.getScore()), null);
		} else {
			value.setText(String.valueOf((int)model.getScore()), null);
		}

		//shade every other row
		if (rankNumber % 2 != 0) {
			view.setBackgroundColor(highlightColor);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		//set medal image
		switch (position) {
		case 0:
			medal.setImageResource(R.drawable.gold);
			medal.setVisibility(View.VISIBLE);
			break;
		case 1:
			medal.setImageResource(R.drawable.silver);
			medal.setVisibility(View.VISIBLE);
			break;
		case 2:
			medal.setImageResource(R.drawable.bronze);
			medal.setVisibility(View.VISIBLE);
			break;
		default:
			medal.setVisibility(View.GONE);
		}

		return view;
	}
}
