/*
 * Flips faceChooser between VISIBLE and GONE, treating INVISIBLE as hidden. It then always sends
 * scrollHandler a message with what 1 and arg1 2, the values ChatKeyboardResizeListener sends when
 * its second argument is below its fourth.
 */
package com.jalrorio.isport;

import android.os.Message;
import android.view.View;

// show or hide panel
class ToggleChatPanelClickListener implements View.OnClickListener {
	final MainFriendsChatActivity activity;

	ToggleChatPanelClickListener(MainFriendsChatActivity mainFriendsChatActivity) {
		activity = mainFriendsChatActivity;
	}

	@Override
	public void onClick(View view) {
		Message message1;

		if (activity.faceChooser.getVisibility() == View.VISIBLE)
			activity.faceChooser.setVisibility(View.GONE);
		else
			activity.faceChooser.setVisibility(View.VISIBLE);
		message1 = new Message();
		message1.what = 1;
		message1.arg1 = 2;
		activity.scrollHandler.sendMessage(message1);
	}
}
