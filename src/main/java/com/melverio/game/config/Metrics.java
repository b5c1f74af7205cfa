/*
 * A single width-scaled unit for sideways monster paths, for example 60 px on a 720 px wide
 * screen.
 */
package com.melverio.game.config;

import com.melverio.game.opengl.screen.Screen;

/**
 * Sideways unit of the monster paths: 40 px on the 480 px wide design (ParticleEmitter's comment
 * uses 40), scaled with the screen width.
 */
public class Metrics {
	public static float unitSize = 40 * Screen.getWidth() / 480f;
}
