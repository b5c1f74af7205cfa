/*
 * Declares the operations a score client offers the game. These cover submitting scores per mode,
 * setting player and mode names, selecting modes and checking whether they are unlocked, and
 * registering, unlocking and querying achievements. They also cover showing a theme, a message, or
 * achievements for a level config.
 */
package com.melverio.api.scoreclient.ui;

public interface ScoreApi {
	
	int submitScore(double score, Integer mode);
	
	int addAchievement(String title, String description, String unlockedIconPath, String lockedIconPath); 
	
	String getAchievements();
	
	void setPlayerName(int mode, String playerName);
	
	public boolean isModeUnlocked(int i);
	
	public void selectMode(int i);
	
	public void setModes(String[] modeNames);
	
	public void showTheme(ScoreTheme theme);
	
	public void showMessage(String msg);
	
	public void showAchievement(LevelConfig lc);
	
	public void unlockAchievement(int id);
	
	public boolean isUnlocked(int id);

}
