/*
 * Handles send in the verify dialog: it starts a FriendRequestThread for the dialog's friend with
 * the typed text, then dismisses the adapter's dialog; the result arrives later as a toast.
 */
package com.jalrorio.isport.adapter;

import android.view.View;
import android.widget.EditText;

class VerifySendClickListener implements View.OnClickListener {

	final NearFriendAdapter.VerifyDialog owner;
	private final EditText input;


	VerifySendClickListener(NearFriendAdapter.VerifyDialog owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		owner.adapter.new FriendRequestThread(owner.friend,input.getText().toString()).start();
		owner.adapter.dialog.dismiss();
	}
}
