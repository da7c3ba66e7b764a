/*
 * Selects running (typeIndex 0) in the sport-type popup. It sets both the label and sportTypeName,
 * marks the run button, then closes the popup.
 */
package com.jalrorio.isport;

import android.view.View;

class RunTypeSelectListener implements View.OnClickListener {
	final MainSportPlanAddActivity activity;
	RunTypeSelectListener(MainSportPlanAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		activity.typeIndex = 0;
		activity.planTypeText.setText("跑步");
		activity.sportTypeName = "跑步";
		activity.runButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.btn_added_press, 0);
		// Relies on showTypePopup having built the static typePopup before this tap.
		MainSportPlanAddActivity.typePopup.dismiss();
	}
}
