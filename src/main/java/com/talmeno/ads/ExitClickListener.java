/*
 * Dialog button handler that ends the whole process on any click, whichever button was pressed.
 */
package com.talmeno.ads;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

	final AdManager adManager;

	ExitClickListener(AdManager enclosed) {
		adManager = enclosed;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}

}
