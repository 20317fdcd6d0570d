package com.talmeno.ads;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class ConfigLoadTask extends AsyncTask {

	final MoreAppsLoader outer;
	
	ProgressDialog progressDialog;

	public ConfigLoadTask(MoreAppsLoader enclosed) {
		outer = enclosed;
	}

	private String loadInBackground() {
		try {
			outer.buildItems(outer.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		outer.loading = false;
		outer.activity.runOnUiThread(new WaitLoadingRunnable(this));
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
		super.onPostExecute((String) result);
		try {
			outer.activity.runOnUiThread(new DismissProgressRunnable(this));
		} catch (Exception e) {			
		}
	}
	
	@Override
	protected final void onPreExecute() {
		try {
			outer.activity.runOnUiThread(new ShowProgressRunnable(this));
		} catch (Exception e) {			
		}
	}
}
