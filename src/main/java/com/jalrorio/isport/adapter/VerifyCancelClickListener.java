/*
 * Handles cancel in the nearby-friend verify dialog: it shows the pressed background on the cancel
 * button, then dismisses the adapter's dialog without sending anything.
 */
package com.jalrorio.isport.adapter;

import android.view.View;

import com.jalrorio.isport.R;

class VerifyCancelClickListener implements View.OnClickListener {

	final  NearFriendAdapter.VerifyDialog owner;

	VerifyCancelClickListener(NearFriendAdapter.VerifyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.cancelButton.setBackgroundResource(R.drawable.custom_dialog_button_press_bg);
		owner.adapter.dialog.dismiss();
	}
}
