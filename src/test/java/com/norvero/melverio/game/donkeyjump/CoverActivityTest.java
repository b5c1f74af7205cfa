/*
 * Drives the cover menu activity under Robolectric on a 480x800 mdpi screen. Each test starts from
 * a freshly set-up activity, clicks its views, and reads the outcome from shadows, stored
 * preferences and started intents. The sound test links the toggle button, the saved sound
 * preference and the factory that returns a real or a silent sound backend, so the preference and
 * the factory result are checked again after each click.
 */
package com.norvero.melverio.game.donkeyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.GoogleAdView;
import com.melverio.activity.AdConfig;
import com.melverio.activity.MoreActivity;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.game.media.sound.SilentSound;
import com.melverio.game.media.sound.SoundEngine;
import com.melverio.game.media.sound.SoundFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class CoverActivityTest {
	private CoverActivity cover;

	/**
	 * ShadowMediaPlayer needs media info for each data source it is given. This provider reports
	 * 3000 ms with no preparation delay for every source, so the menu's music can prepare. It must
	 * be installed before setup, because setup runs the lifecycle up to resume.
	 */
	@Before
	public void openMenu() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
	}

	@Test
	public void menuPlacesItsButtonsAndAds() {
		// Every menu button must be visible on this screen.
		int[] ids = { R.id.play_game, R.id.high_scores, R.id.more_games, R.id.music_toggle, R.id.cup, R.id.share };
		for (int id : ids) {
			assertEquals(View.VISIBLE, cover.findViewById(id).getVisibility());
		}
		// 174 and 166 are the play button's pixel placement for this screen size, read from its
		// layout params.
		RelativeLayout.LayoutParams play = (RelativeLayout.LayoutParams) cover.findViewById(R.id.play_game).getLayoutParams();
		assertEquals(174, play.leftMargin);
		assertEquals(166, play.width);
		View ad = cover.findViewById(R.id.ad_area);
		assertTrue(ad instanceof GoogleAdView);
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	@Test
	public void soundToggleFlipsIconSettingAndEngine() throws Exception {
		ImageView toggle = (ImageView) cover.findViewById(R.id.music_toggle);
		// Sound starts enabled, so a fresh SoundFactory call gives the real engine.
		assertTrue(Prefs.isSoundEnabled(cover));
		assertEquals(R.drawable.btn_sound_enabled, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		assertTrue(SoundFactory.create(cover) instanceof SoundEngine);
		// The first click turns sound off: the preference, the icon and the factory's result all
		// switch.
		toggle.performClick();
		assertFalse(Prefs.isSoundEnabled(cover));
		assertEquals(R.drawable.btn_sound_disabled, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		assertTrue(SoundFactory.create(cover) instanceof SilentSound);
		// The second click turns sound back on and plays the click sound. Reflection reaches the
		// engine's SoundPool so that its shadow can report that resource as played.
		toggle.performClick();
		assertTrue(Prefs.isSoundEnabled(cover));
		SoundPool pool = (SoundPool) GameRun.field(SoundFactory.create(cover), SoundEngine.class, "pool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.ogg_btn_click));
	}

	@Test
	public void buttonsOpenTheirScreens() {
		cover.findViewById(R.id.play_game).performClick();
		// getNextStartedActivity consumes the intent it returns, so each check must follow its own
		// click.
		assertEquals(GameActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
		cover.findViewById(R.id.high_scores).performClick();
		Intent scores = shadowOf(cover).getNextStartedActivity();
		assertEquals(HighScoresActivity.class.getName(), scores.getComponent().getClassName());
		// The high-score screen opens with mode 0. The -1 default would show up only if the extra
		// were missing.
		assertEquals(0, scores.getIntExtra("mode", -1));
		cover.findViewById(R.id.cup).performClick();
		assertEquals(AchievementListActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
		cover.findViewById(R.id.more_games).performClick();
		assertEquals(MoreActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
		// After More games is opened, AdConfig's ad loader is the AdBanner instance.
		assertSame(AdBanner.instance, AdConfig.adLoader);
	}

	@Test
	public void shareOffersTheGameThroughAChooser() {
		cover.findViewById(R.id.share).performClick();
		// The share button wraps its intent in a chooser. The inner intent sits under
		// EXTRA_INTENT, and its text names the app.
		Intent chooser = shadowOf(cover).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(share);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(cover.getString(R.string.app_name)));
	}
}
