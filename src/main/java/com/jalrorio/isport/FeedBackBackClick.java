/*
 * Closes the feedback screen on a back click and replaces the default exit transition with the
 * left-to-right slide pair.
 */
package com.jalrorio.isport;

import android.view.View;

class FeedBackBackClick implements View.OnClickListener {
	final MainMeFeedBackActivity activity;
	
	FeedBackBackClick(MainMeFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
