/*
 * Turns each resize into a message (what 1) for the activity's scrollHandler. arg1 is 2 when the
 * second argument is below the fourth, as in (0, 500, 0, 900); otherwise it is 1, equal values
 * included.
 */
package com.jalrorio.isport;

import android.os.Message;

import com.jalrorio.isport.custom.ResizeRelativeLayout;

class ChatKeyboardResizeListener implements ResizeRelativeLayout.OnResizeListener
{
	final MainFriendsChatActivity activity;

	ChatKeyboardResizeListener(MainFriendsChatActivity mainFriendsChatActivity)
	{
		activity = mainFriendsChatActivity;
	}

	@Override
	public void onResize(int i, int j, int k, int l)
	{
		Message message1;

		message1 = new Message();
		message1.what = 1;
		if (j < l)
			message1.arg1 = 2;
		else
			message1.arg1 = 1;
		activity.scrollHandler.sendMessage(message1);
	}
}
