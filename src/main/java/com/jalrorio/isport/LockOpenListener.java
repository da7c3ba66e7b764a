/*
 * Opens MainLockActivity on click with an empty Intent. The detail activity is not finished and
 * stays underneath.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class LockOpenListener implements View.OnClickListener{

	final MainSportDetailActivity activity;
	LockOpenListener(MainSportDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(activity, MainLockActivity.class);
		activity.startActivity(intent);
	}
}
