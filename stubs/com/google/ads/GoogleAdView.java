package com.google.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's banner view: the ad service is not rebuilt here. It shows no ad
 * and takes no room beyond what its parent fixes.
 */
public class GoogleAdView extends View {
	public GoogleAdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}

	/** Sets the refresh interval in seconds; nothing is refreshed here. */
	public void a(int refreshSeconds) {
	}

	/** Requests an ad; no request is sent here. */
	public void a(g spec) {
	}
}
