/*
 * Toggles the sport-plan alert on the add-plan screen. A tap flips the switch image, stores the
 * choice under the preference key SportPlanAlertSet, sets the activity's isWarm to 1 or 0, and
 * shows or hides the notice-time row.
 */
package com.jalrorio.isport;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

class AlertToggleListener implements View.OnClickListener {
	final MainSportPlanAddActivity activity;

	AlertToggleListener(MainSportPlanAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		SharedPreferences.Editor localEditor = activity.sharedPreferences
				.edit();
		Drawable.ConstantState onState = activity.getResources()
				.getDrawable(R.drawable.main_on).getConstantState();
		// The current state is read from the switch image, not from the preference. The constant
		// states are compared by reference, so any image other than main_on counts as off.
		if (activity.alertSwitch.getDrawable().getCurrent()
				.getConstantState() == onState) {
			activity.alertSwitch.setImageResource(R.drawable.main_off);
			localEditor.putBoolean("SportPlanAlertSet", false);
			localEditor.commit();
			activity.isWarm = 0;
			// The line and the notice time row are hidden or shown together.
			activity.alertLine.setVisibility(View.GONE);
			activity.noticeTimeLayout.setVisibility(View.GONE);
			return;
		}
		activity.alertSwitch.setImageResource(R.drawable.main_on);
		localEditor.putBoolean("SportPlanAlertSet", true);
		localEditor.commit();
		activity.isWarm = 1;
		activity.alertLine.setVisibility(View.VISIBLE);
		activity.noticeTimeLayout.setVisibility(View.VISIBLE);
	}
}
