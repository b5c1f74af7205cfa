/*
 * Static holder for the asset manager, filled by isReady. isReady also sets ScreenSize.current
 * from the display, so config classes whose static fields read Screen must load after it.
 */
package com.melverio.game.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;

import java.io.IOException;

import com.melverio.game.layout.ScreenSize;

/**
 * Keeps the asset manager that textures are read from, and records the display size before any
 * layout or texture set is chosen.
 */
public class AssetSource {
	private static AssetManager assets;

	/**
	 * Returns false when the assets cannot be listed or hold nothing.
	 */
	public static boolean isReady(Context context) {
		// Stored before the check, so getAssets works even when isReady returns false.
		assets = context.getAssets();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		ScreenSize.setCurrent(metrics.widthPixels, metrics.heightPixels, false);
		try {
			// Listing the root path tells whether any asset exists; an IOException counts as not
			// ready.
			String[] files = assets.list("");
			return files != null && files.length > 0;
		} catch (IOException e) {
			return false;
		}
	}

	public static AssetManager getAssets() {
		return assets;
	}
}
