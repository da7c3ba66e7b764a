/*
 * Opens the add-plan screen in edit mode for the plan shown on the detail screen, expecting a
 * result under request code 1.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PlanDetailEditListener implements View.OnClickListener {
	final MainSportPlanDetailActivity activity;

	PlanDetailEditListener(MainSportPlanDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		Intent localIntent = new Intent();
		localIntent.setClass(activity, MainSportPlanAddActivity.class);
		Bundle localBundle = new Bundle();
		// The plan travels as a Serializable under SportPlanDetail. The Flag value toUpdate
		// matches the value SportPlanSaveListener checks to choose the update path.
		localBundle.putSerializable("SportPlanDetail", activity.sportPlan);
		localIntent.putExtras(localBundle);
		localIntent.putExtra("Flag", "toUpdate");
		activity.startActivityForResult(localIntent, 1);
		activity.overridePendingTransition(R.anim.in_righttoleft,
				R.anim.out_righttoleft);
	}
}
