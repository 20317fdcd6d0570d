/*
 * Robolectric shadow for InterstitialAd: loadAd marks the ad loaded without any request, and
 * isLoaded reports that flag. show clears the flag and calls the stored listener's onAdClosed at
 * once, so the game's close handling runs inside show.
 */
package com.talmeno.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The ad network a test can't reach: every load fills, and a shown interstitial closes at once. */
@Implements(InterstitialAd.class)
public class ShadowInterstitialAd {
	private AdListener listener;
	private boolean loaded;

	@Implementation
	protected void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Implementation
	protected void loadAd(AdRequest request) {
		loaded = true;
	}

	@Implementation
	protected boolean isLoaded() {
		return loaded;
	}

	@Implementation
	protected void show() {
		loaded = false;
		listener.onAdClosed();
	}
}
