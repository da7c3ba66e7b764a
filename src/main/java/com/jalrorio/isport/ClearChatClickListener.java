/*
 * Clears one conversation. Its latest-message row and its stored messages are deleted under the
 * "<own id>_<friend id>" key, then the in-memory records are emptied.
 */
package com.jalrorio.isport;

import android.view.View;

import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.util.AppSession;

class ClearChatClickListener implements View.OnClickListener {
	final MainFriendsChatActivity activity;

	ClearChatClickListener(MainFriendsChatActivity mainFriendsChatActivity) {
		activity = mainFriendsChatActivity;
	}

	@Override
	public void onClick(View view) {
		SportDatabase.getInstance(activity).deleteLatestMessage(AppSession.currentUser.getUser().getUserId()
				+ "_" + activity.friendInfo.getUserId());
		SportDatabase.getInstance(activity).deleteChatMessages(AppSession.currentUser.getUser().getUserId() +
				"_" + activity.friendInfo.getUserId());
		activity.records.clear();
		// The adapter must be told after records changes, so the list redraws without the removed
		// rows.
		activity.chatAdapter.notifyDataSetChanged();
	}
}
