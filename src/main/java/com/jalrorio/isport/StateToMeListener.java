/*
 * Opens the list of posts related to the user. It hides the relevant-count badge first and reuses
 * the shared intent with flag TOME.
 */
package com.jalrorio.isport;

import android.view.View;

class StateToMeListener implements View.OnClickListener {
	final MainStateActivity activity;

	StateToMeListener(MainStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.relevantCountView.setVisibility(View.INVISIBLE);
		activity.intent.setClass(activity, MainToMeCorrelationStateActivity.class);
		activity.intent.putExtra("flag", "TOME");
		activity.startActivity(activity.intent);
		activity.overridePendingTransition(R.anim.in_righttoleft,
				R.anim.out_righttoleft);
	}
}
