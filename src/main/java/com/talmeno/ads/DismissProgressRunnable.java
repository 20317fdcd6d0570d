/*
 * Dismisses the task's progress dialog on the UI thread, if ShowProgressRunnable has created one.
 */
package com.talmeno.ads;

final class DismissProgressRunnable implements Runnable {

	final ConfigLoadTask task;

	DismissProgressRunnable(ConfigLoadTask enclosed) {
		task = enclosed;
	}
	
	@Override
	public final void run() {
		if (task.progressDialog != null) {
			task.progressDialog.dismiss();
		}
	}
}
