package com.talmeno.ads;

final class ShowAdRunnable implements Runnable {
	
	final AdManager activity;
	
	ShowAdRunnable(AdManager enclosed) {
		activity = enclosed;
	}

	@Override
	public final void run() {		
		if (!activity.popupShown && !activity.adMode.equals("2")) {
			final int popupStatus = PromoDialog.checkStatus(activity.activity);
			if (popupStatus == 1) {
				new PromoDialog(activity.activity, activity.activity).show();
				activity.popupShown = !activity.popupShown;
				activity.showNext = !activity.showNext;
			} else {
				if (activity.interstitial != null) {
					if (activity.interstitial.isLoaded()) {
						activity.interstitial.show();
						activity.showNext = !activity.showNext;
					}
					System.out.println("AdTool: admobPopup != null - " + popupStatus); //$NON-NLS$
				} else {
					AdManager.loadInterstitialAd(activity);
					System.out.println("AdTool: loadInterstitialAd"); //$NON-NLS$
				}
			}
		} else {
			if (activity.interstitial != null && activity.interstitial.isLoaded()) {
				activity.interstitial.show();
				activity.popupShown = !activity.popupShown;
				activity.showNext = !activity.showNext;
			} else {
				if (PromoDialog.checkStatus(activity.activity)== 1) {
					new PromoDialog(activity.activity, activity.activity).show();
					activity.showNext = !activity.showNext;
				} else {
					if (activity.interstitial == null) {
						AdManager.loadInterstitialAd(activity);
					}
				}
			}
		}
	}
}
