package com.talmeno.ads;

final class ShowAdOnMenuRunnable implements Runnable {
	
	final AdManager activity;
	
	ShowAdOnMenuRunnable(AdManager enclosed) {
		activity = enclosed;
	}

	@Override
	public final void run() {
		if (activity.showNext) { // show interstitial or promo dialog
			if (!activity.popupShown && !activity.adMode.equals("2")) { // promo dialog first
				int popupStatus = PromoDialog.checkStatus(activity.activity);
				if (popupStatus == 1) {
					PromoDialog p = new PromoDialog(activity.activity, activity.activity);
					p.prepare();
					p.show();
					activity.popupShown = !activity.popupShown;
					activity.showNext = !activity.showNext;
				} else {
					if (activity.interstitial != null) { // interstitial created, loaded or not
						if (activity.interstitial.isLoaded()) { // show interstitial
							activity.interstitial.show();
							activity.showNext = !activity.showNext;
						} else {
							activity.showAd(activity, activity.activity);
						}
					} else { // start loading the interstitial ad
						if (popupStatus == -1) {
							if (activity.interstitial == null) { // interstitial not created yet
								AdManager.loadInterstitialAd(activity);
							}
						}
						activity.showAd(activity, activity.activity);
					}
				}
			} else { // promo dialog shown first, so show the interstitial
				if (activity.interstitial != null && activity.interstitial.isLoaded()) {
					activity.interstitial.show();
					activity.popupShown = !activity.popupShown;
					activity.showNext = !activity.showNext;
				} else {
					int tmpStatus = PromoDialog.checkStatus(activity.activity);
					if (tmpStatus == 1) {
						PromoDialog p = new PromoDialog(activity.activity, activity.activity);
						p.prepare();
						p.show();
						activity.showNext = !activity.showNext;
					} else {
						if (tmpStatus == -1 && activity.interstitial == null) { // interstitial not created yet
							AdManager.loadInterstitialAd(activity);
						}
						activity.showAd(activity, activity.activity);
					}
				}
			}
		} else {
			activity.showAd(activity, activity.activity);
			activity.showNext = !activity.showNext;
		}
	}
}
