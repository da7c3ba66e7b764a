package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalrorio.isport.util.AppSession;

class AppealSubmitClickListener implements OnClickListener {

	final MainRecordsExceptionAppealActivity activity;
	
	AppealSubmitClickListener(final MainRecordsExceptionAppealActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The progress dialog goes up on the UI thread before the appeal work is queued on the
		// worker handler.
		activity.showRoundProcessDialog("正在提交申诉...");
		// The thread gets the current session user when it is built, so a user must be logged in
		// before the click.
		activity.workerHandler.post(activity.new AppealThread(
				AppSession.currentUser));
		return;
	}

}
