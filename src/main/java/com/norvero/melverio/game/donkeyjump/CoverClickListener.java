/*
 * Dispatches clicks on the cover screen's buttons by view id. Each button starts the game,
 * high-score or achievement screen, toggles sound and stores the setting through Prefs, opens more
 * games, or shares.
 */
package com.norvero.melverio.game.donkeyjump;

import android.content.Intent;
import android.view.View;

import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.game.media.sound.SoundEffect;
import com.melverio.game.media.sound.SoundFactory;

class CoverClickListener implements View.OnClickListener {
    final CoverActivity activity;

    CoverClickListener(CoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_game:
                Intent startNewGameIntent = new Intent(activity, GameActivity.class);
                activity.startActivity(startNewGameIntent);
                break;
            case R.id.music_toggle:
                // Flips the activity's field first, so the stored preference and the icon both get
                // the new value.
                activity.soundEnabled = !activity.soundEnabled;
                Prefs.setSoundEnabled(activity, activity.soundEnabled);
                activity.updateMusicIcon(activity.soundEnabled);
                break;
            case R.id.high_scores:
                Intent intent = new Intent(activity, HighScoresActivity.class);
                intent.putExtra("mode", 0);
                activity.startActivity(intent);
                break;
            case R.id.more_games:
                activity.openMoreGames();
                break;
            case R.id.share:
                ShareHelper.share(activity);
                break;
            case R.id.cup:
                Intent showCupIntent = new Intent(activity, AchievementListActivity.class);
                activity.startActivity(showCupIntent);
                break;
        }

        // Sits after the switch, so every click plays the click sound, including clicks on ids the
        // switch does not list.
        SoundFactory.create(activity).play(SoundEffect.BtnClick);
    }
}
