/*
 * Back button on the statistics screen. It returns RESULT_CANCELED with the starting intent and
 * closes with a left-to-right slide.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class StatisticsBackListener implements View.OnClickListener {
	final MainSportStatisticsActivity activity;
	StatisticsBackListener(MainSportStatisticsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		Intent localIntent = activity.getIntent();
		// The caller receives the intent that started this screen.
		activity.setResult(Activity.RESULT_CANCELED, localIntent);
		activity.finish();
		// The slide is set after finish so it overrides the default exit animation.
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}
}
