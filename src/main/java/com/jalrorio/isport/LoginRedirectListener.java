/*
 * Dialog button handler that sends the user from the choose screen to LoginActivity.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectListener implements DialogInterface.OnClickListener{

	final MainSportChooseActivity activity;

	LoginRedirectListener(MainSportChooseActivity activity) {
		this.activity=activity;
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent=new Intent();
		intent.putExtra("from", 1);//从开始运动页面跳转过去的
		// The application context only supplies the package for the component name, and the
		// activity itself does the starting.
		intent.setClass(activity.getApplicationContext(), LoginActivity.class);
		activity.startActivity(intent);
		// Finishing after the start takes the choose screen off the back stack.
		activity.finish();
	}
}
