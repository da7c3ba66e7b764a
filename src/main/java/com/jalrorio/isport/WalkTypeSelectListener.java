/*
 * Selects walking (typeIndex 1) in the sport-type popup. It sets both the label and sportTypeName,
 * marks the walk button, then closes the popup.
 */
package com.jalrorio.isport;

import android.view.View;

class WalkTypeSelectListener implements View.OnClickListener {
	final MainSportPlanAddActivity activity;
	WalkTypeSelectListener(MainSportPlanAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {

		activity.typeIndex = 1;
		activity.planTypeText.setText("走路");
		activity.sportTypeName = "走路";
		activity.walkButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.btn_added_press, 0);
		// Relies on showTypePopup having built the static typePopup before this tap.
		MainSportPlanAddActivity.typePopup.dismiss();
	}
}
