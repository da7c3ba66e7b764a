/*
 * Retry button of the feedback screen: shows the progress dialog and queues a new LoadThread(1) on
 * the screen's worker handler.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class FeedBackRetrySubmitClickListener implements OnClickListener {
	final MainMeFeedBackActivity.ResultHandler feedBackActivity;

	FeedBackRetrySubmitClickListener(MainMeFeedBackActivity.ResultHandler resultHandler) {
		this.feedBackActivity = resultHandler;
	}

	@Override
	public void onClick(View v) {
		feedBackActivity.activity.showRoundProcessDialog();
		// Each click queues a fresh runnable.
		feedBackActivity.activity.workerHandler.post(feedBackActivity.activity.new LoadThread(1));
	}
}
