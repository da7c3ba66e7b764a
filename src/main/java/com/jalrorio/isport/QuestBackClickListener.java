/*
 * Leaves the quest screen reporting RESULT_CANCELED to the caller, then slides out left to right.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class QuestBackClickListener implements View.OnClickListener {
	final MainFriendsQuestActivity activity;

	QuestBackClickListener(MainFriendsQuestActivity mainFriendsQuestActivity) {
		activity = mainFriendsQuestActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = activity.getIntent();
		// The launching intent is returned unchanged.
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
		// The transition override must follow finish for the slide to take effect.
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
