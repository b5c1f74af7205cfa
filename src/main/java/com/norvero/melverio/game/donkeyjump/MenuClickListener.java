/*
 * Handles clicks on the game-over panel's buttons through that panel's activity and handler. It
 * then plays the click sound for every click, including ids not listed.
 */
package com.norvero.melverio.game.donkeyjump;

import android.content.Intent;
import android.view.View;

import com.melverio.activity.MoreGames;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.media.sound.SoundEffect;
import com.melverio.game.media.sound.SoundFactory;

class MenuClickListener implements View.OnClickListener {

	final GameOverPanel controller;
	MenuClickListener(GameOverPanel controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.high_scores:{
			
				Intent intent = new Intent(controller.activity, HighScoresActivity.class);
				intent.putExtra("mode", 0);
				controller.activity.startActivity(intent);
				break;
			}
			case R.id.more_games: {
				MoreGames.open(controller.activity, AdBanner.instance);
				break;
			}
			case R.id.retry_game: {
				// Saves the name typed in the panel's username field before the round restarts.
				UsernameEdit usernameEdit = (UsernameEdit) controller.activity.findViewById(R.id.game_username);
				usernameEdit.saveName();

				// The order matters here: setFinished(false) hides the ad area, the empty message
				// is queued for 100 ms later, and resume resets the scene and leaves the pause
				// state.
				controller.activity.setFinished(false);
				controller.handler.sendMessageDelayed(controller.handler.obtainMessage(), 100);
				controller.activity.resume();
				
				break;
			}
			case R.id.share: {
				controller.submitScore();
				break;
			}
			case R.id.cup: {
				Intent intent = new Intent(controller.activity, AchievementListActivity.class);
				controller.activity.startActivity(intent);
				
				break;
			}
		}
		
		SoundFactory.create(controller.activity).play(SoundEffect.BtnClick);
	}
	
	
	
}
