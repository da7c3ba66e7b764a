/*
 * Turns each resize of the feedback layout into a what 1 message for the activity's scrollHandler.
 */
package com.jalrorio.isport;

import android.os.Message;

import com.jalrorio.isport.custom.ResizeRelativeLayout;

class FeedBackResizeListener implements ResizeRelativeLayout.OnResizeListener {
	final MainMeFeedBackActivity activity;
	
	FeedBackResizeListener(MainMeFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		// 2 when the layout shrank (keyboard shown), otherwise 1
		int change = 1;
		// Example: oldh 1200 and h 700 give 2; an equal or larger height gives 1.
		if (h < oldh) {
			change = 2;
		}
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = change;
		activity.scrollHandler.sendMessage(msg);
	}
}
