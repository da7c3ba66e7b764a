/*
 * Flips the emoji panel between visible and gone. It then sends scrollHandler the same what 1,
 * arg1 2 message that the resize listener sends when the layout shrinks.
 */
package com.jalrorio.isport;

import android.os.Message;
import android.view.View;

class FeedBackToggleClick implements View.OnClickListener {
	final MainMeFeedBackActivity activity;
	
	FeedBackToggleClick(MainMeFeedBackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if(activity.facePanel.getVisibility() ==  View.VISIBLE) {
			activity.facePanel.setVisibility(View.GONE);
		} else {
			activity.facePanel.setVisibility(View.VISIBLE);
		}
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 2;
		activity.scrollHandler.sendMessage(msg);
	}
}
