package com.talmeno.ads;

final class WaitLoadingRunnable implements Runnable {

	final ConfigLoadTask outer;
	
	WaitLoadingRunnable(ConfigLoadTask enclosed) {
		outer = enclosed;
	}

	@Override
	public final void run() {
		while (outer.outer.loading) {
			synchronized (outer.outer.lock) {
				try {
					outer.outer.lock.wait(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		outer.outer.dialog.setItems(outer.outer.items);
	}
}
