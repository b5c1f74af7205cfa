/*
 * Immutable pair of game title and icon path, which ScoreClient.showAchievement stores for the
 * score screens.
 */
package com.melverio.api.scoreclient.ui;

/**
 * The game's title and the asset path of its icon, shown in the score screens' headers.
 */
public class LevelConfig {

	private String title;
	private String iconPath;

	public LevelConfig(String title, String iconPath) {
		this.title = title;
		this.iconPath = iconPath;
	}

	public String getTitle() {
		return title;
	}

	public String getIconPath() {
		return iconPath;
	}
}
