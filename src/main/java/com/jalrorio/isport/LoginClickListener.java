/*
 * Calls proceedAfterLogin only while no login is in progress. The slide transition is applied on
 * every click, ignored ones included.
 */
package com.jalrorio.isport;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.loginInProgress == false) {
			activity.proceedAfterLogin();
		}
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
