/*
 * Back button on the exception-appeal screen. A click closes the activity and plays the
 * left-to-right exit animation.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class AppealBackClickListener implements OnClickListener {

	final MainRecordsExceptionAppealActivity activity;
	AppealBackClickListener(final MainRecordsExceptionAppealActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		// This is called after finish() so that the animation applies to this closing transition.
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}
}
