/*
 * Creates a MoreAppsLoader for the manager's activity and starts its background config load; the
 * constructor shows a dialog, so this must run on the UI thread.
 */
package com.talmeno.ads;

final class LoadMoreAppsRunnable implements Runnable {
	
	final AdManager adManager;
	
	LoadMoreAppsRunnable(AdManager enclosed) {
		adManager = enclosed;
	}

	@Override
	public final void run() {
		MoreAppsLoader loader = new MoreAppsLoader(adManager.activity, adManager);
		loader.startLoading();
	}
}
