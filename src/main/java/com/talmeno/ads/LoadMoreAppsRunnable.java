package com.talmeno.ads;

final class LoadMoreAppsRunnable implements Runnable {
	
	final AdManager activity;
	
	LoadMoreAppsRunnable(AdManager enclosed) {
		activity = enclosed;
	}

	@Override
	public final void run() {
		MoreAppsLoader loader = new MoreAppsLoader(activity.activity, activity);
		loader.startLoading();
	}
}
