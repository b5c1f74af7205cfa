/*
 * Converts design-screen sizes to current-screen sizes, per axis or with one shared ratio.
 * setScreenSize stores the design size and calls reset. The ratios are cached, so reset must run
 * again whenever the screen size changes.
 */
package com.melverio.game.opengl.scaling;

import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.screen.Screen;

/**
 * Turns pixels of the chosen texture set's design screen into pixels of the current screen.
 */
public class ScreenScaler {
	/**
	 * One shared instance, so the ratios are the same for every caller in the process.
	 */
	public static final ScreenScaler instance = new ScreenScaler();

	private int refWidth;
	private int refHeight;

	private float widthRatio;
	private float heightRatio;
	private float keepRatio;

	/**
	 * rotate swaps the design width and height.
	 */
	public void setScreenSize(int refWidth, int refHeight, boolean rotate) {
		// A rotated 480x800 design becomes 800x480.
		this.refWidth = rotate ? refHeight : refWidth;
		this.refHeight = rotate ? refWidth : refHeight;
		reset();
	}

	/**
	 * Re-reads the screen size. KeepRatio takes the smaller ratio, so a kept shape fits both
	 * axes: 480x800 on 720x1280 gives min(1.5, 1.6) = 1.5.
	 */
	public void reset() {
		// Screen sizes are floats, so these divisions keep fractions even though the design sizes
		// are ints.
		widthRatio = Screen.getWidth() / refWidth;
		heightRatio = Screen.getHeight() / refHeight;
		keepRatio = Math.min(widthRatio, heightRatio);
	}

	public float scaleWidth(float value, ScaleMode mode) {
		// Any mode other than FitScreen uses keepRatio: from 480x800 to 720x1280, a width of 100
		// becomes 150 in both modes.
		return value * (mode == ScaleMode.FitScreen ? widthRatio : keepRatio);
	}

	public float scaleHeight(float value, ScaleMode mode) {
		// A height of 100 becomes 160 with FitScreen but 150 with KeepRatio on 720x1280.
		return value * (mode == ScaleMode.FitScreen ? heightRatio : keepRatio);
	}
}
