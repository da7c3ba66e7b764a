package com.jalrorio.isport;

import android.view.View;

class FeedBackUploadClick implements View.OnClickListener {
	final MainMeFeedBackActivity.ResultHandler resultHandler;

	FeedBackUploadClick(MainMeFeedBackActivity.ResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	@Override
	public void onClick(View v) {
		// The progress dialog shows before the upload is posted; FeedbackUploadRunnable gets
		// argument 1.
		resultHandler.feedBackActivity.showRoundProcessDialog();
		resultHandler.feedBackActivity.workerHandler
				.post(resultHandler.feedBackActivity.new FeedbackUploadRunnable(1));
	}
}
