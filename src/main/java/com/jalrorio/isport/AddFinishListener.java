/*
 * Closes the plan-add screen on click and reports RESULT_OK to the caller with an empty Intent.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddFinishListener implements View.OnClickListener {

	final MainSportPlanAddActivity activity;
	AddFinishListener(MainSportPlanAddActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		activity.setResult(Activity.RESULT_OK,intent);
		activity.finish();
		// The left-to-right pair is applied after finish() so it replaces the default exit
		// animation.
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
