/*
 * Cancel handler of the phonebook dialog. It swaps the button to its pressed background and closes
 * the dialog through the activity's phoneSelectDialog field, without touching the stored
 * preference.
 */
package com.jalrorio.isport;

import android.view.View;

class PhoneBookCancelClickListener implements View.OnClickListener {
	final MainFriendsActivity.PhoneSelectDialog owner;
    PhoneBookCancelClickListener(final MainFriendsActivity.PhoneSelectDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        this.owner.cancelButton.setBackgroundResource(R.drawable.custom_dialog_button_press_bg);
        this.owner.activity.phoneSelectDialog.dismiss();
	}

}
