/*
 * Stand-in for the ad SDK, which no registry here serves: an interstitial. It uses no network:
 * a load marks it loaded, and showing it closes it at once through its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class d_2 {
	private a_2 listener;
	private String unitId;
	private boolean loaded;

	public d_2(Context context) {
	}

	public void a(String unitId) {
		this.unitId = unitId;
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	public void a(b_2 request) {
		loaded = unitId != null;
	}

	public boolean a() {
		return loaded;
	}

	public void b() {
		if (loaded) {
			loaded = false;
			listener.a();
		}
	}
}
