/*
 * Holds one achievement's display data and its unlock status. Status 1 means unlocked;
 * AchievementManager and AchievementAdapter treat any other value as locked. setStatus is the only
 * way to change a field after construction. Either icon path may be null, in which case
 * AchievementAdapter shows a default drawable.
 */
package com.melverio.api.scoreclient.model;

public class Achievement {

	private int status;
	private String title;
	private String description;
	private String unlockedIconPath;
	private String lockedIconPath;
	private Integer achievementId;

	public Achievement(Integer achievementId, String title,
			String description, String unlockedIconPath, String lockedIconPath,
			int status) {
		this.achievementId = achievementId;
		this.title = title;
		this.description = description;
		this.unlockedIconPath = unlockedIconPath;
		this.lockedIconPath = lockedIconPath;
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUnlockedIconPath() {
		return unlockedIconPath;
	}
	public String getLockedIconPath() {
		return lockedIconPath;
	}
	public Integer getAchievementId() {
		return achievementId;
	}
}
