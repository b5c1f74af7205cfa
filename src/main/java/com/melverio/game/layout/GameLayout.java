/*
 * Builds the in-game screen: an OpenGL game view underneath, a pause button, a hidden resume panel
 * and a hidden game-over panel, with an ad added last. Every control gets a resource id so game
 * code can find it, show it or hide it later. All Placement fields are given in 480x800
 * coordinates and are converted to ScreenSize.current when a GameLayout is constructed, so the
 * current size must be set before that. The game-over texts share one style: a bundled font, a
 * fixed colour, and a text size taken from the box height.
 */
package com.melverio.game.layout;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvero.melverio.game.donkeyjump.R;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.util.TypefaceHolder;
import com.melverio.game.opengl.GL2DView;

public class GameLayout extends BaseLayout {
	
	/**
	 * Field initializers run when each GameLayout is created, so these bounds reflect
	 * ScreenSize.current at that moment.
	 */
	Placement pauseButton = new Placement(new Bounds(ScreenSize.WVGA_480, 408,
			740, 57, 54));
	Placement resumePanel = new Placement(new Bounds(ScreenSize.WVGA_480, 85,
			126, 327, 402));
	/**
	 * The 327x402 reference matches the resume panel's size, so this button and the one below
	 * scale and keep their position relative to the panel, not the whole screen.
	 */
	Placement resumeExitButton = new Placement(new Bounds(ScreenSize.WVGA_480,
			69, 270, 51, 48, 327, 402));
	Placement resumeDownButton = new Placement(new Bounds(ScreenSize.WVGA_480,
			209, 270, 51, 48, 327, 402));
	Placement shareButton = new Placement(new Bounds(ScreenSize.WVGA_480,
			0, 0, 99, 99));

	Placement cupButton = new Placement(new Bounds(ScreenSize.WVGA_480, 381,
			505, 79, 79));
	
	Placement gameOverPlacement = new Placement(new Bounds(ScreenSize.WVGA_480,
			160, 460, 270, 80));

	Placement usernameBox = new Placement(new Bounds(ScreenSize.WVGA_480, 222,
			457, 200, 48));

	Placement scoreBox = new Placement(new Bounds(ScreenSize.WVGA_480, 168,
			501, 200, 42));

	Placement highScoresButton = new Placement(new Bounds(ScreenSize.WVGA_480,
			23, 584, 144, 117));

	Placement retryButton = new Placement(new Bounds(ScreenSize.WVGA_480, 168,
			584, 158, 117));

	Placement moreGamesButton = new Placement(new Bounds(ScreenSize.WVGA_480,
			326, 584, 131, 117));

	private TypefaceHolder font = new TypefaceHolder();

	/**
	 * Display density, used to turn pixel heights into the scaled units that
	 * TextView.setTextSize(float) expects.
	 */
	private float density;

	public GameLayout(Activity activity) {
		// Portrait is true, so Placement measures MAX and CENTER x codes against the screen height
		// and y codes against the width.
		super(activity, true);
		font.load(activity, "comic.ttf");
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		density = metrics.density;
	}

	/**
	 * Adds the view first, then styles it; the id is set here rather than by the caller.
	 */
	private void styleText(RelativeLayout layout, TextView view,
			Placement placement, int id) {
		addPlaced(layout, view, placement);

		view.setId(id);
		view.setBackgroundResource(R.color.transparent);
		view.setPadding(0, 0, 0, 0);
		view.setSingleLine();
		view.setTextColor(0xfff7be51);
		view.setGravity(Gravity.CENTER_VERTICAL);
		// Half the box height in pixels, divided by density. Example: height 48 and density 1.5
		// give 24/1.5=16, which renders at about 24 px at normal font scale. The halving is
		// integer division.
		view.setTextSize((placement.getHeight()/2)/density);
		font.apply(view);
	}

