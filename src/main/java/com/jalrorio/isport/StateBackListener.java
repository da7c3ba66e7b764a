/*
 * Back button on the state screen. It finishes without setting a result, then plays the
 * left-to-right slide.
 */
package com.jalrorio.isport;

import android.view.View;

class StateBackListener implements View.OnClickListener {
	final MainStateActivity activity;

	StateBackListener(MainStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);

	}
}
