/*
 * On click, shows a long toast, sets the activity's location field to "4", and posts a ShareThread
 * for the current session user to workerHandler.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.jalrorio.isport.util.AppSession;

class ShareRecordClickListener implements OnClickListener {

	final MainRecordsDetailShareActivity activity;
	
	ShareRecordClickListener(final MainRecordsDetailShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Toast.makeText(activity, "分享中...", Toast.LENGTH_LONG).show();
		// The field is set before the post, so "4" is in place before ShareThread can start.
		activity.location = "4";
		activity.workerHandler.post(activity.new ShareThread(AppSession.currentUser));
		return;
	}

}
