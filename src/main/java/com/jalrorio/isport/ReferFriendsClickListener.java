/*
 * Each click calls the activity's loadFriends directly, on the thread that delivers the click.
 */
package com.jalrorio.isport;

import android.view.View;

class ReferFriendsClickListener implements View.OnClickListener {
	final MainFriendsReferFriendsActivity activity;

	ReferFriendsClickListener(MainFriendsReferFriendsActivity mainFriendsReferFriendsActivity) {
		activity = mainFriendsReferFriendsActivity;
	}

	@Override
	public void onClick(View view) {
		activity.loadFriends();
	}
}
