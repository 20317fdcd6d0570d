/*
 * On the UI thread, polls the loader's loading flag with one-second waits on its lock, then passes
 * the collected items to the loader's dialog.
 */
package com.talmeno.ads;

final class WaitLoadingRunnable implements Runnable {

	final ConfigLoadTask task;
	
	WaitLoadingRunnable(ConfigLoadTask enclosed) {
		task = enclosed;
	}

	@Override
	public final void run() {
		while (task.loader.loading) {
			synchronized (task.loader.lock) {
				try {
					task.loader.lock.wait(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		task.loader.dialog.setItems(task.loader.items);
	}
}
