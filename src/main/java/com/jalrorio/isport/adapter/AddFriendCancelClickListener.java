/*
 * Handles the cancel button of the friend-list add-friend dialog: it switches the button to its
 * pressed background, then dismisses the dialog held by the dialog's adapter.
 */
package com.jalrorio.isport.adapter;

import android.view.View;

import com.jalrorio.isport.R;

class AddFriendCancelClickListener implements View.OnClickListener {

	final FriendListAdapter.AddFriendDialog owner;

	AddFriendCancelClickListener(FriendListAdapter.AddFriendDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.cancelButton.setBackgroundResource(R.drawable.custom_dialog_button_press_bg);
		owner.adapter.dialog.dismiss();
	}
}
