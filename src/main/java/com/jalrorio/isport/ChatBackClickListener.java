/*
 * Handles leaving the chat screen. It rewrites the stored latest message of this conversation, may
 * broadcast that the message prompt should be hidden, and then finishes with a left-to-right
 * slide.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrorio.isport.db.ChatMessage;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.util.AppSession;

class ChatBackClickListener implements View.OnClickListener {
	final MainFriendsChatActivity activity;

	ChatBackClickListener(MainFriendsChatActivity mainFriendsChatActivity) {
		activity = mainFriendsChatActivity;
	}

	@Override
	public void onClick(View view) {
		ChatMessage storedMessage;
		Intent intent;

		// Conversations are keyed as "<own user id>_<friend id>", the same key
		// ClearChatClickListener deletes by.
		storedMessage = SportDatabase.getInstance(activity).getLatestMessage(
				AppSession.currentUser.getUser().getUserId() + "_"
						+ activity.friendInfo.getUserId());
		if (storedMessage != null) {
			DataAccess dataAccess = SportDatabase.getInstance(activity);
			// Only an existing row is rewritten; when there is no stored latest message, nothing
			// is written.
			storedMessage.setVoiceLength("0");
			dataAccess.updateLatestMessage(storedMessage);
		}
		// getUnreadMessageCount must not return null here. The prompt is hidden only when this yields "0"
		// and there are no pending or retry counts.
		if (SportDatabase.getInstance(activity).getUnreadMessageCount(
				(new StringBuilder()).append(AppSession.currentUser.getUser().getUserId()).toString()).equals("0")) {
			if ((AppSession.pendingCount + AppSession.retryCount) == 0) {
				intent = new Intent();
				intent.setAction("android.intent.action.HideMsgPromptReceiver");
				Bundle bundle = new Bundle();
				bundle.putSerializable("MsgType", "Discover");
				intent.putExtras(bundle);
				activity.sendBroadcast(intent);
			}
		}
		// overridePendingTransition has to follow finish directly, so that the slide replaces the
		// default exit animation.
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
