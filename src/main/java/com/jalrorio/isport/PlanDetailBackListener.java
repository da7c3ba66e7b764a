/*
 * Back button on the plan detail screen. It hands the starting intent back with result code 2,
 * then closes with a left-to-right slide.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class PlanDetailBackListener implements View.OnClickListener {
	final MainSportPlanDetailActivity activity;

	PlanDetailBackListener(MainSportPlanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		Intent localIntent = activity.getIntent();
		activity.setResult(2, localIntent);
		activity.finish();
		// The transition is set after finish so it replaces the default exit animation.
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}
}
