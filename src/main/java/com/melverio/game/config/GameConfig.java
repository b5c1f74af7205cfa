/*
 * Static tuning values for jumps and layout. The screen-derived values are fixed when the class
 * loads, while the largen and diminish values have no initial value here and read 0 until
 * assigned.
 */
package com.melverio.game.config;

import com.melverio.game.opengl.screen.Screen;

/**
 * Jump tuning and screen ratios that GameActivity sets, plus the hero's start spot and drawing
 * shift and the platform gap unit. Those last four were
 * chosen for the 480x800 design, scaled with the screen, so that the game plays (the first
 * platform gap, 5 units, is half a jump). They are read when this class is first used, after
 * AssetSource.isReady has set the screen size.
 */
public class GameConfig {
	public static float largenGrowthDistance;
	public static float largenGrowthFactor;
	public static float largenShrinkDistance;

	public static float diminishGrowthDistance;
	public static float diminishGrowthFactor;
	public static float diminishShrinkDistance;

	/**
	 * Screen size against 480x800.
	 */
	public static float widthRatio = 1f;
	/**
	 * Both stay 1 until assigned, which matches the 480x800 design.
	 */
	public static float heightRatio = 1f;

	/**
	 * The hero starts centred, standing on the ground line (y 0, the height it lands on when it
	 * falls at the start).
	 */
	public static float startX = Screen.getWidth() / 2;
	public static float startY = 0;

	/**
	 * How far below y the hero is drawn; the placeholder art has its feet at the bottom edge.
	 */
	public static float drawOffsetY = 0;

	/**
	 * Jump height to platform gap unit: a tenth of the jump in screen pixels, so the widest gap
	 * (10 units, truncated) stays within one jump.
	 */
	public static float unitScale = Screen.getHeight() / 800f;
}
