/*
 * Opens the target popup centred on the target text and rebuilds it from scratch on each tap.
 */
package com.jalrorio.isport;

import android.view.View;

class PlanAddSecondPopupOpenListener implements View.OnClickListener {
	final MainSportPlanAddActivity activity;

	PlanAddSecondPopupOpenListener(MainSportPlanAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {

		activity.targetPopupView = null;
		MainSportPlanAddActivity.targetPopup = null;
		activity.showTargetPopup();
		// Gravity 17 is CENTER. The y offset is the text height minus 10, so a text 50 pixels high
		// shifts the popup down by 40.
		MainSportPlanAddActivity.targetPopup.showAtLocation(
				activity.targetText, 17, 0, activity.targetText
						.getHeight() - 10);

	}
}
