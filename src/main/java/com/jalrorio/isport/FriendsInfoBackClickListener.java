/*
 * Closes the friend profile screen, with the left-to-right slide in place of the default exit
 * animation.
 */
package com.jalrorio.isport;

import android.view.View;

class FriendsInfoBackClickListener implements View.OnClickListener {
	final MainFriendsInfoActivity activity;

	FriendsInfoBackClickListener(MainFriendsInfoActivity mainFriendsInfoActivity) {
		activity = mainFriendsInfoActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
