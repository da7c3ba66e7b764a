/*
 * Starts LoginActivity for a result under request code 3 when the login prompt's positive button
 * is chosen, without dismissing the dialog in this method.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;
import android.content.Intent;

class LoginPositiveClickListener implements DialogInterface.OnClickListener {
	final MainMeActivity activity;
	
	LoginPositiveClickListener(MainMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent=new Intent();
		intent.setClass(activity.getApplicationContext(), LoginActivity.class);
		activity.startActivityForResult(intent, 3);
	}
}
