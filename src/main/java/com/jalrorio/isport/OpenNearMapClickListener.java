package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.util.AppConstants;

/**
 * Switches from the nearby list to the map view.
 */
class OpenNearMapClickListener implements View.OnClickListener {
	final MainFriendsNearActivity activity;

	OpenNearMapClickListener(MainFriendsNearActivity mainFriendsNearActivity) {
		activity = mainFriendsNearActivity;
	}

	@Override
	public void onClick(View view) {
		// The list is handed over through static AppConstants rather than through the intent.
		AppConstants.nearFriends = activity.nearFriends;
		activity.startActivity(new Intent(activity, 
				MainFriendsNearMapShowActivity.class));
		// Finishing removes the list screen, so back does not return to it.
		activity.finish();
	}
}
