/*
 * Submit button of the feedback screen: shows the progress dialog, then queues a new LoadThread(1)
 * on the worker handler reached through the ResultHandler.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class FeedBackSubmitClickListener implements OnClickListener {
	final MainMeFeedBackActivity.ResultHandler feedBackActivity;

	FeedBackSubmitClickListener(MainMeFeedBackActivity.ResultHandler resultHandler) {
		this.feedBackActivity = resultHandler;
	}

	@Override
	public void onClick(View v) {
		feedBackActivity.activity.showRoundProcessDialog();
		feedBackActivity.activity.workerHandler.post(feedBackActivity.activity.new LoadThread(1));
	}
}
