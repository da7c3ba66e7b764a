/*
 * Opens MainSportChooseActivity, passes the right-to-left animation pair to ViewHelper.setOffset,
 * and then sets the sport activity's isPaused flag.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalrorio.isport.util.ViewHelper;

class OpenSportChooseClickListener implements OnClickListener {

	final MainSportActivity activity;
	
	OpenSportChooseClickListener(final MainSportActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MainSportChooseActivity.class);
		activity.startActivity(intent);
		ViewHelper.setOffset(R.anim.in_righttoleft,
				R.anim.out_righttoleft);
		// The flag is set after the launch call, while this listener still runs on the sport
		// screen.
		activity.isPaused = true;
	}

}
