/*
 * Caches decoded resource bitmaps in a static map keyed by resource id, so each resource is
 * decoded once for the process. Entries are never removed.
 */
package com.melverio.game.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class BitmapCache {

	private static HashMap bitmaps = new HashMap();

	public static Bitmap getBitmap(Resources resources, int id) {
		// The int id is autoboxed to an Integer key. On a cache hit the given Resources are not
		// used.
		Bitmap result = (Bitmap) bitmaps.get(id);
		if (result == null) {
			result = BitmapFactory.decodeResource(resources, id);
			bitmaps.put(id, result);
		}
		return result;
	}
}
