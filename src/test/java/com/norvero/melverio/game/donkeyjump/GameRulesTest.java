package com.norvero.melverio.game.donkeyjump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.melverio.api.scoreclient.ui.ScoreClientProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	@Test
	public void gameOpensOnTheDefaultScreenWithTheSmallTextures() {
		GameRun run = GameRun.start();
		assertEquals("imgs_320_480/", run.scene.getResources().getImageDir());
		assertTrue(run.until(() -> run.scene.getResources().isLoaded(), 15000));
		assertEquals(273, run.gl.texturesGenerated);
		run.inPlay();
	}

	@Test
	public void jumpRisesToItsApexThenFalls() {
		JumpPhysics jump = new JumpPhysics(20, 0.65f);
		assertEquals(20 - 0.325f, jump.advance(1), 1e-3);
		assertTrue(jump.isRising());
		// Past the air time the height clamps to the peak, v*v/2g.
		assertEquals(400 / 1.3f, jump.advance(40), 1e-2);
		assertEquals(0f, jump.getCurrentY(), 1e-6);
		float falling = jump.advance(2);
		assertFalse(jump.isRising());
		assertEquals(400 / 1.3f - 1.3f, falling, 1e-2);
		// stop() keeps the clock but falls from where the hero is, not from the peak.
		jump.stop();
		assertEquals(-0.325f * 9, jump.advance(1), 1e-3);
	}

	@Test
	public void levelTablesPickLevelsAndRolls() {
		assertEquals(0, PlatformSpawner.heightLevels[0]);
		int[] ys = { -5, 0, 7999, 8000, 20000, 135999, 136000, 500000 };
		int[] levels = { 0, 0, 0, 1, 2, 8, 9, 9 };
		GameScene scene = GameRun.scene();
		for (int i = 0; i < ys.length; i++) {
			assertEquals("y " + ys[i], levels[i], scene.getSpawner().levelIndex(ys[i]));
		}
		// Scaled table at level 0: only rolls up to 64 give a prop; the last is PropDiminish.
		int[] level0 = scene.getSpawner().cumulativeWeights[0];
		assertArrayEquals(new int[] { 17, 34, 34, 34, 34, 34, 49, 64 }, level0);
		assertEquals(998, scene.getSpawner().cumulativeWeightsAlt[0][7]);
	}

	@Test
	public void landingNeedsTheFeetOnTheCloudOrACrossingOfIt() throws Exception {
		GameScene scene = GameRun.scene();
		PlatformSpawner rules = scene.getSpawner();
		Player hero = scene.getHero();
		java.lang.reflect.Field posX = Player.class.getDeclaredField("posX");
		posX.setAccessible(true);
		posX.set(hero, 100f);
		hero.land(200);
		hero.updateBounds(hero.bounds2);
		hero.slope = Float.MAX_VALUE;
		// Feet inside the cloud's box; y grows upward, so top is above bottom.
		assertTrue(rules.landsOn(hero, new RectF(60, 210, 140, 190)));
		assertFalse(rules.landsOn(hero, new RectF(160, 210, 240, 190)));
		// Fell through the cloud between two frames: the box before was above it, now below.
		hero.bounds2.bottom = 260;
		hero.land(150);
		assertTrue(rules.landsOn(hero, new RectF(60, 210, 140, 190)));
		// Props are taken on any overlap with the body.
		assertTrue(rules.intersects(hero, new RectF(90, 170, 110, 160)));
		assertFalse(rules.intersects(hero, new RectF(300, 170, 340, 160)));
	}

	@Test
	public void shootingStarsComeOnlyFromTheLevelsThatListThem() throws Exception {
		GameScene scene = GameRun.scene();
		java.util.List<?> stars = (java.util.List<?>) GameRun.field(scene, GameScene.class, "obstacles");
		// Up to 44000 the table lists no stars; at 70000 each try has a 7% chance.
		scene.getHero().y = 44000;
		for (int i = 0; i < 300; i++) {
			scene.getSpawner().spawnMonsters();
		}
		assertTrue(stars.isEmpty());
		scene.getHero().y = 70000;
		for (int i = 0; i < 300 && stars.isEmpty(); i++) {
			scene.getSpawner().spawnMonsters();
		}
		assertFalse(stars.isEmpty());
	}

	@Test
	public void digitsSplitRightAligned() {
		int[] dest = new int[5];
		assertEquals(2, DigitSplitter.splitDigits(407, dest));
		assertArrayEquals(new int[] { 0, 0, 4, 0, 7 }, dest);
		assertEquals(4, DigitSplitter.splitDigits(0, dest));
		assertEquals(0, dest[4]);
		int[] small = new int[2];
		assertEquals(0, DigitSplitter.splitDigits(12345, small));
		assertArrayEquals(new int[] { 4, 5 }, small);
	}

	@Test
	public void achievementsCountLatestOrSummedValues() {
		Achievements.unlocked = null;
		Achievements achievements = new Achievements();
		achievements.load();
		// Scores compare the latest value alone.
		achievements.report(0, 4000, null);
		achievements.report(0, 4000, null);
		assertFalse(ScoreClientProvider.getInstance().isUnlocked(0));
		achievements.report(0, 5000, null);
		assertTrue(ScoreClientProvider.getInstance().isUnlocked(0));
		// Clouds in a row add up, and reset() clears the run.
		for (int i = 0; i < 9; i++) {
			achievements.report(6, 1, null);
		}
		achievements.reset();
		achievements.report(6, 1, null);
		assertFalse(ScoreClientProvider.getInstance().isUnlocked(6));
		for (int i = 0; i < 9; i++) {
			achievements.report(6, 1, null);
		}
		assertTrue(ScoreClientProvider.getInstance().isUnlocked(6));
	}
}
