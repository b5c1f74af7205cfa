package com.melverio.recommend;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the cross-promotion service: it is not rebuilt here, so nothing is prepared or
 * shown.
 */
public class Recommender {
	public static void prepare(Context context) {
	}

	public static void show(Activity activity) {
	}
}
