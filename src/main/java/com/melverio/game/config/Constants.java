/*
 * Screen-scaled positions for the height bar and speeds for floating platforms, computed once when
 * the class loads, so the screen size must already be set by then.
 */
package com.melverio.game.config;

import com.melverio.game.opengl.screen.Screen;

/**
 * Height bar (the sun, frame 260, 230x244) and floating platform tuning, chosen for the 480x800
 * design and scaled with the screen. The sun rests at the upper
 * right below the score and slides up from heightBarStartY while textures load.
 */
public class Constants {
	/**
	 * One ratio for both axes keeps the bar's shape: 720x1280 gives min(1.5, 1.6) = 1.5.
	 */
	private static final float scale = Math.min(Screen.getWidth() / 480f, Screen.getHeight() / 800f);

	public static float heightBarX = Screen.getWidth() - 260 * scale;
	public static float heightBarY = Screen.getHeight() - 360 * scale;
	/**
	 * The start sits 240 scaled pixels below the resting y.
	 */
	public static float heightBarStartY = heightBarY - 240 * scale;

	/**
	 * Pixels per 30 ms step of a floating platform, sideways and up-down.
	 */
	public static float platformSpeedX = 3 * Screen.getWidth() / 480f;
	/**
	 * Horizontal speed scales with width and vertical with height, so on 720x1280 a platform moves
	 * 4.5 px sideways and 3.2 px up or down per step.
	 */
	public static float platformSpeedY = 2 * Screen.getHeight() / 800f;
}
