/*
 * Selects cycling (typeIndex 2) in the sport-type popup. It sets both the label and sportTypeName,
 * marks the bike button, then closes the popup.
 */
package com.jalrorio.isport;

import android.view.View;

class RideTypeSelectListener implements View.OnClickListener {
	final MainSportPlanAddActivity activity;
	RideTypeSelectListener(MainSportPlanAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {

		activity.typeIndex = 2;
		activity.planTypeText.setText("骑行");
		activity.sportTypeName = "骑行";
		activity.bikeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.btn_added_press, 0);
		// Relies on showTypePopup having built the static typePopup before this tap.
		MainSportPlanAddActivity.typePopup.dismiss();
	}
}
