/*
 * Forwards a click on the feedback submit control to the activity's sendText method.
 */
package com.jalrorio.isport;

import android.view.View;

class FeedBackSubmitClick implements View.OnClickListener {
	final MainMeFeedBackActivity activity;
	
	FeedBackSubmitClick(MainMeFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendText();
	}
}
