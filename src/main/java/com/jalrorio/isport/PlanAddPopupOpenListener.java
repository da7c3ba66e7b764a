/*
 * Opens the sport-type popup below the plan-type text and rebuilds it on every tap.
 */
package com.jalrorio.isport;

import android.view.View;

class PlanAddPopupOpenListener implements View.OnClickListener {
	final MainSportPlanAddActivity activity;
	PlanAddPopupOpenListener(MainSportPlanAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		// Both references are cleared so showTypePopup builds a fresh popup. It must assign the
		// static typePopup, which is used on the next line.
		activity.typePopupView = null;
		MainSportPlanAddActivity.typePopup = null;
		activity.showTypePopup();
		// Gravity 49 is TOP|CENTER_HORIZONTAL. The y offset is bottom plus height minus 60, so a
		// bottom of 200 and a height of 50 give 190.
		MainSportPlanAddActivity.typePopup.showAtLocation(
				activity.planTypeText, 49, 0, activity.planTypeText
						.getBottom()
						+ activity.planTypeText.getHeight() - 60);

	}
}
