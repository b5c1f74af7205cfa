/*
 * Binds Achievement items to list_item_achievement rows, showing the title, the description and an
 * icon chosen by status. The icon is read from the app's assets at the unlocked or locked path, or
 * is a default drawable when that path is null. The icon gets the activity's header edge colour as
 * its background when a theme set one. The activity reference supplies the inflater, the assets
 * and that colour.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvero.melverio.game.donkeyjump.R;
import com.melverio.api.scoreclient.model.Achievement;

import java.io.InputStream;
import java.util.List;

class AchievementAdapter extends ArrayAdapter {

	final AchievementListActivity activity;

	public AchievementAdapter(AchievementListActivity activity, Context context,
			int resource, List objects) {
		super(context, resource, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A row is inflated only when no recycled view is passed in; otherwise the recycled row's
		// views are overwritten below.
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.list_item_achievement, null);
		}
		Achievement model = (Achievement) getItem(position);

		TextView title = (TextView) view.findViewById(R.id.achievement_title);
		TextView description = (TextView) view.findViewById(R.id.achievement_description);
		ImageView icon = (ImageView) view.findViewById(R.id.image);

		title.setText(model.getTitle());
		description.setText(model.getDescription());
		int status = model.getStatus();

		String iconPath = null;
		if (status == 1) {
			iconPath = model.getUnlockedIconPath();
		} else {
			iconPath = model.getLockedIconPath();
		}

		if (iconPath == null) {
			if (status == 1) {
				icon.setImageResource(R.drawable.default_achieved_icon);
			} else {
				icon.setImageResource(R.drawable.default_unachieved_icon);
			}
		} else {
			// A failure to open or decode the asset is only logged, and the row is still returned.
			try {
				InputStream in = activity.getAssets().open(iconPath);
				icon.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// headerEdgeColor stays null unless AchievementListActivity found a theme, and in that
		// case the icon background is left untouched.
		if (activity.headerEdgeColor != null) {
			icon.setBackgroundColor(activity.headerEdgeColor);
		}
		return view;
	}
}
