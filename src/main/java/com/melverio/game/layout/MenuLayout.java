/*
 * Builds the main menu over a cover background: a measuring CustomLinearLayout that fills the
 * screen, pressed-state buttons, an empty music toggle image and a share image, then an ad.
 * Placements are written in 480x800 coordinates and converted to ScreenSize.current when the
 * MenuLayout is constructed. The ids set here, some shared with GameLayout, let the activity wire
 * up clicks.
 */
package com.melverio.game.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvero.melverio.game.donkeyjump.R;

public class MenuLayout extends BaseLayout {

	Placement cupButtonPlacement = new Placement(new Bounds(ScreenSize.WVGA_480, 261,
			456, 79, 79));
	Placement playButtonPlacement = new Placement(new Bounds(ScreenSize.WVGA_480, 174,
			592, 166, 107));
	Placement scoreButtonPlacement = new Placement(new Bounds(ScreenSize.WVGA_480, 22,
			535, 152, 110));
	Placement moreButtonPlacement = new Placement(new Bounds(ScreenSize.WVGA_480, 340,
			535, 117, 110));
	Placement musicPlacement = new Placement(new Bounds(ScreenSize.WVGA_480,
			13, 13, 52, 52));
	/**
	 * Negative x and y are alignment codes that Bounds copies unchanged: -2 makes Placement put
	 * the box at the right edge and -3 at the top edge.
	 */
	Placement sharePlacement = new Placement(new Bounds(ScreenSize.WVGA_480,
			-2, -3, 99, 99));

	public MenuLayout(Activity activity) {
		// Landscape mode for Placement, so the right-edge share button is measured against the
		// screen width.
		super(activity, false);
	}

	@Override
	public void build(RelativeLayout menuBdLayout) {
		
		menuBdLayout.setBackgroundResource(R.drawable.cover);
		 
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, 0, 0);
		
		// Fills the screen so its onMeasure reports the real layout size into ScreenSize.current.
		// The placements above are computed before this runs.
		LinearLayout menuLayout = new CustomLinearLayout(context);
		menuLayout.setPadding(0, 0, 0, 0);
		menuLayout.setLayoutParams(lp);
		
		menuBdLayout.addView(menuLayout);
		
		// cup button
		View cupButton = createButton(R.drawable.btn_cup_normal,
				R.drawable.btn_cup_highlight, menuBdLayout, cupButtonPlacement);
		
		cupButton.setId(R.id.cup);
				
		// play button
		View playButton = createButton(R.drawable.btn_play_normal,
				R.drawable.btn_play_highlight, menuBdLayout, playButtonPlacement);
		
		playButton.setId(R.id.play_game);
		
		// score button
		View scoreButton = createButton(R.drawable.btn_score_normal,
				R.drawable.btn_score_highlight, menuBdLayout, scoreButtonPlacement);
		
		scoreButton.setId(R.id.high_scores);
		
		// more button
		View moreButton = createButton(R.drawable.btn_more_normal,
				R.drawable.btn_more_highlight, menuBdLayout, moreButtonPlacement);
		
		moreButton.setId(R.id.more_games);
		
		// No drawable is set here; the view only gets its id and FIT_XY scaling, so any image
		// later assigned stretches to the box.
		ImageView musicView = (ImageView) createEmptyView(menuBdLayout, musicPlacement);
		
		musicView.setScaleType(ScaleType.FIT_XY);
		
		musicView.setId(R.id.music_toggle);
		
		// A plain image with no pressed state, unlike the buttons above.
		View shareButton = createImage(
				R.drawable.btn_share_flip, menuBdLayout, sharePlacement);
		
		shareButton.setId(R.id.share);
		
		addAd(menuBdLayout, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}
	
}
