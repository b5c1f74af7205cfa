/*
 * Hosts one play session. onCreate writes fixed tuning values into GameConfig, builds the GL view
 * and GameScene, and starts tilt input and music. The pause menu switches the scene, render mode,
 * accelerometer and music together. setFinished shows the ad area and recommendations when a round
 * ends. accelerometer, soundPlayer and scale are static, and soundPlayer is used directly by
 * FireworkLayer and the props.
 */
package com.norvero.melverio.game.donkeyjump;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norvero.common.AdYouMi;
import com.melverio.game.core.AssetSource;
import com.melverio.game.config.GameConfig;
import com.melverio.game.layout.GameLayout;
import com.melverio.game.media.sound.Sound;
import com.melverio.game.media.sound.SoundFactory;
import com.melverio.game.opengl.GL2DView;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.recommend.Recommender;

public class GameActivity extends Activity{	

	private GL2DView glView;
	private GameScene gameLoop;
	
	private View resumeView;
	private ImageView resumeDownButton;
	private ImageView resumeExitButton;
	
	private ImageView pauseButton;
	
	private static AccelerometerInput accelerometer;
	

	public static Sound soundPlayer;
	
	private boolean finished = false;
	
	public static float scale;
	
	GameOverPanel controller;
	
	private Handler handler = new GameOverHandler(this);
	
	private void setAdVisible(boolean adVisible) {
		int visible = adVisible ? View.VISIBLE : View.GONE;
		findViewById(R.id.ad_area).setVisibility(visible);
	}
	
	/**
	 * Returns tilt × 2 × widthRatio: a tilt of 1.5 on a 720 px wide screen gives 1.5 × 2 × 1.5 =
	 * 4.5. It is valid only after onCreate has set accelerometer.
	 */
	public static float getSpeed() {
		return accelerometer.getTilt() * 2.0f * GameConfig.widthRatio;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    

        // Returning here leaves gameLoop null, and onPause and onDestroy check for that.
        if (AssetSource.isReady(this) == false) return;
        
        
        // These evaluate to 16.8, about 0.3185 and 21.
        GameConfig.largenGrowthDistance = 1.2f * (0.7f * 20f);
        GameConfig.largenGrowthFactor = (float)(Math.pow(0.7f, 2) * 0.65f);
        GameConfig.largenShrinkDistance = 0.7f * 30f;

        
        // These evaluate to 36.4, about 1.0985 and 39.
        GameConfig.diminishGrowthDistance = 1.4f * (1.3f * 20f);
        GameConfig.diminishGrowthFactor = (float)(Math.pow(1.3f, 2) * 0.65f);
        GameConfig.diminishShrinkDistance = 30f * 1.3f;

        // Both ratios are relative to a 480 × 800 reference: a 720 × 1280 screen gives 1.5 and
        // 1.6.
        GameConfig.widthRatio = Screen.getWidth() / 480f;
        GameConfig.heightRatio = Screen.getHeight() / 800f;
        
        setContentView(new GameLayout(this).createView());
        AdYouMi.add(this);
        
        
        glView = (GL2DView)findViewById(R.id.game_view);
        SpriteSheetConfig res = new SpriteSheetConfig();
        gameLoop = new GameScene(this, res, handler);
        gameLoop.setView(glView);
        
        glView.setLayers(gameLoop, res);
        
        pauseButton = (ImageView) findViewById(R.id.pause);
        pauseButton.setOnClickListener(clickListener);
        
        resumeView = findViewById(R.id.resume);
        
        resumeDownButton = (ImageView) findViewById(R.id.resume_down);
        resumeDownButton.setOnClickListener(clickListener);
        
        resumeExitButton = (ImageView) findViewById(R.id.resume_exit);
        resumeExitButton.setOnClickListener(clickListener);
        
        controller = new GameOverPanel(GameActivity.this);
        
        // Scales with screen width: a 480 px screen gives about 10.14.
        scale = Screen.getWidth() * 1.3f / 61.538464f;
        accelerometer = new AccelerometerInput(this);
        accelerometer.start();
        soundPlayer = SoundFactory.create(this);
        soundPlayer.playMusic();
        
        AdBanner.showAd(this, true);
        // The ad area starts hidden, and setFinished(true) shows it again at the end of a round.
        setAdVisible(false);
	}
	
	final void showPauseMenu() {
		pauseButton.setVisibility(View.GONE);
		resumeView.setVisibility(View.VISIBLE);
		gameLoop.pause();
		// Rendering only on request stops the GL loop from drawing while paused; hidePauseMenu
		// switches back to continuous rendering.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		accelerometer.stop();
		soundPlayer.pauseMusic();
		soundPlayer.stopGameOver();
		
	}

	final void hidePauseMenu() {
		resumeView.setVisibility(View.GONE);
		pauseButton.setVisibility(View.VISIBLE);
		gameLoop.resume();
		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		accelerometer.start();
		soundPlayer.playMusic();
	}
	
	@Override
	protected void onDestroy() {
		if (gameLoop != null) {
			accelerometer.stop();
			soundPlayer.pauseMusic();
			soundPlayer.stopGameOver();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back pauses the game during play and closes the activity once the round is finished.
		// Menu and Search are consumed with no action, and other keys get the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (!finished) {
					handleBack();
				} else {
					finish();
				}
				break;
	    	case KeyEvent.KEYCODE_MENU:
	    	case KeyEvent.KEYCODE_SEARCH:
	    		break;
			default:
				handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	private void handleBack() {
		// Opens the pause menu only when it is not already showing.
		if (resumeView != null && resumeView.getVisibility() == View.GONE) {
			showPauseMenu();
		}
	}
	
	@Override
	protected void onPause() {
		if (gameLoop != null && !gameLoop.isPaused()) {
			showPauseMenu();
		}
		super.onPause();
	}
	
	
	public void pause() {
		showPauseMenu();
	}
	
	public void setFinished(boolean finished) {
		this.finished = finished;
		
		setAdVisible(finished);
		if (finished) {
			Recommender.show(this);
		}
	}

	/**
	 * Resets the scene, then leaves the pause state, which restores continuous rendering, tilt
	 * input and music.
	 */
	public void resume() {
		gameLoop.reset();
		hidePauseMenu();
		
	}
	
	

	/**
	 * Built at construction, so it is non-null when onCreate attaches it.
	 */
	View.OnClickListener clickListener = new PauseClickListener(this);
}
