/*
 * Stores scores per mode and forwards achievement calls, all on the device. setModes must run
 * before scores are submitted or read: it builds the tables and the lastEntries array, both
 * indexed by mode, and loads each table's saved scores. submitScore inserts into the live table
 * list, remembers the entry for setPlayerName and rewrites that mode's preferences key at once.
 * setPlayerName renames that entry and rewrites the key again. Title, theme and achievements are
 * kept for the score screens to read.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.melverio.api.scoreclient.manager.AchievementManager;
import com.melverio.api.scoreclient.model.ScoreEntry;
import com.melverio.api.scoreclient.model.ScoreTable;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the game's scores, modes, achievements, title and theme on this device. Each mode's scores
 * are saved in the "score_data" preferences under "scores" and the mode's index, as a JSON array
 * of name and score pairs, best first; the player's name is saved under "player_name".
 */
public class ScoreClient implements ScoreApi {

	/**
	 * Shared instance: ScoreClientProvider.get replaces it, while getInstance makes one only when
	 * none exists.
	 */
	static ScoreClient instance;

	private Context context;
	private SharedPreferences prefs;
	private AchievementManager achievementManager;
	/**
	 * One ScoreTable per mode, in setModes order; the index is both the mode number and the suffix
	 * of its saved key.
	 */
	private List scoreTables = new ArrayList();
	/**
	 * The entry each mode's last submitScore made, renamed by setPlayerName.
	 */
	private ScoreEntry[] lastEntries = new ScoreEntry[0];
	/**
	 * The mode used when submitScore gets a null mode; selectMode sets it.
	 */
	private int selectedMode = 0;
	private LevelConfig levelConfig;
	private ScoreTheme theme;

	ScoreClient(Context context) {
		this.context = context;
		// Scores and the player's name share the score_data preferences, while achievement state
		// goes through AchievementManager.
		prefs = context.getSharedPreferences("score_data", Context.MODE_PRIVATE);
		achievementManager = new AchievementManager(context);
	}

	/**
	 * @return the client set up by ScoreClientProvider.get(Context), or a new one for context
	 */
	public static ScoreClient getInstance(Context context) {
		// Creates the client lazily for the first context given; contexts passed on later calls
		// are not used.
		if (instance == null) {
			instance = new ScoreClient(context);
		}
		return instance;
	}

	public LevelConfig getLevelConfig() {
		return levelConfig;
	}

	public ScoreTheme getTheme() {
		return theme;
	}

	public AchievementManager getAchievementManager() {
		return achievementManager;
	}

	/**
	 * @return the mode's ScoreEntry list, best first
	 */
	public List getScores(int mode) {
		// Returns the live list, so callers see later submissions, and any reordering would also
		// change what is saved.
		return ((ScoreTable) scoreTables.get(mode)).getEntries();
	}

	public List getScoreTables() {
		return scoreTables;
	}

	/**
	 * Scores are whole numbers (0); 1 would show them with decimals.
	 */
	public int getScoreType() {
		return 0;
	}

	/**
	 * Enters the score in the mode's table (the selected mode when null) under the player's name.
	 * 
	 * @return the entry's position in the table, 0 for the best
	 */
	@Override
	public int submitScore(double score, Integer mode) {
		int m = mode == null ? selectedMode : mode.intValue();
		List entries = getScores(m);
		// The name is read on each submit, so a name set by setPlayerName applies to later scores;
		// with none saved it is Player.
		ScoreEntry entry = new ScoreEntry(prefs.getString("player_name", "Player"), score);
		// A new score goes after the equal ones already there.
		int position = 0;
		// Walks past every score at least as high: with 70, 50, 30 a new 50 stops at 30 and lands
		// at position 2, and in an empty table it lands at 0.
		while (position < entries.size()
				&& ((ScoreEntry) entries.get(position)).getScore() >= score) {
			position++;
		}
		entries.add(position, entry);
		// Only the latest entry per mode is remembered, so setPlayerName renames only that one.
		lastEntries[m] = entry;
		// The whole table is written on every submit, keeping the preferences in step with memory.
		saveScores(m);
		return position;
	}

