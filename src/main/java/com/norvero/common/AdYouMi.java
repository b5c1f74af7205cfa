/*
 * Adds a YouMi AdView banner on top of the current Activity's content. Each add helper derives
 * padding from the display size and passes it to addByPos, which first runs init and then attaches
 * the view with addContentView. init sets up the SDK at most once per process through the static
 * inited flag, and skips setup before a fixed cutoff time. getAppVersionName supplies the version
 * string handed to the SDK.
 */
package com.norvero.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class AdYouMi {
	static boolean inited = false;
	public static String getAppVersionName(Context context){
		String version = "";
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
			// A missing or empty versionName falls back to "v1.0"; if the package lookup throws,
			// the catch leaves the initial empty string as the result.
			if(version == null || version.length() <= 0){
				version = "v1.0";
			}
		}catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		
		return version;
	}

	public static void addBottom(Context context){
		int left = 0, right = 0, top = 0, bottom = 0;

		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		// A top padding of the screen height minus 48 px pushes the banner to the bottom, e.g. 752
		// on an 800 px tall screen.
		top = dm.heightPixels - 48;
		
		addByPos(context, left, right, top, bottom);
	}
	public static void add(Context context){
		addByPos(context, 0, 0, 0, 0);
	}
	public static void addBottomLeft3(Context ctx){
		int left = 0, right = 0, top = 0, bottom = 0;

		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		top = dm.heightPixels - 48;
		// A right padding of two thirds of the width leaves the left third for the ad: a 480 px
		// wide screen gives right = 320.
		right = dm.widthPixels * 2 / 3;
		
		addByPos(ctx, left, right, top, bottom);
	}
	public static void addBottomLeft2(Context ctx){
		int left = 0, right = 0, top = 0, bottom = 0;

		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		top = dm.heightPixels - 48;
		right = dm.widthPixels / 2;
		
		addByPos(ctx, left, right, top, bottom);
	}
	public static void addBottomRight3(Context ctx){
		int left = 0, right = 0, top = 0, bottom = 0;

		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		top = dm.heightPixels - 48;
		// The mirror of addBottomLeft3: a left padding of two thirds keeps the ad in the right
		// third.
		left = dm.widthPixels * 2 / 3;
		
		addByPos(ctx, left, right, top, bottom);
	}
	public static void addBottomRight2(Context ctx){
		int left = 0, right = 0, top = 0, bottom = 0;

		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		top = dm.heightPixels - 48;
		left = dm.widthPixels / 2;
		
		addByPos(ctx, left, right, top, bottom);
	}
	/**
	 * The parameters arrive as left, right, top, bottom, but setPadding takes left, top, right,
	 * bottom, so they are reordered below. The context must be an Activity, because it is cast
	 * twice.
	 */
	public static void addByPos(Context context, int left, int right, int top, int bottom){
		Log.i("adym", "start");
		
		init(context);

		//display ad
		AdView adView = new AdView((Activity) context, -7829368, 0xffffffff, 100);
		adView.setPadding(left, top, right, bottom);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((Activity)context).addContentView(adView, params);
	}
	public static void init(Context context){
		Calendar nowCalendar = Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmm");

		// ads are not set up before this date
		try {
			Date curDate = fmt.parse("201104080100");
			if(nowCalendar.getTimeInMillis() < curDate.getTime()){
				return;
			}
		} catch (ParseException e) {
			Log.e("AdYouMin", "program error");
			e.printStackTrace();
		}

		if(!inited){
			AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30, false, getAppVersionName(context));
			inited = true;
		}
	}
	
}
