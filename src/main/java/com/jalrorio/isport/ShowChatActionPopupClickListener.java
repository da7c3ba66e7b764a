/*
 * Builds a fresh PublishPicPopup on each click and stores it in publishPopup for
 * DismissChatDialogClickListener. It then shows the popup over picButton's window with gravity 81
 * and zero offsets.
 */
package com.jalrorio.isport;

import android.view.View;

class ShowChatActionPopupClickListener implements View.OnClickListener {
	final MainFriendsChatActivity activity;

	ShowChatActionPopupClickListener(MainFriendsChatActivity mainFriendsChatActivity) {
		activity = mainFriendsChatActivity;
	}

	@Override
	public void onClick(View view) {
		activity.publishPopup = activity.new PublishPicPopup(activity, activity.itemsOnClick);
		activity.publishPopup.showAtLocation(activity.picButton, 81, 0, 0);
	}
}
