/*
 * Closes the refer-friends screen. No transition override follows, so the platform's default exit
 * animation plays.
 */
package com.jalrorio.isport;

import android.view.View;

class ReferFriendsBackClickListener implements View.OnClickListener {
	final MainFriendsReferFriendsActivity activity;

	ReferFriendsBackClickListener(MainFriendsReferFriendsActivity mainFriendsReferFriendsActivity) {
		activity = mainFriendsReferFriendsActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
