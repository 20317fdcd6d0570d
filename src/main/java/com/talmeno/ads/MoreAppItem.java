/*
 * Immutable record of one app in the more-apps list: its texts, link, icon address and decoded
 * icon. The constructor only assigns fields.
 */
package com.talmeno.ads;

import android.graphics.Bitmap;

import java.io.IOException;

final class MoreAppItem {
	final String name;
	final String packageName;
	final String link;
	final String iconUrl;
	final String desc;
	final Bitmap icon;

	MoreAppItem(String name, String packageName, String link, String iconUrl, String desc, Bitmap icon) throws IOException {
		this.name = name;
		this.packageName = packageName;
		this.link = link;
		this.iconUrl = iconUrl;
		this.desc = desc;
		this.icon = icon;
	}
}
