/* Stand-in for the ad SDK, which no registry here serves: an interstitial's listener. */
package com.google.android.gms.ads;

public abstract class a_2 {
	/** The ad was closed. */
	public abstract void a();
}
