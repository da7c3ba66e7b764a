/*
 * Sets the verify dialog's cancelButton to its pressed background, then dismisses the dialog held
 * in the activity's dialog field.
 */
package com.jalrorio.isport;

import android.view.View;

class FriendRequestDialogClickListener implements View.OnClickListener {
	final MainFriendsInfoActivity.VerifyDialog dialog;

	FriendRequestDialogClickListener(MainFriendsInfoActivity.VerifyDialog verifydialog) {
		dialog = verifydialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancelButton.setBackgroundResource(R.drawable.custom_dialog_button_press_bg);
		dialog.activity.dialog.dismiss();
	}

}
