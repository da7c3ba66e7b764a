/*
 * Dismisses the feedback picture popup from its cancel control without choosing a picture source.
 */
package com.jalrorio.isport;

import android.view.View;

class FeedBackPopupCancelClick implements View.OnClickListener {
	final MainMeFeedBackActivity.PicPopup popup;

	FeedBackPopupCancelClick(MainMeFeedBackActivity.PicPopup popup) {
		this.popup = popup;
	}

	public void onClick(View v) {
		popup.dismiss();
	}
}
