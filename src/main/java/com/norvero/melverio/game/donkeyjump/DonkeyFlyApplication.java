/*
 * Configures the score service once per process, when the Application is created and before any
 * activity runs. It registers the level name and icon, the game modes, the achievements and the
 * color theme on a single ScoreApi instance.
 */
package com.norvero.melverio.game.donkeyjump;

import android.app.Application;

import com.melverio.api.scoreclient.ui.LevelConfig;
import com.melverio.api.scoreclient.ui.ScoreApi;
import com.melverio.api.scoreclient.ui.ScoreClientProvider;
import com.melverio.api.scoreclient.ui.ScoreTheme;

public class DonkeyFlyApplication extends Application {
	
	@Override
	public void onCreate() {
		
		// super.onCreate runs first, and every following call goes to the one ScoreApi object
		// obtained below.
		super.onCreate();
		
		ScoreApi scoreApi = ScoreClientProvider.get(this);
		
		scoreApi.showAchievement(new LevelConfig(getString(R.string.app_name), "game_icon.png"));
		
		scoreApi.setModes(scoreModes);
		
		scoreApi.unlockAchievement(0x14);
		
		// From here down, sixteen achievements are added in total, and each passes null for its
		// last two arguments. The point-based ones step from 5000 up to 100000 points.
		scoreApi.addAchievement("Away from home", "Gain at least 5000 points", null, null);
		scoreApi.addAchievement("Chase the sun", "Gain at least  12000 points", null, null);
		scoreApi.addAchievement("Starry night", "Gain at least  40000 points", null, null);
		scoreApi.addAchievement("Space Walker", "Gain at least  70000 points", null, null);
		scoreApi.addAchievement("Outer Space", "Gain at least 100000 points", null, null);
		scoreApi.addAchievement("Item Collector", "Collect all kinds of items", null, null);
		
		scoreApi.addAchievement("Skilled Jumper", "Jump at least 10 clouds in a row", null, null);
		scoreApi.addAchievement("Master Jumper", "Jump at least 25 clouds in a row", null, null);
		scoreApi.addAchievement("Skilled Flyer", "Fly at least 50 clouds", null, null);
		scoreApi.addAchievement("Master Flyer", "Fly at least 150 clouds", null, null);
		
		scoreApi.addAchievement("Spring Mania", "Jump on Spring at least 30 times", null, null);
		
		scoreApi.addAchievement("Balloon Mania", "Collect at least 30 balloons", null, null);
		scoreApi.addAchievement("Dancing Mania", "Collect at least 30 dancing hats", null, null);
		scoreApi.addAchievement("Glider Mania", "Collect at least 30 gliders", null, null);
		scoreApi.addAchievement("Rocket Mania", "Collect at least 30 rockets", null, null);
		scoreApi.addAchievement("Spaceship Mania", "Collect at least 30 spaceships", null, null);
		
		scoreApi.showTheme(new ScoreTheme(0xFFC27626, 0xFF8F5211));
				
	}
	
	/**
	 * Being static, it is ready by the time onCreate passes it to setModes; it holds a single
	 * mode.
	 */
	static final String[] scoreModes = {"Normal"};

	
	
}
