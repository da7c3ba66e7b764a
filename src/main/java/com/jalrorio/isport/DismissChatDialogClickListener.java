/*
 * Dismisses the activity's publishPopup, which ShowChatActionPopupClickListener must already have
 * set, or the call meets null.
 */
package com.jalrorio.isport;

import android.view.View;

// dismiss popup menu
class DismissChatDialogClickListener implements View.OnClickListener {
	final MainFriendsChatActivity activity;

	DismissChatDialogClickListener(MainFriendsChatActivity mainFriendsChatActivity) {
		activity = mainFriendsChatActivity;
	}

	@Override
	public void onClick(View view) {
		activity.publishPopup.dismiss();
	}
}
