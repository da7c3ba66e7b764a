/*
 * Closes the login prompt dialog on its negative button; the stored activity is not used.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;

class LoginCancelClickListener implements DialogInterface.OnClickListener {
	final MainMeActivity activity;
	
	LoginCancelClickListener(MainMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
