/*
 * Opens the user's own state list from the state screen by reusing the activity's shared intent
 * with flag ME.
 */
package com.jalrorio.isport;

import android.view.View;

class StateMeListener implements View.OnClickListener {
	final MainStateActivity activity;

	StateMeListener(MainStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		// The shared intent keeps extras set by the other state listeners, such as from.
		activity.intent.setClass(activity, MainMyStateActivity.class);
		activity.intent.putExtra("flag", "ME");
		activity.startActivity(activity.intent);
		activity.overridePendingTransition(R.anim.in_righttoleft,
				R.anim.out_righttoleft);
	}
}
