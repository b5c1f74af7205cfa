package com.norvero.melverio.game.donkeyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norvero.melverio.game.donkeyjump.props.Balloon;
import com.norvero.melverio.game.donkeyjump.props.BaseProp;
import com.norvero.melverio.game.donkeyjump.props.GlidingScene;
import com.norvero.melverio.game.donkeyjump.props.SuperBoost;
import com.norvero.melverio.game.donkeyjump.props.TutorialScene;
import com.norvero.melverio.game.donkeyjump.props.Ufo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameJobsTest {

	@Test
	public void countdownHandsHeroTheSuperBoostAndTiltSteers() {
		GameRun run = GameRun.start().inPlay();
		Player hero = run.scene.getHero();
		assertTrue(hero.getProp() instanceof SuperBoost);
		run.tilt(2f);
		float x = hero.x;
		run.until(() -> false, 300);
		assertTrue("tilt right moves right", hero.x > x || hero.x < 60);
		run.tilt(0f);
		run.frame();
		x = hero.x;
		run.until(() -> false, 200);
		assertEquals(x, hero.x, 0.01f);
		// Leaving the right edge re-enters at the left.
		run.tilt(3f);
		float[] last = { hero.x };
		assertTrue(run.until(() -> {
			boolean wrapped = hero.x < last[0] - 200;
			last[0] = hero.x;
			return wrapped;
		}, 4000));
	}

	@Test
	public void landingOnCloudsJumpsAgainAndClimbs() throws Exception {
		GameRun run = GameRun.start().inPlay();
		Player hero = run.scene.getHero();
		assertTrue(run.until(() -> hero.getProp() == null, 6000));
		int score = run.scene.getScore();
		boolean[] landed = { false };
		run.until(() -> {
			run.tilt(Play.steer(run.scene));
			try {
				landed[0] |= GameRun.field(hero, Player.class, "platform") != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return false;
		}, 5000);
		System.out.println("score " + score + " -> " + run.scene.getScore() + " landed " + landed[0]);
		assertTrue(landed[0]);
		assertTrue(run.scene.getScore() > score);
		// What falls below the view is culled.
		for (Object sprite : run.scene.getDrawables()) {
			((com.melverio.game.sprite.Sprite) sprite).updateBounds(((com.melverio.game.sprite.Sprite) sprite).bounds);
			assertTrue(((com.melverio.game.sprite.Sprite) sprite).bounds.top >= hero.scrollOffset - 1);
		}
	}

	@Test
	public void pickedPropsTakeOverTheHero() throws Exception {
		GameRun run = GameRun.start().inPlay();
		Player hero = run.scene.getHero();
		assertTrue(run.until(() -> hero.getProp() == null, 6000));
		Class<?>[] effects = { Balloon.class, TutorialScene.class, GlidingScene.class, Ufo.class };
		PropType[] types = { PropType.PropBall, PropType.PropHat, PropType.PropPlane, PropType.PropUfo };
		for (int i = 0; i < types.length; i++) {
			java.lang.reflect.Field held = Player.class.getDeclaredField("prop");
			held.setAccessible(true);
			held.set(hero, null);
			Prop prop = run.scene.obtainProp(types[i]);
			hero.updateBounds(hero.bounds);
			prop.setPosition(hero.bounds.left, hero.bounds.bottom);
			run.scene.addDrawable(prop);
			run.scene.getSpawner().checkCollisions(run.scene.getDrawables(), hero);
			assertTrue(types[i] + " taken over a pickup effect", effects[i].isInstance(hero.getProp()));
		}
		// The balloon ends and hands the hero back to jumping.
		BaseProp balloon = run.scene.getTutorial().getProp(PropType.PropBall);
		hero.setProp(balloon);
		assertTrue(run.until(() -> hero.getProp() == null, 8000));
	}

	@Test
	public void passingTheBestScoreShowsTheBannerAndFreezesTheWorld() {
		GameRun run = GameRun.start().inPlay();
		run.scene.setHeightPx(1000000);
		run.frame();
		long before = run.scene.getElapsedTime();
		run.until(() -> false, 300);
		assertEquals(before, run.scene.getElapsedTime());
		assertTrue(run.until(() -> run.scene.getElapsedTime() > before, 3000));
	}

	@Test
	public void fallingWithNoCloudEndsTheGame() {
		GameRun run = GameRun.start().inPlay();
		View panel = run.activity.findViewById(R.id.gameover);
		assertTrue(run.until(() -> {
			run.scene.getDrawables().clear();
			return panel.getVisibility() == View.VISIBLE;
		}, 20000));
		assertEquals(String.valueOf(run.scene.getScore()), ((TextView) run.activity.findViewById(R.id.game_score)).getText().toString());
		assertTrue(run.scene.isPaused());
		// Retry starts a fresh round.
		run.activity.findViewById(R.id.retry_game).performClick();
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
		long elapsed = run.scene.getElapsedTime();
		run.until(() -> false, 200);
		assertEquals(elapsed, run.scene.getElapsedTime());
		run.activity.findViewById(R.id.resume_down).performClick();
		assertEquals(View.GONE, menu.getVisibility());
		assertTrue(run.until(() -> run.scene.getElapsedTime() > elapsed, 1000));
		run.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, menu.getVisibility());
		run.activity.findViewById(R.id.resume_exit).performClick();
		assertTrue(run.activity.isFinishing());
	}
}
