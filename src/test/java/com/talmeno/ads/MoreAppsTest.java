package com.talmeno.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.pgntyb.GameTestBase;
import com.sun.net.httpserver.HttpServer;

import moreapps.MoreAppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The more-apps list from the stand-in server, opened where the app offers it. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest extends GameTestBase {

	/**
	 * Goes through every dialog shown so far and keeps the last one of the type, so the newest
	 * match wins, or null if none was shown.
	 */
	private <T extends Dialog> T latest(Class<T> type) {
		T found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			found = type.isInstance(dialog) ? type.cast(dialog) : found;
		}
		return found;
	}

	/** The list once its loading is over. */
	private LinearLayout awaitList() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = latest(ProgressDialog.class);
		// At most 1000 rounds of 10 ms, about 10 s, before giving up and reading the list as it
		// stands.
		for (int i = 0; i < 1000 && progress.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return latest(LoadingDialog.class).rows;
	}

	@Test
	public void listsUninstalledAppsAndKeepsThemForLater() throws Exception {
		HttpServer server = MoreAppsServer.start(8766, Path.of("stubs/more-apps-server/www"));
		launch(0, 0);
		activity.ads.interstitial = null;
		activity.onBackPressed();
		// The exit dialog's neutral button opens the more-apps list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		LinearLayout rows;
		try {
			rows = awaitList();
		} finally {
			// The server is stopped straight after the first load, so the later list opened from
			// the promo can only come from the cache.
			server.stop(0);
		}
		assertEquals(2, rows.getChildCount()); // this game's own entry is left out
		LinearLayout first = (LinearLayout) rows.getChildAt(0);
		assertEquals(72, ((ImageView) first.getChildAt(0)).getDrawable().getIntrinsicWidth());
		assertEquals("Cloud Hopper\nJump from cloud to cloud.", ((TextView) first.getChildAt(1)).getText().toString());
		first.performClick();
		assertEquals("market://details?id=com.example.cloudhopper&gensub=pgntyb",
				shadowOf(activity).getNextStartedActivity().getDataString());
		File cache = new File(activity.getCacheDir(), "dataadmob");
		// One load must leave one config file and two icon files in the cache.
		assertEquals(1, new File(cache, "gcfg").list().length);
		assertEquals(2, new File(cache, "gico").list().length);

		PromoDialog promo = new PromoDialog(activity, activity);
		promo.show();
		ViewGroup content = (ViewGroup) ((ViewGroup) promo.findViewById(android.R.id.content)).getChildAt(0);
		content.getChildAt(1).performClick(); // with the server stopped
		// The promo's second view opens the list again, and its two rows must come from the cache.
		assertEquals(2, awaitList().getChildCount());
	}

	@Test
	public void withoutTheServerTheListOpensEmptyWhateverSharedStorageHolds() throws Exception {
		File shared = new File(Environment.getExternalStorageDirectory(), "dataadmob");
		// The names are built from TextEncoder.encode of each key, with the config also keyed by
		// the current hour in yyyyMMddHH, so these files carry names for the current hour.
		String hour = new SimpleDateFormat("yyyyMMddHH").format(new Date());
		File config = new File(shared, "gcfg/" + TextEncoder.encode("morecfg".getBytes()) + "_" + TextEncoder.encode(hour.getBytes()));
		File icon = new File(shared, "gico/" + TextEncoder.encode("http://127.0.0.1:8766/icons/cloud.png".getBytes()));
		icon.getParentFile().mkdirs();
		config.getParentFile().mkdirs();
		Files.copy(Path.of("stubs/more-apps-server/www/icons/cloud.png"), icon.toPath());
		Files.copy(Path.of("stubs/more-apps-server/www/more.php"), config.toPath());
		launch(0, 0);
		activity.ads.showMoreApps();
		// Even so the list has no rows, and the LoadingDialog stays open, so files under external
		// storage are not read in place of the cache.
		assertEquals(0, awaitList().getChildCount());
		assertTrue(latest(LoadingDialog.class).isShowing());
	}
}
