/*
 * Checks engine rules against fixed screen sizes under Robolectric: which texture set is chosen
 * and how sprites are scaled, how a sprite sheet loads in batches, how design-space bounds are
 * rescaled and anchored, and how the screen scaler derives its factors. ScreenSize keeps one
 * shared current size, and each test sets it before it builds the objects under test, so that
 * order matters. The class-level qualifiers give a 480x800 default to tests that don't set a size.
 */
package com.melverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melverio.game.core.AssetSource;
import com.melverio.game.layout.Bounds;
import com.melverio.game.layout.Placement;
import com.melverio.game.layout.ScreenSize;
import com.melverio.game.opengl.RecordingGL10;
import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.scaling.ScreenScaler;
import com.melverio.game.opengl.screen.ScaleMode;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of the engine: texture tier, batch loading, layout rescaling and screen scaling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class EngineRulesTest {

	/**
	 * Sets the current screen, checks that the sheet config built afterwards picks the expected
	 * image directory for it, and returns the scaled width of a KeepRatio sprite made from that
	 * config.
	 */
	private static float sunWidth(int width, int height, String dir) {
		ScreenSize.setCurrent(width, height, false);
		SpriteSheetConfig config = new SpriteSheetConfig();
		assertEquals(dir, config.getImageDir());
		return new StaticSprite(config, 260, ScaleMode.KeepRatio).getWidth();
	}

	/**
	 * The first two widths match one medium-set width of 230: 230 x 1.5 = 345 for a 720-wide
	 * portrait screen, and 230 x 0.6 = 138 for 800x480, where 480/800 = 0.6. The 320x480 case uses
	 * the small set and its own width.
	 */
	@Test
	public void textureTierFollowsShorterSideAndSetsSpriteScale() {
		// 720 is over 480, but the game has no large set, so the medium one is scaled up by 1.5.
		assertEquals(345f, sunWidth(720, 1280, "imgs_480_800/"), 0.01f);
		// Landscape: the design stays portrait, so the height ratio 0.6 is kept.
		assertEquals(138f, sunWidth(800, 480, "imgs_480_800/"), 0.01f);
		assertEquals(190f, sunWidth(320, 480, "imgs_320_480/"), 0.01f);
	}

	@Test
	public void batchLoaderRaisesProgressUntilEveryFrameIsLoaded() {
		// Relies on the 480x800 qualifiers: the assets must be ready and the current width must be
		// 480, so the medium sheet is the one loaded.
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(AssetSource.isReady(app));
		assertEquals(480, ScreenSize.current.getWidth());
		SpriteSheetConfig config = new SpriteSheetConfig();
		RecordingGL10 gl = new RecordingGL10();
		config.allocateTextures(app.getResources(), gl);
		float last = 0;
		int batches = 0;
		// One loadBatch call may load only part of the frames, so the loop runs until isLoaded and
		// checks that the progress never drops between batches.
		while (!config.isLoaded()) {
			config.loadBatch(gl);
			assertTrue(config.getProgress() >= last);
			last = config.getProgress();
			batches++;
		}
		// The final progress lands strictly between 0.5 and 1. The last frame holds a texture id
		// equal to the number of textures the recording GL generated.
		assertTrue(batches > 0 && last > 0.5f && last < 1f);
		assertEquals(gl.texturesGenerated, config.getFrame(gl.texturesGenerated - 1).textureId);
		for (int i = 0; i < gl.texturesGenerated; i++) {
			assertTrue(config.getFrame(i).loaded);
		}
		// A call made after loading has finished leaves the progress unchanged.
		config.loadBatch(gl);
		assertEquals(last, config.getProgress(), 0f);
		// A new surface starts loading again.
		config.allocateTextures(app.getResources(), gl);
		assertFalse(config.isLoaded());
		assertFalse(config.getFrame(0).loaded);
	}

	@Test
	public void placementRescalesDesignBoundsAndResolvesAnchors() {
		ScreenSize.setCurrent(320, 480, false);
		// 480x800 to 320x480 scales by min(0.667, 0.6); x keeps its share of the free space.
		Placement pause = new Placement(new Bounds(ScreenSize.WVGA_480, 408, 740, 57, 54));
		// Width 57 x 0.6 = 34.2 and height 54 x 0.6 = 32.4 truncate to 34 and 32. x takes
		// 408/(480-57) of the new free width 320-34 = 286, which is 275.8, truncated to 275. y
		// likewise gives 740/746 x 448 = 444.4, so 444.
		assertEquals(34, pause.getWidth());
		assertEquals(32, pause.getHeight());
		assertEquals(275, pause.getX(false));
		assertEquals(444, pause.getY(false));
		// Inside a 327x402 panel, the panel is the reference.
		Placement exit = new Placement(new Bounds(ScreenSize.WVGA_480, 69, 270, 51, 48, 327, 402));
		// The panel scales to 196x241 and the button to 30x28. So x is 69/276 x 166 = 41.5 and y
		// is 270/354 x 213 = 162.5, both truncated.
		assertEquals(41, exit.getX(false));
		assertEquals(162, exit.getY(false));
		// Negative coordinates act as anchors. Here -2 puts the 59-wide box against the right edge
		// and -3 puts it at y 0. Passing true measures that right edge against 480, the other side
		// of the 320x480 screen.
		Placement corner = new Placement(new Bounds(ScreenSize.WVGA_480, -2, -3, 99, 99));
		assertEquals(320 - 59, corner.getX(false));
		assertEquals(0, corner.getY(false));
		assertEquals(480 - 59, corner.getX(true));
		// Anchor -1 centres the 60x60 box: (320 - 60) / 2 = 130 and (480 - 60) / 2 = 210.
		Placement centre = new Placement(new Bounds(ScreenSize.WVGA_480, -1, -1, 100, 100));
		assertEquals(130, centre.getX(false));
		assertEquals(210, centre.getY(false));
	}

	@Test
	public void screenScalerStretchesOrKeepsRatio() {
		ScreenSize.setCurrent(720, 1280, false);
		ScreenScaler scaler = ScreenScaler.instance;
		// With the flag true, the 800x480 reference acts as 480 wide and 800 high. That gives a
		// width factor of 720/480 = 1.5 and a height factor of 1280/800 = 1.6, and KeepRatio
		// applies the smaller one, 1.5, on both axes.
		scaler.setScreenSize(800, 480, true);
		assertEquals(150f, scaler.scaleWidth(100, ScaleMode.FitScreen), 0.01f);
		assertEquals(160f, scaler.scaleHeight(100, ScaleMode.FitScreen), 0.01f);
		assertEquals(150f, scaler.scaleWidth(100, ScaleMode.KeepRatio), 0.01f);
		assertEquals(150f, scaler.scaleHeight(100, ScaleMode.KeepRatio), 0.01f);
		// A new measured size resets the scaler.
		ScreenSize.current.setSize(960, 1280);
		// The factors become 960/480 = 2 and 1280/800 = 1.6, with no new setScreenSize call. So
		// FitScreen gives 200 and KeepRatio takes the smaller factor, giving 160.
		assertEquals(200f, scaler.scaleWidth(100, ScaleMode.FitScreen), 0.01f);
		assertEquals(160f, scaler.scaleWidth(100, ScaleMode.KeepRatio), 0.01f);
	}
}
