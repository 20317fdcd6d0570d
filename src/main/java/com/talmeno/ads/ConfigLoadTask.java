/*
 * Runs MoreAppsLoader.buildItems off the UI thread, with a progress dialog shown before the run
 * and dismissed after it. The background step logs any build failure, clears the loader's loading
 * flag, and then posts WaitLoadingRunnable. That way the items collected so far reach the loader's
 * dialog even when the build threw.
 */
package com.talmeno.ads;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class ConfigLoadTask extends AsyncTask {

	final MoreAppsLoader loader;
	
	ProgressDialog progressDialog;

	public ConfigLoadTask(MoreAppsLoader enclosed) {
		loader = enclosed;
	}

	private String loadInBackground() {
		try {
			loader.buildItems(loader.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared before the post, so the wait loop in WaitLoadingRunnable sees false on its first
		// check.
		loader.loading = false;
		loader.activity.runOnUiThread(new WaitLoadingRunnable(this));
		return "";
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadInBackground();
	}

	@Override
	public final void onCancelled() {
		cancel(true);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {
			loader.activity.runOnUiThread(new DismissProgressRunnable(this));
		} catch (Exception e) {			
		}
	}
	
	@Override
	protected final void onPreExecute() {
		try {
			loader.activity.runOnUiThread(new ShowProgressRunnable(this));
		} catch (Exception e) {			
		}
	}
}
