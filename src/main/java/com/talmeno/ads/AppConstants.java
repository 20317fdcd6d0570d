/*
 * Statics filled once by the AdManager constructor, and null until then.
 */
package com.talmeno.ads;

/** What the more-apps server is told: the app's code, the country, the package and the device model. */
final class AppConstants {
	static String code;
	static String national;
	static String pack;
	static String devices;
}
