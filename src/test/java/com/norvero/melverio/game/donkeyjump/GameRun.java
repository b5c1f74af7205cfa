/*
 * Drives the game end to end in a Robolectric test: the constructor presses Play on the cover
 * screen, starts GameActivity with the intent that press produced, reads the scene and the static
 * tilt input by reflection, and opens the GL surface on a recording GL. Tests then step time by
 * hand. frame draws one frame and advances the main looper; until repeats frames against a
 * wall-clock limit; falling, outlast, inPlay and boosted are waits on the hero's state built on
 * until. All fields are set once in the constructor, so each GameRun is one game.
 */
package com.norvero.melverio.game.donkeyjump;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.melverio.game.opengl.GL2DView;
import com.melverio.game.opengl.RecordingGL10;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs GameActivity as a device would: Play pressed on the menu, GL frames and tilt from here. */
final class GameRun {
	final GameActivity activity;
	final GL2DView view;
	final GameScene scene;
	final RecordingGL10 gl = new RecordingGL10();
	private final AccelerometerInput tilt;

	private GameRun() throws Exception {
		// Every media source reports a 3000 ms duration and no preparation delay, so a player
		// given any source can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		cover.findViewById(R.id.play_game).performClick();
		// The game starts from the exact intent the play button fired, with whatever extras the
		// menu put on it.
		Intent intent = shadowOf(cover).getNextStartedActivity();
		activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		view = (GL2DView) activity.findViewById(R.id.game_view);
		scene = (GameScene) field(activity, GameActivity.class, "gameLoop");
		// The owner is null because the field is static.
		tilt = (AccelerometerInput) field(null, GameActivity.class, "accelerometer");
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Robolectric runs no GL thread, so the surface callbacks are made here by hand, with the
		// screen's pixel size, before any frame is drawn.
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, metrics.widthPixels, metrics.heightPixels);
	}

	static GameRun start() {
		try {
			return new GameRun();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static GameScene scene() {
		return start().scene;
	}

	/**
	 * Only fields declared on type itself are found, not inherited ones; a missing name throws
	 * NoSuchFieldException, which start turns into an AssertionError.
	 */
	static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * For example, tilt(3) feeds {3, 0, 9.8} twenty times in a row.
	 */
	void tilt(float x) {
		for (int i = 0; i < 20; i++) {
			tilt.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[] { x, 0, 9.8f });
		}
	}

	/** Draws a frame every few milliseconds until the condition holds; false if it never does. */
	boolean until(BooleanSupplier condition, long maxMillis) {
		// The condition is tested before the first frame, so one that already holds returns true
		// with no frame drawn. The limit is wall-clock time and is checked only between frames.
		// Each frame sleeps at least 4 ms, so 3000 ms allows at most about 750 frames, about 12 s
		// of looper time.
		long end = System.currentTimeMillis() + maxMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			frame();
		}
		return true;
	}

	void frame() {
		view.onDrawFrame(gl);
		// Each frame advances the main looper by 16 ms, about 60 frames per second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		try {
			Thread.sleep(4);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Clears the clouds until the hero falls, so that no cloud relaunches it. */
	boolean falling() {
		return until(() -> {
			// The condition runs before each frame, so the frame drawn next finds no cloud.
			scene.getDrawables().clear();
			return !scene.getJumpPhysics().isRising();
		}, 3000);
	}

	/**
	 * Runs until the hero lets go of the prop it holds now. In the frame it does, it may pick up
	 * another, so the wait is for that prop alone.
	 */
	boolean outlast(long maxMillis) {
		// held is compared by identity. If the hero holds nothing, held is null, and the wait ends
		// at the next pickup.
		Object held = scene.getHero().getProp();
		return until(() -> scene.getHero().getProp() != held, maxMillis);
	}

	/** Runs until the countdown's super boost has ended, clearing the clouds so that it meets none. */
	GameRun boosted() {
		// held is the first prop the countdown hands over, because inPlay has already waited for
		// it.
		Object held = inPlay().scene.getHero().getProp();
		if (!until(() -> {
			scene.getDrawables().clear();
			return scene.getHero().getProp() != held;
		}, 6000)) {
			throw new AssertionError("the super boost never ended");
		}
		return this;
	}

	/** Runs until the countdown hands the hero its super boost. */
	GameRun inPlay() {
		// The countdown gets at most 20 s of wall-clock time.
		if (!until(() -> scene.getHero().getProp() != null, 20000)) {
			throw new AssertionError("the countdown never ended");
		}
		return this;
	}
}
