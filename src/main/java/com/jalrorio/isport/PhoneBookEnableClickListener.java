/*
 * Confirms phonebook access. It stores true under "MainMeSetPhoneBookSet" so later menu taps skip
 * the dialog, opens MainSelectPhonenumber, and closes both the add menu popup and the dialog.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class PhoneBookEnableClickListener implements View.OnClickListener {
	final MainFriendsActivity.PhoneSelectDialog owner;
    PhoneBookEnableClickListener(final MainFriendsActivity.PhoneSelectDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final SharedPreferences.Editor ed = this.owner.activity.sharedPreferences.edit();
		ed.putBoolean("MainMeSetPhoneBookSet", true);
		// commit writes the flag synchronously, so the flag is saved before the next screen
		// starts.
		ed.commit();
		final Intent intent = new Intent();
		intent.setClass(this.owner.activity, MainSelectPhonenumber.class);
		this.owner.activity.startActivity(intent);
		this.owner.activity.addPopup.dismiss();
		this.owner.activity.phoneSelectDialog.dismiss();
	}

}
