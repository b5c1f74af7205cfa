/*
 * Builds a screen at run time: a vertical layout with a web view that fills the space left over
 * and, when an ad loader is configured, a banner ad below it. The page address is
 * MoreGamesConfig's base URL followed by the names of installed packages that start with one of
 * the configured prefixes, joined with ';'. AdYouMi.add runs on every create. A GoogleAdView is
 * only added and loaded when AdConfig.adLoader is set.
 */
package com.melverio.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norvero.common.AdYouMi;
import com.melverio.AdLoader;
import com.google.ads.GoogleAdView;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends Activity {

    /**
     * Walks every installed package, keeps those accepted by isGamePackage, and joins the kept
     * names with ';' through StringUtil.join. When nothing matches, the list passed to join is
     * empty.
     */
    private String getInstalledGamePackages() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        List<String> gamePackages = new ArrayList<String>(10);

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo pkg = packages.get(i);
            if (isGamePackage(pkg.packageName)) {
                gamePackages.add(pkg.packageName);
            }
        }

        return StringUtil.join(";", gamePackages);
    }

    /**
     * Prefix test against each entry of MoreGamesConfig.packagePrefixes, in order, returning at
     * the first match. An empty prefix array makes every package fail.
     */
    private boolean isGamePackage(String pkgName) {
        for (int i = 0; i < MoreGamesConfig.packagePrefixes.length; i++) {
            if (pkgName.startsWith(MoreGamesConfig.packagePrefixes[i])) {
                return true;
            }
        }

        return false;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params 
            = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
        layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);

		// addContentView adds the layout alongside any existing content rather than replacing it,
		// with the same FILL_PARENT params so it covers the window.
		this.addContentView(layout, params);
		
		WebView webView = new WebView(this);

        String pids = getInstalledGamePackages();
        // The joined package list is appended to the base URL exactly as returned. No separator or
        // URL encoding is added here.
        String url = MoreGamesConfig.getBaseUrl() + pids;
		webView.loadUrl(url);

		
		// Height 0 with weight 1 gives the web view all vertical space left after the ad's
		// wrap-content height, so the ad stays visible at the bottom.
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1);

		layout.addView(webView, webParams);
		
		//google ads.
		 AdLoader adLoader = AdConfig.adLoader;
			 AdYouMi.add(this);
			// Without an AdLoader no Google ad view is created at all; the AdYouMi call above runs
			// either way.
			if (adLoader != null) {
	            GoogleAdView googleAd = new GoogleAdView(this);
	            
	            LinearLayout.LayoutParams  adParams = new LinearLayout.LayoutParams(  
	            		//width
	            		LinearLayout.LayoutParams.FILL_PARENT, 
	            		//height
	            		LinearLayout.LayoutParams.WRAP_CONTENT);
	            
	            layout.addView(googleAd, adParams);
	            
	            adLoader.loadAd(this, googleAd, false);
	        }

	}
}
