/*
 * Hides the feedback emoji panel on click, using GONE so the panel gives its layout space back.
 */
package com.jalrorio.isport;

import android.view.View;

class FeedBackHideBarClick implements View.OnClickListener {
	final MainMeFeedBackActivity activity;
	
	FeedBackHideBarClick(MainMeFeedBackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.facePanel.setVisibility(View.GONE);
	}
}
