/*
 * Drives one full game session under Robolectric and prints what happens. The play test builds the
 * cover activity, clicks Play, and builds the game activity from the intent that click started. No
 * real GL thread runs, so the test calls the GL view's surface callbacks and onDrawFrame itself
 * with a RecordingGL10. Each loop pass feeds a tilt reading to the game's accelerometer input,
 * draws a frame and advances the main looper by 16 ms, until the game-over panel shows or 60 s
 * pass. steer reads the scene through its getters, field reaches private state by reflection, and
 * main runs the test through JUnitCore.
 */
package com.norvero.melverio.game.donkeyjump;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.game.opengl.GL2DView;
import com.melverio.game.opengl.RecordingGL10;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: runs the app under Robolectric on the 480x800 design screen. It opens the menu,
 * presses Play, does the GL thread's part with RecordingGL10 and the device's part (tilt) for some
 * seconds of play, prints what the game shows, then opens the high scores and prints them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Play {

	/**
	 * Lets the class run as a plain program: failures print their stack traces, and the exit code
	 * is 0 only when every test passed.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Play.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		// Every media source reports a 3000 ms duration with no preparation delay, so the shadowed
		// MediaPlayer can prepare and play without real files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		System.out.println("Menu open: play, scores, more, sound, cup and share buttons shown");
		cover.findViewById(R.id.play_game).performClick();
		// Clicking Play only records the start request; the game activity is built from that
		// recorded intent so it gets the same extras.
		Intent intent = shadowOf(cover).getNextStartedActivity();
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		GL2DView view = (GL2DView) game.findViewById(R.id.game_view);
		// RecordingGL10 takes the GL calls and keeps each draw in its draws list, whose size the
		// progress line reports.
		RecordingGL10 gl = new RecordingGL10();
		// The surface callbacks must come before the first onDrawFrame, in the order a real
		// GLSurfaceView calls them, with the 480x800 size of the design screen.
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, 480, 800);
		// accelerometer is a static field, hence get(null); tilts are fed straight to it rather
		// than through a SensorManager.
		Field accelerometerField = GameActivity.class.getDeclaredField("accelerometer");
		accelerometerField.setAccessible(true);
		AccelerometerInput tilt = (AccelerometerInput) accelerometerField.get(null);
		// gameLoop is an instance field of the activity, read through field.
		GameScene scene = (GameScene) field(game, "gameLoop");
		View panel = game.findViewById(R.id.gameover);
		// Wall-clock time drives both the 60 s cap and the 20 s switch from steering to the hard
		// right tilt.
		long start = System.currentTimeMillis();
		int frame = 0;
		while (panel.getVisibility() != View.VISIBLE && System.currentTimeMillis() - start < 60000) {
			// Tilts toward the nearest cloud above the hero for 20 seconds, then hard to the right
			// so that it misses the clouds and falls.
			float seconds = (System.currentTimeMillis() - start) / 1000f;
			// Readings are x, y, z; z 9.8 is gravity with the device lying flat, and x is the
			// tilt, either steer's value clamped to -3..3 or a fixed 3.
			tilt.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[] { seconds < 20 ? steer(scene) : 3f, 0f, 9.8f });
			view.onDrawFrame(gl);
			// Running 16 ms of main-looper tasks lets posted UI work, such as showing the
			// game-over panel, happen between frames.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// Prints a status line every 60 frames, roughly once a second given the 16 ms sleep
			// plus frame work.
			if (++frame % 60 == 0) {
				// The state is the loading percentage until resources load, then the class of the
				// prop the hero holds, or jumping when it holds none.
				String state = !scene.getResources().isLoaded()
						? "loading " + (int) (100 * scene.getResources().getProgress()) + "%"
						: scene.getHero().getProp() != null ? "with " + scene.getHero().getProp().getClass().getSimpleName() : "jumping";
				System.out.printf("%5.1f s  score %d  hero at %.0f,%.0f  %s  %d quads drawn%n", seconds, scene.getScore(),
						scene.getHero().x, scene.getHero().y, state, gl.draws.size());
			}
			// A real sleep keeps the wall clock moving with the frames, so time-based game logic
			// advances.
			Thread.sleep(16);
		}
		System.out.println("Game over panel shown: " + (panel.getVisibility() == View.VISIBLE)
				+ ", score " + ((TextView) game.findViewById(R.id.game_score)).getText());
		// The game-over panel's high scores button starts the score screen, which is built from
		// the recorded intent.
		game.findViewById(R.id.high_scores).performClick();
		Intent scores = shadowOf(game).getNextStartedActivity();
		HighScoresActivity high = Robolectric.buildActivity(HighScoresActivity.class, scores).setup().get();
		ListView list = (ListView) high.findViewById(R.id.highscores_list);
		System.out.println("High scores:");
		// getView with a null convert view builds each row without scrolling the list, so every
		// entry prints, not only the visible ones.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.score_rank)).getText() + ". "
					+ ((TextView) row.findViewById(R.id.player_name)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.score_info)).getText());
		}
	}

	/** A tilt toward the next cloud: a positive x reading moves the hero right. */
	static float steer(GameScene scene) {
		Player hero = scene.getHero();
		// Bounds are refreshed before centerX is read, so the centre reflects the hero's current
		// position.
		hero.updateBounds(hero.bounds);
		// Rising, it heads for the lowest cloud above; falling, for the highest one below.
		float sign = scene.getJumpPhysics().isRising() ? 1 : -1;
		// best holds sign times the cloud's y, so one smaller-wins test picks the nearest cloud in
		// either direction: falling from y 400 past clouds at 300 and 100, -300 beats -100 and the
		// cloud at 300 wins.
		float best = Float.MAX_VALUE;
		// With no cloud in that direction, target stays at the hero's own centre and the tilt is
		// 0.
		float target = hero.bounds.centerX();
		for (Object sprite : scene.getDrawables()) {
			Platform cloud = sprite instanceof Platform ? (Platform) sprite : null;
			if (cloud != null && sign * (cloud.y - hero.y) > 0 && sign * cloud.y < best) {
				cloud.updateBounds(cloud.bounds);
				best = sign * cloud.y;
				target = cloud.bounds.centerX();
			}
		}
		// Every 20 px of horizontal distance is one unit of tilt, capped at 3 either way: a cloud
		// 100 px to the right gives 5, clamped to 3, and one 30 px to the left gives -1.5.
		return Math.max(-3f, Math.min(3f, (target - hero.bounds.centerX()) / 20f));
	}

	/**
	 * Reads a field declared on the owner's own class, not an inherited one, bypassing private
	 * access.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
