/*
 * Opens the version history screen from the help screen with startActivity, expecting no result
 * back.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class MainMeHelpVersionHistoryClickListener implements
		android.view.View.OnClickListener {
	final MainMeHelpActivity activity;
	MainMeHelpVersionHistoryClickListener(MainMeHelpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainMeHelpViewVersionHistory.class));
	}
	
}
