/*
 * Dialog button listener that opens the system location-source settings for a result. The return
 * from settings reaches the splash activity with request code 1.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {

	final MainSplashActivity activity;
	
	LocationSettingsClickListener(final MainSplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(intent, 1);
	}

}
