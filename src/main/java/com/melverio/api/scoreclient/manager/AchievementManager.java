/*
 * Keeps an in-memory list of achievements, each identified by its index in that list. Unlock state
 * is persisted in the private preferences file "achievement_data", keyed by the id as a string,
 * with 1 meaning unlocked. Achievements must be registered through addAchievement in the same
 * order on every run so each stored key matches the same entry. Registration reads back the saved
 * status and counts unlocked entries. unlock and isUnlocked index the list directly, so they need
 * that id to have been added first.
 */
package com.melverio.api.scoreclient.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.melverio.api.scoreclient.model.Achievement;

import java.util.ArrayList;
import java.util.List;

public class AchievementManager {

	private Context context = null;

	private List achievements = null;

	private SharedPreferences prefs;
	
	/**
	 * Built up during addAchievement and unlock rather than recomputed from preferences.
	 */
	private int unlockedCount = 0;

	public AchievementManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("achievement_data",
				Context.MODE_PRIVATE);
	}

	/**
	 * add achievement
	 * 
	 * @param title
	 * @param description
	 * @param unlockedIconPath
	 * @param lockedIconPath
	 * @return id
	 */
	public int addAchievement(String title, String description,
			String unlockedIconPath, String lockedIconPath) {
		if (title == null || description == null) {
			throw new IllegalStateException(
					"achievement's title and description can't be null");
		}
		if (achievements == null) {
			achievements = new ArrayList();
		}
		// The id is the next list index: the third registered achievement gets id 2 and preference
		// key "2".
		int id = achievements.size();
		// Keys not yet stored read as 0, meaning locked.
		int status = prefs.getInt(String.valueOf(id), 0);
		if (status == 1) {
			unlockedCount++;
		}
		Achievement model = new Achievement(id, title, description, unlockedIconPath,
				lockedIconPath, status);
		achievements.add(model);
		return id;
	}

	/**
	 * @return all achievements
	 */
	public List getAchievements() {
		// Created lazily so callers get a non-null list even before registration. The returned
		// list is the manager's own field, not a copy.
		if (achievements == null) {
			achievements = new ArrayList();
		}
		return achievements;
	}

	/**
	 * unlock an achievement
	 * 
	 * @param achievementId
	 */
	public void unlock(int achievementId) {
		// An id that was never added throws IndexOutOfBoundsException here. If nothing was ever
		// added, the list is still null and the call throws NullPointerException.
		Achievement model = (Achievement) achievements.get(achievementId);
		if (model.getAchievementId() != achievementId) {
			throw new IllegalStateException("Invalid id");
		}
		// Returning early on an already unlocked entry keeps unlockedCount from counting it twice.
		if (model.getStatus() == 1) {
			return;
		} else {
			model.setStatus(1);
			unlockedCount++;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(String.valueOf(achievementId), 1);
			// commit writes synchronously; its boolean result is not checked.
			editor.commit();
		}
	}
	
	/**
	 * @return how many achievents have been unlocked
	 */
	public int getUnlockedCount() {
		return unlockedCount;
	}
	
	/**
	 * 
	 * @param achievementId
	 * return true if the achievement is unlocked, otherwise false
	 */
	public boolean isUnlocked(int achievementId) {
		Achievement model = (Achievement) achievements.get(achievementId);
		if (model.getAchievementId() != achievementId) {
			throw new IllegalStateException("Invalid id");
		}
		return model.getStatus() == 1;
	}
}
