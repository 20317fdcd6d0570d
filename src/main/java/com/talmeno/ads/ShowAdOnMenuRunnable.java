/*
 * Chooses what to show at a menu point by reading and flipping AdManager's shared flags. When
 * showNext is false, it calls showAd and sets showNext, so in general only every other call
 * reaches the promo-or-interstitial choice. While popupShown is false and adMode is not "2", the
 * promo dialog is tried first, and showing it sets popupShown. Otherwise a loaded interstitial is
 * preferred and clears popupShown, so the two take turns. Each successful display flips showNext
 * back. When neither can be shown, it falls back to showAd, first starting an interstitial load if
 * checkStatus returned -1 and none exists.
 */
package com.talmeno.ads;

final class ShowAdOnMenuRunnable implements Runnable {
	
	final AdManager adManager;
	
	ShowAdOnMenuRunnable(AdManager enclosed) {
		adManager = enclosed;
	}

	@Override
	public final void run() {
		if (adManager.showNext) { // show interstitial or promo dialog
			if (!adManager.popupShown && !adManager.adMode.equals("2")) { // promo dialog first
				int popupStatus = PromoDialog.checkStatus(adManager.activity);
				if (popupStatus == 1) {
					PromoDialog p = new PromoDialog(adManager.activity, adManager.activity);
					p.prepare();
					p.show();
					adManager.popupShown = !adManager.popupShown;
					adManager.showNext = !adManager.showNext;
				} else {
					if (adManager.interstitial != null) { // interstitial created, loaded or not
						if (adManager.interstitial.isLoaded()) { // show interstitial
							adManager.interstitial.show();
							adManager.showNext = !adManager.showNext;
						} else {
							adManager.showAd(adManager, adManager.activity);
						}
					} else { // start loading the interstitial ad
						if (popupStatus == -1) {
							if (adManager.interstitial == null) { // interstitial not created yet
								AdManager.loadInterstitialAd(adManager);
							}
						}
						adManager.showAd(adManager, adManager.activity);
					}
				}
			} else { // promo dialog shown first, so show the interstitial
				if (adManager.interstitial != null && adManager.interstitial.isLoaded()) {
					adManager.interstitial.show();
					adManager.popupShown = !adManager.popupShown;
					adManager.showNext = !adManager.showNext;
				} else {
					int tmpStatus = PromoDialog.checkStatus(adManager.activity);
					if (tmpStatus == 1) {
						PromoDialog p = new PromoDialog(adManager.activity, adManager.activity);
						p.prepare();
						p.show();
						adManager.showNext = !adManager.showNext;
					} else {
						if (tmpStatus == -1 && adManager.interstitial == null) { // interstitial not created yet
							AdManager.loadInterstitialAd(adManager);
						}
						adManager.showAd(adManager, adManager.activity);
					}
				}
			}
		} else {
			adManager.showAd(adManager, adManager.activity);
			adManager.showNext = !adManager.showNext;
		}
	}
}
