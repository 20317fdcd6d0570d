/* Stand-in for the ad SDK, which no registry here serves: the request builder. */
package com.google.android.gms.ads;

public final class c_2 {
	public b_2 a() {
		return new b_2();
	}
}
