/*
 * Closes the nearby-friends screen with the left-to-right slide, first putting the title's left
 * button back to its normal background image.
 */
package com.jalrorio.isport;

import android.view.View;

class FriendsNearBackClickListener implements View.OnClickListener {
	final MainFriendsNearActivity activity;

	FriendsNearBackClickListener(MainFriendsNearActivity mainFriendsNearActivity) {
		activity = mainFriendsNearActivity;
	}

	@Override
	public void onClick(View view) {
		activity.titleLeftButton.setBackgroundResource(R.drawable.topbar_back_nor);
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
