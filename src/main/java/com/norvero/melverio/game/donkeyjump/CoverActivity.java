/*
 * Builds the title screen. It shows a full-screen menu with an ad and routes six buttons to one
 * CoverClickListener. It draws the music icon from the saved sound setting, then sets up sound,
 * the recommender and the banner.
 */
package com.norvero.melverio.game.donkeyjump;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norvero.common.AdYouMi;
import com.melverio.activity.MoreGames;
import com.melverio.game.core.AssetSource;
import com.melverio.game.layout.MenuLayout;
import com.melverio.game.media.sound.SoundFactory;
import com.melverio.recommend.Recommender;

public class CoverActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // requestWindowFeature has to run before any content is set, so the window setup comes
	    // before setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    // When the assets are not ready, the activity stays blank and none of the listeners below
	    // are attached.
	    if (!AssetSource.isReady(this)) return;
		setContentView(new MenuLayout(this).createView());
		AdYouMi.add(this);

		findViewById(R.id.play_game).setOnClickListener(clickListener);
		findViewById(R.id.high_scores).setOnClickListener(clickListener);
		findViewById(R.id.more_games).setOnClickListener(clickListener);
		findViewById(R.id.music_toggle).setOnClickListener(clickListener);
		findViewById(R.id.cup).setOnClickListener(clickListener);
		findViewById(R.id.share).setOnClickListener(clickListener);
		
		soundEnabled = Prefs.isSoundEnabled(CoverActivity.this);
		updateMusicIcon(soundEnabled);
		
		SoundFactory.create(this);
		
		Recommender.prepare(this);
		
		AdBanner.showAd(CoverActivity.this, true);
	}

	
	final void openMoreGames() {
		MoreGames.open(this, AdBanner.instance);
	}
	
	final void updateMusicIcon(boolean soundEnabled) {
		ImageView musicToggle = (ImageView) findViewById(R.id.music_toggle);
		musicToggle.setImageResource(soundEnabled ? R.drawable.btn_sound_enabled : R.drawable.btn_sound_disabled);
	}
	

	boolean soundEnabled;
	
	/**
	 * Instance initializers run at construction, so this listener already exists when onCreate
	 * hands it to the buttons.
	 */
	private View.OnClickListener clickListener = new CoverClickListener(this);
}
