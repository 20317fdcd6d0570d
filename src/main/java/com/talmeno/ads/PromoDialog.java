/*
 * A dialog that promotes other apps, at most once a calendar day. show stores today's date in the
 * activity's private preferences, and checkStatus compares against it. prepare builds the layout
 * on the first show; the button dismisses the dialog and starts loading the more-apps list.
 */
package com.talmeno.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Promotes the maker's other apps, once a day; its button opens the more-apps list.
 */
public final class PromoDialog extends Dialog {

	private static final String SHOWN_ON = "promo_shown_on";

	private final Activity activity;

	private boolean prepared;

	public PromoDialog(Context context, Activity activity) {
		super(context);
		this.activity = activity;
	}

	public void prepare() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(getContext());
		text.setText("Like this game? Try our other games, free.");
		Button more = new Button(getContext());
		more.setText("More apps");
		more.setOnClickListener(view -> {
			dismiss();
			new MoreAppsLoader(activity, null).startLoading();
		});
		layout.addView(text);
		layout.addView(more);
		setContentView(layout);
		prepared = true;
	}

	@Override
	public void show() {
		// The layout is built once, and later shows reuse it.
		if (!prepared) {
			prepare();
		}
		// The date is written before the dialog appears, so it counts as shown even if it is
		// closed at once.
		activity.getPreferences(Context.MODE_PRIVATE).edit().putString(SHOWN_ON, today()).apply();
		super.show();
	}

	/** -1 with the network down, 0 when shown already today, 1 when it may show. */
	public static int checkStatus(Activity activity) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			return -1;
		}
		// The default "" never equals a date, so before the first show this returns 1.
		return today().equals(activity.getPreferences(Context.MODE_PRIVATE).getString(SHOWN_ON, "")) ? 0 : 1;
	}

	private static String today() {
		// Formatted in the device's default time zone, so the day changes at local midnight.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
