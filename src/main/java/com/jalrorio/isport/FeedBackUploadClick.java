package com.jalrorio.isport;

import android.view.View;

class FeedBackUploadClick implements View.OnClickListener {
	final MainMeFeedBackActivity.ResultHandler resultHandler;

	FeedBackUploadClick(MainMeFeedBackActivity.ResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	@Override
	public void onClick(View v) {
		// The progress dialog shows before the next page is posted; LoadThread gets argument 1
		// (TYPE_LOAD_MORE).
		resultHandler.activity.showRoundProcessDialog();
		resultHandler.activity.workerHandler
				.post(resultHandler.activity.new LoadThread(1));
	}
}
