/*
 * Tests the score client as the application sets it up: DonkeyFlyApplication runs for each test
 * and configures one mode, sixteen achievements, the title and the theme. Scores and achievements
 * go to shared preferences, and restart re-runs the application's onCreate on the same preferences
 * to check what survives. Other tests drive the score widgets and screens: the name field, the
 * high score list and its spinner, and the achievement list.
 */
package com.melverio.api.scoreclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melverio.api.scoreclient.manager.AchievementManager;
import com.melverio.api.scoreclient.model.Achievement;
import com.melverio.api.scoreclient.model.ScoreEntry;
import com.melverio.api.scoreclient.model.ScoreTable;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.api.scoreclient.ui.ScoreApi;
import com.melverio.api.scoreclient.ui.ScoreClient;
import com.melverio.api.scoreclient.ui.ScoreClientProvider;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.norvero.melverio.game.donkeyjump.DonkeyFlyApplication;
import com.norvero.melverio.game.donkeyjump.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = DonkeyFlyApplication.class, qualifiers = "w480dp-h800dp-mdpi")
public class ScoreClientTest {

	private ScoreClient client() {
		// Goes through the provider, so the client is the one the application set up.
		return ScoreClient.getInstance(ScoreClientProvider.get());
	}

	/** Restarting the process runs the application's set-up again on the same preferences. */
	private void restart() {
		// Running onCreate again gives a fresh client that reloads from the same preferences.
		RuntimeEnvironment.getApplication().onCreate();
	}

