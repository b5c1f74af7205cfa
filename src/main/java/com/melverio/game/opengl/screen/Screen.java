/*
 * Static accessors that read ScreenSize.current on each call, so they always follow its latest
 * value.
 */
package com.melverio.game.opengl.screen;

import com.melverio.game.layout.ScreenSize;

/**
 * Size in pixels of the current screen (ScreenSize.current).
 */
public class Screen {

	public static float getWidth() {
		return ScreenSize.current.getWidth();
	}

	public static float getHeight() {
		return ScreenSize.current.getHeight();
	}
}
