/*
 * Dialog button listener for the splash screen. Clicking it finishes MainSplashActivity instead of
 * continuing the splash flow.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;

class ExitSplashClickListener implements DialogInterface.OnClickListener {

	final MainSplashActivity activity;
	
	ExitSplashClickListener(final MainSplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
