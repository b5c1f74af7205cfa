/*
 * Plays whole rounds through the GameRun helper, which steps frames and simulated time, and checks
 * the scene while it runs. It covers texture loading and the countdown, tilt steering and
 * wrap-around, landing on each kind of cloud, climbing with spawning and culling, props, the
 * best-score banner, game over and pause. State is read through getters and, for private fields,
 * by reflection, so renaming those fields breaks these tests. y grows upward, so a box's top is
 * greater than its bottom.
 */
package com.norvero.melverio.game.donkeyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melverio.activity.MoreActivity;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.model.ScoreEntry;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.api.scoreclient.ui.ScoreClient;
import com.norvero.melverio.game.donkeyjump.props.Balloon;
import com.norvero.melverio.game.donkeyjump.props.BaseProp;
import com.norvero.melverio.game.donkeyjump.props.GlidingScene;
import com.norvero.melverio.game.donkeyjump.props.Largen;
import com.norvero.melverio.game.donkeyjump.props.Spring;
import com.norvero.melverio.game.donkeyjump.props.SuperBoost;
import com.norvero.melverio.game.donkeyjump.props.TutorialScene;
import com.norvero.melverio.game.donkeyjump.props.Ufo;

import com.melverio.game.config.Constants;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.game.sprite.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameJobsTest {

	@Test
	public void texturesLoadInBatchesThenTheCountdownHandsOverTheSuperBoostAndTiltSteers() {
		// Under the 480x800 qualifiers the medium texture set is chosen.
		GameRun run = GameRun.start();
		assertEquals("imgs_480_800/", run.scene.getResources().getImageDir());
		run.frame();
		// The sun slides up from its start as the progress grows, and stands at its place once
		// everything is loaded.
		float[] loading = { run.scene.getResources().getProgress(), Constants.heightBarStartY };
		assertTrue(run.until(() -> {
			assertTrue(run.scene.getResources().getProgress() >= loading[0]);
			assertTrue(run.scene.getHeightBar().y >= loading[1]);
			loading[0] = run.scene.getResources().getProgress();
			loading[1] = run.scene.getHeightBar().y;
			return run.scene.getResources().isLoaded();
		}, 15000));
		run.frame();
		assertEquals(Constants.heightBarY, run.scene.getHeightBar().y, 0.01f);
		run.inPlay();
		Player hero = run.scene.getHero();
		assertTrue(hero.getProp() instanceof SuperBoost);
		// A tilt of 2 must move the hero right. The check also passes if the hero wrapped round to
		// the left edge, below 60.
		run.tilt(2f);
		float x = hero.x;
		run.until(() -> false, 300);
		assertTrue("tilt right moves right", hero.x > x || hero.x < 60);
		// With no tilt and one frame to settle, x must stay where it is for 200 ms.
		run.tilt(0f);
		run.frame();
		x = hero.x;
		run.until(() -> false, 200);
		assertEquals(x, hero.x, 0.01f);
		// Leaving the right edge re-enters at the left.
		run.tilt(3f);
		// A leftward jump of more than 200 in one step can only be a wrap from the right edge to
		// the left.
		float[] last = { hero.x };
		assertTrue(run.until(() -> {
			boolean wrapped = hero.x < last[0] - 200;
			last[0] = hero.x;
			return wrapped;
		}, 4000));
	}

	@Test
	public void cloudsCatchTheFallingHeroAndLaunchTheNextJump() throws Exception {
		GameRun run = GameRun.start().boosted();
		Player hero = run.scene.getHero();
		for (PlatformType type : new PlatformType[] { PlatformType.Stable01, PlatformType.Brash, PlatformType.FloatingLR }) {
			// Each cloud is placed while the hero is falling, so the hero can only meet it from
			// above.
			assertTrue(run.falling());
			Platform cloud = run.scene.obtainPlatform(type);
			hero.updateBounds(hero.bounds);
			cloud.updateBounds(cloud.bounds);
			// Centres the cloud under the hero with its top 10 below the hero's y. abs is needed
			// because bounds height is negative when y grows upward.
			cloud.setPosition(hero.bounds.centerX() - cloud.bounds.width() / 2, hero.y - Math.abs(cloud.bounds.height()) - 10);
			// Updating the cloud with the hero's scroll offset brings its bounds in line with the
			// view before it joins the drawables.
			cloud.update(hero.scrollOffset);
			run.scene.addDrawable(cloud);
			assertTrue(type + " catches the hero", run.until(() -> platformOf(hero) == cloud, 2000));
			float x = hero.x;
			float top = hero.y;
			// After landing, the hero must rise more than 50 above the landing point, which shows
			// the cloud launched the next jump.
			assertTrue(run.until(() -> hero.y > top + 50, 2000));
			// A Brash cloud must be marked broken after use. A FloatingLR cloud must have carried
			// the hero sideways.
			if (type == PlatformType.Brash) {
				assertTrue((Boolean) GameRun.field(cloud, Platform.class, "broken"));
			} else if (type == PlatformType.FloatingLR) {
				assertTrue("carried sideways", hero.x != x);
			}
		}
	}

	@Test
	public void climbingScrollsSpawnsCullsAndScores() throws Exception {
		GameRun run = GameRun.start().boosted();
		Player hero = run.scene.getHero();
		int score = run.scene.getScore();
		float offset = hero.scrollOffset;
		// nearSprite is the backdrop layer whose y is watched to see it scroll.
		Sprite near = (Sprite) GameRun.field(run.scene, GameScene.class, "nearSprite");
		float backdrop = near.y;
		// A rocket climbs about five screens.
		hero.setProp(run.scene.getPropManager().getProp(PropType.PropSuper));
		// outlast returning true means the round was still going after 6000 ms of climbing.
		assertTrue(run.outlast(6000));
		assertTrue(run.scene.getScore() > score);
		// The view must have moved up by more than three screen heights.
		assertTrue(hero.scrollOffset > offset + 3 * Screen.getHeight());
		assertTrue("the backdrop scrolls down", near.y < backdrop);
		boolean clouds = false;
		for (Object sprite : run.scene.getDrawables()) {
			Sprite drawn = (Sprite) sprite;
			drawn.updateBounds(drawn.bounds);
			// With y upward, bounds.top is a sprite's highest edge. A top below scrollOffset, with
			// 1 allowed for rounding, would mean a sprite lying wholly under the view that was
			// left uncleared.
			assertTrue("culled below the view", drawn.bounds.top >= hero.scrollOffset - 1);
			// A cloud with y above scrollOffset plus one screen height was spawned ahead of the
			// view.
			clouds |= drawn instanceof Platform && drawn.y > hero.scrollOffset + Screen.getHeight();
		}
		assertTrue("clouds spawned above the view", clouds);
	}

	/**
	 * Wraps the reflective read so it can be called inside the until lambda, which can't throw
	 * checked exceptions. Any failure surfaces as an AssertionError.
	 */
	private static Platform platformOf(Player hero) {
		try {
			return (Platform) GameRun.field(hero, Player.class, "platform");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void pickedPropsTakeOverTheHero() throws Exception {
		GameRun run = GameRun.start().boosted();
		Player hero = run.scene.getHero();
		// The private prop field is cleared between picks, so each new prop is taken with empty
		// hands rather than meeting the one already held.
		java.lang.reflect.Field held = Player.class.getDeclaredField("prop");
		held.setAccessible(true);
		// A spring landed on while falling bounces the hero up and hands it back to jumping.
		assertTrue(run.falling());
		BaseProp before = hero.getProp();
		pick(run, PropType.PropSpring);
		assertTrue("held " + before + " then " + hero.getProp() + " at " + hero.y + " rising " + run.scene.getJumpPhysics().isRising(), hero.getProp() instanceof Spring);
		float y = hero.y;
		// The round outlasting 8000 ms and the rise of more than 300 show the spring's bounce.
		assertTrue(run.outlast(8000));
		assertTrue(hero.y > y + 300);
		Class<?>[] effects = { Balloon.class, TutorialScene.class, GlidingScene.class, Ufo.class, Largen.class };
		PropType[] types = { PropType.PropBall, PropType.PropHat, PropType.PropPlane, PropType.PropUfo, PropType.PropLargen };
		// types and effects are paired by index: each pick must leave the hero holding the paired
		// effect class.
		for (int i = 0; i < types.length; i++) {
			held.set(hero, null);
			pick(run, types[i]);
			assertTrue(types[i] + " takes over the hero", effects[i].isInstance(hero.getProp()));
		}
		// A second large extends the large hero; a small one cuts it to its shrink-back.
		BaseProp large = hero.getProp();
		// Picking another Largen while already large adds 12000 to the same Largen's duration
		// instead of replacing it.
		long duration = (Long) GameRun.field(large, Largen.class, "duration");
		pick(run, PropType.PropLargen);
		assertEquals(duration + 12000, (long) (Long) GameRun.field(large, Largen.class, "duration"));
		// A diminish pick sets warned on the held Largen, and the hero keeps that same object.
		pick(run, PropType.PropDiminish);
		assertTrue((Boolean) GameRun.field(large, Largen.class, "warned"));
		assertSame(large, hero.getProp());
	}

	/**
	 * Builds a prop of the given type centred on the hero's x at the hero's y. It then runs the
	 * spawner's collision check at once, so the pick happens without waiting for a frame.
	 */
	private static void pick(GameRun run, PropType type) {
		Player hero = run.scene.getHero();
		Prop prop = run.scene.obtainProp(type);
		hero.fillBounds(hero.tempBounds);
		prop.updateBounds(prop.bounds);
		prop.setPosition(hero.tempBounds.centerX() - prop.bounds.width() / 2, hero.y);
		run.scene.addDrawable(prop);
		run.scene.getSpawner().checkCollisions(run.scene.getDrawables(), hero);
	}

	@Test
	public void passingTheBestScoreShowsTheBannerAndFreezesTheWorld() {
		GameRun run = GameRun.start().inPlay();
		// A height of 1000000 passes any stored best score, so the next frame brings up the
		// banner.
		run.scene.setHeightPx(1000000);
		run.frame();
		long before = run.scene.getElapsedTime();
		// While the banner shows, elapsed time stands still for 300 ms, then it must advance again
		// within 3000 ms.
		run.until(() -> false, 300);
		assertEquals(before, run.scene.getElapsedTime());
		assertTrue(run.until(() -> run.scene.getElapsedTime() > before, 3000));
	}

	@Test
	public void fallingWithNoCloudEndsTheGame() {
		GameRun run = GameRun.start().inPlay();
		View panel = run.activity.findViewById(R.id.gameover);
		// Clearing every drawable on each step removes every cloud. The hero can never land and
		// falls until the game-over panel appears.
		assertTrue(run.until(() -> {
			run.scene.getDrawables().clear();
			return panel.getVisibility() == View.VISIBLE;
		}, 20000));
		// The panel shows the final score, and the scene stays paused behind it.
		assertEquals(String.valueOf(run.scene.getScore()), ((TextView) run.activity.findViewById(R.id.game_score)).getText().toString());
		assertTrue(run.scene.isPaused());
		// The panel's buttons: share the score, high scores, achievements and more games.
		String score = String.valueOf(run.scene.getScore());
		run.activity.findViewById(R.id.share).performClick();
		// The share chooser's inner intent carries the score in its text.
		Intent share = shadowOf(run.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(score));
		int[] buttons = { R.id.high_scores, R.id.cup, R.id.more_games };
		Class<?>[] screens = { HighScoresActivity.class, AchievementListActivity.class, MoreActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			run.activity.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(run.activity).getNextStartedActivity().getComponent().getClassName());
		}
		// The top three scores stay sorted.
		int made = run.scene.getScore();
		// Saving two higher scores pushes the round's own score, saved at game over, into third
		// place: made + 20, made + 10, made.
		run.activity.controller.setScore(made + 20);
		run.activity.controller.setScore(made + 10);
		assertEquals(made + 20, Prefs.getInt(run.activity, "firstScore"));
		assertEquals(made + 10, Prefs.getInt(run.activity, "secondScore"));
		assertEquals(made, Prefs.getInt(run.activity, "thirdScore"));
		// Retry starts a fresh round; the name typed in the box is kept for the score just made.
		((TextView) run.activity.findViewById(R.id.game_username)).setText("Dora");
		// After retry, the client's second entry for mode 0 holds the typed name and the score
		// made + 10.
		run.activity.findViewById(R.id.retry_game).performClick();
		ScoreEntry last = (ScoreEntry) ScoreClient.getInstance(run.activity).getScores(0).get(1);
		assertEquals("Dora", last.getPlayerName());
		assertEquals(made + 10, last.getScore(), 0);
		// After 300 ms the fresh round is running, with score 0 and the panel gone.
		run.until(() -> false, 300);
		assertFalse(run.scene.isPaused());
		assertEquals(0, run.scene.getScore());
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void pauseStopsTheWorldAndResumeOrExitEndIt() {
		GameRun run = GameRun.start().inPlay();
		run.activity.findViewById(R.id.pause).performClick();
		View menu = run.activity.findViewById(R.id.resume);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// While the pause menu is shown, elapsed time is frozen. resume_down hides the menu, and
		// time advances again.
		long elapsed = run.scene.getElapsedTime();
		run.until(() -> false, 200);
		assertEquals(elapsed, run.scene.getElapsedTime());
		run.activity.findViewById(R.id.resume_down).performClick();
		assertEquals(View.GONE, menu.getVisibility());
		assertTrue(run.until(() -> run.scene.getElapsedTime() > elapsed, 1000));
		// Leaving the app pauses it as well.
		run.activity.onPause();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(run.scene.isPaused());
		run.activity.findViewById(R.id.resume_down).performClick();
		// Back during play opens the pause menu again, and resume_exit finishes the activity.
		run.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, menu.getVisibility());
		run.activity.findViewById(R.id.resume_exit).performClick();
		assertTrue(run.activity.isFinishing());
	}
}
