/*
 * Opens the plan-add screen in add mode (Flag = toAdd) for a result with request code 1, distinct
 * from the code 2 that PlanItemClickListener uses.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class PlanAddListener implements View.OnClickListener {

	final MainSportPlanActivity activity;
	PlanAddListener(MainSportPlanActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(activity, MainSportPlanAddActivity.class);
		intent.putExtra("Flag", "toAdd");
		activity.startActivityForResult(intent, 1);
		activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
