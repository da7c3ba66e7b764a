/*
 * Creates a fresh picture popup on each click and stores it in picPopup so other listeners can
 * dismiss it. It then shows the popup anchored at the bottom centre.
 */
package com.jalrorio.isport;

import android.view.Gravity;
import android.view.View;

class FeedBackShowPopupClick implements View.OnClickListener {
	final MainMeFeedBackActivity activity;

	FeedBackShowPopupClick(MainMeFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.picPopup = activity.new PicPopup(activity, activity.clickListener);
		activity.picPopup.showAtLocation(activity.picButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
