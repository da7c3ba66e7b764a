/*
 * Opens the about screen from the help screen with a plain startActivity, so no result comes back
 * and the default transition plays.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class MainMeHelpAboutClickListener implements android.view.View.OnClickListener {
	final MainMeHelpActivity activity;
	MainMeHelpAboutClickListener(MainMeHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MainMeAboutActivity.class);
		activity.startActivity(intent);
	}
	
}
