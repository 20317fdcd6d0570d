/*
 * Makes the same promo-or-interstitial choice as ShowAdOnMenuRunnable, without the showNext gate
 * and without a showAd fallback. It shows the promo dialog (without calling prepare) or a loaded
 * interstitial, flipping popupShown and showNext the same way. Otherwise it only starts an
 * interstitial load when none exists. In the first branch, an existing interstitial that has not
 * loaded shows nothing, and only the log line runs.
 */
package com.talmeno.ads;

final class ShowAdRunnable implements Runnable {
	
	final AdManager adManager;
	
	ShowAdRunnable(AdManager enclosed) {
		adManager = enclosed;
	}

	@Override
	public final void run() {		
		if (!adManager.popupShown && !adManager.adMode.equals("2")) {
			final int popupStatus = PromoDialog.checkStatus(adManager.activity);
			if (popupStatus == 1) {
				new PromoDialog(adManager.activity, adManager.activity).show();
				adManager.popupShown = !adManager.popupShown;
				adManager.showNext = !adManager.showNext;
			} else {
				if (adManager.interstitial != null) {
					if (adManager.interstitial.isLoaded()) {
						adManager.interstitial.show();
						adManager.showNext = !adManager.showNext;
					}
					System.out.println("AdTool: admobPopup != null - " + popupStatus); //$NON-NLS$
				} else {
					AdManager.loadInterstitialAd(adManager);
					System.out.println("AdTool: loadInterstitialAd"); //$NON-NLS$
				}
			}
		} else {
			if (adManager.interstitial != null && adManager.interstitial.isLoaded()) {
				adManager.interstitial.show();
				adManager.popupShown = !adManager.popupShown;
				adManager.showNext = !adManager.showNext;
			} else {
				if (PromoDialog.checkStatus(adManager.activity)== 1) {
					new PromoDialog(adManager.activity, adManager.activity).show();
					adManager.showNext = !adManager.showNext;
				} else {
					if (adManager.interstitial == null) {
						AdManager.loadInterstitialAd(adManager);
					}
				}
			}
		}
	}
}
