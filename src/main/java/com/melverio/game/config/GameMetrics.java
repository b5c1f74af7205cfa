/*
 * One height ratio that turns screen pixels climbed into score, fixed at class load: 1.6 on a 1280
 * px tall screen.
 */
package com.melverio.game.config;

import com.melverio.game.opengl.screen.Screen;

/**
 * Screen pixels per design pixel of height, so the score (half the units climbed) is the same on
 * every screen. Chosen for the 480x800 design.
 */
public class GameMetrics {
	public static float unitHeight = Screen.getHeight() / 800f;
}
