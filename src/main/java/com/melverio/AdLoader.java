/*
 * One callback an activity hands over so another screen can fill its banner with an ad.
 */
package com.melverio;

import android.app.Activity;

import com.google.ads.GoogleAdView;

/**
 * Fills a banner view with an ad, at the top or the bottom of the screen.
 */
public interface AdLoader {
	void loadAd(Activity context, GoogleAdView googleAdView, boolean isTop);
}
