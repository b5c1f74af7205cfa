/*
 * Shows the achievement screen: a header with the game title and icon, the achievement list, an
 * unlocked/total counter and optional theme colours. All data comes from the ScoreClient instance
 * obtained through ScoreClientProvider. The title and icon come from its level config, or from the
 * app's own label and icon when there is none. The list and counts come from its
 * AchievementManager. headerEdgeColor is set here and read by AchievementAdapter when it binds
 * rows.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvero.common.AdYouMi;
import com.norvero.melverio.game.donkeyjump.R;
import com.melverio.api.scoreclient.manager.AchievementManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AchievementListActivity extends Activity {

	private ListView achievementList;
	private AchievementManager manager;
	/**
	 * Package-private so AchievementAdapter can read it. It stays null when there is no theme, and
	 * then the adapter skips icon backgrounds.
	 */
	Integer headerEdgeColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achievements_list);

		AdYouMi.add(this);
		achievementList = (ListView) findViewById(R.id.achievements_list);
		ScoreClient client = ScoreClient.getInstance(ScoreClientProvider.get());

		// set game info
		LevelConfig levelConfig = client.getLevelConfig();
		TextView gameTitle = (TextView) findViewById(R.id.game_title);
		ImageView gameIcon = (ImageView) findViewById(R.id.game_icon);
		// With a level config, the icon is read from the asset path it names. An IOException is
		// only logged and leaves the header views as inflated.
		if (levelConfig != null) {
			try {
				// level config
				gameTitle.setText(levelConfig.getTitle(), null);
				InputStream icon = getAssets().open(levelConfig.getIconPath());
				gameIcon.setImageBitmap(BitmapFactory.decodeStream(icon));
				icon.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				// don't have level config, use app info instead
				String pkg = getPackageName();
				PackageManager pm = getPackageManager();
				gameTitle.setText(pm.getApplicationLabel(getApplicationInfo()));
				Drawable d = pm.getApplicationIcon(pkg);
				gameIcon.setImageDrawable(d);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		manager = client.getAchievementManager();
		// This local shadows the ListView field of the same name, which is why the adapter is
		// attached through this.achievementList.
		List achievementList = manager.getAchievements();

		AchievementAdapter adapter = new AchievementAdapter(this, this,
				R.layout.achievements_list, achievementList);
		this.achievementList.setAdapter(adapter);

		// For example, 3 unlocked out of 10 registered shows "3/10".
		StringBuilder unlockedCount = new StringBuilder();
		unlockedCount.append(manager.getUnlockedCount()).append("/")
				.append(achievementList.size());

		TextView countView = (TextView) findViewById(R.id.achievement_count);
		countView.setText(unlockedCount.toString());

		// set theme
		ScoreTheme theme = client.getTheme();
		// The list binds its rows in a later layout pass, so rows bound after this assignment see
		// the edge colour even though the adapter was attached above.
		if (theme != null) {
			headerEdgeColor = theme.getEdgeColor();
			LinearLayout headerLayout = (LinearLayout) findViewById(R.id.achievements_header_layout);
			headerLayout.setBackgroundColor(theme.getBackgroundColor());
			findViewById(R.id.achievements_header_edge).setBackgroundColor(
					headerEdgeColor);
		}
	}
}
