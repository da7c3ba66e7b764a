/*
 * Removes the stored notices through deleteMyNotices. When that reports success, it empties the
 * activity's friendRequests list and refreshes its adapter; on failure both stay as they were.
 */
package com.jalrorio.isport;

import android.view.View;

import com.jalrorio.isport.db.SportDatabase;

class ClearQuestClickListener implements View.OnClickListener {
	final MainFriendsQuestActivity activity;

	ClearQuestClickListener(MainFriendsQuestActivity mainFriendsQuestActivity) {
		activity = mainFriendsQuestActivity;
	}

	@Override
	public void onClick(View view) {
		// The list is cleared only when deleteMyNotices() returns true.
		if (SportDatabase.getInstance(activity).deleteMyNotices()) {
			activity.friendRequests.clear();
			activity.adapter.notifyDataSetChanged();
		}
	}
}
