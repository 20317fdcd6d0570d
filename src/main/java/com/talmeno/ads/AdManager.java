/*
 * Sets up ads from the app's meta-data when built: it reads the ad mode, fills the shared
 * ServerUrls and AppConstants statics, and starts loading the first interstitial. The show methods
 * hand Runnables to the UI thread. onBack either shows a loaded interstitial with exitOnClose set,
 * or opens an exit dialog that also leads to the more-apps list.
 */
package com.talmeno.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

/**
 * The app's ads: a promo for the maker's other apps and interstitials between rounds and on
 * pause, the more-apps list, and an ad or an exit dialog on Back. Its settings are the app's
 * meta-data: "ad_mode", "app_code" and "more_apps_url".
 */
public final class AdManager {
	Activity activity;
	/** "2" shows interstitials only, never the promo. */
	String adMode;
	InterstitialAd interstitial;
	boolean showNext;
	boolean popupShown;
	boolean exitOnClose;

	public AdManager(Activity activity) {
		this.activity = activity;
		Bundle settings;
		try {
			settings = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// String.valueOf turns a missing key into "null" and a number into its digits, so adMode
		// is always compared as text.
		adMode = String.valueOf(settings.get("ad_mode"));
		ServerUrls.baseUrl = settings.getString("more_apps_url");
		// The code is also the interstitial's ad unit id, so it must be set before
		// loadInterstitialAd below.
		AppConstants.code = settings.getString("app_code");
		AppConstants.national = Locale.getDefault().getCountry();
		AppConstants.pack = activity.getPackageName();
		AppConstants.devices = Build.MODEL;
		loadInterstitialAd(this);
	}

	/**
	 * Each call builds a new interstitial, and its close listener receives the manager.
	 */
	static void loadInterstitialAd(AdManager manager) {
		manager.interstitial = new InterstitialAd(manager.activity);
		manager.interstitial.setAdUnitId(AppConstants.code);
		manager.interstitial.setAdListener(new AdClosedListener(manager));
		manager.interstitial.loadAd(new AdRequest.Builder().build());
	}

	/** Between rounds: the promo or an interstitial, after the current message. */
	public void showAd(AdManager manager, Activity host) {
		// Posting to the main looper runs the Runnable after the messages already queued there.
		new Handler(host.getMainLooper()).post(new ShowAdRunnable(manager));
	}

	public void showMenuAd() {
		activity.runOnUiThread(new ShowAdOnMenuRunnable(this));
	}

	public void showMoreApps() {
		activity.runOnUiThread(new LoadMoreAppsRunnable(this));
	}

	/** A loaded interstitial ends the app when it closes; without one the exit dialog asks. */
	public void onBack() {
		if (interstitial != null && interstitial.isLoaded()) {
			// Set before show, so the close listener it was given can read it.
			exitOnClose = true;
			interstitial.show();
		} else {
			new AlertDialog.Builder(activity).setMessage("Leave the game?")
					.setPositiveButton("Exit", new ExitClickListener(this))
					.setNeutralButton("More apps", (dialog, which) -> showMoreApps())
					.setNegativeButton("Cancel", null).show();
		}
	}
}
