/*
 * Posts a new UpdateRunnable to the about screen's workerHandler on each click and does no other
 * work.
 */
package com.jalrorio.isport;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	final MainMeAboutActivity activity;
	
	UpdateClickListener(MainMeAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.workerHandler.post(activity.new UpdateRunnable());
	}
}
