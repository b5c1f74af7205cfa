/*
 * Scaled HUD offsets, fixed when the class loads from the screen size at that moment.
 */
package com.melverio.game.config;

import com.melverio.game.opengl.screen.Screen;

/**
 * HUD placement: the score box (frame 136, 213x71) at the top left with its digits (24 px high)
 * centred in it, and the loading bar's row of life icons under its frame. Chosen for the 480x800
 * design and scaled with the screen.
 */
public class DisplayConfig {
	/**
	 * Uses the same min ratio as Constants, so 480x800 gives 1 and every offset equals its design
	 * value.
	 */
	private static final float scale = Math.min(Screen.getWidth() / 480f, Screen.getHeight() / 800f);

	public static float stripNumbersX = 10 * scale;
	/**
	 * The digits start 72 scaled pixels to the right of the box's left edge.
	 */
	public static float stripNumbersStartX = stripNumbersX + 72 * scale;
	public static float stripNumbersStartY = 0;
	public static float stripNumbersEndY = 23 * scale;

	public static float lifeIconSpacing = 8 * scale;
	public static float lifeIconOffsetY = 30 * scale;
}
