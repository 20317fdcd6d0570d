/*
 * Shows a scrolling vertical list of app rows built from MoreAppItem entries. setItems removes and
 * rebuilds every row, so the dialog can open empty and be filled when loading ends. Tapping a row
 * starts an ACTION_VIEW intent on the item's link.
 */
package com.talmeno.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * The more-apps list: open while it loads, then a row for each app, its icon, name and
 * description; a tap opens the app's link.
 */
final class LoadingDialog extends Dialog {

	private final Activity activity;

	final LinearLayout rows;

	LoadingDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		setTitle("More apps");
		rows = new LinearLayout(activity);
		rows.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(rows);
		setContentView(scroll);
	}

	/**
	 * The list is raw, so any element that is not a MoreAppItem throws ClassCastException at the
	 * cast.
	 */
	void setItems(List items) {
		rows.removeAllViews();
		for (Object each : items) {
			MoreAppItem item = (MoreAppItem) each;
			LinearLayout row = new LinearLayout(activity);
			ImageView icon = new ImageView(activity);
			icon.setImageBitmap(item.icon);
			TextView text = new TextView(activity);
			text.setText(item.name + "\n" + item.desc);
			row.addView(icon);
			row.addView(text);
			// Each row's listener keeps its own item, so every tap opens that row's link.
			row.setOnClickListener(view -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link))));
			rows.addView(row);
		}
	}
}
