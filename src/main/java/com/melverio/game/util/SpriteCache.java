/*
 * Caches StaticSprite instances in a static map keyed only by sprite key, always using KeepRatio
 * scaling. Entries are never removed. getSpriteAt also fills a caller-owned frame array lazily.
 */
package com.melverio.game.util;

import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;
import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.ScaleMode;

import java.util.HashMap;

public class SpriteCache {
	private static HashMap sprites = new HashMap();

	public static StaticSprite getSprite(SpriteSheetConfig config, int key) {

		// On a hit the config argument is ignored, so a key always returns the sprite built with
		// the first config passed for it.
		StaticSprite result = (StaticSprite) sprites.get(key);
		if (result == null) {
			result = new StaticSprite(config, key, ScaleMode.KeepRatio);
			sprites.put(key, result);
		}
		return result;
	}
	
	/**
	 * frames and keys are parallel arrays. Example with 4 frames and frame 6: repeat gives 6%4=2;
	 * without repeat the frame is clamped to 3.
	 */
	public static StaticSprite getSpriteAt(SpriteSheetConfig config, StaticSprite[] sprites, int[] keys, int frame, boolean repeat) {
		if (repeat) {
			frame %= sprites.length;
		} else if (frame >= sprites.length) {
			frame = sprites.length - 1;
		}
		StaticSprite result = sprites[frame];
		if (result == null) {
			result = getSprite(config, keys[frame]);
			sprites[frame] = result;
		}
		return result;
	}
}
