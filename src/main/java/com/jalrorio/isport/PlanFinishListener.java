/*
 * Closes the plan list screen on click, with the left-to-right pair replacing the default exit
 * animation.
 */
package com.jalrorio.isport;

import android.view.View;

class PlanFinishListener implements View.OnClickListener {

	final MainSportPlanActivity activity;
	PlanFinishListener(MainSportPlanActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
