/*
 * Handles the send button of the add-friend dialog: it starts the adapter's request thread with
 * the dialog's target user and the text typed so far, then dismisses the adapter's dialog.
 */
package com.jalrorio.isport.adapter;

import android.view.View;
import android.widget.EditText;

class AddFriendSendClickListener implements View.OnClickListener {

	final FriendListAdapter.AddFriendDialog owner;
	private final EditText input;


	AddFriendSendClickListener(FriendListAdapter.AddFriendDialog owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		owner.adapter.new SendRequestThread(owner.targetUser,input.getText().toString()).start();
		owner.adapter.dialog.dismiss();
	}
}
