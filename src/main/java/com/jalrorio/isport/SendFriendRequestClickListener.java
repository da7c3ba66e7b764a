/*
 * Sends a friend request with the text typed into the dialog's input. It shows a progress dialog,
 * starts a FriendRequestThread for the friend, then dismisses the dialog without waiting for the
 * thread.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.EditText;

// send friend request
class SendFriendRequestClickListener implements View.OnClickListener {
	final MainFriendsInfoActivity.VerifyDialog dialog;
	private final EditText input;

	SendFriendRequestClickListener(MainFriendsInfoActivity.VerifyDialog verifydialog, EditText editext) {
		dialog = verifydialog;
		input = editext;
	}

	@Override
	public void onClick(View view) {
		dialog.activity.showRoundProcessDialog("正在请求...");
		dialog.activity.new FriendRequestThread(dialog.activity.friendInfo, input.getText()
				.toString()).start();
		dialog.activity.dialog.dismiss();
	}

}
