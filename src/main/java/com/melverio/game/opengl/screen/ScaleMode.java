/*
 * The two scaling choices that ScreenScaler's scale methods branch on.
 */
package com.melverio.game.opengl.screen;

/**
 * How ScreenScaler turns design pixels into screen pixels: FitScreen stretches each axis by its
 * own ratio, KeepRatio uses one ratio for both so shapes keep their proportions.
 */
public enum ScaleMode {
	KeepRatio, FitScreen
}
