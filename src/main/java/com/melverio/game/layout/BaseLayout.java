/*
 * Builds Android view trees from code, with each on-screen item sized and positioned by a
 * Placement. createView makes a full-size RelativeLayout and hands it to the subclass's build,
 * which fills it with the helper methods here. Each helper creates a view, turns its Placement
 * into layout params through createParams, and adds it to the given parent, which may be the root
 * or a nested layout. The portrait flag from the constructor is passed to every Placement position
 * lookup, and the Resources are used to load bitmaps through the shared BitmapCache.
 */
package com.melverio.game.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvero.melverio.game.donkeyjump.R;
import com.melverio.game.util.BitmapCache;
import com.google.ads.GoogleAdView;

public abstract class BaseLayout {

	protected Context context;
	protected boolean portrait;
	protected Resources resources;

	public BaseLayout(Activity activity, boolean aPortrait) {
		context = activity;
		resources = activity.getResources();
		portrait = aPortrait;
	}

	/**
	 * Returns the root view; all children exist once build returns, so callers can look them up by
	 * id straight away.
	 */
	public View createView() {
		RelativeLayout rootLayout = new RelativeLayout(context);

		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		build(rootLayout);
		return rootLayout;
	}

	public abstract void build(RelativeLayout layout);

	/**
	 * The layout params must be set before addView so the parent lays the child out with its
	 * Placement size and offset.
	 */
	protected void addPlaced(RelativeLayout layout, View view,
			Placement placement) {
		view.setLayoutParams(createParams(placement));
		layout.addView(view);
	}
	
	/**
	 * Both bitmaps come from BitmapCache, so drawables for the same resource share one Bitmap.
	 */
	private StateListDrawable createStateDrawable(int normalRid, int pressedRid) {
		StateListDrawable result = new StateListDrawable();
        Bitmap normalBitmap = BitmapCache.getBitmap(resources, normalRid);
        Bitmap pressedBitmap = BitmapCache.getBitmap(resources, pressedRid);
        // StateListDrawable uses the first entry whose states match. The pressed entry must come
        // before the empty state set, because the empty set matches every state and would hide the
        // pressed image.
        result.addState(new int[] { android.R.attr.state_pressed },
                new BitmapDrawable(pressedBitmap));
        result.addState(new int[] {}, new BitmapDrawable(normalBitmap));
        
		return result;
	}
	
	/**
	 * Sets the pressed/normal pair as the background rather than the image, so the bitmaps stretch
	 * to fill the Placement size.
	 */
	protected View createButton(int normalRid, int pressedRid,
			RelativeLayout layout, Placement placement) {
		ImageView view = new ImageView(context);
		view.setBackgroundDrawable(createStateDrawable(normalRid, pressedRid));
		addPlaced(layout, view, placement);
		return view;
	}

	/**
	 * Unlike createButton, shows a single bitmap as the image content with no pressed state.
	 */
	protected View createImage(int rid, RelativeLayout layout,
			Placement placement) {
		Bitmap bitmap = BitmapCache.getBitmap(resources, rid);
		ImageView view = new ImageView(context);
		view.setImageBitmap(bitmap);
		addPlaced(layout, view, placement);
		return view;
	}

	/**
	 * Adds an ImageView with no drawable; callers cast the result back to ImageView and set the
	 * picture or background themselves.
	 */
	protected View createEmptyView(RelativeLayout layout, Placement placement) {

		ImageView view = new ImageView(context);
		addPlaced(layout, view, placement);
		return view;
	}

	/**
	 * The Placement width and height become the view size, and its x and y become the left and top
	 * margins, so every view is offset from the parent's top-left corner.
	 */
	protected RelativeLayout.LayoutParams createParams(Placement placement) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(placement.getWidth(),
				placement.getHeight());
		params.setMargins(placement.getX(portrait), placement.getY(portrait), 0,
				0);
		return params;
	}
	
	/**
	 * halign and valign are RelativeLayout rule verbs such as CENTER_HORIZONTAL and
	 * ALIGN_PARENT_BOTTOM. The ad is sized to its own content and gets the ad_area id.
	 */
	protected void addAd(RelativeLayout layout, int halign, int valign) {
		GoogleAdView adView = new GoogleAdView(context);

	    RelativeLayout.LayoutParams params = new
	        RelativeLayout.LayoutParams(  
	        RelativeLayout.LayoutParams.WRAP_CONTENT,
	        RelativeLayout.LayoutParams.WRAP_CONTENT);  
	    params.addRule(halign);
	    params.addRule(valign); 

	    adView.setLayoutParams(params);
	    adView.setId(R.id.ad_area);
	    layout.addView(adView);
	}
}
