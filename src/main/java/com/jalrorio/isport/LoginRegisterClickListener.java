/*
 * Opens the registration screen from the login screen for a result under request code 3, with no
 * custom transition.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class LoginRegisterClickListener implements OnClickListener {
	final LoginActivity activity;

	LoginRegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MainRegeditActivity.class);
		activity.startActivityForResult(intent, 3);
	}
}
