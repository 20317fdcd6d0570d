/*
 * Reports whether the device has an active network that is both available and connected or
 * connecting. A missing ConnectivityManager, no active network or any exception all give false.
 */
package com.talmeno.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	/**
	 * Test if the network is available
	 * 
	 * @param context
	 *            the app context
	 * @return true if the network is available
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null) {
					return info.isAvailable() && info.isConnectedOrConnecting();
				}
				return false;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
