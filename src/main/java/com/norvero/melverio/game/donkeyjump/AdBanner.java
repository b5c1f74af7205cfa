/*
 * Shows a banner ad in the view with id ad_area of the given activity, through one shared
 * instance. loadAd makes that view visible and hands it an ad spec built from fixed strings plus a
 * top or bottom placement taken from the flag.
 */
package com.norvero.melverio.game.donkeyjump;

import android.app.Activity;
import android.view.View;

import com.melverio.AdLoader;
import com.google.ads.GoogleAdView;

public class AdBanner implements AdLoader {
    public static final AdBanner instance = new AdBanner();
    
    public static void showAd(Activity context, boolean top) {
        GoogleAdView adView = (GoogleAdView) context.findViewById(R.id.ad_area);
        instance.loadAd(context, adView, top);
    }
    
    @Override
    public void loadAd(Activity context, GoogleAdView googleAdView, boolean isTop) {
        // When the layout has no such view, findViewById gives null and nothing is shown.
        if (googleAdView != null) {
            googleAdView.setVisibility(View.VISIBLE);

            com.google.ads.g spec = new com.google.ads.g("ca-mb-app-pub-XXXXXXXXXXXXXXXX")
                            .c("Example Games")
                            .a("Donkey Jump")
                            .a(com.google.ads.r.TEXT_IMAGE)
                            .b("YOUR_CHANNEL_ID")
                            .a(isTop ? com.google.ads.ad.TOP : com.google.ads.ad.BOTTOM)
                            .d("sport");

            spec.a(false);
            googleAdView.a(180);
            googleAdView.a(spec);
        }
    }
}
