/*
 * Save button of the user info screen: queues a new PostUserInfoRunnable on the activity's
 * background handler rather than running it during the click.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class UserInfoPostClickListener implements OnClickListener {
	final MainMeUserInfoActivity activity;

	UserInfoPostClickListener(MainMeUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.backgroundHandler.post(activity.new PostUserInfoRunnable());
	}
}
