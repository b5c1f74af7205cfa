/*
 * Checks game rules that need little or no frame stepping: jump physics, the level and prop-weight
 * tables, landing and pickup tests, shooting-star spawning and pooling, firework frames, digit
 * splitting and achievements. There are no screen qualifiers, so Robolectric's default screen
 * applies and the small texture set is chosen. Most tests build a scene through GameRun and set
 * private fields by reflection to reach exact states.
 */
package com.norvero.melverio.game.donkeyjump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.melverio.api.scoreclient.ui.ScoreClientProvider;
import com.melverio.game.opengl.RecordingGL10;
import com.melverio.game.util.SpriteCache;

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
		// On the small set, a full load generates 273 textures.
		assertEquals(273, run.gl.texturesGenerated);
		run.inPlay();
	}

	@Test
	public void jumpRisesToItsApexThenFalls() {
		// With speed 20 and gravity 0.65, the height after t is 20t - 0.65t²/2, so t = 1 gives
		// 19.675.
		JumpPhysics jump = new JumpPhysics(20, 0.65f);
		assertEquals(20 - 0.325f, jump.advance(1), 1e-3);
		assertTrue(jump.isRising());
		// Past the air time the height clamps to the peak, v*v/2g.
		assertEquals(400 / 1.3f, jump.advance(40), 1e-2);
		assertEquals(0f, jump.getVelocity(), 1e-6);
		// The fall is counted from the apex: two units after it, the drop is 0.65 x 4 / 2 = 1.3.
		float falling = jump.advance(2);
		assertFalse(jump.isRising());
		assertEquals(400 / 1.3f - 1.3f, falling, 1e-2);
		// stop() keeps the clock but falls from where the hero is, not from the peak.
		jump.stop();
		// With the clock at 3, the drop is 0.65 x 9 / 2 = 2.925, measured from the stopped
		// position.
		assertEquals(-0.325f * 9, jump.advance(1), 1e-3);
	}

	@Test
	public void levelTablesPickLevelsAndRolls() {
		assertEquals(0, PlatformSpawner.heightLevels[0]);
		// Heights below 8000, negatives included, give level 0. 8000 starts level 1, and 136000
		// and above stay at the last level, 9.
		int[] ys = { -5, 0, 7999, 8000, 20000, 135999, 136000, 500000 };
		int[] levels = { 0, 0, 0, 1, 2, 8, 9, 9 };
		GameScene scene = GameRun.scene();
		for (int i = 0; i < ys.length; i++) {
			assertEquals("y " + ys[i], levels[i], scene.getSpawner().levelIndex(ys[i]));
		}
		// Scaled table at level 0: only rolls up to 64 give a prop; the last is PropDiminish.
		int[] level0 = scene.getSpawner().cumulativeWeights[0];
		// The repeated 34s give those prop types zero weight at level 0. A roll of 35 to 49 gives
		// the seventh type, and 50 to 64 gives the last.
		assertArrayEquals(new int[] { 17, 34, 34, 34, 34, 34, 49, 64 }, level0);
		// The alternative table's last cumulative weight at level 0 is 998.
		assertEquals(998, scene.getSpawner().cumulativeWeightsAlt[0][7]);
	}

	@Test
	public void landingNeedsTheFeetOnTheCloudOrACrossingOfIt() throws Exception {
		GameScene scene = GameRun.scene();
		PlatformSpawner rules = scene.getSpawner();
		Player hero = scene.getHero();
		java.lang.reflect.Field posX = Player.class.getDeclaredField("posX");
		posX.setAccessible(true);
		// Puts the hero at x 100 with its feet at 200, then copies that box into previousBounds so
		// both frames start alike.
		posX.set(hero, 100f);
		hero.land(200);
		hero.updateBounds(hero.previousBounds);
		hero.slope = Float.MAX_VALUE;
		// Feet inside the cloud's box; y grows upward, so top is above bottom.
		assertTrue(rules.landsOn(hero, new RectF(60, 210, 140, 190)));
		assertFalse(rules.landsOn(hero, new RectF(160, 210, 240, 190)));
		// Fell through the cloud between two frames: the box before was above it, now below.
		hero.previousBounds.bottom = 260;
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
		// 300 tries at height 44000 must spawn nothing.
		for (int i = 0; i < 300; i++) {
			scene.getSpawner().spawnMonsters();
		}
		assertTrue(stars.isEmpty());
		scene.getHero().y = 70000;
		// At 7% per try, the chance of 300 misses is 0.93^300 ≈ 3.5e-10, so this loop practically
		// always finds a star.
		for (int i = 0; i < 300 && stars.isEmpty(); i++) {
			scene.getSpawner().spawnMonsters();
		}
		assertFalse(stars.isEmpty());
		// Between the last two thresholds the top level's stars come too.
		stars.clear();
		scene.getHero().y = 120000;
		for (int i = 0; i < 300 && stars.isEmpty(); i++) {
			scene.getSpawner().spawnMonsters();
		}
		assertFalse(stars.isEmpty());
		// The pool hands back a spent star, also the last one, and counts every live one.
		stars.clear();
		// A star added while inactive goes back to the pool, and obtainObstacle returns that same
		// object.
		ParticleEmitter spent = scene.obtainObstacle();
		scene.addObstacle(spent);
		assertSame(spent, scene.obtainObstacle());
		scene.addObstacle(spent);
		java.lang.reflect.Field active = ParticleEmitter.class.getDeclaredField("active");
		active.setAccessible(true);
		// Setting the private active flag by reflection makes the added star count as live.
		active.set(spent, true);
		assertEquals(1, scene.countActiveObstacles());
	}

	@Test
	public void fireworkParticlesShowEveryFrameTheyAreGiven() throws Exception {
		GameScene scene = GameRun.scene();
		FireworkLayer clock = new FireworkLayer(scene, scene.getResources());
		SpriteAnimation particle = new SpriteAnimation(clock, scene.getResources());
		particle.setFrames(new int[] { 50, 51, 52, 53 }, new int[] { 55, 56, 57 }, new int[] { 53, 54 });
		particle.start(0, 0, 20, 1000, 0, 0, null);
		// 95 units in, 75 after the delay: the fourth opening frame.
		java.lang.reflect.Field time = FireworkLayer.class.getDeclaredField("clockMillis");
		time.setAccessible(true);
		time.set(clock, 95L);
		particle.draw(new RecordingGL10());
		assertSame(SpriteCache.getSprite(scene.getResources(), 53), GameRun.field(particle, SpriteAnimation.class, "currentFrame"));
	}

	@Test
	public void digitsSplitRightAligned() {
		int[] dest = new int[5];
		// splitDigits fills the array right-aligned with leading zeros and returns the index of
		// the first digit. 407 in five slots starts at index 2.
		assertEquals(2, DigitSplitter.splitDigits(407, dest));
		assertArrayEquals(new int[] { 0, 0, 4, 0, 7 }, dest);
		// Zero still takes one digit, in the last slot, so the result is 4.
		assertEquals(4, DigitSplitter.splitDigits(0, dest));
		assertEquals(0, dest[4]);
		int[] small = new int[2];
		// A number too long for the array keeps its lowest digits and returns 0.
		assertEquals(0, DigitSplitter.splitDigits(12345, small));
		assertArrayEquals(new int[] { 4, 5 }, small);
	}

	@Test
	public void achievementsCountLatestOrSummedValues() {
		// Clears the static unlocked state so earlier tests can't leave achievements unlocked.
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
		// One report after reset doesn't unlock achievement 6. Ten in a row after reset do.
		achievements.reset();
		achievements.report(6, 1, null);
		assertFalse(ScoreClientProvider.getInstance().isUnlocked(6));
		for (int i = 0; i < 9; i++) {
			achievements.report(6, 1, null);
		}
		assertTrue(ScoreClientProvider.getInstance().isUnlocked(6));
	}
}
