/*
 * Posts a new ResendCodeRunnable to the activity's workHandler on each click, so repeated taps
 * queue repeated resends.
 */
package com.jalrorio.isport;

import android.view.View;

class GetBackPassMidRunnableClick implements View.OnClickListener {
	final MainGetBackPassMidActivity activity;
	
	GetBackPassMidRunnableClick(MainGetBackPassMidActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.workHandler.post(activity.new ResendCodeRunnable());
	}
}
