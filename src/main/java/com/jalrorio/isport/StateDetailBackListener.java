/*
 * Back button on the state detail screen. It hands the starting intent back to the caller and
 * closes with a left-to-right slide.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class StateDetailBackListener implements View.OnClickListener {
	final MainStateDetailActivity activity;

	StateDetailBackListener(MainStateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		Intent localIntent = activity.getIntent();
		// RESULT_OK lets the caller refresh after changes made on this screen.
		activity.setResult(Activity.RESULT_OK, localIntent);
		activity.finish();
		// The transition is set after finish so it overrides the default exit animation.
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}
}
