/* Stand-in for the ad SDK, which no registry here serves: an ad request. */
package com.google.android.gms.ads;

public final class b_2 {
}
