/*
 * Closes the add-friends screen, replacing the default exit animation with the left-to-right slide
 * pair.
 */
package com.jalrorio.isport;

import android.view.View;

class FinishFriendsAddClickListener implements View.OnClickListener {
	final MainFriendsAddActivity activity;

	FinishFriendsAddClickListener(MainFriendsAddActivity fAddActivity) {
		activity = fAddActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}

}
