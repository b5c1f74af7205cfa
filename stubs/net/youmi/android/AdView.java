package net.youmi.android;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad network's banner view: the ad service is not rebuilt here, so it shows no
 * ad.
 */
public class AdView extends View {
	public AdView(Activity activity, int backgroundColor, int textColor, int alpha) {
		super(activity);
	}
}
