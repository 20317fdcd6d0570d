package com.talmeno.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

final class AdClosedListener extends AdListener {

	final AdManager outer;
	
	AdClosedListener(AdManager enclosed) {
		outer = enclosed;
	}
	
	@Override
	public final void onAdClosed() {
		if (outer.exitOnClose) {
			outer.activity.finish();
			System.exit(0);
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			outer.interstitial.loadAd(adRequest);
		}
	}
	
}