	@Override
	public int addAchievement(String title, String description,
			String unlockedIconPath, String lockedIconPath) {
		return achievementManager.addAchievement(title, description,
				unlockedIconPath, lockedIconPath);
	}

	/**
	 * @return unlocked and registered achievements, for example "3/16"
	 */
	@Override
	public String getAchievements() {
		// Both counts come from the manager, so achievements added later raise the total.
		return achievementManager.getUnlockedCount() + "/"
				+ achievementManager.getAchievements().size();
	}

	/**
	 * Keeps the name for later scores and gives it to the mode's last submitted entry.
	 */
	@Override
	public void setPlayerName(int mode, String playerName) {
		// commit writes synchronously, so the name survives an immediate restart.
		prefs.edit().putString("player_name", playerName).commit();
		// If no score was submitted in this mode since setModes, only the kept name changes.
		if (lastEntries[mode] != null) {
			lastEntries[mode].setPlayerName(playerName);
			saveScores(mode);
		}
	}

	@Override
	public boolean isModeUnlocked(int i) {
		// Every mode that has a table counts as unlocked; there is no separate lock state.
		return i >= 0 && i < scoreTables.size();
	}

	@Override
	public void selectMode(int i) {
		selectedMode = i;
	}

	/**
	 * Names the score tables and loads their saved scores; tables are saved by position.
	 */
	@Override
	public void setModes(String[] modeNames) {
		// Replaces all tables and forgets the last entries, so setPlayerName renames nothing until
		// the next submit.
		scoreTables = new ArrayList();
		lastEntries = new ScoreEntry[modeNames.length];
		for (int i = 0; i < modeNames.length; i++) {
			ScoreTable table = new ScoreTable(modeNames[i]);
			try {
				// Saved data is a flat array of name, score, name, score; a missing key gives an
				// empty table.
				JSONArray array = new JSONArray(prefs.getString("scores" + i, "[]"));
				// The j + 1 < length test drops a trailing name without a score: a five-item array
				// yields two entries.
				for (int j = 0; j + 1 < array.length(); j += 2) {
					table.getEntries().add(new ScoreEntry(array.getString(j), array.getDouble(j + 1)));
				}
			} catch (JSONException e) {
				// A malformed saved array leaves the table with whatever entries were read before
				// the error, possibly none, and the mode still gets its table.
				e.printStackTrace();
			}
			scoreTables.add(table);
		}
	}

	private void saveScores(int mode) {
		JSONArray array = new JSONArray();
		List entries = getScores(mode);
		for (int i = 0; i < entries.size(); i++) {
			ScoreEntry entry = (ScoreEntry) entries.get(i);
			// Pairs are written in the order setModes reads them back.
			array.put(entry.getPlayerName());
			array.put(Double.valueOf(entry.getScore()));
		}
		prefs.edit().putString("scores" + mode, array.toString()).commit();
	}

	@Override
	public void showTheme(ScoreTheme theme) {
		this.theme = theme;
	}

	@Override
	public void showMessage(String msg) {
		// Shows on the context the client was made with, which is the application context when it
		// was set up through ScoreClientProvider.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showAchievement(LevelConfig lc) {
		// Only stores the title and icon for the score screens; nothing is displayed here.
		levelConfig = lc;
	}

	/**
	 * An id that no addAchievement has registered yet changes nothing.
	 */
	@Override
	public void unlockAchievement(int id) {
		// The range is checked against registered achievements: with 16 registered, ids 16 and -1
		// are ignored.
		if (id >= 0 && id < achievementManager.getAchievements().size()) {
			achievementManager.unlock(id);
		}
	}

	@Override
	public boolean isUnlocked(int id) {
		return achievementManager.isUnlocked(id);
	}
}