	@Override
	public void build(RelativeLayout mainLayout) {
		// game view
		GL2DView gameView = new GL2DView(context);
		gameView.setId(R.id.game_view);
		// Added first so it sits lowest in drawing order; every later child draws over the game
		// view.
		addPlaced(mainLayout, gameView, Placement.fullScreen());

		// pause button
		View pauseButtonView = createEmptyView(mainLayout,
				pauseButton);

		pauseButtonView.setBackgroundResource(R.drawable.btn_pause);

		pauseButtonView.setId(R.id.pause);

		// resume black panel
		RelativeLayout resumeLayout = new RelativeLayout(context);
		addPlaced(mainLayout, resumeLayout, resumePanel);

		resumeLayout.setBackgroundResource(R.drawable.btn_resume);
		resumeLayout.setId(R.id.resume);
		// Starts hidden; game code is expected to show it by the resume id.
		resumeLayout.setVisibility(View.GONE);

		// resume down button
		ImageView resumeDownButtonView = new ImageView(context);
		// Placed inside resumeLayout, so its margins are offsets from the panel's corner, not the
		// screen's.
		addPlaced(resumeLayout, resumeDownButtonView, resumeDownButton);

		resumeDownButtonView.setScaleType(ScaleType.FIT_XY);
		resumeDownButtonView.setImageResource(R.drawable.btn_resume_down);

		resumeDownButtonView.setId(R.id.resume_down);

		// resume exit button
		ImageView resumeExitButtonView = new ImageView(context);
		addPlaced(resumeLayout, resumeExitButtonView, resumeExitButton);

		resumeExitButtonView.setScaleType(ScaleType.FIT_XY);
		resumeExitButtonView.setImageResource(R.drawable.btn_resume_exit);

		resumeExitButtonView.setId(R.id.resume_exit);

		// gameover layout
		RelativeLayout gameOverLayout = new RelativeLayout(context);

		gameOverLayout.setBackgroundResource(R.drawable.gameover);

		gameOverLayout.setId(R.id.gameover);

		// Hidden until the game ends; all its buttons and texts are its children, so they appear
		// and disappear with it.
		gameOverLayout.setVisibility(View.GONE);

		addPlaced(mainLayout, gameOverLayout, Placement.fullScreen());

		gameOverLayout.setBackgroundResource(R.drawable.gameover);

		// share button
		ImageView shareButtonView = (ImageView) createEmptyView(
				gameOverLayout, shareButton);

		shareButtonView.setScaleType(ScaleType.FIT_XY);
		
		shareButtonView.setId(R.id.share);
		
		shareButtonView.setImageResource(R.drawable.btn_share);
		
		// cup button
		View cupButtonView = createButton(R.drawable.btn_cup_normal,
				R.drawable.btn_cup_highlight, gameOverLayout, cupButton);

		cupButtonView.setId(R.id.cup);
		
		// high scores button
		View highScoresButtonView = createButton(
				R.drawable.btn_score2_normal, R.drawable.btn_score2_highlight,
				gameOverLayout, highScoresButton);

		highScoresButtonView.setId(R.id.high_scores);

		// retry button
		View retryButtonView = createButton(R.drawable.btn_retry2_normal,
				R.drawable.btn_retry2_highlight, gameOverLayout, retryButton);

		retryButtonView.setId(R.id.retry_game);

		// more games button
		View moreGamesButtonView = createButton(R.drawable.btn_more2_normal,
				R.drawable.btn_more2_highlight, gameOverLayout, moreGamesButton);

		moreGamesButtonView.setId(R.id.more_games);
		
		// text
		TextView scoreTextView = new TextView(context);
		styleText(gameOverLayout, scoreTextView, scoreBox, R.id.game_score);

		// UsernameEdit is used through its TextView type here, so it gets the same styling as the
		// score text.
		TextView usernameView = new UsernameEdit(context, true);
		
		//Username Box
		styleText(gameOverLayout, usernameView, usernameBox, R.id.game_username);
		
		//ad
		addAd(mainLayout, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}
}
