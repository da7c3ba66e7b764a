/*
 * Dismisses the picture popup when a touch lifts above the top edge of its pop_layout panel.
 */
package com.jalrorio.isport;

import android.view.MotionEvent;
import android.view.View;

class FeedBackPopupTouchListener implements View.OnTouchListener {
	final MainMeFeedBackActivity.PicPopup popup;

	FeedBackPopupTouchListener(MainMeFeedBackActivity.PicPopup popup) {
		this.popup = popup;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
			popup.dismiss();
		}
		// Returns true for every event, so the touch is always consumed.
		return true;
	}
}
