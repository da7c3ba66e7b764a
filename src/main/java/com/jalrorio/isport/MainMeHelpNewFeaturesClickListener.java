/*
 * Opens the new-features screen from the help screen; nothing is returned and the default
 * transition plays.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class MainMeHelpNewFeaturesClickListener implements
		android.view.View.OnClickListener {
	final MainMeHelpActivity activity;
	MainMeHelpNewFeaturesClickListener(MainMeHelpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainMeHelpNewFeaturesActivity.class));
	}
	
}
