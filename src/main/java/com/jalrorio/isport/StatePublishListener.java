/*
 * Opens the publish screen for a result under request code 1. It marks the origin by setting from
 * to 2 on the shared intent.
 */
package com.jalrorio.isport;

import android.view.View;

class StatePublishListener implements View.OnClickListener {
	final MainStateActivity activity;

	StatePublishListener(MainStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.intent.putExtra("from", "2");
		activity.intent.setClass(activity, MainPublishStateActivity.class);
		activity.startActivityForResult(activity.intent, 1);
		activity.overridePendingTransition(R.anim.in_righttoleft,
				R.anim.out_righttoleft);
	}
}
