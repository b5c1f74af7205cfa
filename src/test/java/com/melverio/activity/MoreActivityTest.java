/*
 * Tests the more-games screen under Robolectric: the address it loads, which installed packages it
 * lists, and when an ad loader is called. clearSettings runs before and after each test so the
 * static ad loader and the system property never leak between tests. Helpers install fake
 * packages, search the view tree for a WebView or banner, and read the last loaded address.
 */
package com.melverio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.GoogleAdView;
import com.melverio.AdLoader;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	@Before
	@After
	public void clearSettings() {
		System.clearProperty("moregames.url");
		AdConfig.adLoader = null;
	}

	/**
	 * Installs through the shadow package manager, so the activity's package query sees the
	 * package.
	 */
	private static void install(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Depth-first search that returns the first view of the type, the root included, or null when
	 * there is none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static String loadedUrl(Activity more) {
		// Reads the address the screen's WebView last loaded, as recorded by its shadow.
		return shadowOf(find(more.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
	}

	@Test
	public void openShowsConfiguredPageAndLoadsBottomAd() {
		System.setProperty("moregames.url", "http://localhost:8123/more?pids=");
		// Records the context, view and position of the single loadAd call expected.
		final Object[] call = new Object[3];
		AdLoader loader = new AdLoader() {
			@Override
			public void loadAd(Activity context, GoogleAdView view, boolean isTop) {
				call[0] = context;
				call[1] = view;
				call[2] = isTop;
			}
		};
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		MoreGames.open(from, loader);

		// The started intent shows that open picked MoreActivity; the activity is then built from
		// that intent.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), started.getComponent().getClassName());
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, started).setup().get();

		// With no other prefixed packages installed, the list holds only the app's own package.
		assertEquals("http://localhost:8123/more?pids=" + more.getPackageName(), loadedUrl(more));
		assertSame(more, call[0]);
		assertSame(find(more.getWindow().getDecorView(), GoogleAdView.class), call[1]);
		// false means the banner sits at the bottom.
		assertEquals(false, call[2]);
	}

	@Test
	public void listsOnlyPrefixedPackagesJoinedWithSemicolons() {
		install("com.melverio.othergame");
		install("org.example.app");
		// Contains a prefix but does not start with one, so it must be left out.
		install("net.com.norvero.copy");
		install("com.norvero.puzzle");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

		String base = MoreGamesConfig.getBaseUrl();
		String url = loadedUrl(more);
		assertEquals(base, url.substring(0, base.length()));
		// A limit of -1 keeps empty parts, so a stray separator would show up as an empty id;
		// sorting removes any dependence on install order.
		String[] pids = url.substring(base.length()).split(";", -1);
		Arrays.sort(pids);
		// The app's own package matches a prefix too, so it is listed alongside the installed
		// ones.
		assertEquals(Arrays.asList("com.melverio.othergame", "com.norvero.melverio.game.donkeyjump",
				"com.norvero.puzzle"), Arrays.asList(pids));
	}

	@Test
	public void noLoaderMeansNoGoogleBanner() {
		// clearSettings left AdConfig.adLoader null.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

		assertNull(find(more.getWindow().getDecorView(), GoogleAdView.class));
	}
}
