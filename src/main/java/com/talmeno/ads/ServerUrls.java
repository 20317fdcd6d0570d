/*
 * Holds the more-apps base address; getBaseUrl returns it as AdManager set it.
 */
package com.talmeno.ads;

final class ServerUrls {
	/** The app's setting "more_apps_url", ending in "/"; AdManager reads it when it starts. */
	static String baseUrl;

	static String getBaseUrl() {
		return baseUrl;
	}
}
