/*
 * Handles the close of an interstitial: it either finishes the activity and ends the process, or
 * requests a fresh ad so the shared interstitial is ready to show again.
 */
package com.talmeno.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

final class AdClosedListener extends AdListener {

	final AdManager adManager;
	
	AdClosedListener(AdManager enclosed) {
		adManager = enclosed;
	}
	
	@Override
	public final void onAdClosed() {
		if (adManager.exitOnClose) {
			adManager.activity.finish();
			System.exit(0);
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			adManager.interstitial.loadAd(adRequest);
		}
	}
	
}
