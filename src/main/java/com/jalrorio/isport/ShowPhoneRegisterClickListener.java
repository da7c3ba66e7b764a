/*
 * Sets the activity's pending flag to true and posts UsernameCheckTask to workHandler.
 * PhoneFocusChangeListener posts the same task with pending set to false.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class ShowPhoneRegisterClickListener implements OnClickListener {
	
	final MainRegeditActivity activity;

	ShowPhoneRegisterClickListener(final MainRegeditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.pending = true;
		activity.workHandler.post(activity.new UsernameCheckTask());
	}

}
