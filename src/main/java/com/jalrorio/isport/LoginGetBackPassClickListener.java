/*
 * Opens the password-recovery screen from the login screen with request code 2, so LoginActivity's
 * onActivityResult can tell its result apart, and slides it in right to left.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class LoginGetBackPassClickListener implements OnClickListener {
	final LoginActivity activity;
	LoginGetBackPassClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MainGetBackPassActivity.class);
		activity.startActivityForResult(intent, 2);
		activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