	/**
	 * Renders entries as "name score;" so order and names can be compared in one string, for
	 * example "Ann 500.0;".
	 */
	private static String rows(List scores) {
		StringBuilder sb = new StringBuilder();
		for (Object o : scores) {
			ScoreEntry e = (ScoreEntry) o;
			sb.append(e.getPlayerName()).append(' ').append(e.getScore()).append(';');
		}
		return sb.toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void appStartConfiguresModesAchievementsTitleAndTheme() {
		ScoreClient c = client();
		assertEquals(1, c.getScoreTables().size());
		assertEquals("Normal", ((ScoreTable) c.getScoreTables().get(0)).getName());
		List list = c.getAchievementManager().getAchievements();
		assertEquals(16, list.size());
		for (int i = 0; i < 16; i++) {
			// Ids follow registration order, 0 to 15.
			assertEquals(Integer.valueOf(i), ((Achievement) list.get(i)).getAchievementId());
		}
		assertEquals("Away from home", ((Achievement) list.get(0)).getTitle());
		assertEquals("Spaceship Mania", ((Achievement) list.get(15)).getTitle());
		// the early unlockAchievement(0x14) changed nothing
		assertEquals(0, c.getAchievementManager().getUnlockedCount());
		// No achievement state was written to preferences.
		assertTrue(RuntimeEnvironment.getApplication()
				.getSharedPreferences("achievement_data", Context.MODE_PRIVATE).getAll().isEmpty());
		assertEquals("Donkey Jump", c.getLevelConfig().getTitle());
		assertEquals("game_icon.png", c.getLevelConfig().getIconPath());
		assertEquals(0xFFC27626, c.getTheme().getBackgroundColor());
		assertEquals(0xFF8F5211, c.getTheme().getEdgeColor());
	}

	@Test
	public void gameOverEntersScoreUnderKeptNameAndSavesTypedName() {
		UsernameEdit edit = new UsernameEdit(RuntimeEnvironment.getApplication(), true);
		// The first score gets the default name, because no name was saved yet.
		edit.setScore(300, 0);
		assertEquals("Player", edit.getText().toString());
		edit.setText("Bob");
		edit.saveName();
		// The saved name applies to the next score and is shown in the field.
		edit.setScore(500, 0);
		assertEquals("Bob", edit.getText().toString());
		edit.setText("Ann");
		edit.saveName();
		// Ann renamed only the 500 entry; the 300 entry keeps Bob from the first saveName.
		assertEquals("Ann 500.0;Bob 300.0;", rows(client().getScores(0)));
	}

	@Test
	public void highScoresListBestFirstWithMedals() {
		ScoreApi api = ScoreClientProvider.getInstance();
		// Submitted out of order; the list must come out best first.
		for (int s : new int[] {10, 40, 20, 30}) {
			api.submitScore(s, 0);
		}
		HighScoresActivity activity = Robolectric.buildActivity(HighScoresActivity.class).setup().get();
		// With one mode, buttons are used instead of the spinner.
		assertEquals(View.GONE, activity.findViewById(R.id.mode_spinner).getVisibility());
		assertEquals("Normal", ((TextView) activity.findViewById(R.id.mode_A_btn)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.highscores_list);
		String[] scores = {"40", "30", "20", "10"};
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(String.valueOf(i + 1), text(row, R.id.score_rank));
			assertEquals("Player", text(row, R.id.player_name));
			assertEquals(scores[i], text(row, R.id.score_info));
			// Only the top three rows show a medal.
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.medal).getVisibility());
		}
	}

	@Test
	public void moreThanThreeModesUseSpinner() {
		ScoreApi api = ScoreClientProvider.getInstance();
		// Four modes replace the tables, and more than three modes bring up the spinner.
		api.setModes(new String[] {"A", "B", "C", "D"});
		api.submitScore(7, 3);
		HighScoresActivity activity = Robolectric.buildActivity(HighScoresActivity.class).setup().get();
		Spinner spinner = (Spinner) activity.findViewById(R.id.mode_spinner);
		ListView list = (ListView) activity.findViewById(R.id.highscores_list);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.mode_btns_layout).getVisibility());
		assertEquals(4, spinner.getAdapter().getCount());
		// Mode 0 is shown first and is empty, because the score went to mode 3.
		assertEquals(0, list.getAdapter().getCount());
		spinner.setSelection(3);
		// The selection callback is posted to the main looper, so it must run before the list
		// updates.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void achievementsScreenShowsUnlockedOneAfterRestart() {
		// Unlocked before the restart, to show the state is read back from preferences.
		ScoreClientProvider.getInstance().unlockAchievement(2);
		restart();
		AchievementListActivity activity = Robolectric.buildActivity(AchievementListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.achievements_list);
		assertEquals(16, list.getAdapter().getCount());
		assertEquals("1/16", ((TextView) activity.findViewById(R.id.achievement_count)).getText().toString());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Starry night", text(row, R.id.achievement_title));
		ImageView icon = (ImageView) row.findViewById(R.id.image);
		// The unlocked row shows the achieved drawable.
		assertEquals(R.drawable.default_achieved_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(ScoreClientProvider.getInstance().isUnlocked(2));
	}

	@Test
	public void achievementUnlocksOnceIgnoresUnknownIdsAndRestores() {
		ScoreApi api = ScoreClientProvider.getInstance();
		api.unlockAchievement(3);
		api.unlockAchievement(3);
		// 16 is one past the last registered id and -1 is negative, so both are ignored.
		api.unlockAchievement(16);
		api.unlockAchievement(-1);
		assertEquals(1, client().getAchievementManager().getUnlockedCount());
		// A new manager over the same preferences restores the unlock once achievements are
		// registered again; registering four covers id 3.
		AchievementManager restored = new AchievementManager(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 4; i++) {
			restored.addAchievement("t", "d", null, null);
		}
		assertEquals(1, restored.getUnlockedCount());
		assertTrue(restored.isUnlocked(3));
		assertFalse(restored.isUnlocked(2));
	}

	@Test
	public void scoresKeepOrderAndRenameOnlyLastEntry() {
		ScoreApi api = ScoreClientProvider.getInstance();
		// The first score in an empty table lands at position 0.
		assertEquals(0, api.submitScore(50, 0));
		api.setPlayerName(0, "Ann");
		// an equal score goes after the one already there
		assertEquals(1, api.submitScore(50, null));
		api.setPlayerName(0, "Bob");
		// 70 beats both 50s and is entered under Bob, the name kept from the last setPlayerName.
		assertEquals(0, api.submitScore(70, 0));
		restart();
		// Ann renamed the first 50 and Bob the second, while the 70 was entered as Bob; all of it
		// comes back after restart.
		assertEquals("Bob 70.0;Ann 50.0;Bob 50.0;", rows(client().getScores(0)));
	}
}
