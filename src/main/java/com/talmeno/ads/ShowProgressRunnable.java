/*
 * Creates and shows a translucent, title-less progress dialog on the UI thread and stores it on
 * the task, where DismissProgressRunnable later finds it.
 */
package com.talmeno.ads;

import android.app.ProgressDialog;

final class ShowProgressRunnable implements Runnable {

	final ConfigLoadTask task;
	
	ShowProgressRunnable(ConfigLoadTask enclosed) {
		task = enclosed;
	}

	@Override
	public final void run() {
		task.progressDialog = new ProgressDialog(task.loader.activity, android.R.style.Theme_Translucent_NoTitleBar);
		task.progressDialog.setTitle("Please wait...");
		task.progressDialog.setMessage("Downloading data...");
		task.progressDialog.show();
	}
}
