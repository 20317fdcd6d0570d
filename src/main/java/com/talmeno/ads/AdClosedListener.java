package com.talmeno.ads;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;

final class AdClosedListener extends a_2 {

	final AdManager outer;
	
	AdClosedListener(AdManager enclosed) {
		outer = enclosed;
	}
	
	@Override
	public final void a() {
		if (outer.exitOnClose) {
			outer.activity.finish();
			System.exit(0);
		} else {
			b_2 adRequest = new c_2().a();
			outer.interstitial.a(adRequest);
		}
	}
	
}
