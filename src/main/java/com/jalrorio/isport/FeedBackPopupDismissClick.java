/*
 * Dismisses the popup stored in the activity's picPopup field, rather than one passed in, on
 * click.
 */
package com.jalrorio.isport;

import android.view.View;

class FeedBackPopupDismissClick implements View.OnClickListener {
	final MainMeFeedBackActivity activity;
	
	FeedBackPopupDismissClick(MainMeFeedBackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.picPopup.dismiss();
	}
}
